/*
 * Shows the second-level stores under a parent id received by intent, loaded by a remote
 * Find_Library request, and routes taps to the product list, add, edit and delete screens. The src
 * extra chooses the title, an extra request parameter, which product-list screen opens and whether
 * the add bar shows. Requests go through XutilsHttpUtil bound to handlerHolder, and replies come
 * back as Messages to handlerMessage, which dispatches on the what code. The adapter shares the
 * list field, and currentPos, set on long press, is read later by the action dialog, deleteStore,
 * deleteDelData and onActivityResult.
 */
package com.pelreren.pelreren.work.cangguan;

import android.app.AlertDialog;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Company;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.chuna.Activity_CangGuan_User;
import com.pelreren.pelreren.work.kucunpandian.Activity_Store_Product_List_KCPD;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//仓库二级列表界面
public class Activity_Store_LevelTwo extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {

    /**
     * Scratch reference reused for each row while httpBackInfo parses; afterwards it points at the
     * last parsed row.
     */
    private Entity_Company company;
    /**
     * Backing rows for the list. The adapter holds this same object, so removing a row in place
     * and calling notifyDataSetChanged is enough to update the screen.
     */
    private ArrayList<Entity_Company> list = new ArrayList<>();
    private Adapter_User_Post adapter;// 适配器
    private ImageView back, imgSearch;// 返回，搜索
    private ListView listView;// 列表
    private SwipeRefreshLayout swipeRefreshLayout;// 下拉刷新
    private RequestParams params;// 网络请求参数
    private Entity_Sign entity_sign;
    private XutilsHttpUtil xhu = null;//网络访问请求
    /**
     * src selects behaviour throughout. The code branches on "kucunhedui", "storemanager" and
     * "kucunpandian", and a value matching none of them leaves the title unset and makes row taps,
     * search and the all button start nothing.
     */
    private String src, type, typename;//页面传递来的参数
    private ArrayList<Entity_Sign> listselect = new ArrayList<>();
    private TextView save;//全部按钮
    private LinearLayout addLayout ; //新增仓库按钮
    private TextView addText,nodata;// 新增仓库按钮文字，空数据
    private Dialog_List dialog_list;// 排序选择框
    /**
     * Id of the first-level entry. It is sent as the parent filter when loading, passed as storeid
     * to the search and all-products screens, and passed as parentid when adding or editing.
     */
    private String parentid;//一级菜单id
    private TextView titleName;//标题
    /**
     * This is an index into list, so it names whichever row sits at that position when it is read.
     */
    private int currentPos;//长按列表的当前位置

