/*
 * Shows the suppliers of one type, lets the user search them, and lets the user add, edit or hide
 * a supplier or pull in suppliers from the full list. initDate reads the launching extras into
 * src, typeId and the alert, order and product ids, then requests the list. Each server reply
 * reaches handlerMessage through handlerHolder, and handlerMessage sends it by msg.what to the
 * parse method that rebuilds or changes list. Tapping a row opens a different order screen
 * depending on src and cgrkType, passing on the ids stored earlier. onActivityResult refreshes the
 * list, forwards pos to the caller, or merges picked suppliers; onDestroy clears ispay so late
 * replies are ignored.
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
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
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
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.cangguan.Activity_Store_RuKu_Select;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 供应商列表
 */
public class Activity_Purchase_GongYingShang extends BaseActivity implements
        View.OnClickListener,AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener,HandlerUtils.OnReceiveMessageListener {

    private ImageView back,imgAdd,img_se,imgSearch;// 返回按钮
    private ListView listView;
    private LinearLayout addLayout,searchLayout;
    private TextView nodata, addText,save,search,titleName;// 无数据提示
    private EditText searchEdit;

    /**
     * src picks the branch in receiveValue, in the img_se menu and in onItemClick; alertId,
     * orderid, pos, proid and cgrkType are filled only for some src values, stay null for the
     * rest, and are later copied into child intents or the result intent.
     */
    private String src,name,typeId,alertId,orderid,pos,cgrkType,proid;
    private RequestParams params;
    private XutilsHttpUtil xhu = null;
    /**
     * Sent as the kw parameter; the empty string asks for the unfiltered list, and closing the
     * search bar resets it to empty.
     */
    private String keyword="" ;
    /**
     * Scratch object, overwritten for each parsed row in httpBackInfo and each merged row in
     * onActivityResult.
     */
    private Entity_Company entity;
    /**
     * Index into list of the row last tapped or long-pressed; the edit dialog, hideHttp and
     * deleteBackInfo all read it, so it must still point at the same supplier when the hide reply
     * arrives.
     */
    private int currentPos;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Loading dialog for the current request; handlerMessage dismisses it on every reply, whatever
     * its code.
     */
    private Dialog dialog;
    private Dialog_List dialog_List;

    private Adapter_User_Post adapter;
    /**
     * Rows shown by the adapter: replaced whole by httpBackInfo, shortened by deleteBackInfo and
     * extended by result code 4 in onActivityResult.
     */
    private ArrayList<Entity_Company> list = new ArrayList<Entity_Company>();
    /**
     * listcheck holds the suppliers returned from the all-suppliers screen, and listc collects
     * those among them whose id is already in list.
     */
    private ArrayList<Entity_User> listcheck=new ArrayList<Entity_User>();
    private ArrayList<Entity_User> listc=new ArrayList<Entity_User>();

    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Stays true until onDestroy; handlerMessage drops every message once it is false.
     */
    private boolean ispay = true;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        // The shared layout is inflated here and the views are looked up in findViewById.
        view = inflater.inflate(R.layout.activity_client_wuliu_list, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) this.findViewById(R.id.img_back);
        imgAdd = (ImageView) this.findViewById(R.id.img_add);
        img_se = (ImageView) this.findViewById(R.id.img_se);
        imgSearch =(ImageView) this.findViewById(R.id.imgSearch);
        listView = (ListView) this.findViewById(R.id.listView);
        nodata = (TextView) this.findViewById(R.id.noData);
        save=(TextView) this.findViewById(R.id.save);
        addLayout=(LinearLayout) this.findViewById(R.id.addLayout);
        searchLayout=(LinearLayout) this.findViewById(R.id.searchLayout);
        addText = (TextView) this.findViewById(R.id.addText);
        search=(TextView) this.findViewById(R.id.search);
        searchEdit=(EditText) this.findViewById(R.id.searchEdit);
        titleName=(TextView) this.findViewById(R.id.titleName);

        // The add button and add row start hidden, so adding is reached through the img_se menu;
        // the search icon is shown instead.
        imgAdd.setVisibility(View.GONE);
        imgSearch.setVisibility(View.VISIBLE);
        addLayout.setVisibility(View.GONE);
    }

    @Override
    protected void setListener() {
        img_se.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        search.setOnClickListener(this);
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        addLayout.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        swipeRefreshInit();

        // itemClick tells the entries apart only by their label text, so the labels built in
        // onClick for img_se must match the strings compared here.
        dialog_List=new Dialog_List(this);
        dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {

            @Override
            public void itemClick(String typeid, String name) {

                // The name parameter shadows the field, so typename carries the clicked label
                // rather than the supplier type name.
                if (name.equals("查看已隐藏供应商")) {
                    Intent intent=new Intent(Activity_Purchase_GongYingShang.this,Activity_Purchase_GongYingShang_Hide.class);
                    intent.putExtra("typeid",typeId);
                    intent.putExtra("typename",name);
                    startActivity(intent);
                }else {
                    // Matches any label containing the add word, which covers the "新增"+name entry;
                    // request code 0 is used, and a result code of 0 refreshes the list.
                    if (name.contains("新增")) {
                        Intent intent=new Intent(Activity_Purchase_GongYingShang.this,Activity_Purchase_Add.class);
                        intent.putExtra("title",addText.getText().toString());
                        intent.putExtra("id","");
                        intent.putExtra("type",typeId);
                        startActivityForResult(intent, 0);
                    }else if (name.equals("查看全部供应商")) {
                        // Joins the ids of the rows now shown, for example ids 3 and 7 give "3,7,"
                        // and then "3,7" after trimming.
                        String ids="";
                        for (int i = 0; i < list.size(); i++) {
                            ids=ids+list.get(i).getId()+",";
                        }

                        // The trim is skipped when list is empty, so substring is never called
                        // with an end of -1 on an empty string.
                        if (!Utils.isEmpty(ids)) {
                            ids=ids.substring(0, ids.length()-1);
                        }

                        Intent intent=new Intent(Activity_Purchase_GongYingShang.this,Activity_Purchase_GongYingShang_All.class);
                        intent.putExtra("ids",ids);
                        // onActivityResult switches on the result code, not on this request code,
                        // so the merge runs only when the child returns result code 4.
                        startActivityForResult(intent, 4);
                    }
                }
            }
        });
    }
    /**
     * Called from setListener; the first refresh spinner is set through post so it runs after the
     * layout is attached, and handlerMessage turns it off on any reply.
     */
    private void swipeRefreshInit(){
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true,100);
        swipeRefreshLayout.post(new Runnable() {

            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A pull re-requests with the current keyword, so an active search filter stays in
                // force.
                getSortListHttp();
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    @Override
    protected void initDate() {
        // handlerHolder is created before xhu because xhu is built with it, and receiveValue runs
        // before the first request because the request sends typeId.
        this.handlerHolder = new HandlerUtils.HandlerHolder(this);
        receiveValue();
        xhu=new XutilsHttpUtil(Activity_Purchase_GongYingShang.this, handlerHolder);

        getSortListHttp();
    }

    //接收值
    private void receiveValue() {
        Intent intent=getIntent();
        Bundle extra=intent.getExtras();
        if (extra!=null) {
            src = extra.getString("src");
            name = extra.getString("name");
            typeId = extra.getString("id");
            // Adds the 供应商 suffix only when the name lacks it, so a name that already contains it
            // is left as is; addText then becomes the add label that the menu reuses.
            if (!name.contains("供应商")) {
                name=name+"供应商";
            }
            titleName.setText(name);
            addText.setText("新增"+name);

            // Three src values fill alertId, orderid and pos; the material group fills pos and
            // proid; caigoukaidan only shows the menu button; Activity_Store_RuKu reads cgrkType
            // and fills the same ids by that sub-type.
            if (src.equals("Adapter_Purchase_Alert")||src.equals("chengpin-quehuo")||src.equals("chengpin-yujing")) {
                alertId=extra.getString("alertid");
                orderid=extra.getString("orderid");
                pos=extra.getString("pos");
            }else if (src.equals("wuliaoquehuo")||src.equals("wuliaoyujing")||src.equals("wuliao-quehuo-yujing")) {
                pos = extra.getString("pos");
                proid = extra.getString("proid");
            }else if (src.equals("caigoukaidan")) {
                img_se.setVisibility(View.VISIBLE);
            }else if (src.equals("Adapter_QueHuo")) {
                alertId=extra.getString("alertid");
                orderid=extra.getString("orderid");
                pos=extra.getString("pos");
            }else if (src.equals("Activity_Store_RuKu")) {
                cgrkType = extra.getString("cgrkType");
                if (cgrkType.equals("wuliaoquehuo")) {
                    proid = extra.getString("proid");
                    pos = extra.getString("pos");
                }else if (cgrkType.equals("chengpinquehuo")) {
                    alertId=extra.getString("alertid");
                    orderid=extra.getString("orderid");
                    pos=extra.getString("pos");
                }else if (cgrkType.equals("chengpinyujing")) {
                    alertId=extra.getString("alertid");
                    orderid=extra.getString("orderid");
                    pos=extra.getString("pos");
                }else if (cgrkType.equals("wuliaoyujing")) {
                    pos = extra.getString("pos");
                    proid = extra.getString("proid");
                }
            }

        }
    }


    //获得分类列表
    private void getSortListHttp() {
        //1.封装参数
        params = new RequestParams();
        // params is replaced on every call and shared with hideHttp and saveAllHttp; ishide 0 asks
        // for suppliers that are not hidden, and ftype carries the type read from the extras.
        params.addQueryStringParameter("companyid",UserData.CompanyId(this));
        params.addQueryStringParameter("ftype",typeId);
        params.addQueryStringParameter("kw",keyword);
        params.addQueryStringParameter("ishide","0");

        String url="account=PINDAN_MOBILE_CLIENT&act=Find_Gys&";


        //2.发送请求
        xhu.xutilsHttp(url,"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * A state of "false" shows the server message and leaves the old rows untouched.
     */
    private void httpBackInfo(String result) {
        JSONArray array;

        try {
            JSONObject json=new JSONObject(result);
            String state=json.getString("state");
            if(state.equals("false")){
                DialogFactory.showToast(this,json.getString("msg").toString());
                return ;
            }

            // Rows are parsed into newList first and swapped into list only after the whole array
            // parses, so a JSONException midway leaves the shown list as it was.
            ArrayList<Entity_Company> newList = new ArrayList<Entity_Company>();
            array = new JSONArray(json.getString("data"));

            int len=array.length();
            for (int i = 0; i < len; i++) {
                JSONObject object= array.getJSONObject(i);

                entity=new Entity_Company();
                entity.setId(object.getString("id"));
                entity.setSname(object.getString("name"));
                // contactname is stored in saleareaname and phone in count, the Entity_Company
                // fields that Adapter_User_Post reads for this list.
                entity.setSaleareaname(object.getString("contactname"));
                entity.setMobile(object.getString("mobile"));
                entity.setCount(object.getString("phone"));
                entity.setHeadimg(object.getString("headimg"));
                newList.add(entity);
            }
            list.clear();
            list.addAll(newList);

            if (list.size()==0) {
                nodata.setVisibility(View.VISIBLE);
            }else {
                nodata.setVisibility(View.GONE);
            }
            // A new adapter is set on each successful load; deleteBackInfo and the merge in
            // onActivityResult call notifyDataSetChanged on the adapter set here.
            adapter=new Adapter_User_Post(Activity_Purchase_GongYingShang.this, list);
            listView.setAdapter(adapter);

        } catch (JSONException e) {
            System.out.println(e.toString());
            DialogFactory.showToast(this, "数据异常");
        }
    }

    /**
     * listSelect is cleared and refilled each time the menu opens, and meauArray holds the extra
     * entry that the non-caigoukaidan menu puts first.
     */
    private ArrayList<Entity_Sign> listSelect=new ArrayList<Entity_Sign>();
    private String[] meauArray=new String[]{"查看已隐藏供应商"};
    @Override
    public void onClick(View v) {
        if (v == back)
            finish();
        else if (v==addLayout) {
            Intent intent=new Intent(Activity_Purchase_GongYingShang.this,Activity_Purchase_Add.class);
            intent.putExtra("title",addText.getText().toString());
            intent.putExtra("id","");
            intent.putExtra("type",typeId);
            startActivityForResult(intent, 0);
        }else if (v==imgSearch) {
            // The search icon toggles the bar: closing it clears the text and keyword and reloads
            // the full list behind a loading dialog, while opening it shows the keyboard and
            // focuses the field.
            if (searchLayout.getVisibility()==View.VISIBLE) {
                searchLayout.setVisibility(View.GONE);
                searchEdit.setText("");

                //关闭输入法
                Utils.hideInput(this, v);

                dialog=DialogFactory.loadDialogBlack(this, getResources().getString(R.string.isloading));
                keyword="";
                getSortListHttp();
            }else {
                searchEdit.setHint("请输入供应商名称");
                Utils.toggleInput(this);
                searchLayout.setVisibility(View.VISIBLE);
                searchEdit.requestFocus();
            }
        }else if (v==search) {
            // The typed text is sent as is, so an empty field reloads the unfiltered list.
            keyword=searchEdit.getText().toString();
            dialog=DialogFactory.loadDialogBlack(this, getResources().getString(R.string.isloading));
            getSortListHttp();
        }else if (v==img_se) {
            // For caigoukaidan the menu has add and view-all entries; any other src gets the
            // hidden-suppliers entry first, then the same two.
            if (src.equals("caigoukaidan")) {
                listSelect.clear();

                Entity_Sign sign = new Entity_Sign();
                sign.setName("新增"+name);
                listSelect.add(sign);
                Entity_Sign sign22=new Entity_Sign();
                sign22.setName("查看全部供应商");
                listSelect.add(sign22);

                dialog_List.dialogInit(listSelect);
            }else {
                listSelect.clear();
                for (int i = 0; i < meauArray.length; i++) {
                    Entity_Sign sign = new Entity_Sign();
                    sign.setName(meauArray[i]);
                    listSelect.add(sign);
                }

                Entity_Sign sign1 = new Entity_Sign();
                sign1.setName("新增"+name);
                listSelect.add(sign1);
                Entity_Sign sign22=new Entity_Sign();
                sign22.setName("查看全部供应商");
                listSelect.add(sign22);

                dialog_List.dialogInit(listSelect);
            }

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,int position, long id) {

        // typeId "5" is checked before src, so that type always opens the service order screen
        // whatever src is; each branch sends the tapped supplier's id and name with request code
        // 1, and an src matching no branch does nothing.
        currentPos = position;
        if (typeId.equals("5")) {
            Intent intent=new Intent(this, Activity_KaiDan_FuWu.class);
            intent.putExtra("id", list.get(currentPos).getId());
            intent.putExtra("title", list.get(currentPos).getSname());
            intent.putExtra("typeid",typeId);
            intent.putExtra("typename", name);
            startActivityForResult(intent, 1);
        }else if (src.equals("Activity_Purchase")) {
            Intent intent=new Intent(this, Activity_KaiDan_CaiGou.class);
            intent.putExtra("id", list.get(currentPos).getId());
            intent.putExtra("title", list.get(currentPos).getSname());
            intent.putExtra("typeid",typeId);
            intent.putExtra("typename", name);
            startActivityForResult(intent, 1);
        }else if (src.equals("Adapter_Purchase_Alert")||src.equals("Adapter_QueHuo")||src.equals("chengpin-quehuo")||src.equals("chengpin-yujing")) {
            Intent intent=new Intent(Activity_Purchase_GongYingShang.this,Activity_KaiDan_QueOrAlert.class);
            intent.putExtra("src", src);
            intent.putExtra("id", list.get(currentPos).getId());
            intent.putExtra("title", list.get(currentPos).getSname());
            intent.putExtra("alertid",alertId);
            intent.putExtra("orderid",orderid);
            startActivityForResult(intent, 1);
        }else if (src.equals("wuliaoquehuo")||src.equals("wuliaoyujing")||src.equals("wuliao-quehuo-yujing")) {
            Intent intent=new Intent(Activity_Purchase_GongYingShang.this,Activity_KaiDan_QueOrAlert.class);
            intent.putExtra("src", src);
            intent.putExtra("id", list.get(currentPos).getId());
            intent.putExtra("title", list.get(currentPos).getSname());
            intent.putExtra("alertid", proid);
            intent.putExtra("orderid","");
            startActivityForResult(intent, 1);
        }else if (src.equals("caigoukaidan")) {
            Intent intent=new Intent(this, Activity_Store_RuKu_Select.class);
            intent.putExtra("id", list.get(currentPos).getId());
            intent.putExtra("title", list.get(currentPos).getSname());
            intent.putExtra("typeid",typeId);
            intent.putExtra("typename", name);
            startActivityForResult(intent, 1);
        }else if (src.equals("Activity_Store_RuKu")) {
            if (cgrkType.equals("wuliaoquehuo")) {
                Intent intent=new Intent(Activity_Purchase_GongYingShang.this,Activity_KaiDan_QueOrAlert.class);
                intent.putExtra("src", src);
                intent.putExtra("id", list.get(currentPos).getId());
                intent.putExtra("title", list.get(currentPos).getSname());
                intent.putExtra("alertid", proid);
                intent.putExtra("orderid","");
                intent.putExtra("cgrkType",cgrkType);
                startActivityForResult(intent, 1);
            }else if (cgrkType.equals("chengpinquehuo")) {
                Intent intent=new Intent(Activity_Purchase_GongYingShang.this,Activity_KaiDan_QueOrAlert.class);
                intent.putExtra("src", src);
                intent.putExtra("id", list.get(currentPos).getId());
                intent.putExtra("title", list.get(currentPos).getSname());
                intent.putExtra("alertid", alertId);
                intent.putExtra("orderid",orderid);
                intent.putExtra("cgrkType",cgrkType);
                startActivityForResult(intent, 1);
            }else if (cgrkType.equals("chengpinyujing")) {
                Intent intent=new Intent(Activity_Purchase_GongYingShang.this,Activity_KaiDan_QueOrAlert.class);
                intent.putExtra("src", src);
                intent.putExtra("id", list.get(currentPos).getId());
                intent.putExtra("title", list.get(currentPos).getSname());
                intent.putExtra("alertid", alertId);
                intent.putExtra("orderid",orderid);
                intent.putExtra("cgrkType",cgrkType);
                startActivityForResult(intent, 1);
            }else if (cgrkType.equals("wuliaoyujing")) {
                Intent intent=new Intent(Activity_Purchase_GongYingShang.this,Activity_KaiDan_QueOrAlert.class);
                intent.putExtra("src", src);
                intent.putExtra("id", list.get(currentPos).getId());
                intent.putExtra("title", list.get(currentPos).getSname());
                intent.putExtra("alertid", proid);
                intent.putExtra("orderid","");
                intent.putExtra("cgrkType",cgrkType);
                startActivityForResult(intent, 1);
            }

        }
    }
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,int position, long id) {
        // Returning true consumes the long press so onItemClick does not also fire for the same
        // row.
        currentPos = position;
        dialog();
        return true;
    }
    /**
     * The width is set to three quarters of the screen, for example 1080 pixels gives 810, and is
     * applied after show() so it follows the dialog's own onCreate.
     */
    public void dialog() {
        SupplierMenuDialog menuDialog = new SupplierMenuDialog(this);
        menuDialog.getWindow().setGravity(Gravity.CENTER);
        menuDialog.show();
        WindowManager.LayoutParams layoutParams = menuDialog.getWindow().getAttributes();

        DisplayMetrics outMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        double width = outMetrics.widthPixels * 0.75;
        layoutParams.width = (int) width;
        menuDialog.getWindow().setAttributes(layoutParams);
    }
    /*
     * 自定义一个dialog类
     */
    class SupplierMenuDialog extends AlertDialog implements View.OnClickListener {
        private TextView text1, text2;

        public SupplierMenuDialog(Context context) {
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

            text1.setText("编辑供应商资料");
            text2.setText("隐藏供应商");
        }

        @Override
        public void onClick(View v) {
            if (v == text1) {
                Intent intent=new Intent(Activity_Purchase_GongYingShang.this, Activity_Purchase_Add.class);
                intent.putExtra("title","编辑"+name);
                intent.putExtra("id",list.get(currentPos).getId());
                intent.putExtra("type",typeId);
                // The cast to Serializable requires Entity_Company to implement it, or a
                // ClassCastException is thrown here; the edit screen is opened with request code
                // 0, and a result code of 0 refreshes the list.
                intent.putExtra("data",(Serializable) list.get(currentPos));
                startActivityForResult(intent, 0);
            }
            if (v == text2) {
                //发送隐藏的请求
                hideHttp();
            }
            // The dialog is dismissed after either choice.
            dismiss();
        }
    }
    //隐藏供应商
    private void hideHttp() {
        // ishide 1 marks the supplier at currentPos as hidden on the server.
        dialog=DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
        //1.封装参数
        params = new RequestParams();
		params.addQueryStringParameter("comid",UserData.CompanyId(Activity_Purchase_GongYingShang.this));
		params.addQueryStringParameter("gysid",list.get(currentPos).getId());
        params.addQueryStringParameter("ishide","1");
        String url="account=PINDAN_MOBILE_CLIENT&act=Hide_Gys&";

        //2.发送请求
        xhu.xutilsHttp_2(url,"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }
    /**
     * The server message is shown for success and failure alike; only on success is the row at
     * currentPos removed locally, without reloading.
     */
    private void deleteBackInfo(String result) {
        String state;
        try {
            JSONObject json=new JSONObject(result);
            state=json.getString("state");
            DialogFactory.showToast(this,json.getString("msg").toString());
            if(state.equals("false")){
                return ;
            }

            list.remove(currentPos);
            adapter.notifyDataSetChanged();
            // nodata is shown once the last row is removed.
            if (list.size()==0) {
                nodata.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results without data are ignored, and the switch is on resultCode, so any child
        // returning these codes triggers these actions.
        if (data != null) {
            switch (resultCode) {
                case 0:
                    //刷新列表
                    getSortListHttp();
                    break;
                case 1:
                    // Codes 1 and 3 pass pos back to this screen's caller with the same code and
                    // close this screen, so the result travels one step further up.
                    Intent intent = new Intent(); // 执行动作
                    intent.putExtra("pos", pos); // 传递数值
                    Activity_Purchase_GongYingShang.this.setResult(1, intent); // 设置结果码和返回内容
                    Activity_Purchase_GongYingShang.this.finish();
                    break;
                case 3:
                    Intent intent3 = new Intent(); // 执行动作
                    intent3.putExtra("pos", pos); // 传递数值
                    Activity_Purchase_GongYingShang.this.setResult(3, intent3); // 设置结果码和返回内容
                    Activity_Purchase_GongYingShang.this.finish();
                    break;
                case 4:
                    // Picked suppliers already shown are collected in listc and removed; for
                    // example, with 3 and 7 shown and 7 and 9 picked, only 9 is appended to list
                    // and sent to saveAllHttp as "9".
                    listcheck=(ArrayList<Entity_User>) data.getSerializableExtra("data");
                    for (int i = 0; i < listcheck.size(); i++) {
                        for (int j = 0; j < list.size(); j++) {
                            if (listcheck.get(i).getId().equals(list.get(j).getId())) {
                                listc.add(listcheck.get(i));
                            }
                        }
                    }

                    // listc holds the very objects taken from listcheck, so removeAll finds them.
                    listcheck.removeAll(listc);

                    String ids="";
                    for (int i = 0; i < listcheck.size(); i++) {
                        ids=ids+listcheck.get(i).getId()+",";
                        entity=new Entity_Company();
                        entity.setId(listcheck.get(i).getId());
                        entity.setSname(listcheck.get(i).getUsername());
                        entity.setMobile(listcheck.get(i).getMobile());
                        entity.setCount(listcheck.get(i).getCount());
                        list.add(entity);
                    }

                    if (!Utils.isEmpty(ids)) {
                        ids=ids.substring(0, ids.length()-1);
                        saveAllHttp(ids);
                    }

                    // The adapter is refreshed even when no supplier was added.
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    }
    //批量保存数据
    private void saveAllHttp(String ids) {
        // Sends the joined ids with addftype set to this screen's typeId.
        dialog=DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));

        //1.封装参数
        params = new RequestParams();
        params.addQueryStringParameter("companyid",UserData.CompanyId(this));
        params.addQueryStringParameter("addftype",typeId);
        params.addQueryStringParameter("ids",ids);

        String url="account=PINDAN_MOBILE_CLIENT&act=Update_GysAlltype&";

        //2.发送请求
        xhu.xutilsHttp_4(url,"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Only a failure is reported; a success is silent, and the rows added in onActivityResult stay
     * in list whatever the reply says.
     */
    private void saveBackInfo(String result) {
        String state="";
        try {
            JSONObject json=new JSONObject(result);
            state=json.getString("state");
            if (state.equals("false")) {
                DialogFactory.showToast(this,json.getString("msg"));
                return ;
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onDestroy() {
        // Pending handler messages are dropped, ispay is cleared and xhu is told to finish, so no
        // reply touches the views after destruction.
        super.onDestroy();
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        this.ispay = false;//页面销毁后不再处理网络回调
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        // Every message dismisses the loading dialog and stops the spinner before being
        // dispatched; codes other than those below do only that.
        if(!ispay)
            return;
        DialogFactory.dialogDismiss(this, dialog);
        swipeRefreshLayout.setRefreshing(false);

        switch (msg.what) {
            case 200:
                httpBackInfo(msg.obj.toString());

                break;
            case 404:
                // On code 404 the empty-list notice is shown only when no rows are loaded yet, so
                // an earlier list stays visible next to the network toast.
                if (list.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                }

                DialogFactory.showToast(this,getResources().getString(R.string.internet_less));
                break;
            case 202:
                deleteBackInfo(msg.obj.toString());
                break;
            case 204:
                saveBackInfo(msg.obj.toString());
                break;
        }
    }

}
