/*
 * Shows one salesman's clients, split into an old-client tab and a potential-client tab, and
 * serves as the hub for actions on each client. The salesman comes from the launching intent's
 * "data" extra. Each list page is fetched over HTTP fifteen rows at a time, and the first page of
 * an unfiltered list is cached per salesman and tab, so later visits render from the cache.
 * Replies arrive through handlerMessage, which dispatches on the message code to parsers that
 * update list and the adapter. The tap and long-press menus share one Dialog_List whose listener
 * branches on dialogtype, and most actions read currentPos, so that must be set before a menu or
 * request runs.
 */
package com.pelreren.pelreren.work.xiaoshouneiqin;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.Process;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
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
import com.pelreren.pelreren.adapter.Adapter_Client_List;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.kehu.Activity_Client_BianJi;
import com.pelreren.pelreren.work.xiaoshoujingli.Activity_XiaoLiang_ClientHua;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Client_SalesMan extends BaseActivity implements View.OnClickListener, AdapterView.OnItemLongClickListener,
        AdapterView.OnItemClickListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener, HandlerUtils.OnReceiveMessageListener {

    private ImageView back, imgAdd, imgSearch, editDel;
    private TextView text31, text32, text33, titleName, search, nodata;
    private PullRefreshAndLoadMoreListView listView;
    private LinearLayout layout3, searchLayout;
    private EditText searchEdit;

    private int currentPage = 1;                //当前页
    /**
     * Every client loaded so far for the current tab, in display order. The adapter is built on
     * this same list object, so any change here needs notifyDataSetChanged to reach the screen.
     */
    private ArrayList<Entity_Client> list = new ArrayList<>();
    /**
     * Holds only the batch parsed from the latest reply. Its size decides whether the load-more
     * footer stays enabled.
     */
    private ArrayList<Entity_Client> listTemp = new ArrayList<>();
    private Adapter_Client_List adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Rebuilt by each request method just before sending, so it only ever holds the parameters of
     * the latest request.
     */
    private RequestParams params;
    private XutilsHttpUtil xhu = null;
    private Dialog_List dialog_List;
    private ArrayList<Entity_Sign> listSelect = new ArrayList<>();
    /**
     * salesmanid and salesmanname come from the launching intent's user. dialogtype tells the
     * shared menu listener which menu is open: "1" is the top add menu, "2" is a client's
     * long-press menu, and "3" is a list of phone numbers.
     */
    private String salesmanid, salesmanname, dialogtype,orderid;
    /**
     * currentPos is the list index of the last tapped or long-pressed row. loadIndex is the page
     * of the list request in flight, where 1 means replace the list. nextPage is the page the next
     * load-more asks for.
     */
    private int currentPos, nextPage, loadIndex = 1;
    private Entity_Sign entity_Sign;
    /**
     * Labels for the top menu. The menu listener matches on these exact strings, so a label edited
     * here must also be edited in the listener.
     */
    private String[] kehuArray = {"查看隐藏客户", "查看我的客户销量", "查看我的销售区域", "添加客户"};
    private String[] kehu2Array = {"查看隐藏客户", "添加客户"};
    /**
     * Full long-press action set, used when the screen was not launched from Fragment_Main_User.
     * The listener also matches these strings exactly.
     */
    private String[] longclickArray = {"对账单", "编辑客户", "给客户打电话", "隐藏客户", "删除客户", "修改销售经理/业务员", "查看优惠赠送数量",
            "设置回款催收"};
    /**
     * Reduced long-press set for the Fragment_Main_User launcher, without the hide, delete,
     * reassign and collection actions.
     */
    private String[] longclick2Array = {"对账单", "编辑客户", "给客户打电话", "查看优惠赠送数量"};

    private String src = "" ;
    private Entity_User entity;
    /**
     * Sent as the levelid query and appended to the cache key, so each tab keeps its own cached
     * first page.
     */
    private String levelid = "2";//1潜在客户，2老客户
    private HandlerUtils.HandlerHolder handlerHolder = null;
    private String newid, newname;
    private Dialog dialog;
    /**
     * Cleared in onDestroy so that handlerMessage drops replies that arrive after the screen is
     * gone.
     */
    private boolean ispay = true;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        this.view = inflater.inflate(R.layout.activity_salesman_list, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) this.findViewById(R.id.img_back);
        imgAdd = (ImageView) this.findViewById(R.id.img_add);
        imgSearch = (ImageView) this.findViewById(R.id.imgSearch);
        listView = (PullRefreshAndLoadMoreListView) this.findViewById(R.id.listView);
        nodata = (TextView) this.findViewById(R.id.noData);
        text31 = (TextView) this.findViewById(R.id.text31);
        text32 = (TextView) this.findViewById(R.id.text32);
        text33 = (TextView) this.findViewById(R.id.text33);
        titleName = (TextView) this.findViewById(R.id.titleName);
        search = (TextView) this.findViewById(R.id.search);
        layout3 = (LinearLayout) view.findViewById(R.id.layout3);
        searchLayout = (LinearLayout) view.findViewById(R.id.searchLayout);
        editDel = (ImageView) view.findViewById(R.id.searchDel);
        searchEdit = (EditText) view.findViewById(R.id.searchEdit);

        // The tab strip starts on the first tab, which matches the initial levelid "2". The third
        // tab is hidden, so only two tabs are shown.
        layout3.setVisibility(View.VISIBLE);
        text33.setVisibility(View.GONE);
        text31.setText("老客户");
        text32.setText("潜在客户");
        text31.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);
        text31.setTextColor(ContextCompat.getColor(this, R.color.common_blue));
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        imgAdd.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        editDel.setOnClickListener(this);
        text31.setOnClickListener(this);
        text32.setOnClickListener(this);
        search.setOnClickListener(this);

        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);

        // Pull-to-refresh is handled by the surrounding SwipeRefreshLayout, so the list's own
        // refresh is turned off and only its load-more footer is used.
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);

        // One menu dialog serves all three menus. Each opener sets dialogtype and refills
        // listSelect before calling dialogInit, and the callback receives only the chosen label as
        // name.
        dialog_List = new Dialog_List(this);
        dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {

            @Override
            public void itemClick(String id, String name) {
                // Top menu entries. Which entries exist depends on src, as built in the imgAdd
                // branch of onClick.
                if (dialogtype.equals("1")) {
                    if (name.equals("查看隐藏客户")) {
                        Intent intent = new Intent(Activity_Client_SalesMan.this,
                                Activity_Client_Hide.class);
                        intent.putExtra("data", entity);
                        // The hidden-clients screen gets src only for the Fragment_Main_User
                        // launcher; other launchers send no src extra.
                        if(!Utils.isEmpty(src)&&src.equals("Fragment_Main_User")){
                            intent.putExtra("src", "Fragment_Main_User");
                        }
                        startActivity(intent);
                    } else if (name.contains("与客户沟通频率")) {
                        Intent intent = new Intent(Activity_Client_SalesMan.this, Activity_CallTell_Info.class);
                        intent.putExtra("type", "4");
                        intent.putExtra("typename", entity.getUsername());
                        intent.putExtra("id", entity.getId());
                        startActivity(intent);
                    } else if (name.equals("添加客户")) {
                        Intent intent = new Intent(Activity_Client_SalesMan.this, Activity_Client_BianJi.class);
                        intent.putExtra("src", src);
                        intent.putExtra("bianjistate", "1");
                        intent.putExtra("data", entity);
                        // Started with request code 3, so a returned data intent is handled by the
                        // resultCode switch in onActivityResult.
                        startActivityForResult(intent, 3);
                    } else if (name.equals("查看我的对账单")) {
                        Intent intent = new Intent();
                        intent.setClass(Activity_Client_SalesMan.this, Activity_SalesMan_Bill.class);
                        intent.putExtra("src", "3");
                        startActivity(intent);

                    } else if (name.equals("查看我的客户销量")) {
                        Intent intent = new Intent();
                        intent.setClass(Activity_Client_SalesMan.this, Activity_XiaoLiang_ClientHua.class);
                        // Uses the logged-in user's id and name from UserData, not the salesman
                        // shown on this screen.
                        intent.putExtra("id", UserData.UserId(Activity_Client_SalesMan.this));
                        intent.putExtra("name", UserData.UserName(Activity_Client_SalesMan.this));
                        startActivity(intent);

                    } else if(name.equals("查看我的销售区域")){
                        // 我的销售区域
                        Intent intent = new Intent(Activity_Client_SalesMan.this, Activity_MyAddress.class);
                        intent.putExtra("src", "kan");
                        // The sales area id is read from locally stored user_info under the
                        // salearea key.
                        intent.putExtra("id", Utils.Get_Data_From(Activity_Client_SalesMan.this,"user_info", "salearea"));
                        intent.putExtra("yid", UserData.UserId(Activity_Client_SalesMan.this));
                        intent.putExtra("ywyname", UserData.UserName(Activity_Client_SalesMan.this));
                        intent.putExtra("type", "sheng");

                        startActivityForResult(intent, 1);
                    }

                } else if (dialogtype.equals("2")) {
                    if (name.equals("对账单")) {
                        Intent intent = new Intent();
                        intent.setClass(Activity_Client_SalesMan.this, Activity_User_Payment.class);
                        intent.putExtra("customid", list.get(currentPos).getId());
                        intent.putExtra("customname", list.get(currentPos).getName());
                        intent.putExtra("src", "7");
                        startActivity(intent);
                    } else if (name.equals("编辑客户")) {
                        Intent intent = new Intent(Activity_Client_SalesMan.this, Activity_Client_BianJi.class);
                        intent.putExtra("bianjistate", "2");
                        intent.putExtra("clientid", list.get(currentPos).getId());
                        intent.putExtra("data", entity);
                        // src is forwarded only for these three launchers, and two of them send
                        // the editor "3". Any other src sends no src extra.
                        if(!Utils.isEmpty(src)&&src.equals("Fragment_Main_User")){
                            intent.putExtra("src", "Fragment_Main_User");
                        }else if(!Utils.isEmpty(src)&&src.equals("Activity_Salesman_List")){
                            //从业务员信息列表点击过来
                            intent.putExtra("src","3");
                        }else if (!Utils.isEmpty(src)&&src.equals("Activity_User_InJob_SalesManQZ")){
                            //从业务员业务区域点击过来
                            intent.putExtra("src","3");
                        }
                        startActivityForResult(intent, 3);
                    } else if (name.equals("隐藏客户")) {
                        // 弹窗提示
                        final Dialog_Center dialog = new Dialog_Center(Activity_Client_SalesMan.this, "确定要隐藏该客户吗？");
                        dialog.dialog();
                        dialog.setOnAlertListener(new Dialog_Center.AlertListener() {

                            @Override
                            public void ok() {
                                hideHttp();
                            }

                            @Override
                            public void cancel() {

                            }
                        });

                    } else if (name.equals("删除客户")) {
                        // 弹窗提示
                        final Dialog_Center dialog = new Dialog_Center(Activity_Client_SalesMan.this, "确定要删除该客户吗？");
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

                    } else if (name.equals("修改销售经理/业务员")) {
                        Intent intent = new Intent();
                        intent.setClass(Activity_Client_SalesMan.this, Activity_Salesman_Select.class);
                        // The picked salesman comes back to onActivityResult with result code 1,
                        // which starts updateSalemanHttp for the client at currentPos.
                        startActivityForResult(intent, 1);

                    } else if (name.equals("查看优惠赠送数量")) {
                        Intent intent = new Intent();
                        intent.setClass(Activity_Client_SalesMan.this, Activity_Product_ZengSong.class);
                        intent.putExtra("src", src);
                        intent.putExtra("id",
                                list.get(currentPos).getId());
                        intent.putExtra("name", list.get(currentPos).getName());
                        // The client's userinfo must be present, because getUserinfo() is
                        // dereferenced directly.
                        intent.putExtra("ywyname", list.get(currentPos).getUserinfo().getUsername());
                        startActivity(intent);
                    } else if (name.equals("设置回款催收")) {
                        Intent intent = new Intent(Activity_Client_SalesMan.this, Activity_HuiKuanCuiShou_Add.class);
                        intent.putExtra("customerid", list.get(currentPos).getId());
                        startActivity(intent);

                    } else if (name.equals("给客户打电话")) {
                        // 打电话
                        if (list.get(currentPos).getMobile().contains(",")) {
                            // 含多个电话
                            dialogtype = "3";
                            String mphone[] = Utils.strToArray(list.get(currentPos).getMobile(), ",");
                            listSelect.clear();
                            for (int i = 0; i < mphone.length; i++) {
                                entity_Sign = new Entity_Sign();
                                entity_Sign.setName(mphone[i]);
                                listSelect.add(entity_Sign);
                            }
                            dialog_List.dialogInit(listSelect);
                        } else {
                            try {
                                // ACTION_CALL dials immediately and needs the call permission.
                                // When startActivity throws, the catch offers to open the system
                                // settings screen instead.
                                Intent intent = new Intent(Intent.ACTION_CALL,
                                        Uri.parse("tel:" + list.get(currentPos).getMobile()));
                                startActivity(intent);
                            } catch (Exception e) {
                                // 弹窗提示
                                final Dialog_Center dialog = new Dialog_Center(Activity_Client_SalesMan.this, "是否设置拨打电话权限？");
                                dialog.dialog();
                                dialog.setOnAlertListener(new Dialog_Center.AlertListener() {

                                    @Override
                                    public void ok() {
                                        Intent intent = new Intent(Settings.ACTION_SETTINGS);
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void cancel() {

                                    }
                                });

                            }

                        }

                    }

                } else if (dialogtype.equals("3")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_CALL,
                                Uri.parse("tel:" + name));
                        startActivity(intent);
                    } catch (Exception e) {
                        // 弹窗提示
                        final Dialog_Center dialog = new Dialog_Center(Activity_Client_SalesMan.this, "是否设置拨打电话权限？");
                        dialog.dialog();
                        dialog.setOnAlertListener(new Dialog_Center.AlertListener() {

                            @Override
                            public void ok() {
                                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                                startActivity(intent);
                            }

                            @Override
                            public void cancel() {

                            }
                        });
                    }
                }
            }
        });

        // receiveValue fills salesmanid and src, which initDate's cache key and every request
        // read.
        swipeRefreshInit();
        receiveValue();
    }

    public boolean isGranted(@NonNull String permission) {
        // Returns true on releases before M, where permissions are granted at install. On M and
        // later it asks PermissionChecker about this process and package.
        return !isMarshmallow() || isGranted_(permission);
    }

    private boolean isMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private boolean isGranted_(@NonNull String permission) {
        return PermissionChecker.checkPermission(this, permission,
                Process.myPid(), Process.myUid(), getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Reads the launch extras. Whenever extras exist, the "data" extra must hold an Entity_User,
     * because its id and username are read without a null check. Without extras, salesmanid stays
     * null.
     */
    private void receiveValue() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            src = bundle.getString("src");
            orderid=bundle.getString("orderid");
            entity = (Entity_User) bundle.getSerializable("data");
            salesmanid = entity.getId();
            salesmanname = entity.getUsername();
            titleName.setText(salesmanname + "的客户");
        }
    }

    /**
     * A pull gesture always reloads page 1 with the current keyword. The list's scroll listener is
     * given the layout so both respond to the same scrolling.
     */
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) this.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                getSortListHttp(1);
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    /**
     * When a cached first page exists for this salesman and tab, it is shown with no network call,
     * and a pull refresh is needed to fetch fresh data. Only without a cache is the loading dialog
     * shown and page 1 fetched. For salesmanid "17" on the old-client tab the key is "client172".
     */
    @Override
    protected void initDate() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);

        if (!Utils.isEmpty(Utils.jsonFromTxt(Activity_Client_SalesMan.this,
                "client" + salesmanid + levelid))) {
            // Posted so it runs after the layout is ready. loadIndex is still 1 here, so
            // httpBackInfo replaces list and builds a new adapter.
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                    httpBackInfo(Utils.jsonFromTxt(Activity_Client_SalesMan.this,
                            "client" + salesmanid + levelid));
                }
            });
        } else {
            dialog = DialogFactory.loadDialogBlack(this, getResources().getString(R.string.isloading));
            getSortListHttp(1);
        }
    }

    /**
     * Records the page before sending, so the reply handler knows whether to replace or append.
     * The current search text goes along as keyword, and index is sent as maxid with a page size
     * of 15.
     */
    private void getSortListHttp(int index) {
        loadIndex = index;

        // A new XutilsHttpUtil is created for each request, and onDestroy can finish only the one
        // held last in xhu.
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", salesmanid);
        params.addQueryStringParameter("keyword", searchEdit.getText().toString());
        params.addQueryStringParameter("state", "");        //客户状态 0代表审核中
        params.addQueryStringParameter("fcount", "15");
        params.addQueryStringParameter("maxid", "" + index);
        params.addQueryStringParameter("levelid", "" + levelid);//客户级别
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_Customer&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Parses a client-list reply, either fresh from the server or read from the cache. Page 1
     * clears list and creates a new adapter; later pages append and refresh the existing one. A
     * reply whose state is "false" shows its msg and leaves list untouched.
     */
    private void httpBackInfo(String json) {
        try {
            JSONObject jObject = new JSONObject(json);
            if (jObject.getString("state").equals("false")) {
                DialogFactory.showToast(Activity_Client_SalesMan.this, jObject.getString("msg"));
                listView.onLoadMoreComplete();
                return;
            }
            // The TypeToken keeps the generic List<Entity_Client> type, so Gson builds
            // Entity_Client objects rather than maps.
            Type idea = new TypeToken<List<Entity_Client>>() {
            }.getType();

            if (loadIndex == 1) {
                list.clear();
            }

            listTemp = new Gson().fromJson(jObject.getString("data"), idea);
            list.addAll(listTemp);
            if (list.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
            } else {
                nodata.setVisibility(View.GONE);
                // A short batch means the server has no more rows: a batch of 15 keeps load-more
                // on, and a batch of 14 turns it off. When list ends up empty, the flag keeps its
                // previous value.
                if (listTemp.size() < 15) {
                    listView.setOnCanLoadMore(false);
                } else {
                    listView.setOnCanLoadMore(true);
                }
            }

            if (loadIndex == 1) {
                adapter = new Adapter_Client_List(Activity_Client_SalesMan.this, list);
                listView.setAdapter(adapter);
                // The adapter's src is set to "1" on both the new-adapter path and the append
                // path.
                adapter.setSrc("1");
            } else {
                adapter.setSrc("1");
                adapter.notifyDataSetChanged();
            }

            listView.onLoadMoreComplete();
            // The page number comes from the rows held. 30 rows give ceil(2.0)+1 = 3, and 31 rows
            // give 3+1 = 4. It is recomputed from list.size(), so rows removed locally also shift
            // it.
            nextPage = (int) Math.ceil((double) list.size() / 15.0) + 1;
        } catch (JSONException e) {
            System.out.println(e.toString());
        }

    }

    @Override
    public void onLoadMore() {
        // Asks for the page computed at the end of the last successful parse.
        getSortListHttp(nextPage);
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        } else if (v == imgSearch) {
            // From Fragment_Main_User, the search icon opens the all-clients search screen for the
            // logged-in user instead of the inline search bar.
            if(!Utils.isEmpty(src)&&src.equals("Fragment_Main_User")){
                Intent intent =new Intent();
                intent.setClass(Activity_Client_SalesMan.this,Activity_Client_All.class);
                intent.putExtra("src","wodekehu");
                intent.putExtra("yewuyuan",UserData.UserId(Activity_Client_SalesMan.this));
                Activity_Client_SalesMan.this.startActivity(intent);
            }else{
                // Closing the bar clears the keyword and reloads page 1 so the unfiltered list
                // returns. Opening it only shows the bar and the keyboard.
                if (searchLayout.getVisibility() == View.VISIBLE) {
                    searchLayout.setVisibility(View.GONE);
                    searchEdit.setText("");
                    Utils.hideInput(this, v);

                    dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
                    getSortListHttp(1);
                } else {
                    Utils.toggleInput(this);
                    searchLayout.setVisibility(View.VISIBLE);
                    searchEdit.requestFocus();
                }
            }

        } else if (v == editDel) {
            searchEdit.setText("");
        } else if (v == search) {
            // Searches with the typed keyword. Because the keyword is not empty, handlerMessage
            // does not cache this reply.
            dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
            getSortListHttp(1);
        } else if (v == imgAdd) {
            // Builds the top menu. For Fragment_Main_User it uses the full label set, plus the
            // billing entry when the stored jiesuandan flag is "1"; otherwise it uses the reduced
            // set. Both end with the per-salesman communication entry.
            dialogtype = "1";
            listSelect.clear();
            if(!Utils.isEmpty(src)&&src.equals("Fragment_Main_User")){
                for (int i = 0; i < kehuArray.length; i++) {
                    entity_Sign = new Entity_Sign();
                    entity_Sign.setName(kehuArray[i]);
                    listSelect.add(entity_Sign);
                }
                Entity_Sign sign = new Entity_Sign();
                sign.setName("查看"+entity.getUsername()+"与客户沟通频率");
                listSelect.add(sign);

                if (Utils.Get_Data_From(this, "user_info", "jiesuandan").equals("1")) {
                    //有结算单
                    Entity_Sign sign1 = new Entity_Sign();
                    sign1.setName("查看我的对账单");
                    listSelect.add(sign1);

                }
            }else{
                for (int i = 0; i < kehu2Array.length; i++) {
                    entity_Sign = new Entity_Sign();
                    entity_Sign.setName(kehu2Array[i]);
                    listSelect.add(entity_Sign);
                }
                Entity_Sign sign = new Entity_Sign();
                sign.setName("查看"+entity.getUsername()+"与客户沟通频率");
                listSelect.add(sign);
            }
            dialog_List.dialogInit(listSelect);

        } else if (v == text31) {
            changeBackground(text31, text32);
            // levelid and loadIndex are set before the cache lookup, because the cache key and
            // httpBackInfo's replace-or-append choice both depend on them.
            levelid = "2";
            loadIndex = 1;
            if (!Utils.isEmpty(Utils.jsonFromTxt(Activity_Client_SalesMan.this,
                    "client" + salesmanid + levelid))) {
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                        httpBackInfo(Utils.jsonFromTxt(Activity_Client_SalesMan.this,
                                "client" + salesmanid + levelid));
                    }
                });
            } else {
                dialog = DialogFactory.loadDialogBlack(this, getResources().getString(R.string.isloading));
                getSortListHttp(1);
            }
        } else if (v == text32) {
            changeBackground(text32, text31);
            // Same flow for the potential-client tab, using levelid "1" and that tab's own cache
            // key.
            levelid = "1";
            loadIndex = 1;
            if (!Utils.isEmpty(Utils.jsonFromTxt(Activity_Client_SalesMan.this,
                    "client" + salesmanid + levelid))) {
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                        httpBackInfo(Utils.jsonFromTxt(Activity_Client_SalesMan.this,
                                "client" + salesmanid + levelid));
                    }
                });
            } else {
                dialog = DialogFactory.loadDialogBlack(this, getResources().getString(R.string.isloading));
                getSortListHttp(1);
            }
        }
    }

    /**
     * 背景切换
     * */
    public void changeBackground(TextView t1, TextView t2) {
        t1.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);
        t1.setTextColor(ContextCompat.getColor(this, R.color.common_blue));
        t2.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        t2.setTextColor(ContextCompat.getColor(this, R.color.grey_text));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list view's positions run one ahead of list, so position 1 is list index 0.
        currentPos = position - 1;
        // In the ruzhang flow a tap picks this client for the given orderid. onActivityResult
        // passes request 7's result 1 back up to this screen's caller.
        if(!Utils.isEmpty(src) && src.equals("ruzhang")) {
            Intent intent = new Intent(this, Activity_ClientRuZhang.class);
            intent.putExtra("orderid", orderid);
            intent.putExtra("clientid", list.get(currentPos).getId());
            intent.putExtra("clientname",list.get(currentPos).getName());
            // name carries the salesman's name, not the client's name.
            intent.putExtra("name",salesmanname);
            this.startActivityForResult(intent, 7);
        } else {
            // 可以查看，是否审核
            if (list.get(currentPos).getState().equals("0")) {
                DialogFactory.showDialog(Activity_Client_SalesMan.this, list.get(currentPos).getName() + "正在审核，请联系相关人员");
            } else {
                chakisxsqx();
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Same one-row offset as in onItemClick. Every long-press action reads this index.
        currentPos = position - 1;
        // 可以查看，是否审核
        if (list.get(currentPos).getState().equals("0")) {
            DialogFactory.showDialog(Activity_Client_SalesMan.this, list.get(currentPos).getName() + "正在审核，请联系相关人员");
        } else {
            dialogtype = "2";
            listSelect.clear();
            // Launchers other than Fragment_Main_User get the full action set, including hide,
            // delete and reassign.
            if(!"Fragment_Main_User".equals(src)){
                for (int i = 0; i < longclickArray.length; i++) {
                    entity_Sign = new Entity_Sign();
                    entity_Sign.setName(longclickArray[i]);
                    listSelect.add(entity_Sign);
                }
            }else{
                for (int i = 0; i < longclick2Array.length; i++) {
                    entity_Sign = new Entity_Sign();
                    entity_Sign.setName(longclick2Array[i]);
                    listSelect.add(entity_Sign);
                }
            }
            dialog_List.dialogInit(listSelect);
        }
        // Returning true consumes the press, so the normal item click does not also fire.
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results without a data intent are ignored, whatever their code.
        if (intent != null) {
            switch (resultCode) {
            case 1:
                // Request 7 is the ruzhang pick, so success is forwarded to this screen's caller
                // with result 1 and the screen closes.
                if(requestCode==7){
                    setResult(1, new Intent());
                    finish();
                }else{
                    // Otherwise result 1 is taken as a picked salesman, and the current client is
                    // reassigned to newid.
                    newid = intent.getStringExtra("id");
                    newname = intent.getStringExtra("name");
                    updateSalemanHttp();
                }
                break;

            case 3:
                // An id means that client was removed elsewhere, so the row with the matching id
                // is dropped locally and the footer is removed. Without an id, page 1 is reloaded
                // to pick up any changes.
                if (intent.getStringExtra("id") != null && !Utils.isEmpty(intent.getStringExtra("id"))) {
                    newid = intent.getStringExtra("id");
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getId().equals(newid)) {
                            list.remove(i);
                            listView.removeFooter();
                            break;
                        }
                    }
                    // Runs whether or not a row matched.
                    adapter.notifyDataSetChanged();
                } else {
                    getSortListHttp(1);
                }
                break;
            case 9:
                // Result 9 is passed on to this screen's caller, and the screen closes.
                setResult(9, new Intent());
                finish();
                break;
            }

        }
    }

    /**
     * Shows the action dialog centred at 75% of screen width, for example 810 px on a 1080 px wide
     * display. The width is written into the window attributes after show().
     */
    public void dialog() {
        FindPassword dialog = new FindPassword(this);
        dialog.getWindow().setGravity(Gravity.CENTER);

        dialog.show();
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        layoutParams.width = (int) (dm.widthPixels * 0.75);
        dialog.getWindow().setAttributes(layoutParams);

    }

    /**
     * Alternative action dialog with five rows. The last three are filled and shown only outside
     * Fragment_Main_User. Each tap acts on list.get(currentPos) and then dismisses the dialog.
     */
    class FindPassword extends AlertDialog implements android.view.View.OnClickListener {
        private TextView text1, text2, text3, text4, text5;

        public FindPassword(Context context) {
            super(context, R.style.Theme_dialog);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            this.setContentView(R.layout.dialog_photo);

            text1 = (TextView) this.findViewById(R.id.text1);
            text2 = (TextView) this.findViewById(R.id.text2);
            text3 = (TextView) this.findViewById(R.id.text3);
            text4 = (TextView) this.findViewById(R.id.text4);
            text5 = (TextView) this.findViewById(R.id.text5);

            text1.setOnClickListener(this);
            text2.setOnClickListener(this);
            text3.setOnClickListener(this);
            text4.setOnClickListener(this);
            text5.setOnClickListener(this);

            text1.setText("对账单");
            text2.setText("编辑客户");

            if (!"Fragment_Main_User".equals(src)) {
                text3.setVisibility(View.VISIBLE);
                text4.setVisibility(View.VISIBLE);
                text5.setVisibility(View.VISIBLE);
                text3.setText("隐藏客户");
                text4.setText("删除客户");
                text5.setText("修改销售经理/业务员");
            }

        }

        @Override
        public void onClick(View v) {
            if (v == text1) {
                Intent intent = new Intent();
                intent.setClass(Activity_Client_SalesMan.this, Activity_User_Payment.class);
                intent.putExtra("customid", list.get(currentPos).getId());
                intent.putExtra("customname", list.get(currentPos).getName());
                startActivity(intent);
            }
            if (v == text2) {
                Intent intent = new Intent(Activity_Client_SalesMan.this, Activity_Client_BianJi.class);
                intent.putExtra("bianjistate", "2");
                intent.putExtra("clientid", list.get(currentPos).getId());

                intent.putExtra("data", entity);
                if(!Utils.isEmpty(src)&&src.equals("Fragment_Main_User")){
                    intent.putExtra("src", "Fragment_Main_User");
                }
                startActivityForResult(intent, 3);
            }
            if (v == text3) {
                // 弹窗提示
                final Dialog_Center dialog = new Dialog_Center(Activity_Client_SalesMan.this, "确定要隐藏该客户吗？");
                dialog.dialog();
                dialog.setOnAlertListener(new Dialog_Center.AlertListener() {

                    @Override
                    public void ok() {
                        hideHttp();
                    }

                    @Override
                    public void cancel() {

                    }
                });
            }
            if (v == text4) {
                // 弹窗提示
                final Dialog_Center dialog = new Dialog_Center(Activity_Client_SalesMan.this, "确定要删除该客户吗？");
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
            if (v == text5) {
                Intent intent = new Intent();
                intent.setClass(Activity_Client_SalesMan.this, Activity_Salesman_Select.class);
                startActivityForResult(intent, 1);
            }

            // Every tap dismisses this dialog, including taps that open a confirm dialog; the
            // confirm dialog stays up on its own.
            this.dismiss();
        }

    }

    @Override
    public void handlerMessage(Message msg) {
        // Messages that arrive after onDestroy are dropped, so no view or dialog of a closed
        // screen is touched.
        if (!ispay)
            return;
        // Any reply ends the loading dialog and the swipe spinner, whichever request it belonged
        // to.
        DialogFactory.dialogDismiss(this, dialog);
        swipeRefreshLayout.setRefreshing(false);

        switch (msg.what) {
        case 200:            //客户列表
            // Only an unfiltered first page is cached, keyed by salesman and tab, so a search
            // result never replaces the cached page.
            if (loadIndex == 1 && !Utils.isEmpty(msg.obj.toString()) && Utils.isEmpty(searchEdit.getText().toString())) {
                Utils.jsonToTxt(Activity_Client_SalesMan.this, msg.obj.toString(), "client" + salesmanid + levelid);
            }
            httpBackInfo(msg.obj.toString());
            break;
        // On failure, the no-data view is shown only if list is empty; rows already loaded stay on
        // screen.
        case 404:
            if (list.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
            }
            DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
            break;

        case 202:            //隐藏和删除客户
            deleteBackInfo(msg.obj.toString());
            break;

        case 203:            //修改销售经理
            deleteBackInfo3(msg.obj.toString());
            break;
        // Reply to the sales-permission check started by chakisxsqx.
        case 204:
            backisxsqx(msg.obj.toString());
            break;
        }
    }

    /**
     * Hides list.get(currentPos) on behalf of the logged-in user from UserData, not salesmanid.
     * Hide and delete replies share deleteBackInfo through handlerMessage case 202.
     */
    private void hideHttp() {
        dialog = DialogFactory.loadDialogBlack(this, "正在隐藏 ...");
        params = new RequestParams();
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("customerid", list.get(currentPos).getId());
        params.addQueryStringParameter("ishide", "1");
        params.addQueryStringParameter("sh", "1");
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Hide_Customer&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);

    }

    /**
     * Deletes by client id alone. Success is handled the same way as a hide, by removing the row
     * at currentPos.
     */
    private void deleteHttp() {
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isdeleteing));

        params = new RequestParams();
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params.addQueryStringParameter("id", list.get(currentPos).getId());
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Delete_Customer&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);

    }

    /**
     * On success the row at currentPos is removed, so currentPos must still point at the client
     * the request was for. A failure message containing "无法隐藏" is shown as a dialog instead of a
     * toast.
     */
    private void deleteBackInfo(String json) {
        try {
            JSONObject jObject = new JSONObject(json);
            if (jObject.getString("state").equals("false")) {
                if (!jObject.getString("msg").contains("无法隐藏")) {
                    DialogFactory.showToast(Activity_Client_SalesMan.this, jObject.getString("msg"));
                } else {
                    DialogFactory.showDialog(Activity_Client_SalesMan.this, jObject.getString("msg"));
                }

                return;
            }
            list.remove(currentPos);
            adapter.notifyDataSetChanged();
            if (list.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }

    }

    /**
     * Moves the current client from its present userid (olduserid) to newid within the company.
     */
    private void updateSalemanHttp() {
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
        params = new RequestParams();
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params.addQueryStringParameter("customid", list.get(currentPos).getId());
        params.addQueryStringParameter("userid", newid);// 新业务员id
        params.addQueryStringParameter("comid", UserData.CompanyId(this));

        // 需要提供oldsalemanid之前的业务员，新业务员salemanid和comid
        params.addQueryStringParameter("olduserid", list.get(currentPos).getUserid());
        xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Update_CustomerUser&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);

    }

    /**
     * On success the client is dropped from this list, because the list holds only clients of the
     * salesman being shown. A failure message is shown as a dialog and the list is kept.
     */
    private void deleteBackInfo3(String json) {
        try {
            JSONObject jObject = new JSONObject(json);
            if (jObject.getString("state").equals("false")) {
                DialogFactory.showDialog(Activity_Client_SalesMan.this, jObject.getString("msg"));
                return;
            }

            Type type = new TypeToken<Entity_User>() {
            }.getType();
            Entity_User entity = new Gson().fromJson(jObject.getString("data"), type);
            list.remove(currentPos);

            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            System.out.println(e.toString());
        }

    }

    /**
     * Pending handler messages are removed and ispay is cleared, so late replies are ignored. Only
     * the request held in xhu, the most recent one, is finished.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null)
            xhu.httpFinish();
    }

    /*
     * 查询该业务员是否设置了销售权限，通过后进入开单
     * */
    private void chakisxsqx(){
        // Sends salesmanid, the salesman shown on this screen, as ywyid. handlerMessage routes the
        // reply, code 204, to backisxsqx.
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
        params = new RequestParams();
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("ywyid",salesmanid);
        xhu.xutilsHttp_4("account=PINDAN_MOBILE_CLIENT&act=Find_IsSetSalesrole&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * A "false" state shows the server's reason and stays on this screen. Otherwise the order
     * screen opens with this salesman and the client at currentPos, including the client's lat and
     * logistics name.
     */
    private void backisxsqx(String json){
        try {
            JSONObject jObject = new JSONObject(json);
            if (jObject.getString("state").equals("false")) {
                DialogFactory.showDialog(Activity_Client_SalesMan.this, jObject.getString("msg"));
                return;
            }

            //去下单页面
            Intent intent = new Intent(Activity_Client_SalesMan.this,
                    Activity_Order_XiaoShouKaiDan.class);
            intent.putExtra("src", src);
            intent.putExtra("data", entity);
            intent.putExtra("salesid", salesmanid);
            intent.putExtra("ywyname", salesmanname);
            intent.putExtra("clientid", list.get(currentPos).getId());
            intent.putExtra("name", list.get(currentPos).getName());
            // 传客户经纬度
            intent.putExtra("clientlat", list.get(currentPos).getLat());
            intent.putExtra("LogisticsName", list.get(currentPos).getLogisticsname());
            startActivity(intent);
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }
}
