/*
 * Lists the scenes under one parent taken from the launching Intent and lets the user open, add,
 * rename or delete them. initDate reads "parentid", "src" and "parentname", creates the handler
 * holder and then calls getSortListHttp; pull-to-refresh and a returning child screen call the
 * same method. Every reply goes to handlerMessage, which stops the spinner and dispatches by code:
 * 200 rebuilds the list in httpBackInfo, 202 removes a row in deleteBackInfo. currentPos links a
 * tap or long press to the later edit, delete request and delete reply.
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

/**
 * 描述：卫生考核
 */
public class Activity_Health_ChangJing extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener,HandlerUtils.OnReceiveMessageListener{
    private ImageView back,imgAdd,img_se;
    private TextView titleName,nodata,addText;
    private LinearLayout addLayout;
    private ListView listView;
    private Adapter_Health adapter;
    /**
     * Row chosen by the last tap or long press; FindPassword, deleteHttp and deleteBackInfo all
     * index list with it.
     */
    private int currentPos;
    private ArrayList<Entity_Health> list = new ArrayList<>();
    private XutilsHttpUtil xhu = null;
    private RequestParams params;
    private String ftype;
    private String parentid,srcno;
    private SwipeRefreshLayout swipeRefreshLayout;
    // handler
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Set to false in onDestroy so handlerMessage ignores anything delivered after the screen is
     * gone.
     */
    private boolean ispay = true;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_client_wuliu_list, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        imgAdd = (ImageView) findViewById(R.id.img_add);
        img_se = (ImageView) findViewById(R.id.img_se);
        listView = (ListView) findViewById(R.id.listView);
        nodata = (TextView) findViewById(R.id.noData);
        titleName = (TextView) findViewById(R.id.titleName);
        addLayout = (LinearLayout) findViewById(R.id.addLayout);
        addText = (TextView) findViewById(R.id.addText);
        // By default the add icon is hidden and the staff icon shown; initDate hides the staff
        // icon again for the "notice" source.
        imgAdd.setVisibility(View.GONE);
        img_se.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setListener() {
        img_se.setOnClickListener(this);
        addLayout.setOnClickListener(this);
        back.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        swipeRefreshInit();
    }

