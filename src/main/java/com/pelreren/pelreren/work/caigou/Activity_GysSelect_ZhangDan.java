/*
 * Shows the company's suppliers of one supplier type and opens a statement screen for the supplier
 * that is tapped. initDate creates the handler holder, sets the title, shows a loading dialog and
 * sends the first request. A tab tap or a pull to refresh sets typeId and calls getSortListHttp
 * again. Replies come back through the handler holder to handlerMessage, which stops the spinner
 * and dialog and passes a code-200 reply to httpBackInfo to rebuild the list and adapter. Item
 * clicks and onActivityResult then index that same list through currentPos.
 */
package com.pelreren.pelreren.work.caigou;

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

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_User_Post;
import com.pelreren.pelreren.entity.Entity_Company;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.chuna.Activity_Kuaiji_CaiGou;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_GysSelect_ZhangDan extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        HandlerUtils.OnReceiveMessageListener {
    private RequestParams params;
    private ImageView back, imgSearch;
    private ListView listView;
    private TextView nodata, allBtn, titleName;
    /**
     * typeId is sent as the ftype query value. It starts at "1", the same value the text1 tab
     * sets, so the first load matches the first tab.
     */
    private String typeId = "1", typename = "", parentid = "";
    /**
     * Row index of the last click or long press; onActivityResult case 3 writes the returned
     * extras into the row at this index.
     */
    private int currentPos;
    private Adapter_User_Post adapter;
    /**
     * list is the adapter's data. It is cleared and refilled in place after each successful reply,
     * so the row indexes held in currentPos refer to the latest reply.
     */
    private ArrayList<Entity_Company> list = new ArrayList<Entity_Company>(), listTitle = new ArrayList<Entity_Company>();
    private Entity_Company entity, company;
    /**
     * A new instance is made for every request; only the most recent one is finished in onDestroy.
     */
    private XutilsHttpUtil xhu = null;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    private SwipeRefreshLayout swipeRefreshLayout;//下拉刷新
    /**
     * Stays true until onDestroy. handlerMessage ignores every message once it is false, so a
     * reply arriving after the screen is gone does not touch its views.
     */
    private boolean ispay = true;
    private String src;
    private LinearLayout topLayout, bottomLayout;
    private TextView text1, text2, text3, text4, text5, text6;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_warehouse_manager, null);

    }

    @Override
    protected void findViewById() {
        back = (ImageView) this.findViewById(R.id.img_back);
        imgSearch = (ImageView) this.findViewById(R.id.imgSearch);
        listView = (ListView) this.findViewById(R.id.listView);
        nodata = (TextView) this.findViewById(R.id.noData);
        allBtn = (TextView) this.findViewById(R.id.save);
        titleName = (TextView) this.findViewById(R.id.titleName);
        topLayout = (LinearLayout) findViewById(R.id.topLayout);
        bottomLayout = (LinearLayout) findViewById(R.id.bottomLayout);
        text1 = (TextView) this.findViewById(R.id.text1);
        text2 = (TextView) this.findViewById(R.id.text2);
        text3 = (TextView) this.findViewById(R.id.text3);
        text4 = (TextView) this.findViewById(R.id.text4);
        text5 = (TextView) this.findViewById(R.id.text5);
        text6 = (TextView) this.findViewById(R.id.text6);
        // The bottom bar, save button and search icon are hidden, and text6 is made visible so it
        // can serve as the sixth tab next to text1 to text5.
        bottomLayout.setVisibility(View.GONE);
        text6.setVisibility(View.VISIBLE);
        allBtn.setVisibility(View.GONE);
        imgSearch.setVisibility(View.GONE);
    }

    @Override
    protected void setListener() {
        text1.setOnClickListener(this);
        text2.setOnClickListener(this);
        text3.setOnClickListener(this);
        text4.setOnClickListener(this);
        text5.setOnClickListener(this);
        text6.setOnClickListener(this);
        bottomLayout.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        back.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        swipeRefreshInit();
    }

    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        // The spinner scales in as it appears and comes to rest 100 px from the top.
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reuses the current typeId, so it reloads whichever tab is selected.
                getSortListHttp();
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    @Override
    protected void initDate() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        receiveValue();
        // The dialog field is dismissed in handlerMessage whenever any message arrives.
        dialog = DialogFactory.loadDialogBlack(this, getResources().getString(R.string.isloading));
        getSortListHttp();
    }

    private void receiveValue() {
        Bundle bundle = getIntent().getExtras();
        titleName.setText("供应商对账单");
        topLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 数据请求
     */
    private void getSortListHttp() {
        // Each call binds a fresh helper to handlerHolder, and its outcome arrives later as a
        // message in handlerMessage rather than as a return value.
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        // The query sends the stored company id, the current typeId as ftype, and a fixed ishide
        // of "0".
        params.addQueryStringParameter("companyid", UserData.CompanyId(this));
        params.addQueryStringParameter("ftype", typeId);
        params.addQueryStringParameter("ishide", "0");
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_Gys&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * json数据解析
     */
    private void httpBackInfo(String responseInfo) {
        try {
            JSONObject json = new JSONObject(responseInfo);
            // Only the exact string "false" counts as failure; any other state value is treated as
            // success. A reply with no "state" key throws JSONException and ends in the catch
            // below.
            if (json.getString("state").equals("false")) {
                DialogFactory.showToast(this, json.getString("msg"));
            } else {
                // The list is replaced only once the whole reply is read, so a failed reply leaves
                // the previous rows on screen.
                ArrayList<Entity_Company> newList = new ArrayList<Entity_Company>();
                // data is read as a string and parsed again. This works when data holds a JSON
                // array, because getString returns the array's JSON text.
                JSONArray arrayEntity = new JSONArray(json.getString("data"));
                int len = arrayEntity.length();
                for (int i = 0; i < len; i++) {
                    // The outer reply object is no longer needed after the state check, so the
                    // variable is reused for each element.
                    json = arrayEntity.getJSONObject(i);
                    entity = new Entity_Company();
                    // Every key is required. A missing one throws JSONException, which ends the
                    // loop and skips the list, nodata and adapter updates below.
                    entity.setId(json.getString("id"));
                    entity.setSname(json.getString("name"));
                    // Contact name is stored through setSaleareaname and phone through setCount,
                    // so those getters carry these values for whatever reads the rows.
                    entity.setSaleareaname(json.getString("contactname"));
                    entity.setMobile(json.getString("mobile"));
                    entity.setCount(json.getString("phone"));
                    entity.setHeadimg(json.getString("headimg"));
                    newList.add(entity);
                }
                list.clear();
                list.addAll(newList);
                // An empty data array shows the no-data text instead of the list rows.
                if (list.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                } else {
                    nodata.setVisibility(View.GONE);
                }
                // A new adapter is built and set after each reply instead of notifying the old
                // one.
                adapter = new Adapter_User_Post(Activity_GysSelect_ZhangDan.this, list);
                listView.setAdapter(adapter);
            }
        } catch (JSONException e) {
            // The parse error is printed to standard output, and the user sees only a generic
            // toast.
            System.out.println(e.toString());
            DialogFactory.showToast(this, "数据异常");
        }
    }

    /**
     * 刷新背景图片
     */
    public void changeBackground(TextView activeleft) {
        // All six tabs are first reset to the unselected look, and then only the given view is
        // highlighted. Any view passed in gets the selected style, even if it is not a tab.
        text2.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        text2.setTextColor(getResources().getColor(R.color.grey_text));
        text1.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        text1.setTextColor(getResources().getColor(R.color.grey_text));
        text3.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        text3.setTextColor(getResources().getColor(R.color.grey_text));
        text4.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        text4.setTextColor(getResources().getColor(R.color.grey_text));
        text5.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        text5.setTextColor(getResources().getColor(R.color.grey_text));
        text6.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        text6.setTextColor(getResources().getColor(R.color.grey_text));
        activeleft.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);
        activeleft.setTextColor(getResources().getColor(R.color.common_blue));
    }

    //事件监听
    public void onClick(View view) {
        if (view == back) {
            finish();
        } else if (view == imgSearch) {
        } else if (view == text1) {
            // Every tab follows the same steps: open the dialog, highlight the tab, set typeId and
            // send the request. Tabs text1 to text4 send "1" to "4", text5 sends "0" and text6
            // sends "5", which is the same order as typeidArray in Activity_Purchase.
            dialog = DialogFactory.loadDialogBlack(this, getResources().getString(R.string.isloading));
            changeBackground(text1);
            typeId = "1";
            getSortListHttp();
        } else if (view == text2) {
            dialog = DialogFactory.loadDialogBlack(this, getResources().getString(R.string.isloading));
            changeBackground(text2);
            typeId = "2";
            getSortListHttp();
        } else if (view == text3) {
            dialog = DialogFactory.loadDialogBlack(this, getResources().getString(R.string.isloading));
            changeBackground(text3);
            typeId = "3";
            getSortListHttp();
        } else if (view == text4) {
            dialog = DialogFactory.loadDialogBlack(this, getResources().getString(R.string.isloading));
            changeBackground(text4);
            typeId = "4";
            getSortListHttp();
        } else if (view == text5) {
            dialog = DialogFactory.loadDialogBlack(this, getResources().getString(R.string.isloading));
            changeBackground(text5);
            typeId = "0";
            getSortListHttp();
        } else if (view == text6) {
            dialog = DialogFactory.loadDialogBlack(this, getResources().getString(R.string.isloading));
            changeBackground(text6);
            typeId = "5";
            getSortListHttp();
        }
    }

    /**
     * 单击打开所选供应商
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is saved so that a later result with code 3 can update this row.
        currentPos = position;
        Intent intent = new Intent();
        intent.setClass(this, Activity_Kuaiji_CaiGou.class);
        intent.putExtra("userid", list.get(currentPos).getId());
        intent.putExtra("name", list.get(currentPos).getSname());
        intent.putExtra("src", "2");
        startActivity(intent);
    }

    /**
     * 长摁事件
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        // A long press only records the position. Returning true consumes the event, so no item
        // click follows it.
        currentPos = position;
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result that comes back without data is ignored, whatever its result code.
        if (data != null) {
            switch (resultCode) {
                case 0:
                    // setRefreshing is posted to the layout's queue so it runs when the view
                    // handles its next message, not inside this callback.
                    swipeRefreshLayout.post(new Runnable() {

                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(true);
                        }
                    });
                    getSortListHttp();
                    break;

                case 3:
                    // The "ids" and "names" extras are copied into the row at currentPos, and then
                    // the list is redrawn.
                    list.get(currentPos).setHeaduserid(data.getStringExtra("ids"));
                    list.get(currentPos).setAttrids(data.getStringExtra("names"));
                    adapter.notifyDataSetChanged();
                    break;
            }
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending callback and message, so no queued reply is delivered
        // after destroy.
        if (handlerHolder != null)
            handlerHolder.removeCallbacksAndMessages(null);
        ispay = false;
        if (xhu != null)
            xhu.httpFinish();
    }

    @Override
    public void handlerMessage(Message msg) {
        if (ispay) {
            // The spinner and dialog are stopped for every message code, including codes that have
            // no case below.
            swipeRefreshLayout.setRefreshing(false);
            DialogFactory.dialogDismiss(Activity_GysSelect_ZhangDan.this, dialog);
            switch (msg.what) {
                case 200:
                    httpBackInfo(msg.obj.toString());
                    break;

                case 404:
                    DialogFactory.dialogDismiss(Activity_GysSelect_ZhangDan.this, dialog);
                    // On a failed request any rows already shown are kept; the no-data text
                    // appears only when nothing has loaded yet.
                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(Activity_GysSelect_ZhangDan.this,
                            getResources().getString(R.string.internet_less));// 请求无返回
                    break;
            }
        }
    }

}
