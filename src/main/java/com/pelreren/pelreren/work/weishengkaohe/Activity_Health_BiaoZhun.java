/*
 * List screen for the standards of one scene, whose id arrives in the "parentid" extra and is sent
 * as "qyid" to load them. initDate reads the extras and makes the first request. Later loads come
 * from pull-to-refresh and from onActivityResult after a started screen reports success. Replies
 * reach handlerMessage: code 200 rebuilds the list and adapter, and 202 applies a delete. A tap
 * opens today's deduction list for a standard; unless srcno is "notice", a long press opens a menu
 * to edit, delete or view all deduction records, each acting on the row stored in currentPos.
 */
package com.pelreren.pelreren.work.weishengkaohe;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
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
import com.pelreren.pelreren.adapter.Adapter_Health;
import com.pelreren.pelreren.entity.Entity_Health;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Health_BiaoZhun extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener , HandlerUtils.OnReceiveMessageListener {

    private ImageView back,img_se;
    private TextView nodata,titleName,addText;
    private ListView listView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout addLayout;

    /**
     * Replaced on each getSortListHttp call; deleteHttp uses whichever instance was made last, so
     * a load must have run before any delete.
     */
    private XutilsHttpUtil xhu = null;
    /**
     * Holds the rows the adapter shows. httpBackInfo swaps in a new list and adapter, while
     * deleteBackInfo edits this list in place.
     */
    private ArrayList<Entity_Health> list = new ArrayList<Entity_Health>();
    private Adapter_Health adapter;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Set false in onDestroy so handlerMessage drops replies that arrive after the screen is gone.
     */
    private boolean ispay = true;
    private RequestParams params;
    /**
     * Index of the row last tapped or long-pressed; the menu actions, deleteHttp and
     * deleteBackInfo all read it.
     */
    private int currentPos;
    /**
     * src "edit" stops taps from opening deduction records, and an empty src adds the
     * deduction-records menu entry. srcno "notice" hides adding and the long-press menu, and zid
     * is forwarded to the deduction list.
     */
    private String src,parentid,srcno,zid,ftype;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_client_wuliu_list, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) this.findViewById(R.id.img_back);
        img_se = (ImageView) this.findViewById(R.id.img_se);
        listView = (ListView) this.findViewById(R.id.listView);
        nodata = (TextView) this.findViewById(R.id.noData);
        titleName = (TextView) this.findViewById(R.id.titleName);
        addLayout = (LinearLayout) this.findViewById(R.id.addLayout);
        addText = (TextView) this.findViewById(R.id.addText);
        img_se.setVisibility(View.GONE);
    }

    @Override
    protected void setListener() {
        addLayout.setOnClickListener(this);
        back.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        swipeRefreshInit();
    }

    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) this.findViewById(R.id.swipeLayout);
        // Scheme colors for animation
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        // The spinner scales in and stops 100 px from the top.
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // Posted so the spinner is switched on from the view's message queue once the layout is
        // attached; the first load itself is started in initDate.
        swipeRefreshLayout.post(new Runnable() {

            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                getSortListHttp();
            }
        });

        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    @Override
    protected void initDate() {
        // getExtras() must be non-null and "srcno" must be present, since both are used without
        // checks.
        src = this.getIntent().getExtras().getString("src");
        srcno = this.getIntent().getExtras().getString("srcno");
        zid = this.getIntent().getExtras().getString("zid");
        parentid = this.getIntent().getExtras().getString("parentid");
        // The scene name from "parentname" is followed by the fixed suffix; for example, "Kitchen"
        // gives "Kitchen标准".
        titleName.setText(this.getIntent().getExtras().getString("parentname")+"标准");
        addText.setText("新增卫生标准");
        // In notice mode the list is read-only: there is no add row and no long-press menu.
        if(!srcno.equals("notice")){
            listView.setOnItemLongClickListener(this);
            addLayout.setVisibility(View.VISIBLE);
        }else{
            addLayout.setVisibility(View.GONE);
        }

        // The holder must exist before getSortListHttp builds xhu with it.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        getSortListHttp();
    }

    private void getSortListHttp() {
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("qyid",parentid);
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Get_weisheng_biaozhun&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * 获取返回值中的信息
     *
     * @param json
     */
    private void httpBackInfo(String json) {
        try {
            JSONObject jobj = new JSONObject(json);
            String state = jobj.getString("state");
            if (state.equals("false")) {
                DialogFactory.showToast(this, jobj.getString("msg"));
                return;
            } else {
                Type type1 = new TypeToken<List<Entity_Health>>() {
                }.getType();
                Gson gson = new Gson();
                // Gson's list type token parses the "data" array, and the result replaces list, so
                // rows from earlier loads are dropped.
                list = (ArrayList<Entity_Health>) gson.fromJson(jobj.getString("data"), type1);
                if(list.size()==0){
                    nodata.setVisibility(View.VISIBLE);
                }else{
                    nodata.setVisibility(View.GONE);
                }
                // The adapter is given "3", the same code Activity_Health_Add uses for standards.
                adapter = new Adapter_Health(this,list,"3");
                listView.setAdapter(adapter);
            }
        } catch (JSONException e) {
            // Parse errors are only printed, and the previous rows stay on screen.
            System.out.println(e.toString());
        }
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            this.finish();
        }else if(v == addLayout){
            // Opens the create form for a standard under this scene; a successful save comes back
            // through onActivityResult and reloads the list.
            Intent intent = new Intent(this,Activity_Health_Add.class);
            intent.putExtra("ftype","3");
            intent.putExtra("parentid",parentid);
            startActivityForResult(intent,0);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Stored even when src is "edit", where the tap does nothing else.
        currentPos = position;
        if("edit".equals(src))
            return;
        Intent intent = new Intent(this,Activity_Health_KouFen_List.class);
        // This path passes "bz_today" and srcno, whereas the long-press menu entry sends "bz_all"
        // without srcno.
        intent.putExtra("src","bz_today");
        intent.putExtra("srcno",srcno);
        intent.putExtra("zid",zid);
        intent.putExtra("data",list.get(position));
        startActivity(intent);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        currentPos = position;
        dialog();
        // Returning true consumes the long press, so no item click is delivered for it.
        return true;
    }

    /**
     * Shows the action menu centred and 75% of the screen width wide; for example, a 1080 px wide
     * screen gives 810 px. The width is applied after show(), once the dialog window has been
     * created.
     */
    public void dialog(){
        FindPassword dialog = new FindPassword(this);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        params.width = (int) (dm.widthPixels*0.75);
        dialog.getWindow().setAttributes(params);
    }

    /**
     * Long-press action menu built on the dialog_photo layout. Every choice acts on
     * list.get(currentPos), and every tap closes the menu.
     */
    class FindPassword extends AlertDialog implements View.OnClickListener{
        private TextView text1,text2,text3,text4;
        public FindPassword(Context context) {
            super(context,R.style.Theme_dialog);
        }

        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_photo);
            text1 = (TextView) findViewById(R.id.text1);
            text2 = (TextView) findViewById(R.id.text2);
            text3 = (TextView) findViewById(R.id.text3);
            text1.setOnClickListener(this);text2.setOnClickListener(this);text3.setOnClickListener(this);
            text1.setText("修改标准和分值");
            text2.setText("删除");
            // The deduction-records entry appears only when Utils.isEmpty(src) is true.
            if (Utils.isEmpty(src)) {
                text3.setVisibility(View.VISIBLE);
                text3.setText("扣分记录");
            }
        }

        public void onClick(View v) {
            if(v==text1){
                Intent intent = new Intent(Activity_Health_BiaoZhun.this,Activity_Health_Add.class);
                intent.putExtra("ftype", "3");
                intent.putExtra("parentid", parentid);
                intent.putExtra("data", (Serializable) list.get(currentPos));
                // Reuses the create form in edit mode: passing the row as "data" makes
                // Activity_Health_Add send its bzid instead of parentid.
                startActivityForResult(intent, 0);
            }else if(v==text2){
                // Deleting needs a second confirmation, and cancel does nothing.
                final Dialog_Center dc1 = new Dialog_Center(Activity_Health_BiaoZhun.this,"确定删除吗？");
                dc1.dialog();
                dc1.setOnAlertListener(new Dialog_Center.AlertListener() {
                    public void ok() {
                        deleteHttp();
                    }

                    public void cancel() {
                    }
                });
            }else if(v==text3){
                Intent intent = new Intent(Activity_Health_BiaoZhun.this,Activity_Health_KouFen_List.class);
                intent.putExtra("src","bz_all");
                intent.putExtra("zid",zid);
                intent.putExtra("data", (Serializable) list.get(currentPos));
                startActivityForResult(intent, 0);
            }
            // Runs for any click, after the chosen action has been started.
            dismiss();
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        // Every reply stops the refresh spinner and closes any loading dialog before being routed
        // by its code.
        if(ispay) {
            DialogFactory.dialogDismiss(this,dialog);
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                case 200:
                    httpBackInfo(msg.obj.toString());
                    break;
                case 404:
                    // On a network failure existing rows stay; the empty message shows only when
                    // nothing has been loaded.
                    if(list.size()==0){
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(this,getResources().getString(R.string.internet_less));
                    break;
                // Code 202 is handled as the reply to deleteHttp, kept apart from the 200 list
                // replies.
                case 202:
                    deleteBackInfo(msg.obj.toString());
                    break;
            }
        }
    }

    /**
     * Sends the bzid of the row at currentPos through xutilsHttp_2; handlerMessage handles delete
     * replies under 202.
     */
    private void deleteHttp() {
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isdeleteing));
        params = new RequestParams();
        params.addQueryStringParameter("id", list.get(currentPos).getBzid());
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Del_weisheng_biaozhun&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * 处理删除请求的返回信息
     *
     * @param json
     */
    private void deleteBackInfo(String json) {
        try {
            JSONObject jobj = new JSONObject(json);
            String state = jobj.getString("state");
            // The server message is shown for both success and failure.
            DialogFactory.showToast(this, jobj.getString("msg"));
            if (state.equals("false")) {
                return;
            }
            // On success the row is removed locally instead of reloading, so currentPos must still
            // point at the row chosen for deletion.
            list.remove(currentPos);
            adapter.notifyDataSetChanged();
            if(list.size()==0){
                nodata.setVisibility(View.VISIBLE);
            }else{
                nodata.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Reloads with the spinner when a started screen returns result 0 with a non-null Intent,
     * which is how Activity_Health_Add reports a save. A back press gives null data and skips the
     * reload.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (resultCode == 0) {
                swipeRefreshLayout.post(new Runnable() {

                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(true);
                    }
                });
                getSortListHttp();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears all pending callbacks and messages; ispay then blocks any reply still in flight,
        // and httpFinish is called on the last xhu created.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if(xhu!=null) {
            xhu.httpFinish();
        }
    }

}
