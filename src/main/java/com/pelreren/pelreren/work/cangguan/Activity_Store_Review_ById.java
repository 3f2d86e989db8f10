/*
 * Shows the stock-count entries awaiting review that match one product, location and date passed
 * in the launching intent, with a confirm-then-submit path for approving or rejecting a row. On
 * load and on each pull-to-refresh, getSortListHttp queries the pending list. The reply reaches
 * handlerMessage under code 200, and httpBackInfo keeps only entries whose product id, library
 * name and start date equal the intent extras. The approve and reject handlers store the tapped
 * row in currentpos before confirming, and reviewHttp later reads that row's id. A code-202 reply
 * goes to reviewData, which closes the screen when the server reports success.
 */
package com.pelreren.pelreren.work.cangguan;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import com.pelreren.pelreren.entity.Entity_Store;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both network replies arrive through handlerMessage, because the one HandlerHolder built in
 * initDate is passed to every XutilsHttpUtil this class creates.
 */
public class Activity_Store_Review_ById extends BaseActivity implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener{

    private ImageView back;
    private ListView listView;
    private TextView alertText,nodata,titleName;

    private SwipeRefreshLayout swipeRefreshLayout;
    private RequestParams params;
    private XutilsHttpUtil xhu=null;
    /**
     * Rows currently shown; the adapter is built on this same ArrayList, so reviewHttp can look up
     * currentpos here. It is cleared and refilled on each successful load.
     */
    private ArrayList<Entity_Store> list=new ArrayList<>();
    private Adapter_Review_List adatperReview;
    private HandlerUtils.HandlerHolder handlerHolder=null;
    /**
     * Loading dialog opened by reviewHttp; handlerMessage passes it to dialogDismiss on every
     * reply, list replies included.
     */
    private Dialog dialog;
    //页面销毁后不再处理消息
    private boolean ispay=true;
    /**
     * Index into list of the row whose approve or reject button was last tapped; set before the
     * confirm dialog opens and read by reviewHttp when OK is pressed.
     */
    private int currentpos;

    @Override
    protected void setConvertView(Bundle bundle) {
        view = inflater.inflate(R.layout.activity_user_post , null);
    }

    @Override
    protected void findViewById() {
        back=(ImageView)findViewById(R.id.img_back);
        listView=(ListView)findViewById(R.id.listView);
        nodata=(TextView)findViewById(R.id.noData);
        alertText=(TextView)findViewById(R.id.alertText);
        titleName=(TextView)findViewById(R.id.titleName);

        titleName.setText("盘点审核");
        alertText.setText("请审核报损内容");
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        // Relies on listView already being assigned, since swipeRefreshInit attaches a scroll
        // listener to it.
        swipeRefreshInit();
    }

    //下拉刷新
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        // 进度消息的颜色定义
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        // 设置下拉位置
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // Posted rather than called directly so the spinner starts once the layout is attached; it
        // stays on until handlerMessage receives any reply.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        //下拉刷新监听
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh repeats the same query; httpBackInfo clears list first, so rows
                // are replaced rather than appended.
                getSortListHttp();
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    @Override
    protected void initDate() {
        // Created before the first request because getSortListHttp passes it to XutilsHttpUtil as
        // the reply target.
        handlerHolder=new HandlerUtils.HandlerHolder(this);
        receiveValue();
        getSortListHttp();
    }

    private void receiveValue() {
        this.getIntent().getExtras();
    }

