/*
 * Shows one approval-order notice, with its approval log and its reply thread, in a list, and lets
 * the current user reply to it or delete their own replies. otherInit reads the serialized order
 * from the fragment arguments and builds a single Entity_Notice on a background thread in
 * setDataToNotice. The list is then filled on the UI thread. Replies are sent through
 * XutilsHttpUtil, and results come back as handler messages to handlerMessage, which passes them
 * to commentBackInfo. The click handlers store currentPos, replyPos, comment_index and
 * commentState in fields, and the later request and response steps read those fields, so they act
 * on whatever was clicked last.
 */
package com.pelreren.pelreren.main.wenhua;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Notice;
import com.pelreren.pelreren.entity.Entity_TuiKu;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_ShenHe_Order;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_User;
import com.pelreren.pelreren.utils.CustomLoadMoreView;
import com.pelreren.pelreren.utils.DialogCommentFragment;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_UserUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.ScrollSpeedLinearLayoutManger;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.Fragment_Search;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnReceiveMessageListener so the HandlerHolder built in otherInit can hand HTTP
 * results to handlerMessage on the main thread.
 */
public class Fragment_Notice_See extends Fragment implements HandlerUtils.OnReceiveMessageListener{

    private View view;
    private String kw="";
    private Dialog_Center delItemDialog;
    /**
     * commentBackInfo uses commentState to choose how a reply result is applied: empty appends one
     * reply, anything else replaces the whole notice.
     */
    private String commentState,typeStr;
    private int currentPage=1,nextPage;
    private XutilsHttpUtil xhu=null;
    private RequestParams params;
    private Dialog dialog;
    /**
     * currentPos indexes list, replyPos indexes that notice's reply list, and comment_index is 1
     * when answering a reply and 0 when commenting on the notice itself.
     */
    private int currentPos,replyPos,comment_index;
    private RecyclerView recyclerview;
    private Fragment_Search fragmentSearch;
    private TextView nodata;
    private SwipeRefreshLayout swipeRefreshLayout;
    private Entity_Notice.Entity_Reply entityReply;

    /**
     * setDataToNotice fills this buffer off the UI thread; only the UI-thread runnable copies it
     * into list.
     */
    private ArrayList<Entity_Notice> listTemp = new ArrayList<>();
    /**
     * Backing list of the adapter; the same instance is passed back to setNewData after every
     * change.
     */
    private ArrayList<Entity_Notice> list = new ArrayList<>();
    private Adapter_Notice_See adapter;

