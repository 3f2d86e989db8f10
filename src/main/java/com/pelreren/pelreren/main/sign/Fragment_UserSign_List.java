/*
 * Shows one staff member's sign-in records for one day in a pull-to-refresh list, along with any
 * appeal filed for that day. The fragment arguments supply the staff id, user name, day, type and
 * state. The type string chooses between a single whole-day request and a paged request of 15
 * records per page. Each request goes through XutilsHttpUtil, and its result comes back to
 * handlerMessage, where the Message what code picks the parser: list parsers fill the shared list
 * and its adapter, the appeal parser fills the appeal panel, and the attendance parser decides
 * whether the appeal button appears. List responses are also written to local storage under a key
 * built from staff id, day and a type suffix, and initData parses a non-empty stored copy instead
 * of requesting again.
 */
package com.pelreren.pelreren.main.sign;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_Sign;
import com.pelreren.pelreren.common.Activity_Baidu_Display;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.main.user.Activity_User_Appeal;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.PullToRefreshListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 员工签到记录列表
 */
public class Fragment_UserSign_List extends Fragment
        implements View.OnClickListener, PullToRefreshListView.OnRefreshListener,
        PullRefreshAndLoadMoreListView.OnLoadMoreListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {
    private View parentView;
    private ImageView back;    //返回按钮

    private PullRefreshAndLoadMoreListView listView;
    private Adapter_Sign adapter;
    private TextView titleName; //标题
    /**
     * Page number of the last paged request. It starts at 1 and is set by getPeopleListHttp, and
     * httpBackInfo reads it to decide whether the list is replaced or appended to.
     */
    private int loadIndex = 1;

    private TextView nodata;//无数据

    private String staffid; //员工ID
    private String username; //用户名
    private TextView appeal; //申诉
    private TextView refresh;//重置当天记录
    private ImageView imgadd; //查看拜访记录

    /**
     * Day of the records, in the yyyy-MM-dd form that compareDateYMD parses. It is sent with every
     * request and is part of every storage key.
     */
    private String day;
    /**
     * Mode string from the arguments. "Activity_Table_History_SaleMan" selects the single
     * whole-day request with no paging, and any other value selects paged loading.
     */
    private String type;
    /**
     * Attendance state passed on to the appeal screen. kaoqinBackInfo overwrites it with the state
     * the server reports.
     */
    private String state;

    /**
     * Shared by every request method, each of which replaces it with a fresh instance before
     * adding its query parameters.
     */
    private RequestParams params;
    private XutilsHttpUtil xhu = null;
    /**
     * Holds only the most recent page. Its size, compared with the page size of 15, decides
     * whether more pages are offered.
     */
    private ArrayList<Entity_Sign> listTemp = new ArrayList<>();
    /**
     * All records shown. The adapter, the map screen and item clicks all read this one instance,
     * and the parsers clear and refill it in place, so the existing adapter sees appended pages
     * after notifyDataSetChanged.
     */
    private ArrayList<Entity_Sign> list = new ArrayList<>();
    private Entity_Sign entity_Sign, entity_sign;
    /**
     * Loading dialog. It is created only when the day is today or a reset is requested, and
     * handler codes 200, 203 and 404 dismiss it.
     */
    private Dialog dialog;

    /*签到查看更多*/
    private Dialog_List dialog_list;
    /**
     * Labels for the more-options dialog. The click listener in setListener matches on this exact
     * label text, so renaming an entry here needs that comparison changed too.
     */
    private String[] moreArray = {"签到及拜访轨迹"};
    private ArrayList<Entity_Sign> listselect = new ArrayList<>();

    private HandlerUtils.HandlerHolder handlerHolder = null;

    private LinearLayout appealInfoLayout;//申诉详情区域
    private TextView appealWish;//申诉愿望
    private TextView appealReason;//申诉原因
    private TextView appealState;//申诉状态
    private TextView appealPiZhun;//批准
    private TextView appealWeiPiZhun;//未批准
    private TextView appealShenHe;//待审核
    private TextView appealYiDu;//已读
    private TextView appealWeiDu;//未读

    private int currentPos;

    /**
     * Cleared in onDestroy so that handlerMessage ignores any result arriving after the fragment
     * is destroyed.
     */
    private boolean ispay = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must be inflated before initData runs, since findViewById searches
        // parentView.
        parentView = inflater.inflate(R.layout.activity_sign_list, container, false);
        initData();
        return parentView;
    }

    /**
     * Must run before setListener, which attaches listeners to these same view fields.
     */
    private void findViewById() {
        back = (ImageView) parentView.findViewById(R.id.img_back);
        imgadd = (ImageView) parentView.findViewById(R.id.img_add);
        listView = (PullRefreshAndLoadMoreListView) parentView.findViewById(R.id.listView);
        nodata = (TextView) parentView.findViewById(R.id.noData);
        titleName = (TextView) parentView.findViewById(R.id.titleName);
        appeal = (TextView) parentView.findViewById(R.id.appeal);
        refresh = (TextView) parentView.findViewById(R.id.refresh);

        appealWish = (TextView) parentView.findViewById(R.id.appealWish);
        appealReason = (TextView) parentView.findViewById(R.id.appealReason);
        appealState = (TextView) parentView.findViewById(R.id.appealState);
        appealPiZhun = (TextView) parentView.findViewById(R.id.appealPiZhun);
        appealWeiPiZhun = (TextView) parentView.findViewById(R.id.appealWeiPiZhun);
        appealShenHe = (TextView) parentView.findViewById(R.id.appealShenHe);
        appealYiDu = (TextView) parentView.findViewById(R.id.appealYiDu);
        appealWeiDu = (TextView) parentView.findViewById(R.id.appealWeiDu);
        appealInfoLayout = (LinearLayout) parentView.findViewById(R.id.appealInfoLayout);
    }

    private void setListener() {
        back.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(this);
        appeal.setOnClickListener(this);
        refresh.setOnClickListener(this);
        imgadd.setOnClickListener(this);

        // Choosing the track entry opens the map screen, with the whole current record list passed
        // as the data extra.
        dialog_list = new Dialog_List(getContext());
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String value, String name) {
                if (name.equals("签到及拜访轨迹")) {
                    Intent intent = new Intent(getActivity(), Activity_SignUser_Map.class);
                    intent.putExtra("data", list);
                    startActivity(intent);
                }
            }
        });

        // The arguments supply every value that later requests and storage keys depend on, so this
        // must run before initData sends anything.
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle != null) {

                staffid = bundle.getString("id");
                username = bundle.getString("username");
                day = bundle.getString("day"); //日期
                type = bundle.getString("type");
                state = bundle.getString("state");


                titleName.setText(username + " " + day);
            }
        }

        // The whole-day mode fetches everything at once, so paging is turned off. Only this mode
        // shows the button that opens the track menu.
        if (!type.equals("Activity_Table_History_SaleMan")) {
            listView.setOnLoadMoreListener(this);
        } else {
            imgadd.setVisibility(View.VISIBLE);
            listView.setOnCanLoadMore(false);
        }

        // Both buttons start hidden, and within this class only kaoqinBackInfo can make the appeal
        // button visible.
        appeal.setVisibility(View.GONE);
        refresh.setVisibility(View.GONE);

    }

    /**
     * Views and arguments come first, then the handler, then the HTTP helper that is built with
     * that handler.
     */
    private void initData() {
        findViewById();
        setListener();
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        xhu = new XutilsHttpUtil(getActivity(), handlerHolder);

        //申诉信息
        getAppealInfo();

        // For each type, a non-empty stored response saved under the same staff, day and type key
        // is parsed directly, with no request. Otherwise the matching request is sent, and the
        // loading dialog appears only when the day equals today's date.
        if (type.equals("Activity_Table_History_SaleMan")) {
            if (Utils.isEmpty(Utils.jsonFromTxt(getContext(), staffid + day + "Activity_Table_History_SaleManFragment_UserSign_List"))) {
                if (day.equals(Utils.getCurrentTime_YMD())) {
                    dialog = DialogFactory.loadDialogTran(getActivity(), getString(R.string.isloading));
                }
                getTodaySignInfoHttp();
            } else {
                signInfoBackInfo(Utils.jsonFromTxt(getContext(), staffid + day + "Activity_Table_History_SaleManFragment_UserSign_List"));
            }

        } else if (type.equals("Activity_Table_History")) {
            if (Utils.isEmpty(Utils.jsonFromTxt(getContext(), staffid + day + "Activity_Table_HistoryFragment_UserSign_List"))) {
                if (day.equals(Utils.getCurrentTime_YMD())) {
                    dialog = DialogFactory.loadDialogTran(getActivity(), getString(R.string.isloading));
                }
                getPeopleListHttp(1);
            } else {
                httpBackInfo(Utils.jsonFromTxt(getContext(), staffid + day + "Activity_Table_HistoryFragment_UserSign_List"));
            }
        } else {
            if (Utils.isEmpty(Utils.jsonFromTxt(getContext(), staffid + day + "Fragment_UserSign_List"))) {
                if (day.equals(Utils.getCurrentTime_YMD())) {
                    dialog = DialogFactory.loadDialogTran(getActivity(), getString(R.string.isloading));
                }
                getPeopleListHttp(1);
            } else {
                httpBackInfo(Utils.jsonFromTxt(getContext(), staffid + day + "Fragment_UserSign_List"));
            }
        }
    }


    @Override
    public void onClick(View v) {
        if (v == back) {
            getActivity().finish();
        } else if (v == appeal) {
            // The label is the only record of an earlier appeal. appealBackInfo sets it when the
            // server returns appeal data, after which this branch only shows a toast.
            if (appeal.getText().toString().equals("已申诉")) {
                DialogFactory.showToast(getActivity(), "您已经申诉过当天考勤");
            } else {
                Intent intent = new Intent(getActivity(), Activity_User_Appeal.class);
                intent.putExtra("state", state);
                intent.putExtra("date", day);
                startActivity(intent);
            }
        } else if (v == refresh) {
            refreshSignHttp();
        } else if (v == imgadd) {

            // With no records there is nothing to draw, so a message is shown instead of the menu.
            if (list.size() == 0) {
                DialogFactory.showDialog(getContext(), "没有拜访记录无法查看");
                return;
            } else {
                // The menu list is rebuilt from moreArray on each click, one entry per label, so
                // repeated clicks do not add duplicates.
                listselect.clear();
                for (int i = 0; i < moreArray.length; i++) {
                    entity_Sign = new Entity_Sign();
                    entity_Sign.setName(moreArray[i]);
                    listselect.add(entity_Sign);
                }
                dialog_list.dialogInit(listselect);
            }
        }
    }

    //申诉详情
    private void getAppealInfo() {
        // Queries the appeal filed by this staff member for this day.
        params = new RequestParams();
        params.addQueryStringParameter("userid", staffid);
        params.addQueryStringParameter("fdate", day);
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Find_ContentByDate&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void appealBackInfo(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // A false state only shows the server message, and the appeal panel stays as it was.
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(getActivity(), jsonObject.getString("msg"));
            } else {
                //无数据  用另一接口获取是否符合条件
                if (Utils.isEmpty(jsonObject.getString("data"))) {
                    if (type.equals("Activity_Table_History")) {
                        //是本人则检测当天考勤状况
                        if (staffid.equals(UserData.UserId(getContext()))) {
                            getKaoqinstate();
                        }
                    }
                } else {
                    // Setting this label is what later blocks a second appeal in onClick.
                    appeal.setText("已申诉");
                    appealInfoLayout.setVisibility(View.VISIBLE);
                    JSONObject jobj = new JSONObject(jsonObject.getString("data"));
                    appealWish.setText(jobj.getString("appealtypename"));
                    appealReason.setText(jobj.getString("reason"));
                    appealState.setText(jobj.getString("statename"));
                    // The five count fields go through nullToZero, so an empty value reads as zero
                    // people instead of a blank.
                    appealPiZhun.setText(nullToZero(jobj.getString("leavepassname")));
                    appealWeiPiZhun.setText(nullToZero(jobj.getString("leavenopassname")));
                    appealShenHe.setText(nullToZero(jobj.getString("handlename")));
                    appealYiDu.setText(nullToZero(jobj.getString("hasreadname")));
                    appealWeiDu.setText(nullToZero(jobj.getString("noreadname")));
                }


            }
        } catch (JSONException e) {
            // Parse failures are only printed, and the panel keeps whatever it showed before.
            System.out.println(e.toString());
        }
    }

    //检测所选时间当天的考勤状况
    private void getKaoqinstate() {
        // Asks for the attendance state of the chosen day. kaoqinBackInfo stores the reply in
        // state and decides on the appeal button.
        params = new RequestParams();
        params.addQueryStringParameter("userid", staffid);
        params.addQueryStringParameter("fdate", day); //日期
        xhu.xutilsHttp_4("account=PINDAN_MOBILE_CLIENT&act=GetKaoqinState&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void kaoqinBackInfo(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(getActivity(), jsonObject.getString("msg"));
            } else {
                // The stored state is what onClick later passes to the appeal screen.
                state = jsonObject.getString("data");
                //不是满勤、调休、出差，且所选日期早于当前日期时显示申诉
                if (!state.equals("满勤") && !state.equals("调休") && !state.equals("出差")
                        && compareDateYMD(day, Utils.getCurrentTime_YMD())) {
                    appeal.setVisibility(View.VISIBLE);//显示申诉
                    refresh.setVisibility(View.GONE);
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Returns the zero-people label for an empty value; otherwise it adds a space after each
     * comma, so "A,B" becomes "A, B".
     */
    private String nullToZero(String num) {
        String str = "";
        if (Utils.isEmpty(num)) {
            str = "0人";
        } else {
            str = num.replace(",", ", ");
        }
        return str;
    }

    /**
     * Whole-day request used in the SaleMan mode. It sends no page fields, so signInfoBackInfo
     * always replaces the list.
     */
    private void getTodaySignInfoHttp() {
        params = new RequestParams();
        params.addQueryStringParameter("userid", staffid);
        params.addQueryStringParameter("day", day); //日期
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=getSignByDay&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void signInfoBackInfo(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // A false state returns silently and leaves the previous list unchanged.
            if (jsonObject.getString("state").equals("false")) {
                return;
            } else {
                // Each server entry is copied field by field. The server's flag field becomes the
                // entity type, and both display texts are set to empty strings.
                list.clear();
                JSONArray jsonArray = new JSONArray(jsonObject.getString("data"));
                for (int i = 0, length = jsonArray.length(); i < length; i++) {
                    JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                    entity_Sign = new Entity_Sign();
                    entity_Sign.setId(jsonObject2.getString("id"));
                    entity_Sign.setLat(jsonObject2.getString("lat"));
                    entity_Sign.setLng(jsonObject2.getString("lng"));
                    entity_Sign.setAddress(jsonObject2.getString("address"));
                    entity_Sign.setCreatetime(jsonObject2.getString("createtime"));
                    entity_Sign.setType(jsonObject2.getString("flag"));
                    entity_Sign.setQdflag(jsonObject2.getString("qdflag"));
                    entity_Sign.setCustomerimgs(jsonObject2.getString("customerimgs")); //图片
                    entity_Sign.setStatetext("");
                    entity_Sign.setTypetext("");

                    list.add(entity_Sign);
                }
                if (list.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                } else {
                    nodata.setVisibility(View.GONE);
                }

                // A new adapter is set on every response, since this mode has no append path.
                adapter = new Adapter_Sign(getActivity(), list);
                listView.setAdapter(adapter);
                listView.onRefreshComplete();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    //重置当天记录
    private void refreshSignHttp() {
        // Unlike the other requests, this sends the logged-in user's company and user ids rather
        // than staffid. refreshBackInfo shows the server message as a toast.
        dialog = DialogFactory.loadDialogBlack(getActivity(), getString(R.string.isloading));
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("userid", UserData.UserId(getActivity()));
        params.addQueryStringParameter("day", day); //日期
        xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=resetDayRecord&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void refreshBackInfo(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // This local state shadows the field of the same name, so the field keeps its value
            // here.
            String state = jsonObject.getString("state");
            DialogFactory.showToast(getActivity(), jsonObject.getString("msg"));
            if (state.equals("false")) {

            } else {
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * day need to compare the currentday
     *
     * @param day
     * @param currentday
     * @return true: day earlier than currentDay
     */
    public static Boolean compareDateYMD(String day, String currentday) {
        // Both strings must match yyyy-MM-dd. If either fails to parse, the exception is swallowed
        // and the result is false.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");

        try {
            Date date = df.parse(day);
            Date date1 = df.parse(currentday);

            // after is strict, so equal days give false: a day one before currentday gives true,
            // and the same day gives false.
            if (date1.after(date)) {
                return true;
            } else {
                return false;
            }

        } catch (ParseException e) {
        }
        return false;
    }


    /**
     * Stores the requested page in loadIndex first, because httpBackInfo and the 404 branch read
     * it to tell a first page from a later one. The page number goes in maxid, and the page size
     * is fixed at 15.
     */
    private void getPeopleListHttp(int loadIndex) {
        this.loadIndex = loadIndex;
        params = new RequestParams();
        params.addQueryStringParameter("userid", staffid);
        params.addQueryStringParameter("day", day); //日期
        params.addQueryStringParameter("maxid", loadIndex + "");// page
        params.addQueryStringParameter("fcount", "15");

        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_Sign&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void httpBackInfo(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(getActivity(), jsonObject.getString("msg"));
            } else {
                // This local type is the Gson list type and hides the mode field for the rest of
                // this method.
                Type type = new TypeToken<List<Entity_Sign>>() {
                }.getType();//添加的集合泛型
                // Page 1 replaces the list, and later pages append to it.
                if (loadIndex == 1) {
                    list.clear();
                }
                listTemp = new Gson().fromJson(jsonObject.getString("data"), type);
                list.addAll(listTemp);

                if (list.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                } else {
                    nodata.setVisibility(View.GONE);
                    // A page shorter than 15 means the end was reached. For example, page 2
                    // returning 9 items leaves 24 records and turns load-more off, while a full
                    // page of 15 keeps it on. When the whole list is empty, the load-more flag is
                    // left as it was.
                    if (listTemp.size() < 15) {
                        listView.setOnCanLoadMore(false);
                    } else {
                        listView.setOnCanLoadMore(true);
                    }
                }

                for (int i = 0; i < list.size(); i++) {

                }
                // Page 1 builds a fresh adapter and ends the pull-to-refresh. Later pages only
                // notify the existing adapter, so they rely on a page-1 load having created it.
                if (loadIndex == 1) {
                    adapter = new Adapter_Sign(getActivity(), list);
                    listView.setAdapter(adapter);
                    listView.onRefreshComplete();
                } else {
                    adapter.notifyDataSetChanged();
                }
                // Load-more completion is signalled for every successful page, first or later.
                listView.onLoadMoreComplete();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onRefresh() {
        //人员签到菜单
        if (type.equals("Activity_Table_History_SaleMan")) {
            // Pull-to-refresh re-requests the whole day in the SaleMan mode and restarts from page
            // 1 in the paged modes.
            getTodaySignInfoHttp();
        } else if (type.equals("Activity_Table_History")) {
            getPeopleListHttp(1);
        } else {
            getPeopleListHttp(1);
        }
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request. If the request fails, the 404 branch steps it
        // back, so the next attempt asks for the same page again.
        loadIndex++;
        getPeopleListHttp(loadIndex);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending handler messages are dropped and ispay is cleared, so no later result touches
        // the views. httpFinish is then called on the HTTP helper.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    /**
     * 条目的点击事件
     *
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getContext(), Activity_Baidu_Display.class);
        // Only the SaleMan mode passes its type on to the map screen.
        if (type.equals("Activity_Table_History_SaleMan")) {
            intent.putExtra("type", type);
        }
        // List view positions run one ahead of list indices, so position 1 reads list index 0.
        intent.putExtra("lat", list.get(position - 1).getLat());
        intent.putExtra("lng", list.get(position - 1).getLng());
        intent.putExtra("address", list.get(position - 1).getAddress());
        intent.putExtra("data", list.get(position - 1));
        startActivity(intent);
    }

    @Override
    public void handlerMessage(Message msg) {
        // Results are handled only while ispay is true. The what code picks the handling: 200 list
        // data, 202 appeal details, 203 reset reply, 204 attendance state, 404 failure.
        if (ispay) {
            switch (msg.what) {
                case 200:
                    DialogFactory.dialogDismiss(getActivity(), dialog);
                    listView.onRefreshComplete();
                    // The SaleMan response is always stored. In paged modes only page 1 is stored,
                    // so the copy initData reads is always a first page, and httpBackInfo parses
                    // it with loadIndex still at 1.
                    if (type.equals("Activity_Table_History_SaleMan")) {
                        Utils.jsonToTxt(getContext(), msg.obj.toString(), staffid + day + "Activity_Table_History_SaleManFragment_UserSign_List");
                        signInfoBackInfo(msg.obj.toString());
                    } else if (type.equals("Activity_Table_History")) {
                        if (loadIndex == 1) {
                            Utils.jsonToTxt(getContext(), msg.obj.toString(), staffid + day + "Activity_Table_HistoryFragment_UserSign_List");
                        }
                        httpBackInfo(msg.obj.toString());
                    } else {
                        if (loadIndex == 1) {
                            Utils.jsonToTxt(getContext(), msg.obj.toString(), staffid + day + "Fragment_UserSign_List");
                        }
                        httpBackInfo(msg.obj.toString());
                    }
                    break;
                case 204: //检测所选时间当天的考勤状况
                    kaoqinBackInfo(msg.obj.toString());
                    break;
                case 202: //详情
                    appealBackInfo(msg.obj.toString());
                    break;
                case 203:
                    DialogFactory.dialogDismiss(getActivity(), dialog);
                    refreshBackInfo(msg.obj.toString());
                    break;
                case 404:
                    DialogFactory.dialogDismiss(getActivity(), dialog);
                    listView.onRefreshComplete();
                    if (!type.equals("Activity_Table_History_SaleMan")) {
                        // Steps the page back after a failed later page. For example, a failed
                        // page 3 leaves loadIndex at 2, so the next load-more asks for page 3
                        // again; page 1 never drops below 1.
                        if (loadIndex > 1) {
                            loadIndex--;
                        }
                        listView.onLoadMoreComplete();
                    }
                    // The empty view is only shown here, never hidden, so records already shown
                    // stay visible after a failure.
                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
                    break;
            }
        }

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning false leaves the long press unconsumed.
        return false;
    }
}
