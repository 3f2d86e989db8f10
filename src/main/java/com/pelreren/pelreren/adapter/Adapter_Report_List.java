/*
 * Binds a list of daily work-log entries, one row per day, each with a user header, that day's log
 * items, sign-in times and a reply thread. Row buttons and list clicks record which row and
 * sub-item were touched in the shared fields currentPos, reportPos, replyPos and comment_index.
 * They then open a dialog that sends an HTTP request through xhu. The adapter is also the message
 * listener for the handler holder. handlerMessage routes each response by its what code to a
 * callback, which reads the same shared indices to change the backing list in place and refresh
 * the views.
 */
package com.pelreren.pelreren.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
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

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.main.sign.Activity_Report_Write;
import com.pelreren.pelreren.utils.DialogCommentFragment;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The adapter itself implements the message listener, so request results come back into
 * handlerMessage rather than to a separate callback object.
 */
public class Adapter_Report_List extends BaseAdapter implements HandlerUtils.OnReceiveMessageListener {

    /**
     * The caller's list is held, not copied, so removals made by the delete callbacks also change
     * the caller's data.
     */
    private List<Entity_Work> list;
    private Context context;
    /**
     * Only the value "my" enables the highlight and the edit dialog on today's entries; other
     * values leave the rows read-only for editing.
     */
    private String type;
    private BitmapUtils bitmap;
    /**
     * Reassigned on every getView call, so after a layout pass these two fields hold only the
     * adapters of the last row bound.
     */
    private Adapter_Content_List adapterContent;
    private Adapter_Reply_List adapterReply;
    private Entity_Work.Entity_Reply entityReply;
    /**
     * Written by every row click handler and read later by the response callbacks. It must still
     * point at the same row when the response arrives, or the wrong row is changed.
     */
    private int currentPos;                                      //当前点击第几条数据，方便删除、取详细数据
    /**
     * 1 means a top-level comment on the day's log and 2 means a reply to someone's reply.
     * commentHttp uses it to decide what touserid carries.
     */
    private int comment_index;                                   //标记回复或评论
    /**
     * Index into getDetail() of the row at currentPos, set by a long press on a log item.
     */
    private int reportPos;                                      //日志第几条
    /**
     * Index into getReplylist() of the row at currentPos, set by a click on a reply.
     */
    private int replyPos;                                       //评论第几条
    private ArrayList<Entity_Work.Entity_Reply> listReply = new ArrayList<>();
    private DialogCommentFragment bottomEdit;
    /**
     * Captured when the comment request is built, so the returned reply is appended to that entity
     * even if currentPos changes before the response.
     */
    private Entity_Work commentTarget;                          //评论所属的日志
    /**
     * Loading dialog created by the delete requests; handlerMessage dismisses it before handling
     * any response.
     */
    private Dialog dialog;
    private RequestParams params;
    private XutilsHttpUtil xhu = null;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    private Dialog_Center delItemDialog;      //删除项目弹框

