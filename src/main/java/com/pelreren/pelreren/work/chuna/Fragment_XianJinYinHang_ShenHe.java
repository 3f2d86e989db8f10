/*
 * Shows the pending balance adjustments for one cash or bank card, plus the latest entries of that
 * card's adjustment log, and lets the user approve, reject or withdraw adjustments. onCreateView
 * inflates the layout once; otherInit reads the arguments and starts two requests, the adjustment
 * list and the log. Their results come back as Messages through handlerHolder to handlerMessage,
 * which passes them by msg.what to httpBackInfo (builds Adapter_Notice_List) or httpLogInfo
 * (builds Adapter_Cashier_YingShou_Client). Row actions send requests from inside
 * Adapter_Notice_List, whose own handler edits the shared list and broadcasts
 * "XianJinYinHang_ShenHe". Both handlers stop acting once onDestroy clears ispay.
 */
package com.pelreren.pelreren.work.chuna;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Cashier;
import com.pelreren.pelreren.entity.Entity_Notice;
import com.pelreren.pelreren.utils.DialogCommentFragment;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.ListViewForScrollView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener only for the log footer's text view, and OnReceiveMessageListener so
 * that HandlerHolder can hand HTTP results to handlerMessage.
 */
public class Fragment_XianJinYinHang_ShenHe extends Fragment implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener{
    private View view;
    private ListViewForScrollView listView;
    private ListViewForScrollView listView2;
    private XutilsHttpUtil xhu = null;
    private RequestParams params;
    /**
     * currentPage is set by getListHttp; httpBackInfo empties the list before appending only when
     * it is 1.
     */
    private int currentPage = 1,nextPage = 1;//到哪页了，当下一页
    /**
     * The same ArrayList is handed to each Adapter_Notice_List, so rows the adapter removes after
     * an action disappear from this field too.
     */
    private ArrayList<Entity_Notice> list = new ArrayList<>();
    /**
     * Holds only the most recently parsed response before it is appended to list.
     */
    private ArrayList<Entity_Notice> listTemp = new ArrayList<>();
    private Adapter_Notice_List adapter;
    private int currentPos;
    private Dialog dialog;
    private String stateid,src,cardid,kwStr;
    /**
     * What the log ListView shows: at most two entries, cut from listThem by httpLogInfo.
     */
    private ArrayList<Entity_Cashier.Entity_TiChengChaJia> listlog = new ArrayList<>();
    /**
     * The full parsed log response; only its first two entries reach listlog.
     */
    private ArrayList<Entity_Cashier.Entity_TiChengChaJia> listThem = new ArrayList<>();
    private HandlerUtils.HandlerHolder handlerHolder = null;//解决内存泄露
    /**
     * Stays true until onDestroy; both this fragment's handler and the adapter's read it, so
     * replies that arrive later are ignored.
     */
    private boolean ispay = true;//解决内存泄露
    /**
     * Stays null until listViewBottomInit runs, which happens only when the log returns more than
     * two entries.
     */
    private TextView moreText;//底部日志点击事件

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept, so when the fragment's view is created again the same layout
        // is returned and no request is sent a second time.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_xianjinyinhang_shenhe, container, false);
            findById();
            click();
            otherInit();
        }
        return view;
    }

    public void findById() {
        listView = (ListViewForScrollView)view.findViewById(R.id.listView1);
        listView2 = (ListViewForScrollView)view.findViewById(R.id.listView2);
    }

    public void otherInit() {
        // Must exist before the requests below, because each XutilsHttpUtil is given this holder
        // to post its result to.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        Bundle bundle = getArguments();
        // Without arguments no request is made and both lists stay empty.
        if (bundle != null) {
            stateid = bundle.getString("state");
            src = bundle.getString("src");
            // Whatever Utils.isEmpty reports as empty is replaced by "", so the query parameter
            // and the intent extra get an empty string instead of the raw value.
            cardid = Utils.isEmpty(bundle.getString("cardid")) ? "" : bundle.getString("cardid");
            // The two requests start back to back; each creates a new XutilsHttpUtil and
            // RequestParams, so xhu ends up holding the one from getLogListHttp.
            getListHttp(1);
            getLogListHttp();
        }
    }

    /**
     * The page argument is only stored in currentPage, where httpBackInfo uses it to choose
     * between replacing and appending; the query carries the company id, the card id and the state
     * from the arguments.
     */
    private void getListHttp(int page) {
        currentPage = page;
        xhu = new XutilsHttpUtil(getContext(),handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid",UserData.CompanyId(getContext()));
        params.addQueryStringParameter("bankcardid",cardid);
        params.addQueryStringParameter("state",stateid);
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Get_Tiaozheng_xjyhz&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Parses the reply: a "state" of "false" shows the server's "msg" as a toast; otherwise the
     * "data" array becomes Entity_Notice objects that are appended to list. For example, on page 1
     * with three items the old rows are cleared and the view shows exactly those three.
     */
    private void httpBackInfo(String str) {
        try {
            JSONObject object = new JSONObject(str);
            if(object.getString("state").equals("false")){
                DialogFactory.showToast(getContext(),object.getString("msg"));
            }else{
                // The anonymous TypeToken subclass keeps the generic List<Entity_Notice> type at
                // runtime so Gson can build the element objects.
                Type type = new TypeToken<List<Entity_Notice>>() {
                }.getType();
                if (currentPage == 1) {
                    list.clear();
                }
                listTemp = new Gson().fromJson(object.getString("data"), type);
                list.addAll(listTemp);
                // A new adapter is set on every reply instead of refreshing the old one; it wraps
                // the same list object.
                adapter = new Adapter_Notice_List(getContext(),list);
                listView.setAdapter(adapter);
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    public void click() {
    }

    @Override
    public void onClick(View view) {
        /**去调账明细流水**/
        if(view == moreText){
            Intent intent = new Intent();
            intent.setClass(getActivity(),Activity_TiaoZhengMingXi.class);
            intent.putExtra("src","9");
            intent.putExtra("id",cardid);
            intent.putExtra("name","");
            startActivity(intent);
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        // After onDestroy the flag is false, so stale replies don't touch dialogs or resources of
        // a fragment that may be detached.
        if (ispay) {
            // The loading dialog is dismissed for every code before dispatching, including codes
            // that no case handles.
            DialogFactory.dialogDismiss(getActivity(), dialog);
            // 200 carries the adjustment list and 203 the log; 404 shows the no-network text; any
            // other code is dropped.
            switch (msg.what) {
                case 200:
                    httpBackInfo(msg.obj.toString());
                    break;
                case 203:
                    httpLogInfo(msg.obj.toString());
                    break;
                case 404:
                    DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null) {
            // Removes every queued message and callback for this holder, so nothing pending
            // reaches handlerMessage after destruction.
            handlerHolder.removeCallbacksAndMessages(null);
        }
        // Covers replies posted after the queue was cleared.
        ispay = false;
        // Only the last created XutilsHttpUtil is finished, because xhu is overwritten by each
        // request.
        if (xhu != null)
            xhu.httpFinish();
    }

    /**操作日志列表**/
    private void getLogListHttp() {
        // Asks for log entries of type "9" for this card, with fixed maxid and fcount values;
        // httpLogInfo shows only the first two rows it gets.
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("tyid", cardid);
        params.addQueryStringParameter("type", "9");
        params.addQueryStringParameter("maxid", "1");
        params.addQueryStringParameter("fcount", "3");
        // Uses a different sender variant from getListHttp; handlerMessage tells the two replies
        // apart only by msg.what.
        xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Find_Tiaozhanglog&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * On success listlog is rebuilt: with more than two entries only the first two are copied and
     * the "more" footer is added; otherwise all of them are copied. For example, three entries
     * give two rows plus the footer, and two entries give two rows and no footer.
     */
    private void httpLogInfo(String str) {
        try {
            JSONObject object = new JSONObject(str);
            if (object.getString("state").equals("false")) {
                DialogFactory.showToast(getContext(), object.getString("msg"));
            } else {
                listlog.clear();
                Type type = new TypeToken<List<Entity_Cashier.Entity_TiChengChaJia>>() {}.getType();
                listThem = new Gson().fromJson(object.getString("data"),type);
                if(listThem.size() > 2){
                    for(int i = 0;i < 2;i++){
                        listlog.add(listThem.get(i));
                    }
                    // The footer is added before setAdapter below, an order that older ListView
                    // versions require.
                    listViewBottomInit();
                }else{
                    listlog.addAll(listThem);
                }
                // A new log adapter over listlog is set on each successful reply.
                Adapter_Cashier_YingShou_Client adapter2 = new Adapter_Cashier_YingShou_Client(getContext(),listlog);
                listView2.setAdapter(adapter2);
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**ListView底部日志按钮**/
    private void listViewBottomInit() {
        // The inflated row is the footer, and its text view becomes moreText, which onClick
        // compares against.
        View headView = View.inflate(getContext(), R.layout.layout_morerizhi_bottom, null);
        moreText = (TextView) headView.findViewById(R.id.text);
        moreText.setOnClickListener(this);
        listView2.addFooterView(headView);
    }

    /**
     * An inner, non-static class, so it reads the fragment's src, ispay and getContext directly.
     * It renders each adjustment, wires the approve, reject and withdraw buttons, sends those
     * requests, and updates the shared list when its own handler receives the replies.
     */
    class Adapter_Notice_List extends BaseAdapter implements HandlerUtils.OnReceiveMessageListener {
        private List<Entity_Notice> list;
        private Context context;
        private ClipboardManager myClipboard;
        /**
         * Index of the row last acted on. The click handlers set it, and the request and reply
         * handlers read it, so it must still point at the same row when the reply arrives.
         */
        private int currentPos;
        private Dialog dialog;
        private Dialog_Center delItemDialog;
        private Entity_Notice.Entity_Reply entityReply;
        /**
         * The state sent by the last dropOrder ("0" approve, "-1" withdraw, "-2" reject);
         * commentBackInfo uses it to decide between removing the row and updating its state.
         */
        private String statemont = "";
        private XutilsHttpUtil xhu = null;
        private HandlerUtils.HandlerHolder handlerHolder = null;//解决内存泄露
        private DialogCommentFragment bottomEdit;
        private BitmapUtils bitmap;
        private RequestParams params;
        /**
         * Set by the click handlers and read by commentHttp; the value "1" makes commentHttp send
         * an empty text.
         */
        private String commentState;
        /**
         * comment_index 1 makes commentHttp address the reply at replyPos instead of the item's
         * author.
         */
        private int comment_index;
        private int replyPos;

        public Adapter_Notice_List(Context context, List<Entity_Notice> list) {
            this.list = list;
            this.context = context;
            // A separate holder, so replies to the adapter's requests arrive at the adapter's
            // handlerMessage and not at the fragment's.
            this.handlerHolder = new HandlerUtils.HandlerHolder(this);//解决内存泄露
            this.myClipboard = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
            this.bitmap = new BitmapUtils(context);
            bitmap.configDefaultLoadFailedImage(R.drawable.img_head);//加载失败显示的图片
            bitmap.configDefaultLoadingImage(R.drawable.img_head);//加载中显示的图片
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            final ViewHolder h;
            if (view == null) {
                h = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.adapter_notice_list, null);
                h.head = (ImageView) view.findViewById(R.id.head);
                h.stateImg = (ImageView) view.findViewById(R.id.stateImg);
                h.guanzhuImg = (ImageView) view.findViewById(R.id.guanzhuImg);
                h.commentImg = (ImageView) view.findViewById(R.id.commentImg);
                h.deleteImg = (ImageView) view.findViewById(R.id.deleteImg);
                h.name = (TextView) view.findViewById(R.id.name);
                h.type = (TextView) view.findViewById(R.id.type);
                h.readHave = (TextView) view.findViewById(R.id.readHave);
                h.reply = (TextView) view.findViewById(R.id.reply);
                h.content = (TextView) view.findViewById(R.id.content);
                h.contentTemp = (TextView) view.findViewById(R.id.contentTemp);
                h.contentLong = (TextView) view.findViewById(R.id.contentLong);
                h.report = (TextView) view.findViewById(R.id.report);
                h.time = (TextView) view.findViewById(R.id.time);
                h.replyListView = (ListViewForScrollView) view.findViewById(R.id.replyListView);
                h.sendDetail = (TextView) view.findViewById(R.id.sendDetail);
                h.readHaveScope = (TextView) view.findViewById(R.id.readHaveScope);
                h.readNoScope = (TextView) view.findViewById(R.id.readNoScope);
                h.NoReceive = (TextView) view.findViewById(R.id.NoReceive);
                h.peopleLayout = (LinearLayout) view.findViewById(R.id.peopleLayout);
                h.visibleLayout = (LinearLayout) view.findViewById(R.id.visibleLayout);
                h.leaveOk = (TextView) view.findViewById(R.id.leaveOk);
                h.leavePass = (TextView) view.findViewById(R.id.leavePass);
                h.btn_ok = (TextView) view.findViewById(R.id.btn_ok);
                h.state = (TextView) view.findViewById(R.id.state);
                h.gridView = (GridView) view.findViewById(R.id.gridView);
                h.guanZhuLayout = (LinearLayout) view.findViewById(R.id.guanZhuLayout);
                h.guanZhuScope = (TextView) view.findViewById(R.id.guanZhuScope);

                h.peopleSortLayout1 = (LinearLayout) view.findViewById(R.id.peopleSortLayout1);
                h.peopleSortLayout2 = (LinearLayout) view.findViewById(R.id.peopleSortLayout2);
                h.peopleSortLayout3 = (LinearLayout) view.findViewById(R.id.peopleSortLayout3);
                h.peopleSortLayout4 = (LinearLayout) view.findViewById(R.id.peopleSortLayout4);
                h.layout5 = (LinearLayout) view.findViewById(R.id.layout5);
                h.peopleTitle1 = (TextView) view.findViewById(R.id.peopleTitle1);
                h.peopleTitle2 = (TextView) view.findViewById(R.id.peopleTitle2);
                h.peopleTitle3 = (TextView) view.findViewById(R.id.peopleTitle3);
                h.peopleTitle4 = (TextView) view.findViewById(R.id.peopleTitle4);
                h.peopleDetail1 = (TextView) view.findViewById(R.id.peopleDetail1);
                h.peopleDetail2 = (TextView) view.findViewById(R.id.peopleDetail2);
                h.peopleDetail3 = (TextView) view.findViewById(R.id.peopleDetail3);
                h.peopleDetail4 = (TextView) view.findViewById(R.id.peopleDetail4);
                h.yidulayout = (LinearLayout) view.findViewById(R.id.yidulayout);
                h.weidulayout = (LinearLayout) view.findViewById(R.id.weidulayout);
                h.zdBtn = (TextView) view.findViewById(R.id.zdBtn);
                h.khzdBtn = (TextView) view.findViewById(R.id.khzdBtn);
                view.setTag(h);
            } else {
                h = (ViewHolder) view.getTag();
            }
            // Loads the avatar asynchronously, showing img_head while loading and on failure.
            bitmap.display(h.head, list.get(i).getHeadimg());//头像
            h.name.setText(list.get(i).getUsername());
            h.time.setText(list.get(i).getCreatetime());
            /**人员权限标识begin**/
            if(!Utils.isEmpty(list.get(i).getShenhetype()) && list.get(i).getShenhetype().equals("0")){
                h.peopleTitle4.setText("所有人批准后才生效");
                h.peopleSortLayout4.setVisibility(View.VISIBLE);
            }else if(!Utils.isEmpty(list.get(i).getShenhetype()) && list.get(i).getShenhetype().equals("1")){
                h.peopleTitle4.setText("有一人批准就生效");
                h.peopleSortLayout4.setVisibility(View.VISIBLE);
            }else{
                h.peopleSortLayout4.setVisibility(View.GONE);
            }
            h.guanZhuLayout.setVisibility(View.GONE);
            h.guanzhuImg.setVisibility(View.GONE);
            h.peopleSortLayout1.setVisibility(View.GONE);
            h.peopleSortLayout2.setVisibility(View.GONE);
            h.peopleSortLayout3.setVisibility(View.GONE);
            h.yidulayout.setVisibility(View.GONE);
            h.weidulayout.setVisibility(View.GONE);
            h.leaveOk.setVisibility(View.GONE);
            h.leavePass.setVisibility(View.GONE);
            h.btn_ok.setVisibility(View.GONE);
            h.gridView.setVisibility(View.GONE);
            h.reply.setVisibility(View.GONE);
            h.replyListView.setVisibility(View.GONE);
            h.commentImg.setVisibility(View.INVISIBLE);
            h.content.setVisibility(View.GONE);
            h.contentTemp.setVisibility(View.GONE);
            h.contentLong.setVisibility(View.GONE);
            h.report.setVisibility(View.GONE);
            h.state.setTextColor(context.getResources().getColor(R.color.grey_text));
            h.deleteImg.setVisibility(View.GONE);
            h.visibleLayout.setVisibility(View.VISIBLE);
            h.stateImg.setVisibility(View.GONE);
            h.contentTemp.setVisibility(View.GONE);

            // getGone true shows the label "详情" (details) with the people block hidden. The click
            // handler reads the label back to learn the current state, flips the flag and redraws,
            // so the flag, not the view, survives recycling.
            if (list.get(i).getGone()) {
                h.sendDetail.setText("详情");
                h.peopleLayout.setVisibility(View.GONE);
            } else {
                h.sendDetail.setText("隐藏");
                h.peopleLayout.setVisibility(View.VISIBLE);
            }
            // The listener is created again on each bind and captures this bind's position i and
            // holder h.
            h.sendDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    currentPos = i;
                    if (h.sendDetail.getText().toString().equals("详情")) {
                        list.get(i).setGone(false);
                    } else {
                        list.get(i).setGone(true);
                    }
                    notifyDataSetChanged();
                }
            });

            // src comes from the fragment's arguments. With "own", state "-1" shows approve and
            // reject, "0" shows reject only, and any other state shows the withdraw button. With
            // "own2" only withdraw is shown. Any other src shows no action button.
            if(Fragment_XianJinYinHang_ShenHe.this.src.equals("own")){
                if(list.get(i).getState().equals("-1")){//经手人状态
                    h.leaveOk.setText("批准");
                    h.leavePass.setText("驳回");
                    h.leaveOk.setVisibility(View.VISIBLE);
                    h.leavePass.setVisibility(View.VISIBLE);
                }else if(list.get(i).getState().equals("0")){//复核人状态
                    h.leaveOk.setVisibility(View.GONE);
                    h.leavePass.setText("驳回");
                    h.leavePass.setVisibility(View.VISIBLE);
                }else{
                    h.btn_ok.setText("撤回");
                    h.btn_ok.setVisibility(View.VISIBLE);
                }
            }else if(Fragment_XianJinYinHang_ShenHe.this.src.equals("own2")){
                h.btn_ok.setText("撤回");
                h.btn_ok.setVisibility(View.VISIBLE);
            }
            /**批准**/
            h.leaveOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Dialog_Center alertDialog = new Dialog_Center(context, "确定批准吗？");
                    alertDialog.dialog();
                    alertDialog.setOnAlertListener(new Dialog_Center.AlertListener() {
                        @Override
                        public void ok() {
                            dialog = DialogFactory.loadDialogBlack(context, context.getString(R.string.isSaveing));
                            currentPos = i;
                            statemont = "0";
                            dropOrder(list.get(i).getId(),"0","");
                        }
                        @Override
                        public void cancel() {
                        }
                    });
                }
            });
            /**驳回&撤回**/
            h.leavePass.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(h.leavePass.getText().toString().equals("撤回")){//驳回撤回
                        delItemDialog = new Dialog_Center(context, "确定撤回吗？");
                        delItemDialog.dialog();
                        delItemDialog.setOnAlertListener(new Dialog_Center.AlertListener() {
                            @Override
                            public void ok() {
                                commentState = "";
                                statemont = "-1";
                                dropOrder(list.get(currentPos).getId(),"-1","");
                            }
                            @Override
                            public void cancel() {}
                        });
                    }else{//驳回输入原因
                        comment_index = 0;
                        currentPos = i;
                        commentState = "2";
                        showDialogComment("","请填写驳回原因");
                    }
                }
            });
            /**撤回**/
            h.btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(h.btn_ok.getText().toString().equals("撤回")){//已通过撤回
                        currentPos = i;
                        delItemDialog = new Dialog_Center(context, "确定撤回吗？");
                        delItemDialog.dialog();
                        delItemDialog.setOnAlertListener(new Dialog_Center.AlertListener() {
                            @Override
                            public void ok() {
                                chexiaoygOrder(list.get(currentPos).getId());
                            }
                            @Override
                            public void cancel() {
                            }
                        });
                    }else if(h.btn_ok.getText().toString().equals("驳回")){//已批准驳回
                        currentPos = i;
                        delItemDialog = new Dialog_Center(context, "确定驳回吗？");
                        delItemDialog.dialog();
                        delItemDialog.setOnAlertListener(new Dialog_Center.AlertListener() {
                            @Override
                            public void ok() {
                                chexiaoygOrder(list.get(currentPos).getId());
                            }
                            @Override
                            public void cancel() {
                            }
                        });
                    }
                }
            });

            // The type label is fixed as "调账" (adjustment); the state label reads "accountant
            // reviewing" for "-1", "leader reviewing" for "0", and is hidden otherwise.
            h.type.setText("调账");
            if (list.get(i).getState().equals("-1")) {
                h.state.setText("会计审核中");
                h.state.setVisibility(View.VISIBLE);
            } else if (list.get(i).getState().equals("0")) {
                h.state.setText("领导审核中");
                h.state.setVisibility(View.VISIBLE);
            } else {
                h.state.setVisibility(View.GONE);
            }
            h.content.setVisibility(View.VISIBLE);
            h.layout5.setVisibility(View.VISIBLE);
            h.khzdBtn.setVisibility(View.GONE);
            h.contentTemp.setText(list.get(i).getCreatetime());
            /**
             * 调账
             */
            if(list.get(i).getMoneytoname().contains("现金")){
                h.content.setText(list.get(i).getMoneytoname()+"余额由"+Utils.sub(list.get(i).getBalance(),list.get(i).getMoney())
                        +"元调整为"+list.get(i).getBalance()+"元," + (list.get(i).getMoney().contains("-") ? "减少" : "增加") + "账面余额" + list.get(i).getMoney().replace("-","") + "元");
            }else{
                h.content.setText(list.get(i).getMoneytoname()+"由"+Utils.sub(list.get(i).getBalance(),list.get(i).getMoney())
                        +"元调整为"+list.get(i).getBalance()+"元," + (list.get(i).getMoney().contains("-") ? "减少" : "增加") + "账面余额" + list.get(i).getMoney().replace("-","") + "元");
            }
            h.zdBtn.setVisibility(View.GONE);
            // All three people lines are shown, then each is hidden again when its name list is
            // empty.
            h.peopleSortLayout1.setVisibility(View.VISIBLE);
            h.peopleSortLayout2.setVisibility(View.VISIBLE);
            h.peopleSortLayout3.setVisibility(View.VISIBLE);
            if(Utils.isEmpty(list.get(i).getHandleusername())){
                h.peopleSortLayout1.setVisibility(View.GONE);
            }
            if(Utils.isEmpty(list.get(i).getCheckusername())){
                h.peopleSortLayout2.setVisibility(View.GONE);
            }
            if(Utils.isEmpty(list.get(i).getLeavepassname())){
                h.peopleSortLayout3.setVisibility(View.GONE);
            }
            /**人员权限标识end**/
            h.peopleTitle1.setText("未批准: ");
            h.peopleTitle2.setText("报备: ");
            h.peopleTitle3.setText("已批准: ");
            /**未批准**/
            h.peopleDetail1.setText(nullToZero(list.get(i).getHandleusername()));
            h.peopleDetail2.setText(nullToZero(list.get(i).getCheckusername()));
            h.peopleDetail3.setText(nullToZero(list.get(i).getLeavepassname()));
            return view;
        }

        @Override
        public void handlerMessage(Message msg) {
            if (ispay) {
                DialogFactory.dialogDismiss(context, dialog);
                switch (msg.what) {
                    case 202:
                        commentBackInfo(msg.obj.toString());
                        break;
                    case 206:
                        chexiaoBackInfo(msg.obj.toString());
                        break;
                    case 404:
                        break;
                }
            }
        }

        /**
         * 弹出评论框
         */
        private void showDialogComment(String type,String contentHit) {
            bottomEdit = new DialogCommentFragment(context,type,contentHit);
            bottomEdit.showLayoutFragActivity();
            bottomEdit.setOnDialogFragmentClick(new DialogCommentFragment.DialogFragmentClick() {
                @Override
                public void btnPress(String contentStr) {
                    commentState = "";
                    statemont = "-2";
                    dropOrder(list.get(currentPos).getId(),"-2",contentStr);
                }
            });
        }

        /**
         * 撤销银行现金
         */
        private void chexiaoygOrder(String id) {
            // The loading dialog is kept in dialog so the adapter's handlerMessage can dismiss it
            // when the reply comes.
            dialog = DialogFactory.loadDialogBlack(context, context.getString(R.string.isSaveing));
            xhu = new XutilsHttpUtil(context, handlerHolder);
            params = new RequestParams();
            params.addQueryStringParameter("comid", UserData.CompanyId(context));
            params.addQueryStringParameter("id", id);
            xhu.xutilsHttp_6("account=PINDAN_MOBILE_CLIENT&act=Save_Tiaozheng_xjyhz_chexiao&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }

        /**
         * On success the row at currentPos is removed and the list redrawn; the broadcast, sent
         * through the fragment's context, lets any receiver registered for "XianJinYinHang_ShenHe"
         * react. On failure the message shows as a long toast and the row stays.
         */
        private void chexiaoBackInfo(String str) {
            try {
                JSONObject object = new JSONObject(str);
                if(object.getString("state").equals("false")){
                    DialogFactory.showToastLong(context,object.getString("msg"));
                }else{
                    list.remove(currentPos);
                    notifyDataSetChanged();
                    Intent intent = new Intent();
                    intent.setAction("XianJinYinHang_ShenHe");
                    getContext().sendBroadcast(intent);
                }
            } catch (JSONException e) {
                System.out.println(e.toString());
            }
        }

        /**
         * Builds a reply request for the row at currentPos. With comment_index 1 it targets the
         * reply at replyPos, using its user and id as parent; otherwise it targets the item's
         * author with parentid "0". commentState "1" sends an empty text.
         */
        private void commentHttp(String contentStr) {
            xhu = new XutilsHttpUtil(context, handlerHolder);
            params = new RequestParams();
            params.addQueryStringParameter("comid", UserData.CompanyId(context));
            params.addQueryStringParameter("sid", list.get(currentPos).getId());
            params.addQueryStringParameter("userid", UserData.UserId(context));
            if (comment_index == 1) {
                params.addQueryStringParameter("touserid", list.get(currentPos).getReplylist().get(replyPos).getUserid());
                params.addQueryStringParameter("parentid", list.get(currentPos).getReplylist().get(replyPos).getId());
            } else {
                params.addQueryStringParameter("touserid", list.get(currentPos).getUserid());
                params.addQueryStringParameter("parentid", "0");
            }
            params.addQueryStringParameter("state", commentState);
            params.addQueryStringParameter("type", list.get(currentPos).getType());
            if(commentState.equals("1")){
                params.addQueryStringParameter("context","");
            }else{
                params.addQueryStringParameter("context", contentStr);
            }
            xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Save_Reply_zftz&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }

        /**
         * Sends the decision for one adjustment: state "0" approves, "-1" withdraws and "-2"
         * rejects; bak carries the reject reason and is empty in the other cases.
         */
        private void dropOrder(String id, String state, String contentStr) {
            xhu = new XutilsHttpUtil(context, handlerHolder);
            params = new RequestParams();
            params.addQueryStringParameter("id", id);
            params.addQueryStringParameter("comid", UserData.CompanyId(context));
            params.addQueryStringParameter("userid", UserData.UserId(context));
            params.addQueryStringParameter("state", state);
            params.addQueryStringParameter("bak", contentStr);//驳回原因
            xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Save_Tiaozheng_kjsh&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }

        /**
         * A failure shows the server message in a dialog. With src "own", a reject removes the
         * row; a row in state "-1" or "0" takes the sent state (so approving a "-1" row turns it
         * into "0", leader reviewing, with reject only); any other row is removed. With "own2" the
         * row is removed. The broadcast is sent on success whatever src is.
         */
        private void commentBackInfo(String str) {
            try {
                JSONObject object = new JSONObject(str);
                if (object.getString("state").equals("false")) {
                    DialogFactory.showDialog(context, object.getString("msg"));
                } else {
                    if (Fragment_XianJinYinHang_ShenHe.this.src.equals("own")) {
                        if (statemont.equals("-2")) {
                            list.remove(currentPos);
                        } else if (list.get(currentPos).getState().equals("-1")) {//经手人权限
                            list.get(currentPos).setState(statemont);
                        } else if (list.get(currentPos).getState().equals("0")) {//审核人权限
                            list.get(currentPos).setState(statemont);
                        } else {
                            list.remove(currentPos);
                        }
                        notifyDataSetChanged();
                    }else if(Fragment_XianJinYinHang_ShenHe.this.src.equals("own2")){
                        list.remove(currentPos);
                        notifyDataSetChanged();
                    }
                    Intent intent = new Intent();
                    intent.setAction("XianJinYinHang_ShenHe");
                    getContext().sendBroadcast(intent);
                }
            } catch (JSONException e) {
                System.out.println(e.toString());
            }
        }

        /**
         * Example: "A,B" becomes "A, B", and an empty list becomes "0人".
         */
        private String nullToZero(String peopleString) {
            if (Utils.isEmpty(peopleString)) {
                return "0人";
            } else {
                return peopleString.replace(",",", ");
            }
        }

        /**
         * Builds a payable-amount sentence. A negative oldBlance is shown through Utils.mul with
         * "-1" as a decrease; otherwise it is shown as an increase. For example, old "-50" with
         * new "200" ends with decrease payable 50.
         */
        private String contentString(String moneyToname, String oldBlance, String newBlence) {
            String contentLast = "";
            contentLast = moneyToname + "由" + Utils.sub(newBlence, oldBlance)
                    + "元调整为" + newBlence + "元";
            if (oldBlance.contains("-")) {//负数
                contentLast += ",减少应付款" + Utils.mul(oldBlance, "-1") + "元";
            } else {//正数
                contentLast += ",增加应付款" + oldBlance + "元";
            }
            return contentLast;
        }

        /**
         * listview和gridview 重用问题，通过tag避免
         */
        private class ViewHolder {
            private ImageView head, stateImg, deleteImg, guanzhuImg, commentImg;
            private TextView name, type, readHave, readHaveScope, readNoScope, reply, content, contentTemp, contentLong, report, time, sendDetail, NoReceive, leaveOk, leavePass, state, btn_ok, guanZhuScope, peopleTitle1,peopleTitle2,peopleTitle3,peopleTitle4;
            private ListViewForScrollView replyListView;
            private LinearLayout peopleLayout, visibleLayout,guanZhuLayout,peopleSortLayout1,peopleSortLayout2,peopleSortLayout3,peopleSortLayout4,layout5,yidulayout,weidulayout;
            private TextView peopleDetail1,peopleDetail2,peopleDetail3,peopleDetail4,zdBtn,khzdBtn;
            private GridView gridView;
        }
    }

    /**
     * Renders the log entries in the adapter_bank_flowing layout; it only displays them and sends
     * no requests.
     */
    public class Adapter_Cashier_YingShou_Client extends BaseAdapter {
        private List<Entity_Cashier.Entity_TiChengChaJia> list;
        private Context context;

        public Adapter_Cashier_YingShou_Client(Context context, List<Entity_Cashier.Entity_TiChengChaJia> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder h;
            if (view == null) {
                h = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.adapter_bank_flowing, null);
                h.text1 = (TextView) view.findViewById(R.id.text1);
                h.text2 = (TextView) view.findViewById(R.id.text2);
                h.text3 = (TextView) view.findViewById(R.id.text3);
                h.text4 = (TextView) view.findViewById(R.id.text4);
                h.text5 = (TextView) view.findViewById(R.id.text5);
                h.text6 = (TextView) view.findViewById(R.id.text6);
                h.text7 = (TextView) view.findViewById(R.id.text7);
                h.text8 = (TextView) view.findViewById(R.id.text8);
                h.text9 = (TextView) view.findViewById(R.id.text9);
                h.text10 = (TextView) view.findViewById(R.id.text10);
                h.text13 = (TextView) view.findViewById(R.id.text13);
                h.text14 = (TextView) view.findViewById(R.id.text14);
                h.layout5 = (LinearLayout) view.findViewById(R.id.layout5);
                view.setTag(h);
            } else {
                h = (ViewHolder) view.getTag();
            }
            h.text1.setText(list.get(i).getCreatedate());
            // A "-" in money selects the decrease wording and is stripped. If Utils.sub subtracts
            // its second argument from its first, balance "100" with money "-30" reads from 130 to
            // 100, decrease 30.
            if(list.get(i).getMoney().contains("-")){
                h.text3.setText(list.get(i).getCreatename() + "调整由"
                        + Utils.sub(list.get(i).getBalance(),list.get(i).getMoney()) + "元改为" + list.get(i).getBalance()
                        + "元，减少金额:" + list.get(i).getMoney().replace("-","") + "元");
            }else{
                h.text3.setText(list.get(i).getCreatename() + "调整由"
                        + Utils.sub(list.get(i).getBalance(),list.get(i).getMoney()) + "元改为" + list.get(i).getBalance()
                        + "元，增加金额:" + list.get(i).getMoney() + "元");
            }
            h.text4.setVisibility(View.GONE);
            h.text2.setVisibility(View.GONE);
            /**
             * 判断驳回&调账明细
             */
            if(list.get(i).getStatestr().equals("驳回")){
                h.text5.setText("驳回:" + list.get(i).getBohuiren());
                h.text7.setText("驳回原因:" + list.get(i).getMemo_bh());
                h.text7.setVisibility(View.VISIBLE);
            }else{
                h.text5.setText("批准:"+list.get(i).getPizhunren());
                h.text7.setVisibility(View.GONE);
            }
            // The summary line appears only when the memo is non-empty.
            if(Utils.isEmpty(list.get(i).getMemo())){
                h.text9.setVisibility(View.GONE);
            }else{
                h.text9.setVisibility(View.VISIBLE);
                h.text9.setText("摘要:" + list.get(i).getMemo());
            }
            h.text6.setVisibility(View.GONE);
            h.text8.setVisibility(View.GONE);
            h.text10.setVisibility(View.GONE);
            return view;
        }

        class ViewHolder {
            TextView text1, text2, text3, text4, text5, text6, text7, text8, text9, text10, text13, text14;
            LinearLayout layout5;
        }
    }

}
