/*
 * Lists every supplier returned by the server, except those whose ids arrive in the
 * comma-separated "ids" extra. Tapping a row toggles its check flag. Save hands the checked
 * entities back to the caller with result code 4 under "data". All network replies flow from
 * XutilsHttpUtil into handlerMessage, which dispatches code 200 to the list parser and code 202 to
 * deleteBackInfo. A row menu (FindPassword) can edit, delete or hide the row at currentPos. The
 * edit option launches Activity_Purchase_Add, and that screen's result code 0 triggers a reload.
 * The list field is the same object the adapter renders, so changes to it show up after
 * notifyDataSetChanged.
 */
package com.pelreren.pelreren.work.caigou;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Purchase_GongYingShang_All extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {

    private ImageView back, img_se, imgAdd;
    private TextView nodata,save, addText, titleName;
    private ListView listView;
    /**
     * ids holds the exclusion list read in initDate. pos is only ever read when forwarding result
     * code 1 in onActivityResult.
     */
    private String pos,name,ids;
    /**
     * Set on every tap and long press, then read later by the edit option, deleteHttp, hideHttp
     * and deleteBackInfo. It must still point at the same row when a 202 reply arrives.
     */
    private int currentPos;
    private Dialog dialog;
    /**
     * Shared by reference with Adapter_User. listcheck is rebuilt from scratch each time the user
     * confirms save.
     */
    private ArrayList<Entity_User> list = new ArrayList<Entity_User>();
    private ArrayList<Entity_User> listcheck = new ArrayList<Entity_User>();
    private LinearLayout addLayout;

    private RequestParams params;
    private Adapter_User adapter;
    private XutilsHttpUtil xhu = null;
    private SwipeRefreshLayout swipeRefreshLayout;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    private Entity_User entity;
    /**
     * Set to false in onDestroy so late handler messages are dropped.
     */
    private boolean ispay = true;
    private String src,alertId,orderid;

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
        save = (TextView) findViewById(R.id.save);
        addLayout = (LinearLayout) findViewById(R.id.addLayout);
        addText = (TextView) findViewById(R.id.addText);
        titleName = (TextView) findViewById(R.id.titleName);

        // Hides the add entry and the extra header images and shows the save button, because this
        // screen only selects suppliers.
        addLayout.setVisibility(View.GONE);
        imgAdd.setVisibility(View.GONE);
        img_se.setVisibility(View.GONE);
        save.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setListener() {
        img_se.setOnClickListener(this);
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        addLayout.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        swipeRefreshInit();
    }

    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // Posted rather than called directly so the spinner is switched on after the layout is
        // attached; it stays on until handlerMessage receives any reply.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        // 设置下拉刷新的监听
        swipeRefreshLayout
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

                    @Override
                    public void onRefresh() {
                        // A pull-to-refresh reruns the full query. The reply rebuilds the list, so
                        // earlier check marks are lost.
                        getSortListHttp();
                    }
                });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    @Override
    protected void initDate() {
        titleName.setText("全部供应商");
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            // Without extras ids stays null, and no supplier is filtered out.
            ids = bundle.getString("ids");
        }

        handlerHolder = new HandlerUtils.HandlerHolder(this);
        // One XutilsHttpUtil, bound to this handlerHolder, is created here and reused by refresh,
        // delete and hide; getSortListHttp depends on it already existing.
        xhu = new XutilsHttpUtil(this, handlerHolder);
        getSortListHttp();
    }

    private void getSortListHttp() {
        params = new RequestParams();
        params.addQueryStringParameter("companyid", UserData.CompanyId(this));
        params.addQueryStringParameter("ftype", "-1");
        params.addQueryStringParameter("ishide", "0");
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_Gys&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void httpBackInfo(String result) {
        try {
            JSONObject jo = new JSONObject(result);
            String states = jo.getString("state");
            if (states.equals("false")) {
                DialogFactory.showToast(this, jo.getString("msg"));
                return;
            }
            // The list is emptied before parsing, so a "false" state leaves the previous rows in
            // place, but a parse error midway leaves a partial list.
            list.clear();
            JSONArray ja = new JSONArray(jo.getString("data"));
            int jsonSize = ja.length();
            for (int i = 0; i < jsonSize; i++) {
                JSONObject obj = ja.getJSONObject(i);
                boolean isIn=false;
                // Example: ids "3,7" and a reply with ids 3, 5 and 7 leaves only the entity for id
                // 5 in the list. Matching is exact string comparison against each comma-separated
                // part.
                if(!Utils.isEmpty(ids)){
                    for (int j = 0; j < Utils.strToArray(ids, ",").length; j++) {
                        if (obj.getString("id").equals(Utils.strToArray(ids, ",")[j]))
                            isIn = true;
                    }
                }
                if (!isIn) {//如果不存在list集合
                    entity = new Entity_User();
                    entity.setId(obj.getString("id"));
                    entity.setUsername(obj.getString("name"));
                    entity.setMobile(obj.getString("mobile"));
                    // The server's "phone" value is stored through setCount, and "contactname" is
                    // not copied into the entity.
                    entity.setCount(obj.getString("phone"));

                    list.add(entity);
                }
            }
            if (list.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
            } else {
                nodata.setVisibility(View.GONE);
            }
            // A fresh adapter is installed on every successful load, and every entity is newly
            // created, so no row starts checked.
            adapter = new Adapter_User(this, list);
            listView.setAdapter(adapter);
        } catch (JSONException e) {
            System.out.println(e.toString());
            // The old adapter still shares the cleared or partly refilled list, so it is refreshed
            // to match before the empty-state view is updated.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            nodata.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
            DialogFactory.showToast(this, "数据异常");
        }
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        } else if (v == save) {
            Dialog_Center dialog = new Dialog_Center(this,
                    "确定要保存吗？");
            dialog.dialog();
            dialog.setOnAlertListener(new Dialog_Center.AlertListener() {
                @Override
                public void ok() {//确定
                    // Collects checked rows in list order. The ArrayList goes into the intent as a
                    // Serializable extra, which requires Entity_User to be serializable.
                    listcheck.clear();
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getCheck()) {
                            listcheck.add(list.get(i));
                        }
                    }
                    Intent intent = new Intent();
                    intent.putExtra("data", listcheck);
                    setResult(4, intent);
                    finish();
                }

                @Override
                public void cancel() {

                }
            });
        } 
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Flips the row's check flag and redraws. The adapter reads getCheck when binding, so the
        // checkbox follows the entity and not the view.
        currentPos = position;
        if (list.get(currentPos).getCheck()) {
            list.get(currentPos).setCheck(false);
        } else {
            list.get(currentPos).setCheck(true);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        // Returning true consumes the long press so no item click (and no check toggle) follows;
        // only the position is recorded.
        currentPos = position;
        return true;
    }

    /**
     * Shows the row menu centered, with width set after show() to 75% of the screen width; for
     * example, a 1080-pixel-wide display gives 810 pixels.
     */
    public void dialog() {
        FindPassword register = new FindPassword(this);
        register.getWindow().setGravity(Gravity.CENTER);
        register.show();

        WindowManager.LayoutParams lp = register.getWindow().getAttributes();
        DisplayMetrics d = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(d);
        lp.width = (int) (d.widthPixels * 0.75);
        register.getWindow().setAttributes(lp);
    }

    @Override
    public void handlerMessage(Message msg) {
        if (ispay) {
            // Any reply ends both the loading dialog and the refresh spinner, before the code is
            // examined.
            DialogFactory.dialogDismiss(this, dialog);
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                case 200:
                    httpBackInfo(msg.obj.toString());
                    break;
                case 202:
                    // A successful 202 reply removes the row at currentPos, whichever request
                    // produced it.
                    deleteBackInfo(msg.obj.toString());
                    break;
                case 404:// 网络不佳
                    // On network failure the rows already shown are kept, and the empty-state view
                    // appears only if nothing was loaded before.
                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }

    private void deleteHttp() {
        // Assigns the dialog field that handlerMessage dismisses on the next reply.
        dialog = DialogFactory.loadDialogBlack(this,
                getString(R.string.isdeleteing));
        params = new RequestParams();
        // The id is taken from the row at currentPos when the request is sent, not when the reply
        // arrives.
        params.addQueryStringParameter("id", list
                .get(currentPos).getId());
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Delete_Gys&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void hideHttp() {
        dialog = DialogFactory.loadDialogBlack(this,
                getString(R.string.isSaveing));
        params = new RequestParams();
        // Uses parameter names comid and gysid, unlike the delete request, which sends only id.
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("gysid", list.get(currentPos).getId());
        params.addQueryStringParameter("ishide", "0");
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Hide_Gys&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }


    private void deleteBackInfo(String result) {
        try {
            JSONObject jo = new JSONObject(result);
            String states = jo.getString("state");
            // The server message is shown for success and failure alike. A missing "msg" key
            // throws and falls to the catch, which leaves the list unchanged.
            String msg = jo.getString("msg");
            DialogFactory.showToast(this, msg);

            if (states.equals("false")) {
                return;
            }
            // Removing from list also removes the row from the adapter's view, because both hold
            // the same list object.
            list.remove(currentPos);
            adapter.notifyDataSetChanged();
            if (list.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
            }

        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results without an intent are ignored even if they carry a result code.
        if (intent != null) {
            switch (resultCode) {
                case 0:
                    // Result code 0 is what Activity_Purchase_Add returns after a successful save,
                    // so the list is reloaded to show the edit.
                    getSortListHttp();
                    break;
                case 1:
                    // Forwards pos to this screen's caller under result code 1 and closes.
                    Intent intent1 = new Intent();
                    intent1.putExtra("pos", pos);
                    setResult(1, intent1);
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null)
            handlerHolder.removeCallbacksAndMessages(null);
        ispay = false;
        if (xhu != null)
            xhu.httpFinish();
    }
    
    /**
     * Binds each entity's name and check flag into the adapter_user row layout. The other views in
     * that layout are hidden or left untouched.
     */
    class Adapter_User extends BaseAdapter {
        private Context context;
        private List<Entity_User> list;

        public Adapter_User(Context context, List<Entity_User> list) {
            this.context = context;
            this.list = list;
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
            // The row position doubles as the item id, so ids shift when rows are removed.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder holder;
            // Inflates and caches the row's views in a ViewHolder only when no recycled view is
            // supplied.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(
                        R.layout.adapter_user, null);
                holder = new ViewHolder();
                holder.title = (TextView) view.findViewById(R.id.title);
                holder.attach = (TextView) view.findViewById(R.id.attach);
                holder.attachRight = (TextView) view
                        .findViewById(R.id.attachRight);
                holder.titleRight = (TextView) view
                        .findViewById(R.id.titleRight);
                holder.checkBox = (CheckBox) view.findViewById(R.id.checkBox);
                holder.moreImg = (ImageView) view.findViewById(R.id.moreImg);
                holder.head = (ImageView) view.findViewById(R.id.head);
                holder.ima_jindu = (ImageView) view
                        .findViewById(R.id.ima_jindu);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            holder.title.setText(list.get(position).getUsername());
            holder.moreImg.setVisibility(View.GONE);
            holder.attach.setVisibility(View.GONE);
            holder.checkBox.setVisibility(View.VISIBLE);
            // The checkbox is set in both branches because recycled row views would otherwise keep
            // the previous row's state.
            if (list.get(position).getCheck()) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }

            return view;
        }

        private class ViewHolder {
            private TextView title;
            private TextView attach;
            private TextView titleRight;
            private ImageView head;
            private ImageView ima_jindu;
            private TextView attachRight;
            private ImageView moreImg;
            private CheckBox checkBox;
        }
    }

    /**
     * Row menu offering edit, show and delete for the row at currentPos. Each option leads to one
     * action and then closes the menu.
     */
    class FindPassword extends AlertDialog implements
            android.view.View.OnClickListener {
        private TextView text1, text2, text3;

        public FindPassword(Context activity) {
            super(activity, R.style.Theme_dialog);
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
            // text3 is made visible explicitly because this menu needs all three options.
            text3.setVisibility(View.VISIBLE);

            text1.setText("编辑资料");
            text2.setText("显示供应商");
            text3.setText("删除供应商");
        }

        @Override
        public void onClick(View v) {
            if (v == text1) {
                // 编辑资料
                Intent intent = new Intent(
                        Activity_Purchase_GongYingShang_All.this,
                        Activity_Purchase_Add.class);
                // Passes the id and the entity itself as "data"; the editor reads "data" only when
                // the id is non-empty.
                intent.putExtra("id", list.get(currentPos).getId());
                intent.putExtra("data", (Serializable) list.get(currentPos));
                // Request code 0 is not inspected; onActivityResult acts only on the result code.
                startActivityForResult(intent, 0);

            } else if (v == text3) {
                // 删除供应商
                deleteHttp();

            } else if (v == text2) { // 显示供应商
                hideHttp();
            }
            // Every option click closes the menu, including right after starting a request.
            dismiss();
        }
    }
}
