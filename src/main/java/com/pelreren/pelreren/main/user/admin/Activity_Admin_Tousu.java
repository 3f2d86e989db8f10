/*
 * Shows a company's complaint or customer-service entries in a paged list and lets the user post a
 * new entry, delete entries and reply to them. initDate reads the "type" and "src" extras and
 * starts the first page request through getWareHousePro. HandlerUtils messages come back on the
 * activity's handlerMessage, which routes them to httpBackInfo (list pages) or saveBackInfo (a new
 * entry); a successful save reloads page 1. The inner Adapter_Company_Circle renders each entry
 * and owns its own handler, so its delete and reply requests are answered in its own
 * handlerMessage. Adapter_Reply_List renders each entry's replies.
 */
package com.pelreren.pelreren.main.user.admin;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Circle;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Admin_Tousu extends BaseActivity implements View.OnClickListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener, HandlerUtils.OnReceiveMessageListener {
    private ImageView back;
    private TextView save;
    private PullRefreshAndLoadMoreListView listView;
    private TextView titleName;
    private TextView reportCount;
    private EditText contentMor;
    private View viewHeader;
    /**
     * Replaced by a new instance on every list request; saveHttp reuses whichever instance was
     * created last, so a list request must have run before a save.
     */
    private XutilsHttpUtil xhu = null;
    /**
     * Page number of the request in flight; httpBackInfo reads it when the response arrives to
     * decide between replacing the list (page 1) and appending to it.
     */
    private int currentPage = 1;
    /**
     * Holds only the entries parsed from the most recent page; its size decides whether more pages
     * can be loaded.
     */
    private ArrayList<Entity_Circle> listTemp = new ArrayList<>();
    /**
     * Accumulated entries of all pages loaded so far; it is the same object handed to
     * Adapter_Company_Circle, so appending here and calling notifyDataSetChanged updates the list
     * view.
     */
    private ArrayList<Entity_Circle> list = new ArrayList<>();
    private RequestParams params;
    private Adapter_Company_Circle adapter;
    private TextView title;

    private String type = "";
    private String src = "";
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so that responses arriving after the activity is gone are ignored by
     * handlerMessage.
     */
    private boolean ispay = true;
    /**
     * Page to request on the next load-more, recomputed after each page arrives.
     */
    private int nextPage;
    private int currentpos;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        // Inflates the activity layout into the view field that findViewById reads, so it has to
        // run before findViewById.
        view = inflater.inflate(R.layout.activity_admin_tousu, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) view.findViewById(R.id.img_back);
        save = (TextView) view.findViewById(R.id.save);
        titleName = (TextView) view.findViewById(R.id.titleName);
        listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
    }
    
    private void listViewHeadInit() {
        // The header holds the entry editor, its character counter and its title; it is added only
        // when the screen is in editing mode (src other than "1").
        viewHeader = View.inflate(this,R.layout.listview_headtousu,null);
        reportCount = (TextView)viewHeader.findViewById(R.id.reportCount);
        title = (TextView)viewHeader.findViewById(R.id.title);
        contentMor = (EditText) viewHeader.findViewById(R.id.contentMor);
        contentMor.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows a live "n/40" counter, grey up to 40 characters and red beyond; for
                // example 41 characters gives "41/40" in red. Clearing the field restores the
                // 15-to-40 hint text. The counter only warns, because onClick enforces the limits.
                if (s.length() > 0) {
                    reportCount.setText(s.length() + "/40");
                    if (s.length() <= 40) {
                        reportCount.setTextColor(getResources().getColor(R.color.grey_text));
                    } else {
                        reportCount.setTextColor(getResources().getColor(R.color.red));
                    }
                } else {
                    reportCount.setText("最少15字, 最多40字");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // On older ListView versions a header must be added before setAdapter; this runs from
        // initDate, before the first page response installs the adapter.
        listView.addHeaderView(viewHeader);
    }

    @Override
    protected void setListener() {
        this.back.setOnClickListener(this);
        this.save.setOnClickListener(this);
        // Pull-to-refresh is off; the list is refreshed only by saving, and further pages come
        // from load-more.
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);

    }

    @Override
    protected void initDate() {
        // The save button starts visible and is hidden again when src is "1", which also skips the
        // header, leaving a read-only list.
        save.setVisibility(View.VISIBLE);
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        Bundle b = getIntent().getExtras();
        // Without extras nothing is requested, type and src keep their empty defaults and the list
        // stays empty.
        if (b != null) {
            this.type = b.getString("type");
            this.src = b.getString("src");
            if (!src.equals("1")) {
                listViewHeadInit();
            } else {
                save.setVisibility(View.GONE);
            }

            if (this.type.equals("1")) {
                titleName.setText("客户服务");
                // title and contentMor exist only after listViewHeadInit, so their texts are
                // changed only in the same non-"1" src case that created them.
                if (!src.equals("1")) {
                    title.setText("联系客服");
                    contentMor.setHint("把您需要客服解答的问题写到这里吧...");
                }
            }
            // Loads the first page; httpBackInfo builds the adapter once it arrives.
            getWareHousePro(1);
        }



    }


    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        } else if (v == save) {
            // A save is sent only for text of 15 to 40 characters: 14 characters gives a too-short
            // toast, 41 a too-long toast, and empty text a dialog.
            if (!Utils.isEmpty(contentMor.getText().toString())) {
                if (contentMor.getText().toString().length() < 15) {
                    DialogFactory.showToast(this, "工作日志最少15个字");
                    return;
                }
                if (contentMor.getText().toString().length() > 40) {
                    DialogFactory.showToast(this, "工作日志最长40个字");
                    return;
                }
                saveHttp();
            } else {
                DialogFactory.showDialog(this, "不能为空！");
            }

        }
    }

    private void getWareHousePro(int maxid) {
        // maxid is used as the page number; 1 means start over, and currentPage keeps it for
        // httpBackInfo.
        currentPage = maxid;
        // A new HTTP helper is bound to the activity's handler each time, so its reply reaches
        // handlerMessage.
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("maxid", currentPage + "");
        params.addQueryStringParameter("type", type);
        // The page size of 15 has to match the less-than-15 end-of-data test and the divisor in
        // httpBackInfo's next-page calculation.
        params.addQueryStringParameter("fcount", 15 + "");//每次加载15条
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=FindSignAdvise&", "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Parses one page response: a "state" of "false" shows the server's "msg" and stops; otherwise
     * "data" is read as a JSON array of Entity_Circle.
     */
    private void httpBackInfo(String msg) {
        try {
            JSONObject jsonObj = new JSONObject(msg);
            if (jsonObj.getString("state").equals("false")) {
                DialogFactory.showToast(this, jsonObj.getString("msg"));
                return;
            }

            Type beanType = new TypeToken<List<Entity_Circle>>() {
            }.getType();
            // A first-page response replaces everything, which is how the reload after a save
            // drops stale entries.
            if (currentPage == 1) {
                list.clear();
                listTemp.clear();
            }
            Gson gson = new Gson();

            listTemp = gson.fromJson(jsonObj.getString("data")
                    , beanType);
            list.addAll(listTemp);
            // A page shorter than 15 means no more data, so load-more is turned off. When the
            // whole list is empty the load-more setting is left as it was.
            if (list.size() != 0) {
                if (listTemp.size() < 15) {
                    listView.setOnCanLoadMore(false);
                } else {
                    listView.setOnCanLoadMore(true);
                }

            }
            // The first page installs a new adapter over the list; later pages only notify the
            // existing one, which must already exist from a page-1 load.
            if (currentPage == 1) {
                adapter = new Adapter_Company_Circle(this, list);
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            // Ends the load-more spinner on both the success and the parse-failure paths, so the
            // list can trigger again.
            listView.onLoadMoreComplete();
            // Page count from the number of entries held, plus one; for example 30 entries give 30
            // / 15 + 1 = 3 and 20 entries give 20 / 15 + 1 = 2, because the integer division
            // truncates.
            nextPage = (int) Math.ceil(list.size()) / 15 + 1;
        } catch (JSONException e1) {
            System.out.println(e1.toString());
            listView.onLoadMoreComplete();
            DialogFactory.showToast(this, "数据加载失败");
        }
    }

    /**
     * Sends the entry text with the same type and company id used for listing; the reply arrives
     * as message 200.
     */
    private void saveHttp() {
        params = new RequestParams();
        params.addQueryStringParameter("context", contentMor.getText().toString());
        params.addQueryStringParameter("type", type);
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=SaveSignAdvise&",
                "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * After a successful save the editor is cleared and page 1 is reloaded, so the new entry
     * appears through a fresh list rather than being inserted locally.
     */
    private void saveBackInfo(String msg) {
        try {
            JSONObject jsonObj = new JSONObject(msg);
            if (jsonObj.getString("state").equals("false")) {
                DialogFactory.showToast(this, jsonObj.getString("msg"));
                return;
            }
            DialogFactory.showToast(this, "保存成功!");
            contentMor.setText("");
            getWareHousePro(1);
        } catch (JSONException e1) {
            System.out.println(e1.toString());
        }

    }

    /**
     * Routes each response by its code: 200 goes to the save result, 202 to a list page and 404 to
     * a network-failure toast. The request helper each call uses has to deliver its result under
     * the matching code. The inherited loading dialog is dismissed first on every message.
     */
    @Override
    public void handlerMessage(Message msg) {
        if (ispay) {
            DialogFactory.dialogDismiss(this, dialog);
            switch (msg.what) {
                case 200:
                    saveBackInfo(msg.obj.toString());
                    break;
                case 202:
                    httpBackInfo(msg.obj.toString());
                    break;
                case 404:
                    DialogFactory.showToast(this,
                            this.getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }

    @Override
    public void onLoadMore() {
        // Asks for the page computed after the last response; httpBackInfo appends it because the
        // number is not 1.
        this.getWareHousePro(nextPage);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued messages so no callback runs against a destroyed activity; ispay covers any
        // message that still gets through.
        if (null != handlerHolder) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        this.ispay = false;
        if (null != xhu) {
            xhu.httpFinish();
        }
    }

    // 列表适配器
    class Adapter_Company_Circle extends BaseAdapter implements HandlerUtils.OnReceiveMessageListener {
        /**
         * Renders each entry with its author, text, praise line and a nested reply list. Clicks on
         * an item record currentPos, replyPos, comment_index and deleteKind in fields, and the
         * response handlers read those same fields, so they must still point to the same entry and
         * reply when the response arrives.
         */
        private Context context;
        private List<Entity_Circle> list;
        /**
         * The holder is a field that is overwritten on each getView call; the click listeners
         * capture the final position instead of reading it.
         */
        private ViewHolder holder;
        private BitmapUtils bitmap;
        private HandlerUtils.HandlerHolder handlerHolder = null;
        private XutilsHttpUtil xhu = null;
        private Dialog_Center delItemDialog;

        private RequestParams params;
        /**
         * currentPos is the entry the last action targeted, and replyPos is the index of the reply
         * within that entry's reply list.
         */
        private int currentPos, replyPos;
        private Dialog dialog;
        private PopupWindow popupWindow;
        private EditText changeEditPop; //留言输入框
        private TextView savePop; //保存
        private Adapter_Reply_List adapterReply;
        private Entity_Circle.Entity_Reply entityReply;
        /**
         * 0 means a comment on the entry itself and 1 means a reply to an existing reply;
         * commentHttp picks its target user and parent id from it.
         */
        private int comment_index;
        /**
         * Either "circle" for an entry or another value for a reply; deleteBackInfo removes an
         * entry only for "circle" and a reply for anything else.
         */
        private String deleteKind;

        public Adapter_Company_Circle(Context context,
                                      List<Entity_Circle> list) {
            this.context = context;
            this.list = list;
            // A separate handler lets this adapter reuse codes 200, 202 and 203 for its own
            // requests without colliding with the activity's routing.
            handlerHolder = new HandlerUtils.HandlerHolder(this);
            //获取粘贴板
            myClipboard = (android.content.ClipboardManager) context
                    .getSystemService(context.CLIPBOARD_SERVICE);
            // The comment popup is built once per adapter and reused by every row.
            popupInit();
            // 配置网络图片获取实例
            bitmap = new BitmapUtils(context);
            // The avatar placeholder is shown both while loading and when loading fails.
            bitmap.configDefaultLoadFailedImage(R.drawable.img_head);
            bitmap.configDefaultLoadingImage(R.drawable.img_head);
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
        public View getView(final int position, View contentView, ViewGroup parent) {
            if (contentView == null) {
                holder = new ViewHolder();
                contentView = LayoutInflater.from(context).inflate(R.layout.adapter_friendcirle_list, null);
                holder.name = (TextView) contentView.findViewById(R.id.name);
                holder.companyname = (TextView) contentView.findViewById(R.id.companyname);
                holder.time = (TextView) contentView.findViewById(R.id.time);
                holder.content = (TextView) contentView.findViewById(R.id.content);
                holder.contents = (TextView) contentView.findViewById(R.id.contents);
                holder.launchText = (TextView) contentView.findViewById(R.id.launchText);
                holder.praise = (ImageView) contentView.findViewById(R.id.praise);
                holder.comment = (ImageView) contentView.findViewById(R.id.comment);
                holder.share = (ImageView) contentView.findViewById(R.id.share);
                holder.head = (ImageView) contentView.findViewById(R.id.head);
                holder.gridView = (GridView) contentView.findViewById(R.id.gridView);
                holder.delete = (ImageView) contentView.findViewById(R.id.delete);
                holder.praisePeople = (TextView) contentView.findViewById(R.id.praisePeople);
                holder.pcLayout = (LinearLayout) contentView.findViewById(R.id.pcLayout);
                holder.replyListView = (ListView) contentView.findViewById(R.id.replyListView);
                holder.job = (TextView) contentView.findViewById(R.id.job);
                holder.location = (TextView) contentView.findViewById(R.id.location);
                holder.locationLayout = (LinearLayout) contentView.findViewById(R.id.locationLayout);
                holder.url_layout = (LinearLayout) contentView.findViewById(R.id.url_layout);
                holder.url_img = (ImageView) contentView.findViewById(R.id.url_img);
                holder.url_content = (TextView) contentView.findViewById(R.id.url_content);
                contentView.setTag(holder);
            } else {
                holder = (ViewHolder) contentView.getTag();
            }

            // Each bound row sets every shown field again, because the recycled view may still
            // hold another entry's values.
            bitmap.display(holder.head, list.get(position).getHeadimg());
            holder.job.setText(list.get(position).getCreatetime());
            holder.name.setText(Utils.dropNull(list.get(position).getRealname()));
            holder.companyname.setText(Utils.dropNull(list.get(position).getCompanyname()));
            //右侧赞标志
            holder.praise.setVisibility(View.GONE);

            holder.companyname.setVisibility(View.VISIBLE);

            // Text longer than 500 characters is shown in the alternate contents view and shorter
            // text in content. Both views receive the text, but only one is visible.
            if (Utils.isEmpty(list.get(position).getContext())) {
                holder.content.setVisibility(View.GONE);
                holder.contents.setVisibility(View.GONE);
            } else if (list.get(position).getContext().length() > 500) {
                holder.content.setVisibility(View.GONE);
                holder.contents.setVisibility(View.VISIBLE);
            } else {
                holder.contents.setVisibility(View.GONE);
                holder.content.setVisibility(View.VISIBLE);
            }

            holder.content.setText(list.get(position).getContext());
            holder.contents.setText(list.get(position).getContext());


            // The praise-and-comment block is hidden only when there is neither a praise string
            // nor any reply; otherwise each part is shown or hidden on its own.
            if (Utils.isEmpty(list.get(position).getPraise()) && list.get(position).getReplylist().size() == 0) { //赞和评论都没有，不显示点赞布局
                holder.pcLayout.setVisibility(View.GONE);
            } else {
                holder.pcLayout.setVisibility(View.VISIBLE);
                if (Utils.isEmpty(list.get(position).getPraise())) {
                    holder.praisePeople.setVisibility(View.GONE);
                } else {
                    holder.praisePeople.setVisibility(View.VISIBLE);
                    holder.praisePeople.setText(list.get(position).getPraise());
                }

                if (list.get(position).getReplylist().size() == 0) {
                    holder.replyListView.setVisibility(View.GONE);
                } else {
                    holder.replyListView.setVisibility(View.VISIBLE);
                }
            }


            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    delItemDialog = new Dialog_Center(context, "确定删除吗？");
                    delItemDialog.dialog();
                    delItemDialog.setOnAlertListener(new Dialog_Center.AlertListener() {
                        @Override
                        public void ok() {
                            // currentPos is set only after the user confirms, so cancelling leaves
                            // the recorded selection unchanged.
                            currentPos = position;
                            deleteHttp(currentPos, "circle");
                        }

                        @Override
                        public void cancel() {

                        }
                    });

                }
            });

            holder.comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A comment icon starts a top-level comment: comment_index 0 and an empty
                    // hint.
                    comment_index = 0;
                    currentPos = position;
                    Utils.toggleInput(context);
                    showPop(view, "");
                }
            });

            // A reply adapter is attached only when replies exist; a recycled row with no replies
            // keeps its old adapter, but replyListView was hidden above.
            if (list.get(position).getReplylist().size() > 0) {
                adapterReply = new Adapter_Reply_List(context, list.get(position).getReplylist());
                holder.replyListView.setAdapter(adapterReply);
            }

            holder.replyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position2, long id) {
                    // A tap on a reply records it as the target. If its author name equals the
                    // stored username the user is offered deletion; otherwise the popup opens to
                    // reply to that person.
                    comment_index = 1;
                    currentPos = position;
                    replyPos = position2;
                    //判断是否是自己的回复
                    if (list.get(position).getReplylist().get(position2).getName().equals(Utils.Get_Data_From(context, "user_info", "username"))) {
                        delItemDialog = new Dialog_Center(context, "确定删除吗？");
                        delItemDialog.dialog();
                        delItemDialog.setOnAlertListener(new Dialog_Center.AlertListener() {
                            @Override
                            public void ok() {
                                deleteHttp(currentPos, "repley");
                            }

                            @Override
                            public void cancel() {

                            }
                        });
                    } else {
                        Utils.toggleInput(context);
                        showPop(view, "回复 " + list.get(position).getReplylist().get(position2).getName());
                    }
                }
            });


            return contentView;
        }


        private ClipboardManager myClipboard;

        @Override
        public void handlerMessage(Message msg) {
            // The loading dialog is dismissed on any response. 200 carries a praise result, 202 a
            // delete result and 203 a new comment.
            DialogFactory.dialogDismiss(context, dialog);
            switch (msg.what) {
                case 200:
                    praiseBackInfo(msg.obj.toString());
                    break;
                case 202:
                    deleteBackInfo(msg.obj.toString());
                    break;
                case 203:
                    commentBackInfo(msg.obj.toString());
                    break;
            }
        }


        private class ViewHolder {
            private TextView name;
            private TextView companyname;
            private TextView time;
            private TextView job;
            private TextView content;
            private TextView contents;
            private TextView launchText;
            private ImageView praise;
            private ImageView comment;
            private ImageView share;
            private ImageView head;
            private GridView gridView;
            private ImageView delete;
            private TextView praisePeople;
            private LinearLayout pcLayout;
            private ListView replyListView;
            private TextView location;
            private LinearLayout locationLayout;
            private LinearLayout url_layout;
            private ImageView url_img;
            private TextView url_content;
        }

        //初始化popwindow--------------------------
        private void popupInit() {
            // The popup is full width and sized to its content, with one edit box and one save
            // button that submits a comment.
            View popV = LayoutInflater.from(context).inflate(
                    R.layout.dialog_circle_comment, null);
            savePop = (TextView) popV.findViewById(R.id.btn_default);
            changeEditPop = (EditText) popV.findViewById(R.id.edit);
            savePop.setText("保存");
            popupWindow = new PopupWindow(popV, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            //点popwindows外面取消
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
            // Focusable plus INPUT_METHOD_NEEDED lets the edit box take keyboard input, and
            // ADJUST_RESIZE keeps the popup above the keyboard.
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            popupWindow.update();

            savePop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Empty text only shows a dialog and keeps the popup open; otherwise the
                    // comment is sent and the keyboard and popup are closed.
                    if (Utils.isEmpty(changeEditPop.getText().toString())) {
                        DialogFactory.showDialog(context, "请填写内容");
                    } else {
                        commentHttp(changeEditPop.getText().toString());
                        Utils.hideInput(context, v);
                        popupWindow.dismiss();

                    }

                }
            });


        }


        private void showPop(View view, String topText) {
            // The popup is shown at the bottom of the window; the view only supplies the window
            // token.
            popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
            changeEditPop.requestFocus();
            // The hint is empty for a new comment or names the person being replied to.
            changeEditPop.setHint(topText);
        }

        /*
         * 点赞
         */
        private void praiseHttp(int position) {
            // Sends the entry id with the current user id; the result comes back as message 200
            // through praiseBackInfo.
            xhu = new XutilsHttpUtil(context, handlerHolder);
            params = new RequestParams();
            params.addQueryStringParameter("id", list.get(position).getId());
            params.addQueryStringParameter("uid", UserData.UserId(context));
            xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=PraiseSignCircle&",
                    "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
        }

        /**
         * Only a failure is shown; a successful praise changes nothing locally.
         */
        private void praiseBackInfo(String msg) {
            try {
                JSONObject jsonObj = new JSONObject(msg);
                if (jsonObj.getString("state").equals("false")) {
                    DialogFactory.showToast(context, jsonObj.getString("msg"));
                    return;
                }
            } catch (JSONException e1) {
                System.out.println(e1.toString());
            }

        }

        /*
         * 删除
         */
        private void deleteHttp(int position, String kind) {
            // The loading dialog opened here stays up until handlerMessage dismisses it.
            dialog = DialogFactory.loadDialogBlack(context, "正在删除...");
            // The kind is stored so that deleteBackInfo, which runs later, knows whether to remove
            // an entry or a reply.
            deleteKind = kind;
            xhu = new XutilsHttpUtil(context, handlerHolder);
            params = new RequestParams();
            if (kind.equals("circle")) {
                params.addQueryStringParameter("adviseid", list.get(position).getId());
                xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=DelSignAdvise&",
                        "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
            } else {
                // The reply id comes from replyPos, set by the last tap on the reply list.
                params.addQueryStringParameter("replyid", list.get(position).getReplylist().get(replyPos).getId());
                xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=DelSignAdviseReply&",
                        "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
            }
        }

        private void deleteBackInfo(String msg) {
            try {
                JSONObject jsonObj = new JSONObject(msg);
                if (jsonObj.getString("state").equals("false")) {
                    DialogFactory.showToast(context, jsonObj.getString("msg"));
                    return;
                }
                // Removal uses the stored indices rather than the ids sent, so it relies on the
                // list not changing between request and response.
                if ("circle".equals(deleteKind)) {
                    list.remove(currentPos);
                } else {
                    list.get(currentPos).getReplylist().remove(replyPos);
                }
                notifyDataSetChanged();
            } catch (JSONException e1) {
                System.out.println(e1.toString());
            }

        }

        /*
       * 评论
       */
        private void commentHttp(String edit) {
            xhu = new XutilsHttpUtil(context, handlerHolder);
            params = new RequestParams();
            // A top-level comment targets the entry's author with parentid "0"; a reply targets
            // the tapped reply's author and uses that reply's id as parentid.
            params.addQueryStringParameter("adviseid", list.get(currentPos).getId());
            if (comment_index == 1) {
                params.addQueryStringParameter("touid", list.get(currentPos).getReplylist().get(replyPos).getUserid());
                params.addQueryStringParameter("parentid", list.get(currentPos).getReplylist().get(replyPos).getId());
            } else {
                params.addQueryStringParameter("touid", list.get(currentPos).getUserid());
                params.addQueryStringParameter("parentid", "0");
            }

            params.addQueryStringParameter("context", edit);
            xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=SaveSignAdviseReply&",
                    "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
        }

        /**
         * The server echoes the saved reply as a JSON object under "data". It is copied into a new
         * Entity_Reply and appended to the current entry's replies, so no list reload is needed. A
         * missing field throws JSONException and nothing is added.
         */
        private void commentBackInfo(String msg) {
            try {
                JSONObject jsonObj = new JSONObject(msg);
                if (jsonObj.getString("state").equals("false")) {
                    DialogFactory.showToast(context, jsonObj.getString("msg"));
                    return;
                }
                //刷新listview
                JSONObject jsonObj2 = new JSONObject(jsonObj.getString("data"));
                entityReply = new Entity_Circle.Entity_Reply();
                entityReply.setId(jsonObj2.getString("id"));
                entityReply.setUid(jsonObj2.getString("uid"));
                entityReply.setTouid(jsonObj2.getString("touid"));
                entityReply.setName(jsonObj2.getString("name"));
                entityReply.setToname(jsonObj2.getString("toname"));
                entityReply.setContext(jsonObj2.getString("context"));
                entityReply.setCreatetime(jsonObj2.getString("createtime"));
                list.get(currentPos).getReplylist().add(entityReply);
                notifyDataSetChanged();

            } catch (JSONException e1) {
                System.out.println(e1.toString());
            }
        }


        //回复列表适配器-------------------------------------------------
        public class Adapter_Reply_List extends BaseAdapter {
            /**
             * Renders one entry's replies as "name: text" lines, or "name reply-marker toName:
             * text" when the reply is addressed to someone, with the time after the text.
             */
            private Context context;
            private List<Entity_Circle.Entity_Reply> list;


            public Adapter_Reply_List(Context context,
                                      List<Entity_Circle.Entity_Reply> list) {
                this.context = context;
                // Replies with an empty name are removed from the list it is given; stepping i
                // back after each removal keeps the next element from being skipped.
                for (int i = 0; i < list.size(); i++) {
                    if (Utils.isEmpty(list.get(i).getName())) {
                        list.remove(i);
                        i--;
                    }
                }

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
                return position;
            }


            @Override
            public View getView(int position, View contentView, ViewGroup parent) {

                ViewHolder holder = null;

                if (contentView == null) {
                    contentView = LayoutInflater.from(context).inflate(R.layout.adapter_reply_list, null);
                    holder = new ViewHolder();
                    holder.name = (TextView) contentView.findViewById(R.id.name);
                    holder.midReply = (TextView) contentView.findViewById(R.id.midReply);
                    holder.content = (TextView) contentView.findViewById(R.id.content);
                    holder.toName = (TextView) contentView.findViewById(R.id.toName);
                    contentView.setTag(holder);
                } else {
                    holder = (ViewHolder) contentView.getTag();
                }

                // The colon goes after whoever is the last name shown: after the author when there
                // is no recipient, otherwise after the recipient.
                if (Utils.isEmpty(list.get(position).getToname())) {
                    holder.midReply.setVisibility(View.GONE);
                    holder.toName.setVisibility(View.GONE);
                    holder.name.setText(list.get(position).getName() + ": ");
                } else {
                    holder.midReply.setVisibility(View.VISIBLE);
                    holder.toName.setVisibility(View.VISIBLE);
                    holder.name.setText(list.get(position).getName());
                    holder.toName.setText(list.get(position).getToname() + ": ");
                }


                //内容和时间同行展示
                String content = "<font color=#" + "3d3d3d>" + TextUtils.htmlEncode(String.valueOf(list.get(position).getContext())) + "</font>";
                String time_text = "<font color=#" + "989898>" + list.get(position).getCreatetime() + "</font>";
                // Two non-breaking spaces separate the text and the time, which stay on one line
                // in different colours.
                holder.content.setText(Html.fromHtml(content + "&nbsp;&nbsp;" + time_text));

                return contentView;
            }

            private class ViewHolder {
                private TextView name;
                private TextView toName;
                private TextView midReply;
                private TextView content;
            }
        }

    }


}
