/*
 * Loads a list of Entity_Health records from a server and shows them in a sortable list with
 * pull-to-refresh and keyword search; both refresh and search call getSortListHttp. The reply
 * arrives asynchronously through a HandlerHolder into handlerMessage, and httpBackInfo parses it
 * into the shared list and a new adapter. Tapping a row opens a follow-up screen for it.
 * Long-pressing stores the row index in currentPos and opens the FindPassword menu, whose edit,
 * delete, member and history actions all act on that same index. Delete runs through deleteHttp
 * and deleteBackInfo. onDestroy drops queued messages and stops the request helper.
 */
package com.pelreren.pelreren.work;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_Health_Info;
import com.pelreren.pelreren.entity.Entity_Health;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.weishengkaohe.Activity_Health_Add;
import com.pelreren.pelreren.work.weishengkaohe.Activity_Health_ChangJing;
import com.pelreren.pelreren.work.weishengkaohe.Activity_Health_User;
import com.pelreren.pelreren.work.weishengkaohe.Activity_Health_Zu_LiShiDeFen;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Health extends Fragment implements View.OnClickListener,AdapterView.OnItemClickListener
        ,AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {

    /**
     * Inflated once and kept, so onCreateView hands back the same tree, with its list and
     * listeners, when the fragment's view is rebuilt.
     */
    private View view;
    private ListView listView;
    private LinearLayout addLayout,healthLayout;
    private TextView nodata;
    private TextView addText;
    private Fragment_Search fragmentSearch;
    private Dialog dialog;
    private TextView text2,text3,text4;
    private SwipeRefreshLayout swipeRefreshLayout;


    /**
     * The order findById, click, otherInit matters: click and otherInit dereference the widgets
     * that findById looks up, so swapping them would throw on null fields.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (view == null) {
            view = inflater.inflate(R.layout.fragment_table_zichanfuzhai, container, false);
            findById();
            click();
            otherInit();
        }
        return view;
    }

    /**
     * Caches the widgets of the inflated layout; it must run before anything that touches listView
     * or the header texts.
     */
    public void findById() {
        listView = view.findViewById(R.id.listView);
        nodata= view.findViewById(R.id.noData);

        healthLayout= view.findViewById(R.id.healthLayout);
        addLayout= view.findViewById(R.id.addLayout);
        addText= view.findViewById(R.id.addText);
        text2= view.findViewById(R.id.text2);
        text3= view.findViewById(R.id.text3);
        text4= view.findViewById(R.id.text4);

    }

    public void click(){
        text2.setOnClickListener(this);
        text3.setOnClickListener(this);
        text4.setOnClickListener(this);
        listView.setOnItemClickListener(this);

        swipeRefreshInit();
        // The search helper is given the root view. Its callback stores the keyword in kw before
        // reloading, so later pull-to-refresh requests keep using the last searched keyword.
        fragmentSearch=new Fragment_Search(view,getActivity());
        fragmentSearch.SetOnSearchListener(new Fragment_Search.OnSearchListener() {
            @Override
            public void getKW(String kw) {
                // The loading dialog is stored in the shared dialog field so that handlerMessage
                // can dismiss it when the reply arrives.
                dialog= DialogFactory.loadDialogBlack(getActivity(),getResources().getString(R.string.isloading));
                Fragment_Health.this.kw = kw;
                getSortListHttp();
            }
        });
    }
    private void swipeRefreshInit(){
        swipeRefreshLayout =  view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        // The spinner scales in and stops 100 pixels below the top edge.
        swipeRefreshLayout.setProgressViewEndTarget(true,100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getSortListHttp();
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    /**
     * Taken from the fragment arguments; the value "notice" limits the long-press menu to its
     * member and history actions, and it is also forwarded to the row detail screen.
     */
    private String src=null;
    public void otherInit(){
        // Every XutilsHttpUtil built later gets this holder, which routes server replies back to
        // handlerMessage.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        Bundle bundle = getArguments();
        if(bundle!=null)
            src = bundle.getString("src");

        listView.setOnItemLongClickListener(this);
        // No request is sent on creation, so the list stays empty and the hint stays visible until
        // the user pulls to refresh or searches.
        addLayout.setVisibility(View.GONE);
        nodata.setVisibility(View.VISIBLE);
        nodata.setText("下拉可刷新/加载新数据");

    }

    /**
     * Lets the hosting code open the search layout through the helper built in click.
     */
    public void getSearchLayout(){
        fragmentSearch.getSearchLayout2();
    }

    /**
     * Shared by the adapter, the header sorts, the click handlers and delete; each successful load
     * replaces it with a freshly parsed list.
     */
    private ArrayList<Entity_Health> list=new ArrayList<>();
    private XutilsHttpUtil xhu=null;
    private RequestParams params;
    /**
     * Starts empty, so a refresh before any search sends an empty keyword.
     */
    private String kw="";
    /**
     * Builds a new helper on each call, replacing xhu, and sends the company id and keyword as
     * query parameters. handlerMessage treats a reply with what 200 as this list response and 404
     * as a failure.
     */
    private void getSortListHttp() {

        xhu=new XutilsHttpUtil(getActivity(),handlerHolder);
        params=new RequestParams();
        params.addQueryStringParameter("comid",UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("kw",kw);
        xhu.xutilsHttp("account=CLIENT_ACCOUNT_ID&act=Get_weisheng_zu&","http://203.0.113.35:6013/tools/SignAPI.ashx?",params);
    }

    private Adapter_Health_Info adapter;
    /**
     * Expects a JSON object with state, msg and data. A state of "false" only shows msg and leaves
     * the current list and adapter untouched. A missing key throws JSONException, which ends in
     * the generic error toast.
     */
    private void httpBackInfo(String data) {

        try {
            JSONObject jo = new JSONObject(data);
            String state = jo.getString("state");
            if (state.equals("false")) {
                DialogFactory.showToast(getActivity(), jo.getString("msg"));
            } else {
                healthLayout.setVisibility(View.VISIBLE);
                Type type = new TypeToken<List<Entity_Health>>() {
                }.getType();
                Gson gson = new Gson();
                list = gson.fromJson(jo.getString("data"), type);
                // An empty data array, "[]", gives a size of 0 and shows the empty hint over the
                // list.
                if (list.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                } else {
                    nodata.setVisibility(View.GONE);
                }
                // A new adapter is built on each load, in mode "1", rather than refreshing the
                // existing one.
                adapter = new Adapter_Health_Info(getActivity(), list, "1");
                listView.setAdapter(adapter);
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
            DialogFactory.showToast(getActivity(), "数据异常");
        }
    }

    // Each header sorts descending by its column and toggles between score and fine display
    @Override
    public void onClick(View v) {
        if (v == addLayout) {
        }else if(v==text2){
            Collections.sort(list,new Comparator<Entity_Health>(){
                @SuppressLint("UseValueOf")
                @Override
                public int compare(Entity_Health o1, Entity_Health o2) {
                    // o2 and o1 are swapped so that compareTo puts larger values first; today's
                    // values 3 and 8 sort as 8 then 3. Each value passes through Utils.nullToZero
                    // before parsing.
                    Double s1=new Double(Utils.nullToZero(o2.getJinriscore()));
                    Double s2=new Double(Utils.nullToZero(o1.getJinriscore()));
                    return s1.compareTo(s2);
                }
            });
            // Redraws the rows after the in-place sort; the adapter is then told to switch its
            // display mode for this column.
            adapter.notifyDataSetChanged();
            // The label flips only when it holds one of the two exact texts; any other text stays
            // as it is, but changefaday still runs.
            if(text2.getText().toString().equals("今日分值")){
                text2.setText("今日罚款");
            }else if(text2.getText().toString().equals("今日罚款")){
                text2.setText("今日分值");
            }
            adapter.changefaday();
        }else if(v==text3){
            Collections.sort(list,new Comparator<Entity_Health>(){
                @SuppressLint("UseValueOf")
                @Override
                public int compare(Entity_Health o1, Entity_Health o2) {
                    // The "分" suffix is stripped before parsing, so "85.5分" sorts as 85.5.
                    Double s1=new Double(Utils.nullToZero(o2.getZpingjunfen().replace("分","")));
                    Double s2=new Double(Utils.nullToZero(o1.getZpingjunfen().replace("分","")));
                    return s1.compareTo(s2);
                }
            });
            adapter.notifyDataSetChanged();
            if(text3.getText().toString().equals("本周平均分")){
                text3.setText("本周罚款");
            }else if(text3.getText().toString().equals("本周罚款")){
                text3.setText("本周平均分");
            }
            adapter.changefazhou();
        }else if(v==text4){
            Collections.sort(list,new Comparator<Entity_Health>(){
                @SuppressLint("UseValueOf")
                @Override
                public int compare(Entity_Health o1, Entity_Health o2) {
                    Double s1=new Double(Utils.nullToZero(o2.getYpingjunfen().replace("分","")));
                    Double s2=new Double(Utils.nullToZero(o1.getYpingjunfen().replace("分","")));
                    return s1.compareTo(s2);
                }
            });
            adapter.notifyDataSetChanged();
            if(text4.getText().toString().equals("本月平均分")){
                text4.setText("本月罚款");
            }else if(text4.getText().toString().equals("本月罚款")){
                text4.setText("本月平均分");
            }
            adapter.changefayue();
        }
    }

    /**
     * Index of the last tapped or long-pressed row. The menu actions, deleteHttp and
     * deleteBackInfo all read it, so it must still point at the same row when the delete reply
     * arrives.
     */
    private int currentPos;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        currentPos = position;
        Intent intent = new Intent(getActivity(),Activity_Health_ChangJing.class);
        // The row's zid and zname are passed as parentid and parentname.
        intent.putExtra("parentid", list.get(currentPos).getZid());
        intent.putExtra("parentname",list.get(currentPos).getZname());
        intent.putExtra("src",src);
            startActivity(intent);


    }

    private HandlerUtils.HandlerHolder handlerHolder = null;
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        currentPos = position;
        dialog1();
        // Returning true consumes the long press, so onItemClick does not also fire for the same
        // gesture.
        return true;
    }
    /**
     * Resizes the window after show to 75% of the screen width; a 1080-pixel-wide screen gives
     * 810.
     */
    public void dialog1(){
        FindPassword dialog = new FindPassword(getActivity());
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(d);
        lp.width = (int) (d.widthPixels * 0.75);
        dialogWindow.setAttributes(lp);
    }


    /**
     * Action menu for the row at currentPos. It reuses the dialog_photo layout and relabels its
     * four text views.
     */
    class FindPassword extends AlertDialog implements View.OnClickListener {
        private TextView text1,text2,text3,text4;
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_photo);

            text1 = (TextView)findViewById(R.id.text1);
            text2 = (TextView)findViewById(R.id.text2);
            text3 = (TextView)findViewById(R.id.text3);
            text4 = (TextView)findViewById(R.id.text4);
            // Any src other than "notice" shows and wires all four actions; "notice" hides the
            // edit and delete entries and wires only members and history.
            if(!src.equals("notice")){

                text1.setText("修改名称");
                text2.setText("删除");
                text3.setText("成员");
                text4.setText("历史得分");

                text1.setOnClickListener(this);
                text2.setOnClickListener(this);
                text3.setOnClickListener(this);
                text4.setOnClickListener(this);

                text3.setVisibility(View.VISIBLE);
                text4.setVisibility(View.VISIBLE);
            }else {
                text1.setVisibility(View.GONE);
                text2.setVisibility(View.GONE);
                text3.setText("成员");
                text4.setText("历史得分");

                text3.setVisibility(View.VISIBLE);
                text4.setVisibility(View.VISIBLE);

                text3.setOnClickListener(this);
                text4.setOnClickListener(this);
            }

        }
        public FindPassword(Context context) {
            super(context, R.style.Theme_dialog);
        }
        @Override
        public void onClick(View v) {
            // Opens the add screen in ftype "1" with the selected entity as Serializable. Request
            // code 0 makes onActivityResult reload the list when a result intent comes back.
            if(v==text1){
                Intent intent = new Intent(getActivity(), Activity_Health_Add.class);
                intent.putExtra("ftype","1");
                intent.putExtra("parentid", "");
                intent.putExtra("data",(Serializable)list.get(currentPos));
                startActivityForResult(intent,0);

            } else if(v==text2){

                // Only ok on the confirmation starts the delete request; cancel does nothing.
                final Dialog_Center dialog = new Dialog_Center(getActivity(), "确定删除吗？");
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

            } else if(v==text3){
                Intent intent = new Intent(getActivity(), Activity_Health_User.class);
                intent.putExtra("departid",list.get(currentPos).getZid());
                intent.putExtra("departname",list.get(currentPos).getZname());
                startActivity(intent);
            } else if(v==text4){
                Intent intent = new Intent(getActivity(), Activity_Health_Zu_LiShiDeFen.class);
                intent.putExtra("ftype","1");
                intent.putExtra("id",list.get(currentPos).getZid());
                intent.putExtra("name",list.get(currentPos).getZname());
                startActivityForResult(intent,0);
            }
            // Runs after any tap, so this menu closes even while the delete confirmation is still
            // open.
            dismiss();
        }

    }

    /**
     * Cleared in onDestroy so that replies arriving after destruction are ignored.
     */
    private boolean ispay=true;
    @Override
    public void handlerMessage(Message msg) {
        // The dialog and spinner are closed before dispatching, so both stop on success, failure
        // and unknown codes alike.
        if(ispay) {
            DialogFactory.dialogDismiss(getActivity(), dialog);
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                case 200://group list
                    httpBackInfo(msg.obj.toString());
                    break;
                // Treated as a network failure; the empty hint is shown only when no rows are
                // loaded, and existing rows stay on screen.
                case 404:
                    if (list.size() == 0)
                        nodata.setVisibility(View.VISIBLE);
                    DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
                    break;
                case 202://delete
                    deleteBackInfo(msg.obj.toString());
                    break;
                default:


            }
        }
    }

    /**
     * Reuses the helper created by the last list request, so a list load must have happened first.
     * Its reply is handled as what 202.
     */
    private void deleteHttp() {
        dialog=DialogFactory.loadDialogBlack(getActivity(),getString(R.string.isdeleteing));

        params=new RequestParams();
        params.addQueryStringParameter("id",list.get(currentPos).getZid());
        xhu.xutilsHttp_2("account=CLIENT_ACCOUNT_ID&act=Del_weisheng_zu&","http://203.0.113.35:6013/tools/SignAPI.ashx?", params);

    }

    /**
     * Shows the server's msg whether or not the delete succeeded. On success it removes the row at
     * currentPos locally instead of reloading the whole list.
     */
    private void deleteBackInfo(String data) {
        try {
            JSONObject jo = new JSONObject(data);
            String state = jo.getString("state");
            DialogFactory.showToast(getActivity(), jo.getString("msg"));
            if (state.equals("false")) {

            } else {
                list.remove(currentPos);
                adapter.notifyDataSetChanged();
                if (list.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                } else {
                    nodata.setVisibility(View.GONE);
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
            DialogFactory.showToast(getActivity(), "数据异常");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && requestCode == 0 ) {
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run()
                {
                    swipeRefreshLayout.setRefreshing(true);
                    getSortListHttp();
                }
            });
        }
    }

    /**
     * Opens the add screen in ftype "1" without an entity to create a new entry; its result
     * reloads the list through onActivityResult.
     */
    public void toIntentFlter1(){
        Intent intent = new Intent(getActivity(), Activity_Health_Add.class);
        intent.putExtra("ftype","1");
        startActivityForResult(intent,0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(handlerHolder!=null)
            handlerHolder.removeCallbacksAndMessages(null);
        ispay=false;
        if(xhu!=null)
            xhu.httpFinish();
    }
}
