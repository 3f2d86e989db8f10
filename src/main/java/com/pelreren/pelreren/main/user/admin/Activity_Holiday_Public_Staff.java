/*
 * Shows a company staff list fetched from a server and lets the user pick one person ("single") or
 * several ("multi"), then hands the chosen ids and names back through setResult. Each request is
 * built from the source type, the search keyword and the department, post and level chosen in a
 * popup. Results arrive as handler messages: 200 goes to httpBackInfo and 404 reports a network
 * failure. httpBackInfo rebuilds the list, marks preselected ids, drops hidden ids and recounts.
 * The click handlers then keep the check flags, checkCount, currentPos and oldPos in step with
 * each other.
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
import com.pelreren.pelreren.common.Pop_Select_Staff;
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.utils.DialogFactory;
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

public class Activity_Holiday_Public_Staff extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshListView.OnRefreshListener, HandlerUtils.OnReceiveMessageListener {
    private ImageView back, editDel;
    private LinearLayout bottomLayout, searchLayout, selectLayout, search;
    private PullRefreshAndLoadMoreListView listView;
    private TextView nodata, ok, search1, titleName, isSelectAll;
    private EditText searchEdit;
    /**
     * typeSelect is "single" or "multi"; selectid and deleteid are comma-separated ids to
     * pre-check and to hide; src picks both the title and the query type sent to the server.
     */
    private String typeSelect, selectid, deleteid, src;
    /**
     * These start empty and change only when the popup reports a choice; they are then sent
     * unchanged with every later search and refresh.
     */
    private String departId = "", postId = "", levelId = "";
    private Pop_Select_Staff popSelect;
    private Adapter_User adapter;
    private XutilsHttpUtil xhu = null;
    private RequestParams params;
    private ArrayList<Entity_User> list = new ArrayList<Entity_User>();//全部数据的list集合
    /**
     * After each load and each click, checkCount should equal the number of checked entries;
     * oldPos is the row whose check single mode clears on the next pick.
     */
    private int currentPos, oldPos, checkCount;//当前选中的位置,之前位置,选中数量

    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Set to false in onDestroy so handlerMessage ignores responses that arrive after the page is
     * gone.
     */
    private boolean ispay = true;//判断页面是否存在

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_select_staff, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) view.findViewById(R.id.img_back);
        listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
        nodata = (TextView) view.findViewById(R.id.noData);
        ok = (TextView) view.findViewById(R.id.sendSMS);
        isSelectAll = (TextView) view.findViewById(R.id.isSelectAll);
        bottomLayout = (LinearLayout) view.findViewById(R.id.bottomLayout);
        titleName = (TextView) view.findViewById(R.id.titleName);
        search = (LinearLayout) view.findViewById(R.id.search);
        selectLayout = (LinearLayout) view.findViewById(R.id.selectLayout);
        searchLayout = (LinearLayout) view.findViewById(R.id.searchLayout);
        editDel = (ImageView) view.findViewById(R.id.searchDel);
        searchEdit = (EditText) view.findViewById(R.id.searchEdit);
        search1 = (TextView) findViewById(R.id.search1);
    }

    @Override
    protected void setListener() {
        selectLayout.setOnClickListener(this);
        editDel.setOnClickListener(this);
        search.setOnClickListener(this);
        ok.setOnClickListener(this);
        search1.setOnClickListener(this);
        isSelectAll.setOnClickListener(this);
        back.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(this);
        // Load-more is off, so pull-to-refresh is the only gesture that reloads, and each reload
        // replaces the whole list.
        listView.setOnCanLoadMore(false);
        // handlerHolder is created inside receiveValue, so the popup and HTTP helper built in
        // initDate get a null holder unless this has already run.
        receiveValue();
    }

    private void receiveValue() {
        // The holder routes messages back to this activity's handlerMessage, as it implements
        // OnReceiveMessageListener.
        handlerHolder = new HandlerUtils.HandlerHolder(this);

        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            typeSelect = bundle.getString("type");//single单选，multi多选
            src = bundle.getString("src");//列表来源：weekend、tiaoxiu、injob
            selectid = bundle.getString("selid");//选中id
            deleteid = bundle.getString("delid");//不显示id

            // When ids are preselected, the select-all toggle and the confirm bar appear at once,
            // so the user can confirm without touching the list.
            if (!Utils.isEmpty(selectid)) {
                isSelectAll.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
            }

            // A src other than these three leaves the title as the layout sets it and adds no type
            // parameter to the request.
            if (src.equals("weekend")) {
                titleName.setText("已设周末员工");
            } else if (src.equals("tiaoxiu")) {
                titleName.setText("已设调休员工");
            } else if (src.equals("injob")) {
                titleName.setText("在职员工");
            }
        }
    }

    @Override
    protected void initDate() {
        //选择岗位
        popSelect = new Pop_Select_Staff(this, handlerHolder);
        // The popup callback stores the three filter ids and reloads right away.
        popSelect.SetOnGetIdListener(new Pop_Select_Staff.OnGetIdListener() {
            @Override
            public void getId(String departId, String postId, String levelId) {
                Activity_Holiday_Public_Staff.this.departId = departId;
                Activity_Holiday_Public_Staff.this.postId = postId;
                Activity_Holiday_Public_Staff.this.levelId = levelId;
                getPeopleListHttp();
            }
        });

        // The loading dialog is dismissed in handlerMessage whether the request succeeds or fails.
        dialog = DialogFactory.loadDialogTran(this, getString(R.string.isloading));
        xhu = new XutilsHttpUtil(this, handlerHolder);

        getPeopleListHttp();
    }
    //================================================================================================
    //====================================获取人员列表==================================================
    //================================================================================================
    private void getPeopleListHttp() {
        // A fresh parameter set is built on every call, so filters from the previous request never
        // carry over except through the fields.
        params = new RequestParams();
        params.addQueryStringParameter("companyid", UserData.CompanyId(this));

        if (src.equals("weekend")) {
            params.addQueryStringParameter("type", "5");
        } else if (src.equals("tiaoxiu")) {
            params.addQueryStringParameter("type", "6");
        } else if (src.equals("injob")) {
            params.addQueryStringParameter("type", "2");
        }
        // The keyword is read from the search box even when the search bar is hidden; closing the
        // bar clears it first.
        params.addQueryStringParameter("kw", searchEdit.getText().toString());

        params.addQueryStringParameter("departid", departId);
        params.addQueryStringParameter("postid", postId);
        params.addQueryStringParameter("levelid", levelId);

        // The helper posts the result to handlerHolder as what 200 with the body in obj, or as
        // what 404.
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=GetUser&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    //===============================================获取网络数据=====================================
    private void httpBackInfo(String msg) {
        try {
            JSONObject jo = new JSONObject(msg);
            // A "false" state shows the server's message and stops the refresh spinner, but keeps
            // the previous list and adapter.
            if (jo.getString("state").equals("false")) {
                DialogFactory.showToast(this, jo.getString("msg"));
                listView.onRefreshComplete();
            } else {
                Type type = new TypeToken<List<Entity_User>>() {
                }.getType();
                list.clear();
                // list now points to the newly parsed list, and the adapter built below is bound
                // to this new object.
                list = new Gson().fromJson(jo.getString("data"), type);

                // For example, with selectid "3,7" and deleteid "7", entry 3 stays and is checked,
                // while entry 7 is checked and then removed. The a-- keeps the element that shifts
                // into slot a from being skipped.
                for (int a = 0; a < list.size(); a++) {
                    for (int b = 0; b < Utils.strToArray(selectid, ",").length; b++) {
                        if (list.get(a).getId().equals(Utils.strToArray(selectid, ",")[b])) {
                            list.get(a).setCheck(true);
                        }
                    }
                    for (int c = 0; c < Utils.strToArray(deleteid, ",").length; c++) {
                        if (list.get(a).getId().equals(Utils.strToArray(deleteid, ",")[c])) {
                            list.remove(a);
                            a--;
                            break;
                        }
                    }
                }
                // After the recount, currentPos and oldPos point at the last checked row, or at 0
                // when no row is checked.
                checkCount = 0;
                currentPos = 0;
                oldPos = 0;
                for (int a = 0; a < list.size(); a++) {
                    if (list.get(a).getCheck()) {
                        checkCount++;
                        currentPos = a;
                        oldPos = a;
                    }
                }

                if (list.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                } else {
                    nodata.setVisibility(View.GONE);
                }

                // A new adapter is created on each successful load because list was replaced
                // above.
                adapter = new Adapter_User(Activity_Holiday_Public_Staff.this, list, 2);
                listView.setAdapter(adapter);

                listView.onRefreshComplete();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    //=================================点击事件=====================================
    @Override
    public void onRefresh() {
        getPeopleListHttp();
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        }
        //搜索
        else if (v == search) {
            // Closing the search bar clears the keyword and reloads, so the list returns to the
            // unfiltered set under the current popup filters.
            if (searchLayout.getVisibility() == View.VISIBLE) {
                searchLayout.setVisibility(View.GONE);
                searchEdit.setText("");

                dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
                getPeopleListHttp();
            } else {
                searchLayout.setVisibility(View.VISIBLE);
            }
        } else if (v == selectLayout) {
            popSelect.showAsDropDown(v);
        } else if (v == editDel) {
            searchEdit.setText("");
        } else if (v == search1) {
            dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
            getPeopleListHttp();
        }
        //全选，全不选
        else if (v == isSelectAll) {
            // The label text itself holds the toggle state; checkCount jumps straight to the list
            // size or to 0 without counting.
            if (isSelectAll.getText().toString().equals("全选")) {
                isSelectAll.setText("全不选");
                for (int a = 0; a < list.size(); a++) {
                    list.get(a).setCheck(true);
                }
                checkCount = list.size();
            } else {
                isSelectAll.setText("全选");
                for (int a = 0; a < list.size(); a++) {
                    list.get(a).setCheck(false);
                }
                checkCount = 0;
            }
            adapter.notifyDataSetChanged();
            if (checkCount == 0) {
                bottomLayout.setVisibility(View.GONE);
            } else if (checkCount > 0) {
                bottomLayout.setVisibility(View.VISIBLE);
            }
        } else if (v == ok) {
            // Single mode returns the name and id of the row at currentPos.
            if (typeSelect.equals("single")) {
                Intent intent = new Intent();
                intent.putExtra("name", list.get(currentPos).getUsername());
                intent.putExtra("id", list.get(currentPos).getId());
                // Both modes finish with result code 0 and put the data in the "id" and "name"
                // extras.
                setResult(0, intent);
                finish();
            } else if (typeSelect.equals("multi")) {
                // For example, checked rows A (id 3) and B (id 9) build "A,B," and "3,9,", which
                // are trimmed to "A,B" and "3,9". With nothing checked, both extras are empty
                // strings.
                String nameList = "", person_idList = "";
                for (int a = 0; a < list.size(); a++) {
                    if (list.get(a).getCheck()) {
                        nameList += list.get(a).getUsername() + ",";
                        person_idList += list.get(a).getId() + ",";
                    }
                }
                if (nameList.length() > 0) {
                    nameList = nameList.substring(0, nameList.length() - 1);
                    person_idList = person_idList.substring(0, person_idList.length() - 1);
                }

                Intent mIntent = new Intent();
                mIntent.putExtra("id", person_idList);
                mIntent.putExtra("name", nameList);
                // 设置结果，并进行传送
                setResult(0, mIntent);
                finish();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter position is shifted down by one, so position 1 maps to list index 0.
        currentPos = position - 1;
        if (typeSelect.equals("single")) {
            // Single mode clears the old check and sets the new one without changing checkCount,
            // and the confirm bar stays visible.
            list.get(oldPos).setCheck(false);
            list.get(currentPos).setCheck(true);
            oldPos = currentPos;
            bottomLayout.setVisibility(View.VISIBLE);
        } else if (typeSelect.equals("multi")) {
            // Each click flips one row and moves checkCount by exactly one, which keeps the
            // invariant on checkCount.
            if (list.get(currentPos).getCheck()) {
                checkCount--;
                list.get(currentPos).setCheck(false);
            } else {
                checkCount++;
                list.get(currentPos).setCheck(true);
            }

            // The label reads "全选" (select all) while any row is unchecked. With zero checked
            // rows, both the toggle and the confirm bar are hidden.
            if (checkCount < list.size()) {
                isSelectAll.setText("全选");
            } else {
                isSelectAll.setText("全不选");
            }
            if (checkCount == 0) {
                isSelectAll.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
            } else if (checkCount > 0) {
                isSelectAll.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
            }
        }
        adapter.notifyDataSetChanged();
    }

    //=========================================页面销毁时释放消息和网络请求=======================================
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }

        // The flag is cleared before the pending request is cancelled, so any message posted in
        // between is ignored.
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        if (ispay) {
            // The dialog is dismissed for every message, before its code is checked.
            DialogFactory.dialogDismiss(this, dialog);
            switch (msg.what) {
                case 404:
                    // On failure the current list is kept; the empty view appears only when there
                    // is nothing to show.
                    listView.onRefreshComplete();
                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;

                case 200:
                    httpBackInfo(msg.obj.toString());
                    break;
            }
        }
    }

}