    private GeenDao_ShenHe_Order geenDao_shenHe_order = null;
    private GeenDao_UserUtils geenDao_userUtils = null;

    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so that handlerMessage ignores any result that arrives after the
     * fragment is gone.
     */
    private boolean ispay=true;
    private Context mContext=null;
    private ExecutorService executorService = null;
    private DialogCommentFragment bottomEdit;
    private Adapter_Notice_See.OnPostionItemClickListener onPostionItemClickListener=null;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so a re-created view reuses it and the setup runs only
        // once; findById must come first because click and otherInit use the views it finds.
        if (null == view) {
            view = inflater.inflate(R.layout.fragment_comm_recy,container,false);
            findById();
            click();
            otherInit();
        }
        return view;
    }

    public void findById() {
        // Stored here because the background task in otherInit casts it to Activity to get back
        // onto the UI thread.
        mContext=getContext();
        recyclerview=view.findViewById(R.id.recyclerview);
        nodata=view.findViewById(R.id.noData);
    }

    public void click() {
        // pos is the notice index and replys the reply index; tapping your own reply asks for
        // delete confirmation, and tapping anyone else's opens a reply box hinted with their name.
        onPostionItemClickListener=new Adapter_Notice_See.OnPostionItemClickListener() {
            @Override
            public void setItemPostionClick(int pos, int replys) {
                // Tells commentHttp to address the reply author and to use the reply's id as
                // parentid.
                comment_index=1;
                currentPos = pos;
                replyPos = replys;
                if (list.get(currentPos).getReplynoticelist().get(replyPos).getUserid().equals(UserData.UserId(getContext()))){
                    delItemDialog = new Dialog_Center(getContext(), "确定删除吗？");
                    delItemDialog.dialog();
                    delItemDialog.setOnAlertListener(new Dialog_Center.AlertListener() {
                        @Override
                        public void ok() {
                            deleteReply();
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                }else {
                    commentState="";
                    showDialogComment("", "回复 " + list.get(currentPos).getReplynoticelist().get(replyPos).getUsername());
                }
            }
        };

        // Needs recyclerview from findById, because it adds a scroll listener to it.
        swipeRefreshInit();
        ScrollSpeedLinearLayoutManger manager = new ScrollSpeedLinearLayoutManger(this.getContext(), LinearLayout.VERTICAL, false);
        recyclerview.setLayoutManager(manager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this.getContext(),LinearLayout.VERTICAL);
        recyclerview.addItemDecoration(dividerItemDecoration);
        // Keeps up to 22 scrapped views of view type 0 for reuse.
        recyclerview.getRecycledViewPool().setMaxRecycledViews(0, 22);
        // The listener created above must exist before setAdapterSetting hands it to the adapter.
        adapter =new Adapter_Notice_See(list);
        setAdapterSetting();
        recyclerview.setAdapter(adapter);
        fragmentSearch = new Fragment_Search(view, getActivity());
        // Shows a loading dialog and stores the keyword; handlerMessage dismisses that dialog on
        // the next message it handles.
        fragmentSearch.SetOnSearchListener(new Fragment_Search.OnSearchListener() {
            @Override
            public void getKW(String kws) {
                dialog = DialogFactory.loadDialogBlack(getActivity(), getResources().getString(R.string.isloading));
                kw=kws;

            }
        });
    }

    private void swipeRefreshInit() {
        swipeRefreshLayout = view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        // The spinner scales in and comes to rest 100 px from the top.
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh only stops the spinner; no data is reloaded.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Pull-to-refresh only when the list is scrolled to the top
                int firstVisiableChildIndex = 0;
                if (recyclerView != null && recyclerView.getChildCount() != 0) {
                    // The first attached child's top goes negative once it is partly scrolled off,
                    // e.g. -30 disables refresh; with no children the value stays 0 and refresh
                    // stays enabled.
                    firstVisiableChildIndex = recyclerView.getChildAt(0).getTop();
                }
                swipeRefreshLayout.setEnabled(firstVisiableChildIndex >= 0);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    public void otherInit() {
        geenDao_userUtils=new GeenDao_UserUtils(mContext);
        executorService = Executors.newCachedThreadPool();
        Bundle bundle = this.getArguments();
        // With no arguments nothing is loaded, and the list stays empty without showing the
        // no-data text.
        if (bundle!=null){
            geenDao_shenHe_order= (GeenDao_ShenHe_Order) bundle.getSerializable("data");
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    // Writes only listTemp, so the adapter's list is never touched off the UI
                    // thread.
                    setDataToNotice(geenDao_shenHe_order);
                    ((Activity)mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            list.addAll(listTemp);
                            // If setDataToNotice hit an exception, listTemp is empty and the
                            // no-data text is shown.
                            if (list.size()==0){
                                nodata.setVisibility(View.VISIBLE);
                            }
                            adapter.setNewData(list);
                        }
                    });
                }
            });
        }
        // Created after the task is queued; the task does not use them.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        xhu = new XutilsHttpUtil(this.getContext(), handlerHolder);
    }

    /**
     * Builds one notice from the order; any exception from bad JSON, number parsing or an array
     * index is caught, which leaves listTemp empty.
     */
    private void setDataToNotice(GeenDao_ShenHe_Order data) {
        listTemp.clear();
        try {
            Entity_Notice entity_notice=new Entity_Notice();
            Type shenheType = new TypeToken<List<Entity_Notice.Entity_ShenHeLog>>() {}.getType();
            String orderlog="";
            // The log text starts with a summary line only when bak is non-empty.
            if (!Utils.isEmpty(data.getBak())){
                orderlog="摘要:"+data.getBak()+"\n";
            }
            List<Entity_Notice.Entity_ShenHeLog> shenhes= new Gson().fromJson(data.getDetail_shenhelog(),shenheType);
            // The first log entry gives the username; each entry appends rank name, person, a
            // comma, date and action word, with no separator between entries.
            if (shenhes.size()!=0){
                entity_notice.setUsername(shenhes.get(0).getName());
                for (int i = 0; i < shenhes.size(); i++) {
                    orderlog=orderlog+getRankLevel(shenhes.get(i).getRanklevel())+shenhes.get(i).getName()+","+shenhes.get(i).getCdate()
                            +getTypeLog(shenhes.get(i).getType());
                }
            }else {
                // With no log entries the name comes from the local user table; a non-numeric
                // createid throws and is caught below.
                GeenDao_User user = geenDao_userUtils.queryMeiziById(Long.parseLong(data.getCreateid()));
                if (user!=null){
                    entity_notice.setUsername(user.getUsername());
                }
            }
            entity_notice.setOrderlog("日志:\n"+orderlog);
            entity_notice.setCreatedate(data.getCreatedate());
            // Joins the money-type and act-type labels, e.g. moneytype "3" with acttype "1" gives
            // "小金库调账".
            entity_notice.setType(backMoneyType(data.getMoneytype())+backacttype(data.getActtype()));
            // Index 12 is the last money type, "盘点"; its detail comes from otherjson via
            // getPanDian instead of a plain amount.
            if (data.getMoneytype().equals("12")){
                Entity_TuiKu bean = new Gson().fromJson(data.getOtherjson(), TypeToken.get(Entity_TuiKu.class).getType());
                String v = getPanDian(bean, data.getMoney());
                entity_notice.setContext(data.getDirectionname()+"  " +v);
            }else {
                entity_notice.setContext(data.getDirectionname()+" "+backMoneyType(data.getMoneytype())+backmoney(data.getActtype(),data.getMoney()));
            }
            entity_notice.setStatename(backstate(data.getState_shenhe()));
            Type replyType = new TypeToken<List<Entity_Notice.Entity_Reply>>() {}.getType();
            // Replies are parsed from reply_array into the notice's reply list, which the click
            // handlers and commentBackInfo later index.
            ArrayList<Entity_Notice.Entity_Reply> replynoticelist= new Gson().fromJson(data.getReply_array(),replyType);
            entity_notice.setReplylist(replynoticelist);
            listTemp.add(entity_notice);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats a stock-count line: unit3 x count unit1 / unit4, then a gain or loss quantity, then
     * location and production date.
     */
    private String getPanDian(Entity_TuiKu data,String moneyv) {
        StringBuilder tips = new StringBuilder();
        tips.append(data.getUnit3() + "x" + data.getProductcount() + data.getUnit1() +"/"+ data.getUnit4() + "\n");
        String money;
        // Any "-" marks a loss and all dashes are stripped, e.g. "-5" gives "报损:" followed by
        // countToString2 of "5"; otherwise it is listed as a gain.
        if (moneyv.contains("-")) {
            tips.append("报损:");
            money = moneyv.replace("-", "");
            tips.append(Utils.countToString2(money, data.getProductcount(), data.getUnit1(), data.getUnit4(), "1"));
        } else {
            tips.append("盘盈:");
            tips.append(Utils.countToString2(moneyv, data.getProductcount(), data.getUnit1(), data.getUnit4(), "1"));
        }
        tips.append("\n库位:" + data.getLibraryname() + "   生产日期:" + data.getStartdate());
        return tips.toString();
    }

    /**
     * Maps "100"–"103" to approved, rejected, awaiting accountant review and revoked; every other
     * value reads as awaiting approval.
     */
    private String backstate(String state_shenhe) {
        String state="待批准";
        if (state_shenhe.equals("100")){
            state="已通过";
        }else if (state_shenhe.equals("101")){
            state="已驳回";
        }else if (state_shenhe.equals("102")){
            state="会计待审核";
        }else if (state_shenhe.equals("103")){
            state="撤销";
        }
        return state;
    }

    /**
     * ganbuid and ganbuname are read as parallel arrays: the first id equal to level returns the
     * name at the same index, and no match returns "".
     */
    private String getRankLevel(String level) {
        String[] leveid = getResources().getStringArray(R.array.ganbuid);
        String[] levename = getResources().getStringArray(R.array.ganbuname);
        String result="";
        for (int i = 0; i < leveid.length; i++) {
            if (level.equals(leveid[i])){
                result=levename[i];
                break;
            }
        }
        return result;
    }

    /**
     * The numeric string is used as the array index, so "0" and an empty value both give "";
     * non-numeric or out-of-range input throws and is caught in setDataToNotice.
     */
    private String backacttype(String type) {
        String actypeString[] ={"","调账","发起支付","发起冲抵"};
        String result="";
        if (!Utils.isEmpty(type)) {
            result = actypeString[Integer.parseInt(type)];
        }
        return result;
    }

    /**
     * Same index lookup over 13 labels, for indices 0–12.
     */
    private String backMoneyType(String type) {
        String moneyTypeString[] ={"采购应付款","自提应收款","代收应收款","小金库","客户欠款应收款","提成应付款","现付运费应付款","月结运费应付款",
                "员工借款","报销","请假","银行卡余额","盘点"};
        String result="";
        if (!Utils.isEmpty(type)) {
            result = moneyTypeString[Integer.parseInt(type)];
        }
        return result;
    }

    /**
     * Only act type "1" looks at the sign of the amount; every other type is labelled a decrease,
     * and the amount is shown unchanged, e.g. "-20" gives "减少金额:-20元".
     */
    private String backmoney(String type, String moneyV) {
        String result="";
        if (type.equals("1")){
            if (moneyV.contains("-")){
                result="减少金额:"+moneyV+"元";
            }else {
                result="增加金额:"+moneyV+"元";
            }
        }else {
            result="减少金额:"+moneyV+"元";
        }
        return result;
    }

    /**
     * Maps log type "0", "1" and "2" to create, approve and reject; other values add nothing.
     */
    private String getTypeLog(String type) {
        String result="";
        if (type.equals("0")){
            result="创建";
        }else if (type.equals("1")){
            result="通过";
        }else if (type.equals("2")){
            result="驳回";
        }
        return result;
    }

    /**
     * Sends the notice id and the current user id to the HasRead_Content action through
     * xutilsHttp_2.
     */
    private void changeHasReadHttp(String id) {
        params = new RequestParams();
        params.addQueryStringParameter("id", id);
        params.addQueryStringParameter("userid", UserData.UserId(getContext()));
        xhu.xutilsHttp_2("account=CLIENT_ACCOUNT&act=HasRead_Content&", "http://203.0.113.10:6013/tools/SignAPI.ashx?",params);
    }

    /**
     * A "false" state shows the server message; otherwise the parent fragment, cast to
     * Fragment_Notice_List, is asked to refresh its red dot.
     */
    private void readBackInfo(String str) {
        try {
            JSONObject jsonObject = new JSONObject(str);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(this.getActivity(), jsonObject.getString("msg"));
                return;
            }
            Fragment_Notice_List fragmetns= (Fragment_Notice_List) this.getParentFragment();
            fragmetns.getRedPoint();
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onDestroy() {
        // Drops queued messages, turns off result handling and stops pending HTTP work, so no
        // callback touches the destroyed views.
        super.onDestroy();
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay=false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        if (ispay) {
            // Every handled message dismisses the loading dialog and stops the spinner before the
            // code is checked; codes other than 404 and 202 do nothing more.
            DialogFactory.dialogDismiss(getContext(), dialog);
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                case 404:
                    // The no-data text after a network failure appears only if nothing was loaded.
                    if (list.size()==0){
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
                    break;
                // A 202 message carries a response body, which commentBackInfo parses as a reply
                // result.
                case 202:
                    commentBackInfo(msg.obj.toString());
                    break;
            }
        }
    }

    private void setAdapterSetting() {
        adapter.setLoadMoreView(new CustomLoadMoreView());
        // Load-more starts firing once the list is within 5 items of its end.
        adapter.setPreLoadNumber(5);
        adapter.setOnPostionItemClickListener(onPostionItemClickListener);
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Only records the position; returning true consumes the long press.
                currentPos = position;
                return true;
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                currentPos = position;
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                currentPos = position;
                switch (view.getId()) {
                    case R.id.commentImg:
                        currentPos = position;
                        // Marks a top-level comment on the notice itself, which commentHttp sends
                        // with parentid "0" and no hint.
                        comment_index=0;
                        commentState="";
                        showDialogComment("", "");
                        break;
                    case R.id.sendDetail:
                        // Flips the notice's gone flag to expand or collapse its detail, then
                        // redraws through setNewData.
                        if (list.get(position).getGone()) {
                            list.get(position).setGone(false);
                        } else {
                            list.get(position).setGone(true);
                        }
                        adapter.setNewData(list);
                        break;

                }
            }
        });
    }


    /**
     * string fills the input and hint labels it; when the button is pressed, commentHttp reads the
     * target fields as they stand at that moment, not as they stood when the dialog opened.
     */
    private void showDialogComment(String string, String hint) {
        bottomEdit = new DialogCommentFragment(getContext(), string, hint);
        bottomEdit.showLayoutFragActivity();
        bottomEdit.setOnDialogFragmentClick(new DialogCommentFragment.DialogFragmentClick() {
            @Override
            public void btnPress(String string) {
                commentHttp(string);
            }
        });
    }

    private void deleteReply() {
        dialog = DialogFactory.loadDialogBlack(getContext(), getContext().getString(R.string.isdeleteing));
        params = new RequestParams();
        // The reply id must be read before the local remove below, or a different reply's id would
        // be sent.
        params.addQueryStringParameter("id", list.get(currentPos).getReplynoticelist().get(replyPos).getId());
        xhu.xutilsHttp_3("account=CLIENT_ACCOUNT&act=Delete_Reply&", "http://203.0.113.10:6013/tools/SignAPI.ashx?",params);
        // The reply is removed locally right after the request is issued, without waiting for the
        // server result.
        list.get(currentPos).getReplynoticelist().remove(replyPos);
        adapter.setNewData(list);
    }

    private void commentHttp(String string) {
        params = new RequestParams();
        params.addQueryStringParameter("sid", list.get(currentPos).getId());
        params.addQueryStringParameter("userid", UserData.UserId(getContext()));
        // A reply to a reply goes to that reply's author with its id as parentid; a top-level
        // comment goes to the notice author with parentid "0".
        if (comment_index==1) {
            params.addQueryStringParameter("touserid", list.get(currentPos).getReplynoticelist().get(replyPos).getUserid());
            params.addQueryStringParameter("parentid", list.get(currentPos).getReplynoticelist().get(replyPos).getId());
        } else {
            params.addQueryStringParameter("touserid", list.get(currentPos).getUserid());
            params.addQueryStringParameter("parentid", "0");
        }
        params.addQueryStringParameter("state", commentState);
        params.addQueryStringParameter("type", list.get(currentPos).getType());
        // For notice types "2", "3" and "4" with state "1", the text is sent empty; in every other
        // case the typed text is sent.
        if (list.get(currentPos).getType().equals("2") || list.get(currentPos).getType().equals("3") || list.get(currentPos).getType().equals("4")) {
            if (commentState.equals("1")) {
                params.addQueryStringParameter("context", "");
            } else {
                params.addQueryStringParameter("context", string);
            }
        } else {
            params.addQueryStringParameter("context",string);
        }
        xhu.xutilsHttp_2("account=CLIENT_ACCOUNT&act=Save_Reply&", "http://203.0.113.10:6013/tools/SignAPI.ashx?",params);
    }

    /**
     * A "false" state shows the message, and an empty data field changes nothing; otherwise data
     * is applied at currentPos.
     */
    private void commentBackInfo(String str) {
        try {
            JSONObject jsonObject = new JSONObject(str);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(this.getContext(), jsonObject.getString("msg"));
                return;
            } else {
                if (Utils.isEmpty(jsonObject.getString("data"))){
                    return;
                }
                // With an empty state, data is one reply object, appended to the current notice's
                // replies.
                if (Utils.isEmpty(commentState)){
                    JSONObject object = new JSONObject(jsonObject.getString("data"));
                    entityReply = new Entity_Notice.Entity_Reply();
                    entityReply.setUid(object.getString("uid"));
                    entityReply.setTouid(object.getString("touid"));
                    entityReply.setUsername(object.getString("name"));
                    entityReply.setTousername(object.getString("toname"));
                    entityReply.setContext(object.getString("context"));
                    entityReply.setCreatetime(object.getString("createtime"));
                    list.get(currentPos).getReplynoticelist().add(entityReply);
                }else {
                    // Otherwise data is a whole notice that replaces the entry at currentPos,
                    // replies included.
                    Type type = new TypeToken<Entity_Notice>() {
                    }.getType();
                    Entity_Notice entity_notice = new Entity_Notice();
                    entity_notice = new Gson().fromJson(jsonObject.getString("data"), type);
                    list.set(currentPos,entity_notice);
                }
                adapter.setNewData(list);
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

}