    private void swipeRefreshInit(){
        swipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.swipeLayout) ;
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        // The spinner is pulled down to 100 px, and setRefreshing is posted to the view's queue so
        // it shows while the first load started in initDate runs.
        swipeRefreshLayout.setProgressViewEndTarget(true,100);
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh() {
                //刷新时执行的方法
                getSortListHttp();
            }
        });

        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout)) ;
    }

    @Override
    protected void initDate() {
        // The "src" extra must be present: srcno is compared with equals below and passed on to
        // every scene opened from here.
        parentid = getIntent().getExtras().getString("parentid");
        srcno = getIntent().getExtras().getString("src");
        titleName.setText(getIntent().getExtras().getString("parentname")+"的场景");
        addText.setText("添加场景");
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        getSortListHttp();
        // When launched from "notice" the screen is read-only, with no long-press menu, add row or
        // staff icon; any other source enables all three.
        if(!srcno.equals("notice")){
            listView.setOnItemLongClickListener(this);
            img_se.setVisibility(View.VISIBLE);
            addLayout.setVisibility(View.VISIBLE);
        }else{
            img_se.setVisibility(View.GONE);
            addLayout.setVisibility(View.GONE);
        }
    }

    //获取列表
    private void getSortListHttp(){
        // A new XutilsHttpUtil is made for every load and kept in xhu, which deleteHttp and
        // onDestroy reuse; the handler holder must already exist.
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("zid", parentid);
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Get_weisheng_quyu&", "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    //获取回传
    private void httpBackInfo(String str) {
        try {
            JSONObject jsonInfo = new JSONObject(str);
            if(jsonInfo.getString("state").equals("false")){
                DialogFactory.showToast(this, jsonInfo.getString("msg"));
                return;
            } else {

                Type type = new TypeToken<List<Entity_Health>>() {}.getType();
                Gson gson = new Gson();
                // The parsed rows replace list and the new adapter wraps that same object, which
                // lets deleteBackInfo remove from list and just call notifyDataSetChanged.
                list = gson.fromJson(jsonInfo.getString("data"), type);
                if (list.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                } else {
                    nodata.setVisibility(View.GONE);
                }
                adapter = new Adapter_Health(this, list, "2");
                listView.setAdapter(adapter);
            }
        } catch (JSONException err) {
            System.out.println(err.toString());
        }
    }

    @Override
    public void onClick(View v) {
        if(v== back){
            finish();
        }else if(v==addLayout){
            // Adding opens the add screen for a result with ftype "2"; its return triggers a
            // reload in onActivityResult.
            Intent myIntent = new Intent(this, Activity_Health_ChangJing_Add.class);
            myIntent.putExtra("ftype","2");
            myIntent.putExtra("parentid",parentid);
            startActivityForResult(myIntent, 0);
        }else if(v== img_se){
            Intent myIntent = new Intent(this, Activity_Health_User.class);
            myIntent.putExtra("departid",parentid);
            myIntent.putExtra("departname",getIntent().getExtras().getString("parentname"));
            startActivity(myIntent);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        currentPos = position;
        // Goes one level down: this parent becomes "zid", the tapped scene's qyid and qyname
        // become the next parent, and srcno carries the read-only flag onward.
        Intent myIntent = new Intent(this, Activity_Health_BiaoZhun.class);
        myIntent.putExtra("src","");
        myIntent.putExtra("srcno",srcno);
        myIntent.putExtra("zid",parentid);
        myIntent.putExtra("parentid",list.get(currentPos).getQyid());
        myIntent.putExtra("parentname",list.get(currentPos).getQyname());
        startActivity(myIntent);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        currentPos = position;
        dialog();
        // Returning true consumes the long press so onItemClick does not also fire for it.
        return true;
    }

    public void dialog() {
        FindPassword dialog = new FindPassword(this);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        double density = dm.widthPixels;
        // The dialog is widened to three quarters of the screen width after show(); on a 1080 px
        // wide screen lp.width becomes 810.
        lp.width = (int) (density * 0.75);
        dialog.getWindow().setAttributes(lp);
    }
    // 点击长按-弹出框
    class FindPassword extends AlertDialog implements View.OnClickListener {
        private TextView text1, text2,text3,text4;

        public FindPassword(Context context) {
            super(context, R.style.Theme_dialog);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_photo);
            text1 = (TextView) findViewById(R.id.text1);
            text2 = (TextView) findViewById(R.id.text2);
            text3 = (TextView) findViewById(R.id.text3);
            text1.setOnClickListener(this);
            text2.setOnClickListener(this);
            text3.setOnClickListener(this);
            // Only text1 and text2 get labels and actions here; text3 keeps its layout text and
            // only closes the dialog, since every click ends in dismiss().
            text1.setText("修改名称");
            text2.setText("清除");
        }

        @Override
        public void onClick(View v) {
            if (v == text1) {
                Intent myIntent = new Intent(Activity_Health_ChangJing.this, Activity_Health_Add.class);
                myIntent.putExtra("ftype","2");
                myIntent.putExtra("parentid",parentid);
                // Renaming reuses Activity_Health_Add with the selected entity as "data", started
                // for a result so the list reloads on return.
                myIntent.putExtra("data",(Serializable) list.get(currentPos));
                startActivityForResult(myIntent, 0);
            }else if (v == text2) {//清除
                // 自定义dialog
                Dialog_Center dialog = new Dialog_Center(Activity_Health_ChangJing.this, "确定清除吗？");
                // The delete request is sent only from the confirmation's ok; cancel does nothing.
                dialog.dialog();
                dialog.setOnAlertListener(new Dialog_Center.AlertListener() {
                    @Override
                    public void ok() {
                        deleteHttp();
                    }
                    @Override
                    public void cancel() {

                    }
                });
            }
            // The menu closes on every click, including after the edit screen is started or the
            // confirmation is shown.
            dismiss();
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        if (ispay) {
            DialogFactory.dialogDismiss(this, dialog);
            // Any reply stops the pull-to-refresh spinner and closes a loading dialog, whichever
            // request produced it.
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                case 404:
                    // A failed request shows the empty marker only when nothing was loaded before,
                    // so earlier rows stay visible.
                    if(list.size()==0) nodata.setVisibility(View.VISIBLE);
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;
                case 200:
                    httpBackInfo(msg.obj.toString());
                    break;
                case 202:
                    deleteBackInfo(msg.obj.toString());
                    break;
            }
        }
    }


    /************************** 删除 **************************/
    private void deleteHttp(){
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isdeleteing));
        params = new RequestParams();
        // Deletion is keyed by the selected row's own zid and qyid and uses the xhu created by the
        // last list load.
        params.addQueryStringParameter("zid", list.get(currentPos).getZid());
        params.addQueryStringParameter("qyid", list.get(currentPos).getQyid());
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Del_Hweisheng_quyu&", "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    //删除
    private void deleteBackInfo(String str){
        try {
            JSONObject jsonInfo = new JSONObject(str);
            String states= jsonInfo.getString("state");
            // The server's message is shown whether or not the delete succeeded.
            DialogFactory.showToast(this, jsonInfo.getString("msg"));
            if(states.equals("false")){
                return;
            } else {
                // Only on success is the row at currentPos removed locally, without a reload;
                // deleting position 2 of 5 leaves 4 rows, and the empty marker shows only when the
                // last row goes.
                list.remove(currentPos);
                adapter.notifyDataSetChanged();
                if (list.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                } else {
                    nodata.setVisibility(View.GONE);
                }
            }
        } catch (JSONException err) {
            System.out.println(err.toString());
        }
    }

    /**获取intent回传*/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A reload happens only when the child returned an Intent with result code 0, and the
        // spinner is shown again first.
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
        // Queued messages are dropped, ispay stops late deliveries and the last request is
        // finished.
        if (handlerHolder != null)
            handlerHolder.removeCallbacksAndMessages(null);
        ispay = false;
        if (xhu != null)
            xhu.httpFinish();
    }
}
