/*
 * Lists a department's staff returned by the server for a given zid and lets the user pick several
 * of them to hand back to the caller. initDate reads the department id, zid and name from the
 * launching intent, then requests the list; pull-to-refresh and the search fragment repeat the
 * request, the latter with its keyword. Taps toggle each entry's check flag while checkCount
 * tracks how many are set, and the bottom bar, select-all label and header icons are shown or
 * hidden from that count. The confirm button packs the checked entries into the result intent
 * under "list" with result code 1 and finishes.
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
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.Fragment_Search;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Health_NoFenZu_ByDId extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,HandlerUtils.OnReceiveMessageListener {
    private ImageView back;
    private ListView listView;
    private XutilsHttpUtil xhu = null;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RequestParams params;
    /**
     * Replaced by each successful parse; the check flags on its entries are the selection state,
     * so a reload also discards the selection.
     */
    private ArrayList<Entity_User> list = new ArrayList<Entity_User>();
    private Adapter_User adapter;
    private TextView nodata, titleName;
    private TextView bottomBtn2, delete, cancelSelect, isSelectAll;
    private LinearLayout bottomLayout;
    private int checkCount;//选中的条数
    private int currentPos;//点击条目的索引
    private ImageView imgSearch, imgAdd;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    private boolean ispay = true;
    private Fragment_Search f_s;
    /**
     * kwStr is only set by the search callback and is kept afterwards, so a pull-to-refresh after
     * a search repeats that search.
     */
    private String kwStr, id, name,zid;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_department_staff3, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) view.findViewById(R.id.img_back);
        bottomBtn2 = (TextView) view.findViewById(R.id.bottomBtn2);
        imgAdd = (ImageView) view.findViewById(R.id.img_add);
        imgSearch = (ImageView) view.findViewById(R.id.imgSearch);
        listView = (ListView) view.findViewById(R.id.listView);
        nodata = (TextView) view.findViewById(R.id.noData);
        isSelectAll = (TextView) view.findViewById(R.id.isSelectAll);
        bottomLayout = (LinearLayout) view.findViewById(R.id.bottomLayout);
        cancelSelect = (TextView) view.findViewById(R.id.cancelSelect);
        titleName = (TextView) view.findViewById(R.id.titleName);
        delete = (TextView) view.findViewById(R.id.delete);

        // Search and add icons start visible; they are hidden while at least one entry is checked
        // and shown again when the count returns to zero.
        imgSearch.setVisibility(View.VISIBLE);
        imgAdd.setVisibility(View.VISIBLE);
        delete.setText("确定");

    }

    @Override
    protected void setListener() {
        imgSearch.setOnClickListener(this);
        imgAdd.setOnClickListener(this);
        cancelSelect.setOnClickListener(this);
        isSelectAll.setOnClickListener(this);
        back.setOnClickListener(this);
        delete.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);

        swipeRefreshInit();
        //进行搜索
        f_s = new Fragment_Search(view, this);
        f_s.SetOnSearchListener(new Fragment_Search.OnSearchListener() {
            @Override
            public void getKW(String kw) {
                // Stored before the request because getPeopleListHttp reads kwStr when it builds
                // the query.
                kwStr = kw;
                getPeopleListHttp();
            }
        });

    }

    /**
     * 下拉刷新
     */
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        //第一次进入页面的时候显示加载进度条
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        //下拉刷新
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getPeopleListHttp();
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    @Override
    protected void initDate() {
        // getExtras() is used directly, so this screen expects to be started with extras carrying
        // departid, zid and departname.
        id = getIntent().getExtras().getString("departid");
        zid = getIntent().getExtras().getString("zid");
        name = getIntent().getExtras().getString("departname");
        titleName.setText(name + "员工");
        
        // Created before the first request because each helper is given this holder to post its
        // result to.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        getPeopleListHttp();
    }

    /**
     * Builds a fresh helper and query each time from comid, departid, the current keyword and zid;
     * the reply comes back to handlerMessage rather than being returned.
     */
    private void getPeopleListHttp() {
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("departid", id);
        params.addQueryStringParameter("kw", kwStr);
        params.addQueryStringParameter("zid", zid);
        xhu.xutilsHttp("account=YOUR_API_ACCOUNT&act=Get_weisheng_ZuNoUser&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }


    //数据列表
    private void httpBackInfo(String jsonStr) {
        try {
            JSONObject obj = new JSONObject(jsonStr);
            String state = obj.getString("state");
            if (state.equals("false")) {
                DialogFactory.showToast(Activity_Health_NoFenZu_ByDId.this, obj.getString("msg"));
                return;
            }

            Type type = new TypeToken<List<Entity_User>>() {
            }.getType();
            list = new Gson().fromJson(obj.getString("data"), type);
            // A freshly parsed list has no checked entries, so the count, bottom bar and
            // select-all label are reset to the empty-selection state to stay in step with it.
            checkCount = 0;
            bottomLayout.setVisibility(View.GONE);
            bottomBtn2.setVisibility(View.GONE);
            isSelectAll.setText("全选");
            isSelectAll.setVisibility(View.GONE);
            imgAdd.setVisibility(View.VISIBLE);
            imgSearch.setVisibility(View.VISIBLE);

            if (list.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
            } else {
                nodata.setVisibility(View.GONE);
            }
            // A new adapter is bound because the list field now points at a new instance that the
            // old adapter does not hold.
            adapter = new Adapter_User(this, list, 2);
            listView.setAdapter(adapter);
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        } else if (v == imgSearch) {
            f_s.getSearchLayout();
        } else if (v == imgAdd) {//添加
            Intent i = new Intent(this, Activity_Health_NoFenZu_ByDepart.class);
            startActivityForResult(i,0);
        } else if (v == cancelSelect) {//取消选择
            // Clears every check flag and restores the header, leaving checkCount at 0 to match
            // the list.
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
        } else if (v == isSelectAll) {//全选
            // The current label decides the direction: "全选" checks all entries and sets the count
            // to the list size, otherwise all are cleared and the count becomes 0.
            if (isSelectAll.getText().toString().equals("全选")) {
                isSelectAll.setText("全不选");
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setCheck(true);
                }
                checkCount = list.size();
                bottomBtn2.setText("共：" + checkCount + "条");
            } else {
                isSelectAll.setText("全选");
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setCheck(false);
                }
                checkCount = 0;
            }
            adapter.notifyDataSetChanged();

            // With an empty list, select-all still yields a count of 0, so this branch hides the
            // bar again.
            if (checkCount == 0) {
                bottomLayout.setVisibility(View.GONE);
                bottomBtn2.setVisibility(View.GONE);
                isSelectAll.setVisibility(View.GONE);
                imgAdd.setVisibility(View.VISIBLE);
                imgSearch.setVisibility(View.VISIBLE);
            } else if (checkCount > 0) {
                bottomBtn2.setText("共：" + checkCount + "条");
                bottomLayout.setVisibility(View.VISIBLE);
                bottomBtn2.setVisibility(View.VISIBLE);
            }
        } else if (v == delete) {
            // Confirming with nothing checked only shows a toast and stays on this screen.
            if (checkCount == 0) {
                DialogFactory.showToast(Activity_Health_NoFenZu_ByDId.this, "请至少选择1个员工");
            }else{
                // Collects the checked entries in list order by walking the flags themselves
                // rather than relying on checkCount.
                ArrayList<Entity_User> list2 = new ArrayList<>();
                for(int i=0;i<list.size();i++){
                    if(list.get(i).getCheck()){
                        list2.add(list.get(i));
                    }
                }
                Intent in = new Intent();
                // The ArrayList goes in as a Serializable extra, which the caller reads back under
                // "list" after seeing result code 1.
                in.putExtra("list",list2);
                setResult(1,in);
                finish();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        currentPos = position;
        // Toggle example: with 3 entries and 2 checked, tapping the unchecked one raises the count
        // to 3, equal to the size, so the label becomes "全不选"; tapping it again drops the count to
        // 2 and the label returns to "全选".
        if (list.get(currentPos).getCheck()) {
            checkCount -= 1;
            list.get(currentPos).setCheck(false);
            bottomBtn2.setText("共：" + checkCount + "条");
        } else {
            checkCount += 1;
            list.get(currentPos).setCheck(true);
            bottomBtn2.setText("共：" + checkCount + "条");
        }
        adapter.notifyDataSetChanged();
        if (checkCount < list.size()) {
            isSelectAll.setText("全选");
        } else {
            isSelectAll.setText("全不选");
        }

        // At zero the selection bar and select-all are hidden and search and add return; any
        // positive count shows the bar with the total and hides search and add.
        if (checkCount == 0) {
            bottomLayout.setVisibility(View.GONE);
            isSelectAll.setVisibility(View.GONE);
            bottomBtn2.setVisibility(View.GONE);
            imgAdd.setVisibility(View.VISIBLE);
            imgSearch.setVisibility(View.VISIBLE);
        } else if (checkCount > 0) {
            bottomLayout.setVisibility(View.VISIBLE);
            bottomBtn2.setVisibility(View.VISIBLE);
            bottomBtn2.setText("共：" + checkCount + "条");
            isSelectAll.setVisibility(View.VISIBLE);
            imgAdd.setVisibility(View.GONE);
            imgSearch.setVisibility(View.GONE);
        }

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        currentPos = position;
        // Returning true consumes the long press, so onItemClick does not also fire and the check
        // state is left unchanged.
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The result of the department picker started with request code 0 is passed only to the
        // superclass.
        super.onActivityResult(requestCode, resultCode, intent);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null) {
            // Removes all pending messages, and setting ispay below makes handlerMessage ignore
            // any that still arrive.
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        if (ispay) {
            // Spinner and wait dialog are cleared for every message code before the code is
            // examined.
            swipeRefreshLayout.setRefreshing(false);
            DialogFactory.dialogDismiss(Activity_Health_NoFenZu_ByDId.this, dialog);//取消缓冲等待框
            switch (msg.what) {
                case 200: {
                    httpBackInfo(msg.obj.toString());
                    break;
                }
                case 404: {
                    // On a network failure the old list stays; the no-data text appears only when
                    // nothing was loaded yet or the last load was empty.
                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(Activity_Health_NoFenZu_ByDId.this, getResources().getString(R.string.internet_less));
                    break;
                }
            }
        }
    }
}