    /**
     * 连接网络(获取待审核的盘点列表)
     */
    private void getSortListHttp() {
        // A new XutilsHttpUtil is made per request; the field keeps only the latest, which is the
        // one onDestroy calls httpFinish on.
        xhu=new XutilsHttpUtil(this, handlerHolder);
        params=new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        // State 0 requests the pending entries; reviewHttp reuses the same parameter name to send
        // 1 or 2 as the decision.
        params.addQueryStringParameter("state", "0");
        xhu.xutilsHttp("account=CLIENT_ACCOUNT_ID&act=Get_Check_Pandian&", "http://203.0.113.5:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * 网络成功返回信息
     */
    private void httpBackInfo(String msg)
    {
        try {
            JSONObject json=new JSONObject(msg);
            String p5=json.getString("state");
            // Any state other than the exact string false is treated as success.
            if(p5.equals("false"))
            {
                DialogFactory.showToast(this, json.getString("msg"));
            }else
            {
                list.clear();
                Type type = new TypeToken<List<Entity_Store>>(){}.getType();
                ArrayList<Entity_Store> History = new Gson().fromJson(json.getString("data"), type);

                for (int i = 0; i < History.size(); i++) {
                    // An entry is kept only when all three fields equal the extras productid,
                    // kuwei and xiaoqi; for example an entry with the right product and location
                    // but a different start date is dropped.
                    if(getIntent().getStringExtra("productid").equals(History.get(i).getProductid())&&
                            getIntent().getStringExtra("kuwei").equals(History.get(i).getLibraryname())&&
                            getIntent().getStringExtra("xiaoqi").equals(History.get(i).getStartdate()))
                        list.add(History.get(i));
                }
                alertText.setVisibility(View.VISIBLE);
                // The no-data label follows the filtered count, so a non-empty server list with no
                // matching entry still shows it.
                nodata.setVisibility(list.size()==0?View.VISIBLE:View.GONE);
                // A new adapter is set on each load, wrapping the same list object.
                adatperReview=new Adapter_Review_List(this, list);
                listView.setAdapter(adatperReview);
            }
        } catch (JSONException e) {
            // A reply that is not valid JSON or lacks state is only printed, leaving the screen as
            // it was.
            System.out.println(e.toString());
        }
    }

    /**
     * Binds each Entity_Store to a review row; its list field is the same ArrayList the activity
     * passes in.
     */
    public class Adapter_Review_List extends BaseAdapter
    {
        private Context context;
        private List<Entity_Store> list;

        public Adapter_Review_List(Context context , List<Entity_Store> list) {
            this.context=context;
            this.list=list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder=null;
            // Views are inflated once per recycled row and cached in a ViewHolder tag, so later
            // binds only fetch them from the tag.
            if(convertView==null)
            {
                convertView=LayoutInflater.from(context).inflate(R.layout.adapter_kucunpandian_review, null);
                viewHolder=new ViewHolder();

                viewHolder.text1=(TextView)convertView.findViewById(R.id.text1);
                viewHolder.text2=(TextView)convertView.findViewById(R.id.text2);
                viewHolder.text3=(TextView)convertView.findViewById(R.id.text3);
                viewHolder.text4=(TextView)convertView.findViewById(R.id.text4);
                viewHolder.text5=(TextView)convertView.findViewById(R.id.text5);
                viewHolder.text6=(TextView)convertView.findViewById(R.id.text6);
                viewHolder.text7=(TextView)convertView.findViewById(R.id.text7);
                viewHolder.text8=(TextView)convertView.findViewById(R.id.text8);
                viewHolder.text9=(TextView)convertView.findViewById(R.id.text9);
                viewHolder.state=(TextView)convertView.findViewById(R.id.state);

                viewHolder.layout=(LinearLayout)convertView.findViewById(R.id.layout);
                viewHolder.layout1=(LinearLayout)convertView.findViewById(R.id.layout1);

                viewHolder.piZhunBtn=(TextView)convertView.findViewById(R.id.piZhunBtn);
                viewHolder.boHuiBtn=(TextView)convertView.findViewById(R.id.boHuiBtn);
                convertView.setTag(viewHolder);
            }else
            {
                viewHolder=(ViewHolder) convertView.getTag();
            }

            // Every bind hides the approve and reject buttons, the layout block and the state
            // label, so a recycled view never carries visibility over from an earlier row.
            viewHolder.piZhunBtn.setVisibility(View.GONE);
            viewHolder.boHuiBtn.setVisibility(View.GONE);
            viewHolder.layout.setVisibility(View.GONE);
            viewHolder.state.setVisibility(View.GONE);

            viewHolder.text1.setText(list.get(position).getProductname());
            // Concatenates unit3, x, productcount, unit1, a slash and unit4 with no spaces; for
            // values 6, 500, ml and box the text is 6x500ml/box.
            viewHolder.text2.setText(list.get(position).getUnit3()+"x"+list.get(position).getProductcount()+list.get(position).getUnit1()+"/"+list.get(position).getUnit4());
            viewHolder.text3.setText(list.get(position).getStartdate());
            viewHolder.text4.setText(list.get(position).getCreatedate());
            viewHolder.text5.setText(list.get(position).getUsername());
            viewHolder.text6.setText(list.get(position).getLibraryname());
            // The difference is zkucun minus skucun parsed as doubles, then cast to int, which
            // truncates toward zero: 12.7 and 3 give 9.7, shown as 9 followed by unit1; 1 and 3.5
            // give -2.5, shown as -2.
            double js = Double.parseDouble(list.get(position).getZkucun()) - Double.parseDouble(list.get(position).getSkucun());
            viewHolder.text7.setText((int)js+list.get(position).getUnit1());
            viewHolder.text8.setText(list.get(position).getCheckusername());
            viewHolder.state.setText(list.get(position).getCheckstate());

            // The summary row appears only when Utils.isEmpty judges bak non-empty; otherwise it
            // is hidden so a recycled row does not keep an old summary.
            if(!Utils.isEmpty(list.get(position).getBak()))
            {
                viewHolder.layout1.setVisibility(View.VISIBLE);
                viewHolder.text9.setText("摘要:"+list.get(position).getBak());
            }else
            {
                viewHolder.layout1.setVisibility(View.GONE);
            }

            // 点击批准
            viewHolder.piZhunBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records the row before the dialog so the OK callback, which runs later,
                    // submits this row's id.
                    currentpos=position;
                    Dialog_Center dialog = new Dialog_Center(context, "确定批准吗？");
                    dialog.dialog();
                    dialog.setOnAlertListener(new Dialog_Center.AlertListener() {

                        @Override
                        public void ok() {
                            // State 1 is sent for approval.
                            reviewHttp("1");
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                }
            });

            // 点击驳回
            viewHolder.boHuiBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentpos=position;
                    Dialog_Center dialog = new Dialog_Center(context, "确定驳回吗？");
                    dialog.dialog();
                    dialog.setOnAlertListener(new Dialog_Center.AlertListener() {

                        @Override
                        public void ok() {
                            // State 2 is sent for rejection.
                            reviewHttp("2");
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                }
            });

            return convertView;
        }

        private class ViewHolder
        {
            private TextView text1,text2,text3,text4,text5,text6,state,text7,text8,text9,piZhunBtn,boHuiBtn;
            private LinearLayout layout,layout1;

        }
    }

    @Override
    public void onClick(View v) {
        if(v==back)
        {
            finish();
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        // Both request types reply here; the dialog is dismissed and the spinner stopped for every
        // code before dispatch.
        if(ispay){
            DialogFactory.dialogDismiss(this, dialog);
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                case 200:
                    httpBackInfo(msg.obj.toString());
                    break;
                // On failure the no-data label is shown only if nothing has been loaded, so
                // earlier rows stay visible.
                case 404:
                    if(list.size()==0)
                        nodata.setVisibility(View.VISIBLE);
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;
                // Replies to the review submission arrive under code 202 and are handled apart
                // from list replies.
                case 202:
                    reviewData(msg.obj.toString());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 提交审核结果
     */
    private void reviewHttp(String state) {
        // Opened before the request and closed by handlerMessage when any reply arrives.
        dialog = DialogFactory.loadDialogBlack(this, "正在保存...");
        xhu = new XutilsHttpUtil(this, handlerHolder);

        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        // Reads currentpos, so it depends on a button handler having set it for the row the user
        // confirmed.
        params.addQueryStringParameter("id", list.get(currentpos).getId());
        params.addQueryStringParameter("state", state);
        xhu.xutilsHttp_2("account=CLIENT_ACCOUNT_ID&act=Check_Pandian&",
                "http://203.0.113.5:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * 处理提交审核返回的信息
     */
    private void reviewData(String msg)
    {
        try {
            JSONObject jsonObject = new JSONObject(msg);
            String p5 = jsonObject.getString("state");
            // The server message is shown whether the review succeeded or not.
            DialogFactory.showToast(this, jsonObject.getString("msg"));
            if (p5.equals("false"))
            {
            } else
            {
                // On success the screen closes instead of reloading the list.
                finish();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(handlerHolder!=null){
            // Queued messages are removed and ispay cleared so no later reply touches the views;
            // httpFinish then stops the latest request.
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay=false;
        if(xhu!=null)
            xhu.httpFinish();
    }
}