    /**
     * The holder is created with this adapter as listener before xhu, because xhu is constructed
     * with that holder.
     */
    public Adapter_Report_List(Context context, List<Entity_Work> list, String type) {
        this.list = list;
        this.context = context;
        this.type = type;
        // Both the loading and the failure image are the default head picture, so an avatar that
        // is missing or fails to load still shows a placeholder.
        bitmap = new BitmapUtils(context);
        bitmap.configDefaultLoadFailedImage(R.drawable.img_head);
        bitmap.configDefaultLoadingImage(R.drawable.img_head);

        handlerHolder = new HandlerUtils.HandlerHolder(this);
        xhu = new XutilsHttpUtil(context, handlerHolder);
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

    /**
     * Reuses row views through the ViewHolder stored as the view's tag. Each bind builds new
     * nested adapters and new listeners. Every listener captures the final position of that bind,
     * so clicks refer to the row the view currently shows.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_report_list, null);
            holder = new ViewHolder();
            holder.name = convertView.findViewById(R.id.name);
            holder.date = convertView.findViewById(R.id.date);
            holder.head = convertView.findViewById(R.id.head);
            holder.delete = convertView.findViewById(R.id.img_delete);
            holder.commentImg = convertView.findViewById(R.id.commentImg);
            holder.listViewContent = convertView.findViewById(R.id.listViewContent);
            holder.listViewReply = convertView.findViewById(R.id.listViewReply);
            holder.morelayout = convertView.findViewById(R.id.morelayout);
            holder.gotowork = convertView.findViewById(R.id.gotowork);
            holder.gooffwork = convertView.findViewById(R.id.gooffwork);
            holder.goout = convertView.findViewById(R.id.goout);
            holder.workout = convertView.findViewById(R.id.workout);
            holder.hide = convertView.findViewById(R.id.hide);
            holder.shutdown = convertView.findViewById(R.id.shutdown);
            holder.switchHide = convertView.findViewById(R.id.switchHide);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        //角色为2或3时显示删除按钮
        if (UserData.UserRole(context).equals("2") || UserData.UserRole(context).equals("3")) {
            // Only set to visible here, never hidden again, so a recycled row keeps whatever
            // visibility it already had.
            holder.delete.setVisibility(View.VISIBLE);
        }

        bitmap.display(holder.head, list.get(position).getHeadimg());
        holder.name.setText(list.get(position).getUsername());
        holder.date.setText(list.get(position).getFdate());

        //列表添加
        adapterContent = new Adapter_Content_List(context, list.get(position).getDetail());
        holder.listViewContent.setAdapter(adapterContent);

        //今天的日志添加点击更多效果
        if (type.equals("my") && list.get(position).getFdate().contains("今天"))
            holder.listViewContent.setSelector(context.getResources().getDrawable(R.drawable.click_white2grey));
        else
            holder.listViewContent.setSelector(context.getResources().getDrawable(R.color.white));

        //编辑框(仅今天日志可修改）
        holder.listViewContent.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int pos, long l) {
                // Positions are recorded even when the entry is not editable. The edit dialog
                // opens only under the same "my" and "今天" test used for the selector.
                currentPos = position;
                reportPos = pos;
                if (type.equals("my") && list.get(position).getFdate().contains("今天"))
                    dialogChange();
                // Returning true consumes the long press, so no ordinary item click follows it.
                return true;
            }
        });

        //回复列表添加
        if (list.get(position).getReplylist().size() == 0)
            holder.listViewReply.setVisibility(View.GONE);
        else {
            holder.listViewReply.setVisibility(View.VISIBLE);
            adapterReply = new Adapter_Reply_List(context, list.get(position).getReplylist());
            holder.listViewReply.setAdapter(adapterReply);
        }

        //回复操作
        holder.listViewReply.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                currentPos = position;
                replyPos = pos;
                /**
                 * 对于评论点击操作，若为自己，则删除，若为别人，则回复
                 */
                if (list.get(position).getReplylist().get(pos).getUserid().equals(UserData.UserId(context))) {
                    delItemDialog = new Dialog_Center(context, "确定删除吗？");
                    delItemDialog.dialog();
                    delItemDialog.setOnAlertListener(new Dialog_Center.AlertListener() {
                        @Override
                        public void ok() {
                            // Reads replyPos as it stands when OK is pressed, not the pos captured
                            // at click time.
                            deleteReply(list.get(position).getReplylist().get(replyPos).getId());
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                } else {
                    // Marks the pending input as a reply, so commentHttp sends the clicked reply's
                    // author as touserid.
                    comment_index = 2;
                    showDialogComment("", "回复" + list.get(position).getReplylist().get(replyPos).getUsername());
                }
            }
        });

        //评论
        holder.commentImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A top-level comment has no target user; commentHttp sends an empty touserid for
                // index 1.
                comment_index = 1;
                currentPos = position;
                showDialogComment("", "");
            }
        });

        // Final copy of the holder for the anonymous listener below, since holder is assigned in
        // two branches.
        final ViewHolder h = holder;

        //详情/隐藏
        holder.switchHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the sign-in detail panel and flips the label between "隐藏" when shown and
                // "详情" when hidden.
                if (h.morelayout.getVisibility() == View.GONE) {
                    h.morelayout.setVisibility(View.VISIBLE);
                    h.switchHide.setText("隐藏");
                } else {
                    h.morelayout.setVisibility(View.GONE);
                    h.switchHide.setText("详情");
                }
            }
        });

        //签到详情
        if (list.get(position).getSign() != null) {
            holder.gotowork.setText(list.get(position).getSign().getUpdatetime());
            holder.gooffwork.setText(list.get(position).getSign().getDowndatetime());
            // The hour values are shown as they come with "小时" appended, e.g. 2 becomes "2小时".
            holder.goout.setText(list.get(position).getOutlong() + "小时");
            holder.hide.setText(list.get(position).getInvisiblelong() + "小时");
            holder.shutdown.setText(list.get(position).getCloselong() + "小时");
        } else {
            holder.gotowork.setText("");
            holder.gooffwork.setText("");
            holder.goout.setText("");
            holder.hide.setText("");
            holder.shutdown.setText("");
        }

        //删除某天的日志
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentPos = position;
                delItemDialog = new Dialog_Center(context, "确定删除吗？");
                delItemDialog.dialog();
                delItemDialog.setOnAlertListener(new Dialog_Center.AlertListener() {
                    @Override
                    public void ok() {
                        // The day is deleted by its fdate2 value for the row at currentPos, read
                        // when OK is pressed.
                        deleteAllReport(list.get(currentPos).getFdate2());
                    }

                    @Override
                    public void cancel() {

                    }
                });

            }
        });

        return convertView;
    }

    @Override
    public void handlerMessage(Message msg) {
        // The loading dialog is dismissed before the switch, so it closes even for codes that no
        // case handles.
        DialogFactory.dialogDismiss(context, dialog);
        // 202 adds a returned reply, 203 removes a reply, 200 removes a whole day and 204 removes
        // one log item. Any other code is ignored.
        switch (msg.what) {
            case 202://回复评论
                commentBackInfo(msg.obj.toString());
                break;
            case 203://删除回复评论
                deleteBackInfo(msg.obj.toString());
                break;
            case 200://删除所有日志
                deleteAllBackInfo(msg.obj.toString());
                break;
            case 204://删除日志某条
                deleteReportBackInfo(msg.obj.toString());
                break;
        }

    }

    //日志内容列表
    public class Adapter_Content_List extends BaseAdapter {
        private Context context;
        private List<Entity_Work.Entity_Product> listContent;

        public Adapter_Content_List(Context context, List<Entity_Work.Entity_Product> listContent) {
            this.context = context;
            this.listContent = listContent;
        }

        @Override
        public int getCount() {
            return listContent.size();
        }

        @Override
        public Object getItem(int i) {
            return listContent.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Same tag-based recycling as the outer adapter. Each bind sets both texts and both layout
         * visibilities, so no recycled state is left over.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_report_content_list, null);
                holder = new ViewHolder();
                holder.time = convertView.findViewById(R.id.time);
                holder.work = convertView.findViewById(R.id.work);
                holder.mood = convertView.findViewById(R.id.mood);
                holder.workLayout = convertView.findViewById(R.id.workLayout);
                holder.moodLayout = convertView.findViewById(R.id.moodLayout);
                convertView.setTag(holder);
            } else
                holder = (ViewHolder) convertView.getTag();

            holder.time.setText(listContent.get(position).getCreatetime());
            holder.work.setText(listContent.get(position).getContext1());
            holder.mood.setText(listContent.get(position).getContext2());

            // An empty work text hides its whole block, e.g. an entry with only a mood shows time
            // and mood but no work section.
            if (Utils.isEmpty(listContent.get(position).getContext1()))
                holder.workLayout.setVisibility(View.GONE);
            else
                holder.workLayout.setVisibility(View.VISIBLE);

            if (Utils.isEmpty(listContent.get(position).getContext2()))
                holder.moodLayout.setVisibility(View.GONE);
            else
                holder.moodLayout.setVisibility(View.VISIBLE);
            return convertView;
        }

        private class ViewHolder {
            private TextView time;
            private TextView work;
            private TextView mood;
            private LinearLayout workLayout;  //控制工作的显示
            private LinearLayout moodLayout;  //控制心情的显示
        }
    }

    //评论列表
    public class Adapter_Reply_List extends BaseAdapter {
        private Context context;
        private List<Entity_Work.Entity_Reply> listReply;

        public Adapter_Reply_List(Context context, List<Entity_Work.Entity_Reply> listReply) {
            this.context = context;
            this.listReply = listReply;
        }

        @Override
        public int getCount() {
            return listReply.size();
        }

        @Override
        public Object getItem(int i) {
            return listReply.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_reply_list, null);
                holder = new ViewHolder();
                holder.name = convertView.findViewById(R.id.name);
                holder.midReply = convertView.findViewById(R.id.midReply);
                holder.content = convertView.findViewById(R.id.content);
                holder.toName = convertView.findViewById(R.id.toName);
                convertView.setTag(holder);
            } else
                holder = (ViewHolder) convertView.getTag();

            //有被回复人时显示"回复"及其名字
            if (Utils.isEmpty(listReply.get(position).getTousername())) {
                holder.midReply.setVisibility(View.GONE);
                holder.toName.setVisibility(View.GONE);
                holder.name.setText(listReply.get(position).getUsername() + ": ");
            } else {
                holder.midReply.setVisibility(View.VISIBLE);
                holder.toName.setVisibility(View.VISIBLE);
                holder.name.setText(listReply.get(position).getUsername());
                holder.toName.setText(listReply.get(position).getTousername() + ": ");
            }

            //Html实现内容和时间不同颜色
            String resContent = listReply.get(position).getContent();
            // String.valueOf turns a null content into the text "null" before escaping. Escaping
            // keeps markup typed by users from being read as HTML by fromHtml.
            String result = "<font color=#3d3d3d>" + Html.escapeHtml(String.valueOf(resContent)) + "</font>";
            String date = listReply.get(position).getCreatedate();
            String dateHtml = "<font color=#989898>" + Html.escapeHtml(String.valueOf(date)) + "</font>";
            // Two non-breaking spaces separate the dark content from the grey date, so HTML
            // whitespace collapsing does not merge them.
            holder.content.setText(Html.fromHtml(result + "&nbsp;&nbsp;" + dateHtml));

            return convertView;
        }

        private class ViewHolder {
            private TextView name;
            private TextView midReply;      //回复两字中间显示，仅回复时显示
            private TextView toName;        //人名  名字右边为回复内容
            private TextView content;
        }
    }

    //底部评论弹窗
    private void showDialogComment(String title, String hint) {
        bottomEdit = new DialogCommentFragment(context, title, hint);
        bottomEdit.showLayoutActivity();
        bottomEdit.setOnDialogFragmentClick(new DialogCommentFragment.DialogFragmentClick() {
            @Override
            public void btnPress(String param1) {
                commentHttp(param1);
            }
        });
    }

    //评论回复
    private void commentHttp(String param1) {
        params = new RequestParams();
        // The comment target is pinned here, before the asynchronous request, for commentBackInfo
        // to append to.
        commentTarget = list.get(currentPos);
        // fuserid is the owner of the day's log and userid is the signed-in user writing the
        // comment.
        params.addQueryStringParameter("fuserid", list.get(currentPos).getUserid());
        params.addQueryStringParameter("fdate", list.get(currentPos).getFdate2());
        params.addQueryStringParameter("userid", UserData.UserId(context));
        // If comment_index is neither 1 nor 2, no touserid parameter is added at all.
        if (comment_index == 1) {
            params.addQueryStringParameter("touserid", "");
        } else if (comment_index == 2) {
            params.addQueryStringParameter("touserid", list.get(currentPos).getReplylist().get(replyPos).getUserid());
        }
        params.addQueryStringParameter("content", param1);
        xhu.xutilsHttp_2("account=CLIENT_ACCOUNT&act=Save_daily_reply&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    //评论回复返回
    private void commentBackInfo(String msg) {
        JSONObject json;
        try {
            json = new JSONObject(msg);
            if (json.getString("state").equals("false")) {
                DialogFactory.showToast(context, json.getString("msg"));
                return;
            }
            // data is fetched as text and parsed again into its own object, from which every reply
            // field is read by name; a missing key throws and aborts the append.
            JSONObject data = new JSONObject(json.getString("data"));
            entityReply = new Entity_Work.Entity_Reply();
            entityReply.setId(data.getString("id"));
            entityReply.setUserid(data.getString("userid"));
            entityReply.setTouserid(data.getString("touserid"));
            entityReply.setContent(data.getString("content"));
            entityReply.setCreatedate(data.getString("createdate"));
            entityReply.setUsername(data.getString("username"));
            entityReply.setTousername(data.getString("tousername"));

            commentTarget.getReplylist().add(entityReply);
            notifyDataSetChanged();

        } catch (JSONException e) {
            System.out.println(e.toString());
        }

    }

    //编辑日志弹窗
    public void dialogChange() {
        DialogWindow mDialog = new DialogWindow(context);
        mDialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
        // The window attributes are changed after show(); the width is set to 70 percent of the
        // screen, e.g. 1080 pixels gives 756.
        mDialog.show();
        WindowManager.LayoutParams layoutParams = mDialog.getWindow().getAttributes();//获取window属性
        DisplayMetrics displayMetrics = new DisplayMetrics();//实例化DisplayMetrics（显示设备的实际分辨率、逻辑密度、像素密度等属性）
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);//获取宽高
        //设置对话框大小
        layoutParams.width = (int) (displayMetrics.widthPixels * 0.7);
        mDialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * Reuses a generic four-option dialog layout. Two options are hidden and the other two are
     * relabelled as edit log and delete log for the item at currentPos and reportPos.
     */
    class DialogWindow extends AlertDialog implements View.OnClickListener {
        private TextView addSort, deleteSort, changeSort, selectSort;

        public DialogWindow(Context context) {
            super(context, R.style.Theme_dialog);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_select_depart);
            addSort = (TextView) findViewById(R.id.addSort);
            deleteSort = findViewById(R.id.deleteSort);
            changeSort = findViewById(R.id.changeSort);
            selectSort = (TextView) findViewById(R.id.selectSort);
            addSort.setOnClickListener(this);
            deleteSort.setOnClickListener(this);
            changeSort.setOnClickListener(this);
            selectSort.setOnClickListener(this);
            addSort.setVisibility(View.GONE);
            selectSort.setVisibility(View.GONE);
            changeSort.setText("编辑日志");
            deleteSort.setText("删除日志");
        }

        @Override
        public void onClick(View v) {
            if (v == changeSort) {
                Intent intent = new Intent(context, Activity_Report_Write.class);
                // Both indices are passed as strings, e.g. currentPos 3 becomes "3", along with
                // the item's id and its two texts, so the edit screen can prefill and report back.
                intent.putExtra("pos1", "" + currentPos);
                intent.putExtra("pos2", "" + reportPos);
                intent.putExtra("id", list.get(currentPos).getDetail().get(reportPos).getId());
                intent.putExtra("content1", list.get(currentPos).getDetail().get(reportPos).getContext1());
                intent.putExtra("content2", list.get(currentPos).getDetail().get(reportPos).getContext2());
                ((Activity) context).startActivityForResult(intent, 0);
            } else if (v == deleteSort) {
                deleteReport(list.get(currentPos).getDetail().get(reportPos).getId());
            }
            // The dialog closes after either choice, and also after a click on a hidden option.
            dismiss();
        }
    }

    //删除某天的日志
    private void deleteAllReport(String fdate2) {
        // Shows a loading dialog, then asks the server to delete the day given by fdate2 for the
        // owner of the row at currentPos, within the current user's company.
        dialog = DialogFactory.loadDialogBlack(context, context.getString(R.string.isdeleteing));
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(context));
        params.addQueryStringParameter("userid", list.get(currentPos).getUserid());
        params.addQueryStringParameter("fdate", fdate2);
        xhu.xutilsHttp("account=CLIENT_ACCOUNT&act=Delete_Daily2&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    //删除所有
    private void deleteAllBackInfo(String b) {
        JSONObject json;
        try {
            json = new JSONObject(b);
            String state = json.getString("state");
            DialogFactory.showToastLong(context, json.getString("msg"));
            if (state.equals("false")) return;
            //删除某天
            list.remove(currentPos);
            notifyDataSetChanged();
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    //删除某一条日志
    private void deleteReport(String id) {
        // Deletes one log item by its id; the local list is changed only when the 204 response
        // arrives.
        dialog = DialogFactory.loadDialogBlack(context, context.getString(R.string.isdeleteing));
        params = new RequestParams();
        params.addQueryStringParameter("id", id);
        xhu.xutilsHttp_4("account=CLIENT_ACCOUNT&act=Delete_Daily&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    //删除某一条日志回调
    private void deleteReportBackInfo(String msg) {
        JSONObject json;
        try {
            json = new JSONObject(msg);
            String state = json.getString("state");
            DialogFactory.showToastLong(context, json.getString("msg"));
            if (state.equals("false")) return;
            //删除该条日志
            list.get(currentPos).getDetail().remove(reportPos);

            //若删除日志条数为空删除该日志
            if(list.get(currentPos).getDetail().size()==0){
                list.remove(currentPos);
            }

            notifyDataSetChanged();
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    //删除评论回复
    private void deleteReply(String id) {
        // Deletes one reply by the id captured when OK was pressed. The local copy is removed only
        // in deleteBackInfo, using replyPos.
        dialog = DialogFactory.loadDialogBlack(context, context.getString(R.string.isdeleteing));
        params = new RequestParams();
        params.addQueryStringParameter("id", id);
        xhu.xutilsHttp_3("account=CLIENT_ACCOUNT&act=Delete_daily_reply&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    //删除评论回复返回
    private void deleteBackInfo(String msg) {
        JSONObject json;
        try {
            json = new JSONObject(msg);
            if (json.getString("state").equals("false")) {
                DialogFactory.showToastLong(context, json.getString("msg"));
                return;
            }

            //删除评论回复
            list.get(currentPos).getReplylist().remove(replyPos);
            notifyDataSetChanged();

        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Caches the row's views so getView looks them up only when a row view is first inflated.
     */
    private class ViewHolder {
        private TextView name;
        private TextView date;
        private ImageView head;
        private ImageView delete;  //删除某天的日志
        private TextView workout;   //出差
        private TextView goout;     //外出
        private TextView hide;      //隐身
        private TextView shutdown;  //关机
        private TextView gotowork;  //上班时间
        private TextView gooffwork; //下班时间
        private TextView switchHide;           //切换详情/隐藏
        private ListView listViewContent;
        private ListView listViewReply;
        private ImageView commentImg;
        private LinearLayout morelayout;       //详情框
    }

}
