/*
 * Shows a paged list of users fetched from a remote sign API, and lets each row open a screen or a
 * long-press menu of actions. onCreateView builds the view once, then otherInit either renders
 * cached JSON or triggers a page-1 request. Every HTTP reply comes back through handlerHolder to
 * handlerMessage, which routes it by message code: list replies go to httpBackInfo, which fills
 * the shared list and adapter, and cancel replies go to confirmBackInfo, which removes a row. The
 * list, currentPos and loadIndex are shared between the request code, the reply code and the click
 * handlers, so a reply is read against whatever page or row was last chosen.
 */
package com.pelreren.pelreren.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_SalesMan_List;
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.main.user.admin.Activity_User_Data;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.feiyongguanli.Activity_FeiYong_User;
import com.pelreren.pelreren.work.kehu.Activity_Client_BianJi;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_CallTell_Info;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_Client_SalesMan;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_SalesMan_Bill_Private;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全职业务员
 */
public class Fragment_SaleMan_QuanZhi extends Fragment implements
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        PullRefreshAndLoadMoreListView.OnLoadMoreListener,
        HandlerUtils.OnReceiveMessageListener {
    private View view;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Search keyword, plus the arguments that choose what a row click does; they start empty and
     * otherInit overwrites src and orderid when a bundle exists.
     */
    private String kwStr = "", orderid = "", src = "";
    private PullRefreshAndLoadMoreListView listView;
    private TextView nodata;// 提示文字
    /**
     * xhu always points at the client that sent the latest request, and onDestroy finishes only
     * that client; listXhu is created lazily and reused for every list request.
     */
    private XutilsHttpUtil xhu = null;
    private XutilsHttpUtil listXhu = null;
    private ArrayList<Entity_User> list = new ArrayList<>();
    private Adapter_SalesMan_List adapter;
    /**
     * Holds only the most recently parsed page; its size decides whether another page may exist.
     */
    private ArrayList<Entity_User> listThem = new ArrayList<Entity_User>();
    /**
     * Index into list of the last clicked or long-pressed row, one less than the ListView
     * position, which the menu and the cancel reply both read.
     */
    private int currentPos;
    /**
     * loadIndex is the page being requested, sent as maxid and read back by httpBackInfo; nextPage
     * is recomputed after each reply.
     */
    private int loadIndex = 1, nextPage = 1;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    private Dialog dialog;
    /**
     * Cleared in onDestroy so replies that arrive after the fragment is gone are ignored.
     */
    private boolean ispay = true;
    private RequestParams params;
    private String typeUser;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is cached, so setup runs once and a recreated view hierarchy reuses
        // the same widgets and list.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_common_lv_nopadding,
                    container, false);
            findById();
            click();
            otherInit();
        }
        return view;
    }

    public void findById() {
        listView = (PullRefreshAndLoadMoreListView) view
                .findViewById(R.id.listView);
        nodata = (TextView) view.findViewById(R.id.noData);
    }

    public void click() {
        listView.setOnItemLongClickListener(this);
        listView.setOnItemClickListener(this);
        // The list's own pull-to-refresh is turned off; refreshing comes from the surrounding
        // swipe layout and the list only loads more.
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);
        swipeRefreshInit();
    }

    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe reloads page 1, which replaces the whole list.
                getPeopleListHttp(1);
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    /**
     * 搜索
     */
    public void getSearchHttp(String kw) {
        // The keyword is kept so refreshes and later pages use the same filter.
        kwStr = kw;
        getPeopleListHttp(1);
    }

    public void otherInit() {
        // The holder must exist before any request, because each XutilsHttpUtil is given it to
        // deliver replies.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            src = bundle.getString("src");
            orderid = bundle.getString("orderid");
        }
        // With no cached text, the refresh is posted so the spinner shows once the layout is ready
        // and page 1 is fetched; otherwise the cached JSON is rendered with loadIndex still 1, so
        // it replaces the list.
        if (Utils.isEmpty(Utils.jsonFromTxt(getContext(), "Fragment_SaleMan_QuanZhi"))) {
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                    getPeopleListHttp(1);
                }
            });
        } else {
            httpBackInfo(Utils.jsonFromTxt(getContext(), "Fragment_SaleMan_QuanZhi"));
        }
    }

    /**
     * 获取数据
     */
    private void getPeopleListHttp(int paramLoadIndex) {
        // Stored before sending, because httpBackInfo reads it when the reply arrives to choose
        // between replace and append.
        loadIndex = paramLoadIndex;
        if (listXhu == null)
            listXhu = new XutilsHttpUtil(getContext(), handlerHolder);
        // Pointing xhu at the list client lets onDestroy finish this request.
        xhu = listXhu;
        params = new RequestParams();
        params.addQueryStringParameter("type", "12");
        params.addQueryStringParameter("companyid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("kw", kwStr);
        // maxid carries the page number and fcount the page size; 15 must match the page-size
        // checks in httpBackInfo.
        params.addQueryStringParameter("maxid", "" + loadIndex);
        params.addQueryStringParameter("fcount", "15");
        params.addQueryStringParameter("departid", "");
        params.addQueryStringParameter("postid", "");
        params.addQueryStringParameter("levelid", "");
        params.addQueryStringParameter("ishide", "0");
        xhu.xutilsHttp("account=APP_ACCOUNT&act=GetUser&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void httpBackInfo(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // A reply whose state is "false" only shows its msg; the list and adapter stay as they
            // were.
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(getContext(), jsonObject.getString("msg"));
                return;
            }
            Type type = new TypeToken<List<Entity_User>>() {
            }.getType();
            // Page 1 clears the list so a refresh or new search replaces the rows instead of
            // adding to them.
            if (loadIndex == 1)
                list.clear();
            listThem = (ArrayList) new Gson().fromJson(jsonObject.getString("data"),
                    type);
            list.addAll(listThem);
            if (list.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
            } else {
                nodata.setVisibility(View.GONE);
                // A page shorter than 15 is taken as the last one: 15 rows keep load-more on, 7
                // rows turn it off.
                if (listThem.size() < 15)
                    listView.setOnCanLoadMore(false);
                else

                    listView.setOnCanLoadMore(true);

            }
            // Page 1 gets a new adapter over the same list object; later pages only notify the
            // existing adapter, so it must have been created by an earlier page-1 reply.
            if (loadIndex == 1) {
                adapter = new Adapter_SalesMan_List(getContext(), list);
                listView.setAdapter(adapter);
            } else
                adapter.notifyDataSetChanged();
            // Next page comes from the total row count, for example 30 rows give 30 / 15 + 1 = 3.
            nextPage = (int) Math.ceil(list.size()) / 15 + 1;
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pops, long id) {
        currentPos = pops - 1;
        // src selects the target: "ruzhang" opens the salesman screen with orderid,
        // "Activity_User_Work" and "kehuguanli" open the editor, "ygfp" opens the fee screen with
        // id and name, and anything else opens a view-only salesman screen. Request code 3 matters
        // because onActivityResult finishes the host when it comes back with result 3.
        if (!Utils.isEmpty(src) && src.equals("ruzhang")) {
            Intent intent = new Intent(getActivity(), Activity_Client_SalesMan.class);
            intent.putExtra("src", src);
            intent.putExtra("data", list.get(currentPos));
            intent.putExtra("orderid", orderid);
            startActivityForResult(intent, 1);
        } else if (!Utils.isEmpty(src) && src.equals("Activity_User_Work")) {
            Intent intent = new Intent(getActivity(), Activity_Client_BianJi.class);
            intent.putExtra("bianjistate", "1");
            intent.putExtra("data", list.get(currentPos));
            startActivityForResult(intent, 3);
        } else if (!Utils.isEmpty(src) && src.equals("kehuguanli")) {
            Intent intent = new Intent(getActivity(), Activity_Client_BianJi.class);
            intent.putExtra("bianjistate", "1");
            intent.putExtra("data", list.get(currentPos));
            startActivityForResult(intent, 3);
        } else if (!Utils.isEmpty(src) && src.equals("ygfp")) {
            Intent intent = new Intent(getActivity(), Activity_FeiYong_User.class);
            intent.putExtra("id", list.get(currentPos).getId());
            intent.putExtra("name", list.get(currentPos).getUsername());
            startActivityForResult(intent, 3);
        } else {
            Intent intent = new Intent(getActivity(), Activity_Client_SalesMan.class);
            intent.putExtra("src", "Activity_User_InJob_SalesManQZ");
            intent.putExtra("data", list.get(currentPos));
            startActivity(intent);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int pops,
                                   long id) {
        currentPos = pops - 1;
        // The menu only opens when src is none of the three listed values; returning true consumes
        // the press in every case, so no click follows.
        if (!Utils.isEmpty(src) && src.equals("Activity_User_Work")) {
        } else if (!Utils.isEmpty(src) && src.equals("kehuguanli")) {
        } else if (!Utils.isEmpty(src) && src.equals("ygfp")) {
        } else {
            dialog();
        }
        return true;
    }

    /**
     * The menu is shown first, then resized to three quarters of the screen width, for example
     * 1080 px gives 810 px.
     */
    public void dialog() {
        FindPassword ad = new FindPassword(this.getActivity());
        ad.getWindow().setGravity(Gravity.CENTER);
        ad.show();
        WindowManager.LayoutParams params = ad.getWindow().getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        double pianyi = dm.widthPixels * 0.75;
        params.width = (int) pianyi;
        ad.getWindow().setAttributes(params);
    }

    @Override
    public void onLoadMore() {
        // Requests the page computed by the last reply; since it is not 1, the rows are appended.
        getPeopleListHttp(nextPage);
    }

    @Override
    public void handlerMessage(Message message) {
        // Every reply first ends all loading indicators: the cancel dialog, the swipe spinner and
        // the load-more footer.
        if (ispay) {
            DialogFactory.dialogDismiss(getActivity(), dialog);
            swipeRefreshLayout.setRefreshing(false);
            listView.onLoadMoreComplete();
            switch (message.what) {
                // Only an unfiltered page 1 is cached, so the cache read by otherInit always holds
                // the plain first page.
                case 200:
                    httpBackInfo(message.obj.toString());
                    if (Utils.isEmpty(kwStr) && loadIndex == 1) {
                        Utils.jsonToTxt(getContext(), message.obj.toString(), "Fragment_SaleMan_QuanZhi");
                    }
                    break;
                // Handled as the reply to the cancel request sent by confirmUserHttp.
                case 202:
                    confirmBackInfo(message.obj.toString());
                    break;
                // On a network failure the empty hint appears only if nothing is shown yet, so
                // rows already loaded stay visible.
                case 404:
                    if (list.size() == 0)
                        nodata.setVisibility(View.VISIBLE);
                    DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without data are ignored. Request 3 with result 3 closes the host activity;
        // request 9 with result 9 passes result 9 up before closing it.
        if (data != null) {
            boolean flag1, flag2;
            flag1 = requestCode == 3;
            flag2 = resultCode == 3;
            if (flag1 & flag2) {
                getActivity().finish();
            }
            if (requestCode == 9 && resultCode == 9) {
                Intent intent = new Intent();
                getActivity().setResult(9, intent);
                getActivity().finish();
            }
        }
    }

    /**
     * Long-press menu whose five choices all act on list.get(currentPos), so currentPos must be
     * set by the long-press before it is shown.
     */
    class FindPassword extends AlertDialog implements
            android.view.View.OnClickListener {
        private TextView text1, text2, text3, text4, text5;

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
            text4 = (TextView) findViewById(R.id.text4);
            text5 = (TextView) findViewById(R.id.text5);
            text1.setOnClickListener(this);
            text2.setOnClickListener(this);
            text3.setOnClickListener(this);
            text4.setOnClickListener(this);
            text5.setOnClickListener(this);
            // The last three entries are made visible so all five choices appear.
            text3.setVisibility(View.VISIBLE);
            text4.setVisibility(View.VISIBLE);
            text5.setVisibility(View.VISIBLE);
            text1.setText("对账单");
            text2.setText("编辑资料");
            text3.setText("取消全职业务员");
            text4.setText("拨打业务员电话");
            text5.setText("查看沟通频率");
        }

        @Override
        public void onClick(View v) {
            if (v == text1) {
                Intent intent = new Intent(getContext(), Activity_SalesMan_Bill_Private.class);
                intent.putExtra("id", list.get(currentPos).getId());
                intent.putExtra("name", list.get(currentPos).getUsername());
                // The bill screen opens on the current year and month.
                intent.putExtra("month", Utils.getCurrentTime_YM());
                intent.putExtra("type", "duizhangdan");
                startActivity(intent);
            } else if (v == text2) {
                Intent intent = new Intent(getActivity(), Activity_User_Data.class);
                intent.putExtra("isywy", "true");
                intent.putExtra("id", list.get(currentPos).getId());
                intent.putExtra("name", list.get(currentPos).getUsername());
                startActivityForResult(intent, 0);
            } else if (v == text3) {
                // Only sends the cancel request; the row is removed later, and only if the reply
                // reports success.
                confirmUserHttp(list.get(currentPos).getId());
            } else if (v == text4) {
                // If starting the call throws, the user is offered a jump to the system settings
                // instead.
                try {
                    Intent intent = new Intent("android.intent.action.CALL",
                            Uri.parse("tel:" + list.get(currentPos).getMobile()));
                    startActivity(intent);
                } catch (Exception e) {
                    Dialog_Center dialogCenter = new Dialog_Center(getContext(), "是否设置拨打电话权限？");
                    dialogCenter.dialog();
                    dialogCenter.setOnAlertListener(new Dialog_Center.AlertListener() {
                        @Override
                        public void ok() {
                            Intent intent = new Intent("android.settings.SETTINGS");
                            startActivity(intent);
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                }
            } else if (v == text5) {
                Intent intent = new Intent(getContext(), Activity_CallTell_Info.class);
                intent.putExtra("type", "4");
                intent.putExtra("typename", list.get(currentPos).getUsername());
                intent.putExtra("id", list.get(currentPos).getId());
                startActivity(intent);
            }
            // The menu closes after any choice.
            dismiss();

        }
    }

    /**
     * 列表撤销接口
     */
    private void confirmUserHttp(String id) {
        // The loading dialog is stored in dialog so handlerMessage can dismiss it. A new client is
        // made and becomes xhu.
        dialog = DialogFactory.loadDialogBlack(getActivity(), "正在取消...");
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params = new RequestParams();

        params.addQueryStringParameter("companyid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("userids", id);
        params.addQueryStringParameter("type", "8");
        xhu.xutilsHttp_2("account=APP_ACCOUNT&act=ResetUser&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * 隐藏接口
     */
    private void hideHttp() {
        // Reuses the current xhu and sends the userid of the row at currentPos with ishide set to
        // 1.
        dialog = DialogFactory.loadDialogBlack(getActivity(), getString(R.string.isSaveing));
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("gysid", list.get(currentPos).getUserid());
        params.addQueryStringParameter("ishide", "1");

        xhu.xutilsHttp_2("account=APP_ACCOUNT&act=Hide_User&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);

    }

    private void confirmBackInfo(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String state = jsonObject.getString("state");
            // The server message is shown for both outcomes. On success the row at currentPos is
            // removed, which relies on the list not having changed since the long-press.
            DialogFactory.showToast(getActivity(), jsonObject.getString("msg"));
            if (state.equals("false")) {
                return;
            } else {
                list.remove(currentPos);
                adapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pending messages are dropped and ispay is cleared, so nothing touches the views after
        // destruction; the latest request is then finished.
        if (handlerHolder != null)
            handlerHolder.removeCallbacksAndMessages(null);
        ispay = false;
        if (xhu != null)
            xhu.httpFinish();
    }

}