    private String[] moreArray = {"查看全部产品","设置库管员"};// 更多按钮
    private HandlerUtils.HandlerHolder handlerHolder = null;	// handler 工具

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_warehouse_manager, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        imgSearch = (ImageView) findViewById(R.id.imgSearch);
        listView = (ListView) findViewById(R.id.listView);
        nodata = (TextView) findViewById(R.id.noData);
        save = (TextView) findViewById(R.id.save);
        titleName = (TextView) findViewById(R.id.titleName);
        addLayout = (LinearLayout) findViewById(R.id.bottomLayout);
        addText = (TextView) findViewById(R.id.add_new_type);
    }

    @Override
    protected void setListener() {
        addLayout.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        back.setOnClickListener(this);// 返回
        save.setOnClickListener(this);// 全部
        listView.setOnItemClickListener(this);// 列表监听
        listView.setOnItemLongClickListener(this);//长按列表监听
        // Needs listView already assigned, because it attaches a scroll listener to it.
        swipeRefreshInit();

        // Callback for the more menu. Only the "查看全部产品" item starts a screen, using parentid as
        // the store and "全部" as the store name.
        dialog_list = new Dialog_List(Activity_Store_LevelTwo.this);
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String title, String item) {

                if (item.equals("查看全部产品")) {
                    Intent intent = new Intent(Activity_Store_LevelTwo.this, Activity_Store_Product_List_KCPD.class);
                    intent.putExtra("type", type);
                    intent.putExtra("typename", typename);
                    intent.putExtra("src", src);
                    intent.putExtra("storeid", parentid);
                    intent.putExtra("storename", "全部");
                    startActivity(intent);
                }
                else if(item.equals("设置库管员")){
                    return;
                }
            }
        });
    }

    //下拉刷新初始化
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // Posted so the spinner is switched on after the layout is attached. The first load,
        // started in initDate, then shows as refreshing until handlerMessage clears it.
        swipeRefreshLayout.post(new Runnable() {// 设置为刷新中状态
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull rebuilds the request and replaces xhu, and handlerMessage stops the
                // spinner on any reply.
                getSortListHttp();
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    @Override
    protected void initDate() {
        // Created before the first request because getSortListHttp binds each new XutilsHttpUtil
        // to this holder, and handlerMessage receives the replies through it.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        // Must run before getSortListHttp, which reads src and parentid.
        receiveValue();// 接收其他页面的值
        getSortListHttp();
    }

    //接收传递来的参数
    private void receiveValue() {
        Bundle bundle = this.getIntent().getExtras();
        // Without extras every passed-in field stays null.
        if (bundle != null) {
            src = bundle.getString("src");
            type = bundle.getString("type");
            typename = bundle.getString("typename");
            parentid = bundle.getString("parentid");

            // The add bar is shown here and hidden below only for "kucunpandian".
            addLayout.setVisibility(View.VISIBLE);
            addText.setText("新增" + typename + "仓库");

            if(src.equals("kucunhedui")){
                titleName.setText(typename + "库存核对");
            }else if(src.equals("storemanager")){
                titleName.setText(typename + "仓库管理");
            }else if(src.equals("kucunpandian")){
                addLayout.setVisibility(View.GONE);
                titleName.setText(typename + "库存盘点");
            }

        }
    }

    //网络访问，获取二级列表
    private void getSortListHttp() {
        // Each load creates a fresh helper that replaces xhu. deleteStore reuses xhu, so a load
        // must have run before any delete.
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("companyid", UserData.CompanyId(Activity_Store_LevelTwo.this));
        params.addQueryStringParameter("parentid", parentid);
        params.addQueryStringParameter("maxid", "");
        params.addQueryStringParameter("keyword", "");
        // Only "storemanager" adds type=1; the other sources send the same four parameters.
        if (src.equals("storemanager")) {//仓库管理请求数据增加
            params.addQueryStringParameter("type", "1");
        }

        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_Library&", "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    //处理请求返回的数据
    private void httpBackInfo(String jsonString) {
        try {
            JSONObject json = new JSONObject(jsonString);
            String state = json.getString("state");

            if (state.equals("false")) {
                DialogFactory.showToast(Activity_Store_LevelTwo.this, json.getString("msg"));
                return;
            }

            // Rows are parsed into a separate list first, so a JSONException partway through
            // leaves the rows already shown untouched.
            ArrayList<Entity_Company> parsed = new ArrayList<>();
            JSONArray array = new JSONArray(json.getString("data"));
            int length = array.length();
            for (int i = 0; i < length; i++) {
                json = array.getJSONObject(i);
                company = new Entity_Company();
                company.setId(json.getString("id"));
                // Only for "kucunpandian" are headuserid and headusername read. headusername is
                // stored through setAttrids, which the adapter shows as the second text line.
                // Other sources never read those keys, so their absence cannot fail those loads.
                if(src != null && !Utils.isEmpty(src) && src.equals("kucunpandian")){//需要多传headuserid, headusername
                    company.setSname(json.getString("name"));
                    company.setHeaduserid(json.getString("headuserid"));
                    company.setAttrids(json.getString("headusername"));
                }
                else{
                    company.setSname(json.getString("name"));
                }
                // "flag" is a required key on every row: if any row lacks it, getString throws and
                // the whole response is dropped with the network toast.
                company.setCount(json.getString("flag"));
                parsed.add(company);
            }

            // The list is cleared and refilled in place rather than reassigned, which keeps the
            // object the adapter refers to.
            list.clear();
            list.addAll(parsed);
            if (list.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
            } else {
                nodata.setVisibility(View.GONE);
            }
            // A new adapter is set on each successful load, wrapping the same list object.
            adapter = new Adapter_User_Post(Activity_Store_LevelTwo.this, list);
            listView.setAdapter(adapter);
        } catch (JSONException e) {
            System.out.println(e.toString());
            DialogFactory.showToast(Activity_Store_LevelTwo.this, getResources().getString(R.string.internet_less));
        }
    }

    /**
     * Renders each store as a name line plus an optional second line from attrids, reusing row
     * views through a ViewHolder tag.
     */
    public class Adapter_User_Post extends BaseAdapter {

        private List<Entity_Company> list;
        private Context context;

        public Adapter_User_Post(Context context, List<Entity_Company> list2) {
            this.context = context;
            this.list = list2;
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
            // The position doubles as the id, so ids change after reloads or removals.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_bom_chengfen, null);
                holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.text1);
                holder.text2 = (TextView) convertView.findViewById(R.id.text2);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Both colour branches are needed because recycled rows keep the colour of whatever
            // they showed before. Under "storemanager", a store named exactly "不合格品" is red and
            // every other row is black_light.
            if(src.equals("storemanager") && this.list.get(position).getSname().equals("不合格品")){
                holder.name.setTextColor(context.getResources().getColor(R.color.red));
            }
            else{
                holder.name.setTextColor(context.getResources().getColor(R.color.black_light));
            }

            holder.name.setText(this.list.get(position).getSname());
            // Visibility is reset on every bind for the same recycling reason. A null attrids
            // hides the line, while an empty string shows an empty line.
            if (this.list.get(position).getAttrids() != null) {
                holder.text2.setText(this.list.get(position).getAttrids());
                holder.text2.setVisibility(View.VISIBLE);
            } else {
                holder.text2.setVisibility(View.GONE);
            }
            return convertView;
        }

        private class ViewHolder {
            private TextView name;
            private TextView text2;
        }
    }

    @Override
    public void onClick(View v) {
        // Views are compared by reference against the fields assigned in findViewById.
        if (v == back) {// 返回
            finish();
        } else if (v == imgSearch) {//搜索
            // Search opens the product list scoped to the first-level parentid, not to a row.
            // "storemanager" goes to the CKGL screen and the other two sources go to the KCPD
            // screen, with "搜索" as the store name.
            if(src.equals("storemanager")){
                Intent intent = new Intent(Activity_Store_LevelTwo.this, Activity_Store_Product_List_CKGL.class);
                intent.putExtra("type", type);
                intent.putExtra("typename", typename);
                intent.putExtra("src", src);
                intent.putExtra("storeid", parentid);
                intent.putExtra("storename", "搜索");
                startActivity(intent);
            }
            else if(src.equals("kucunpandian")){
                Intent intent = new Intent(Activity_Store_LevelTwo.this, Activity_Store_Product_List_KCPD.class);
                intent.putExtra("type", type);
                intent.putExtra("typename", typename);
                intent.putExtra("src", src);
                intent.putExtra("storeid", parentid);
                intent.putExtra("storename", "搜索");
                startActivity(intent);
            }
            else if(src.equals("kucunhedui")){
                Intent intent = new Intent(Activity_Store_LevelTwo.this, Activity_Store_Product_List_KCPD.class);
                intent.putExtra("type", type);
                intent.putExtra("typename", typename);
                intent.putExtra("src", src);
                intent.putExtra("storeid", parentid);
                intent.putExtra("storename", "搜索");
                startActivity(intent);
            }

        }
        else if (v == save) {//全部
            // Same routing as search, but labelled "全部".
            if(src.equals("storemanager")){
                Intent intent = new Intent(Activity_Store_LevelTwo.this, Activity_Store_Product_List_CKGL.class);
                intent.putExtra("type", type);
                intent.putExtra("typename", typename);
                intent.putExtra("src", src);
                intent.putExtra("storeid", parentid);
                intent.putExtra("storename", "全部");
                startActivity(intent);
            }
            else if(src.equals("kucunpandian")){
                Intent intent = new Intent(Activity_Store_LevelTwo.this, Activity_Store_Product_List_KCPD.class);
                intent.putExtra("type", type);
                intent.putExtra("typename", typename);
                intent.putExtra("src", src);
                intent.putExtra("storeid", parentid);
                intent.putExtra("storename", "全部");
                startActivity(intent);
            }
            else if(src.equals("kucunhedui")){
                Intent intent = new Intent(Activity_Store_LevelTwo.this, Activity_Store_Product_List_KCPD.class);
                intent.putExtra("type", type);
                intent.putExtra("typename", typename);
                intent.putExtra("src", src);
                intent.putExtra("storeid", parentid);
                intent.putExtra("storename", "全部");
                startActivity(intent);
            }
        }
        else if (v == addLayout) {
            // Empty id and name are sent where the edit path sends the row's values. The title
            // reuses the bar text built in receiveValue, e.g. "新增" + typename + "仓库".
            Intent intent = new Intent();
            intent.setClass(Activity_Store_LevelTwo.this, Activity_Store_Add.class);

            intent.putExtra("title", addText.getText().toString());
            intent.putExtra("id", "");
            intent.putExtra("name", "");
            intent.putExtra("parentid", parentid);
            startActivityForResult(intent, 0);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping a row scopes the product list to that row's id and name, whereas search and all
        // use the parent id.
        if(src.equals("kucunpandian") || src.equals("kucunhedui")){
            Intent intent = new Intent(Activity_Store_LevelTwo.this,Activity_Store_Product_List_KCPD.class);
            intent.putExtra("src",src);
            intent.putExtra("type", type);
            intent.putExtra("typename", typename);
            intent.putExtra("storeid", list.get(position).getId());
            intent.putExtra("storename", list.get(position).getSname());
            startActivity(intent);
        }
        else if(src.equals("storemanager")){
            Intent intent = new Intent(Activity_Store_LevelTwo.this,Activity_Store_Product_List_CKGL.class);
            intent.putExtra("src",src);
            intent.putExtra("type", type);
            intent.putExtra("typename", typename);
            intent.putExtra("storeid", list.get(position).getId());
            intent.putExtra("storename", list.get(position).getSname());
            startActivity(intent);
        }

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Stored for the dialog, deleteStore and onActivityResult, which all read the row later by
        // this index.
        currentPos = position;
        // In "kucunpandian" and "kucunhedui", stores whose name contains "库存为零" get no action
        // dialog; under "storemanager" the dialog still opens.
        if(list.get(currentPos).getSname().contains("库存为零")){//库存为零的仓库在盘点、核对时不弹出操作框
            if(src.equals("kucunpandian") || src.equals("kucunhedui")){
                return true;
            }
        }

        dialog();
        // Returning true consumes the long press, so onItemClick does not also fire.
        return true;
    }

    public void dialog() {
        StoreActionDialog dlg = new StoreActionDialog(Activity_Store_LevelTwo.this);
        dlg.getWindow().setGravity(Gravity.CENTER);
        dlg.show();
        WindowManager.LayoutParams lp = dlg.getWindow().getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm); // 获取分辨率
        // The width is applied after show(), once the dialog's content exists, at 75% of the
        // screen width: a 1080 px wide display gives (int)(1080 * 0.75) = 810 px.
        lp.width = (int) (dm.widthPixels * 0.75);
        dlg.getWindow().setAttributes(lp);
    }

    /**
     * Two-action popup for the row at currentPos: edit opens the add screen with the row's values,
     * and delete asks for confirmation first.
     */
    class StoreActionDialog extends AlertDialog implements View.OnClickListener {
        private TextView text1, text2, text3;

        public StoreActionDialog(Context context) {
            super(context, R.style.Theme_dialog);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_photo);
            text1 = (TextView) findViewById(R.id.text1);
            text2 = (TextView) findViewById(R.id.text2);
            text1.setOnClickListener(this);
            text2.setOnClickListener(this);

            // The dialog_photo layout is relabelled in code for the edit and delete actions.
            text1.setText("编辑仓库");
            text2.setText("删除仓库");
        }

        @Override
        public void onClick(View v) {
            if (v == text1) {//编辑
                Intent intent = new Intent();
                intent.setClass(Activity_Store_LevelTwo.this, Activity_Store_Add.class);
                intent.putExtra("title", "编辑" + typename + "仓库");
                intent.putExtra("id", list.get(currentPos).getId());
                intent.putExtra("name", list.get(currentPos).getSname());
                intent.putExtra("parentid", parentid);
                intent.putExtra("headuserid", list.get(currentPos).getHeaduserid());
                // Edit passes the row's id, name and headuserid with request code 2.
                startActivityForResult(intent, 2);

            }else if (v == text2) {//删除
                Dialog_Center center = new Dialog_Center(Activity_Store_LevelTwo.this, "确定删除吗？");
                center.dialog();
                center.setOnAlertListener(new Dialog_Center.AlertListener() {

                    @Override
                    public void ok() {
                        // Deletion runs only on confirmation; cancel does nothing.
                        deleteStore();
                    }

                    @Override
                    public void cancel() {

                    }

                });

            } else if (v == text3) {//设置库管员
                Intent intent = new Intent(Activity_Store_LevelTwo.this,Activity_CangGuan_User.class);
                intent.putExtra("headuserid", list.get(currentPos).getHeaduserid());
                intent.putExtra("headusername", list.get(currentPos).getHeadusername());
                intent.putExtra("parentid", parentid);
                intent.putExtra("id", list.get(currentPos).getId());
                intent.putExtra("name", list.get(currentPos).getSname());
                startActivityForResult(intent,3);
            }
            // The action popup closes after any tap; the confirmation dialog is a separate dialog.
            dismiss();
        }
    }

    @Override
    public void handlerMessage(Message message) {
        // ispay is cleared in onDestroy, so replies arriving after destruction are dropped before
        // they touch any views.
        if(!ispay){
            return;
        }

        // The spinner stops for every reply code, including delete replies and unknown codes.
        swipeRefreshLayout.setRefreshing(false);
        switch (message.what) {
            case 200:// 当网络访问成功
                httpBackInfo(message.obj.toString());
                break;
            case 404:// 当网络访问失败
                // The empty label is shown only when nothing was loaded before, so a failed
                // refresh keeps the old rows visible.
                if (list.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                }
                DialogFactory.showToast(Activity_Store_LevelTwo.this, getResources().getString(R.string.internet_less));
                break;
            case 202:// 删除仓库返回
                // Code 202 is routed to deleteDelData, separately from the list reply under 200.
                deleteDelData(message.obj.toString());
                break;
            default:
                break;
        }
    }

    private void deleteStore() {
        params = new RequestParams();
        // Deletes the row at currentPos by its id, using the xhu left by the most recent load. The
        // row is removed locally only after the reply reports success.
        params.addQueryStringParameter("id", list.get(currentPos).getId());
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Delete_Library&", "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    //处理删除仓库返回的数据
    private void deleteDelData(String jsonString) {
        try {
            JSONObject json = new JSONObject(jsonString);
            String state = json.getString("state");
            String msg = json.getString("msg");

            // The server message is shown whether or not the deletion succeeded.
            DialogFactory.showToast(Activity_Store_LevelTwo.this,msg);
            if(state.equals("false")){
            }
            else{//删除成功后移除列表数据
                // Removes by currentPos rather than by id, so the list must not have changed since
                // the long press.
                list.remove(currentPos);
                adapter.notifyDataSetChanged();
            }

        } catch (JSONException e) {
            // A malformed reply is only printed: the list is not changed and no toast appears.
            System.out.println(e.toString());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child that finishes without result data triggers nothing here.
        if (data == null) {
            return;
        }

        // Branches on the child's result code, not on the request codes 0, 2 and 3 used to start
        // it. A result of 0 reloads the whole list with the spinner shown, and 3 patches the row
        // at currentPos.
        switch (resultCode) {
            case 0:
                swipeRefreshLayout.post(new Runnable() {// 设置为刷新中状态
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(true);
                    }
                });
                getSortListHttp();
                break;
            case 3:
                // The returned "ids" and "names" become the row's headuserid and second-line text,
                // which are shown without a reload.
                list.get(currentPos).setHeaduserid(data.getStringExtra("ids"));
                list.get(currentPos).setAttrids(data.getStringExtra("names"));
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(handlerHolder != null){
            // Drops queued messages so none reach handlerMessage after destruction.
            handlerHolder.removeCallbacksAndMessages(null);
        }
        // A second guard, covering anything delivered after the queue is cleared.
        ispay = false;
        if(xhu != null){
            xhu.httpFinish();
        }
    }

    /**
     * Starts true, so replies are processed until onDestroy clears it.
     */
    private boolean ispay = true;
}
