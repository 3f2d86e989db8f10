/*
 * Binds health score records into list rows and sends comment, reply-delete and detail requests
 * through one XutilsHttpUtil, which hands each response back to handlerMessage. getView fills a
 * row from its Entity_Health and builds a fresh image grid adapter and reply adapter on every
 * bind. It also wires the row's taps, which lead to showDialogComment and then commentHttp, to
 * deleteReply, or to getInfoHttp. handlerMessage sends each response, by its what code, to a
 * parser that edits the backing list and calls notifyDataSetChanged, so the rows redraw from the
 * changed entities. The inner Adapter_Reply_List renders one row's reply thread and shows the
 * target's name when a reply has one.
 */
package com.pelreren.pelreren.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.common.Activity_Skim_Image1;
import com.pelreren.pelreren.entity.Entity_Health;
import com.pelreren.pelreren.entity.Entity_Work;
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
 * Lists health score records. Each row shows its images, its reply thread and a collapsible detail
 * section. Click handlers store the target row and reply in currentPos, replyPos and comment_index
 * before sending a request. Each response is applied to whatever those fields hold when it
 * arrives, except the details, which go to the row infoPos that asked for them.
 */
public class Adapter_KouFen_Record extends BaseAdapter implements HandlerUtils.OnReceiveMessageListener {
    /**
     * Replaced on every getView call, so after a scroll it refers only to the grid adapter of the
     * last bound row.
     */
    private Adapter_Photo_ListViewItem adapter;
    private List<Entity_Health> list;
    private Context context;
    /**
     * Rebuilt from scratch before each request, so commentHttp, deleteReply and getInfoHttp never
     * carry over each other's parameters.
     */
    private RequestParams params;
    /**
     * Holds the last reply parsed by commentBackInfo; the same object is also appended to a row's
     * reply list.
     */
    private Entity_Work.Entity_Reply entityReply;
    private Adapter_Reply_List adapterReply;
    private XutilsHttpUtil xhu = null;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Only deleteReply assigns a loading dialog here, but handlerMessage dismisses whatever this
     * holds for every response.
     */
    private Dialog dialog;
    /**
     * Set to 1 for a comment on the record itself or 2 for a reply to a reply's author;
     * commentHttp picks the touserid value from it.
     */
    private int comment_index;
    private int currentPos;
    private int replyPos;
    /**
     * Row whose details were requested last; the comment and reply taps move currentPos meanwhile.
     */
    private int infoPos;
    private DialogCommentFragment bottomEdit;
    private Dialog_Center delItemDialog;

    public Adapter_KouFen_Record(Context context, List<Entity_Health> list) {
        this.context = context;
        this.list = list;
        // The holder is built around this adapter and passed to XutilsHttpUtil, so request results
        // can come back to handlerMessage.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        xhu = new XutilsHttpUtil(context, handlerHolder);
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
    public View getView(final int position, View view, ViewGroup arg2) {
        final ViewHolder holder;
        // A row view is inflated and its children cached in a ViewHolder only once; recycled views
        // reuse the tag. Everything below, listeners included, is therefore reset on every bind,
        // so a recycled row never keeps another row's position.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.adapter_koufen_list, null);
            holder.name = (TextView) view.findViewById(R.id.name);
            holder.time = (TextView) view.findViewById(R.id.time);
            holder.content = (TextView) view.findViewById(R.id.content);
            holder.addr = (TextView) view.findViewById(R.id.addr);
            holder.infoLayout = (LinearLayout) view.findViewById(R.id.infoLayout);
            holder.allusers = (LinearLayout) view.findViewById(R.id.allusers);
            holder.infoBtn = (TextView) view.findViewById(R.id.infoBtn);
            holder.allpeople = (TextView) view.findViewById(R.id.allpeople);
            holder.readHaveScope = (TextView) view.findViewById(R.id.readHaveScope);
            holder.readNoScope = (TextView) view.findViewById(R.id.readNoScope);
            holder.NoReceive = (TextView) view.findViewById(R.id.NoReceive);
            holder.gridView = (GridView) view.findViewById(R.id.gridView);
            holder.commentImg = (ImageView) view.findViewById(R.id.commentImg);
            holder.listViewReply = (ListView) view.findViewById(R.id.listViewReply);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.name.setText("\u64CD\u4F5C\u4EBA: " + list.get(position).getUsername());
        holder.time.setText(list.get(position).getCreatedate());
        holder.content.setText(list.get(position).getMemo());
        holder.addr.setText(list.get(position).getAddress());

        // The comma-separated imgs string is split into URLs; for example "a.jpg,b.jpg" gives two
        // grid cells. The same list goes to the image viewer on tap.
        final ArrayList<String> listImg = new ArrayList<>();
        for (int i = 0; i < Utils.strToArray(list.get(position).getImgs(), ",").length; i++) {
            listImg.add(Utils.strToArray(list.get(position).getImgs(), ",")[i]);
        }
        adapter = new Adapter_Photo_ListViewItem(context, listImg);
        holder.gridView.setAdapter(adapter);

        // 回复列表
        holder.listViewReply.setVisibility(View.VISIBLE);
        // The reply adapter wraps the entity's own reply list, so the edits made by
        // commentBackInfo and deleteBackInfo show up on the next redraw.
        adapterReply = new Adapter_Reply_List(context, list.get(position)
                .getReplylist(), true);
        holder.listViewReply.setAdapter(adapterReply);

        holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int pos, long id) {
                Intent intent = new Intent(context,
                        Activity_Skim_Image1.class);
                // pos is the tapped cell, which is also that image's index in listImg, so the
                // viewer opens on the tapped image.
                intent.putExtra("image_index", pos);
                intent.putExtra("image_urls", listImg);
                context.startActivity(intent);

            }

        });

        // The expanded state lives in the entity's isVisibleInfo flag rather than in the view, so
        // it survives row recycling; the button label flips between two fixed texts with it.
        if (!list.get(position).getIsVisibleInfo()) {
            holder.infoBtn.setText("\u8be6\u60c5");
            holder.infoLayout.setVisibility(View.GONE);
        } else {
            holder.infoBtn.setText("\u9690\u85cf");
            holder.infoLayout.setVisibility(View.VISIBLE);
        }
        // The recipient block stays hidden until a detail response has filled usersname with a
        // non-empty value.
        if (Utils.isEmpty(list.get(position).getUsersname())) {
            holder.allusers.setVisibility(View.GONE);
        } else {
            holder.allusers.setVisibility(View.VISIBLE);
        }
        holder.allpeople.setText(list.get(position).getUsersname());
        holder.readHaveScope.setText(list.get(position).getHasread());
        holder.readNoScope.setText(list.get(position).getNohasread());
        holder.NoReceive.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

            }
        });

        holder.infoBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Details are requested only when expanding; collapsing just hides the section.
                // infoPos tells infoBackInfo which row to update.
                currentPos = position;
                if (list.get(position).getIsVisibleInfo()) {
                    list.get(position).setIsVisibleInfo(false);
                } else {
                    list.get(position).setIsVisibleInfo(true);
                    infoPos = position;
                    getInfoHttp(list.get(position).getId());
                }
                // Redraws at once, so the section opens before the details arrive; infoBackInfo
                // redraws again once the data is in.
                notifyDataSetChanged();
            }
        });
        holder.listViewReply.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    final int pos, long l) {
                // These fields are stored before any dialog opens; the delete confirmation and
                // commentHttp read them later, when the user acts.
                currentPos = position;
                replyPos = pos;
                String replyid = list.get(position).getReplylist()
                        .get(pos).getUserid();
                // Tapping your own reply offers to delete it; tapping anyone else's opens an input
                // addressed to that reply's author.
                if (replyid.equals(UserData.UserId(context))) {
                    delItemDialog = new Dialog_Center(context, "确定删除吗？");
                    delItemDialog.dialog();
                    delItemDialog.setOnAlertListener(new Dialog_Center.AlertListener() {
                        @Override
                        public void ok() {
                            deleteReply(list.get(position).getReplylist()
                                    .get(replyPos).getId());
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                } else {
                    comment_index = 2;
                    showDialogComment("", "回复" + list.get(position).getReplylist()
                            .get(replyPos).getUsername());
                }
            }
        });
        holder.commentImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With comment_index 1, commentHttp sends an empty touserid, which makes this a
                // comment on the record itself.
                comment_index = 1;
                currentPos = position;
                showDialogComment("", "");

            }
        });
        return view;
    }

    @Override
    public void handlerMessage(Message msg) {
        // The loading dialog is closed before routing, whatever the message code is.
        DialogFactory.dialogDismiss(context, dialog);
        // Codes 202, 203 and 205 go to the comment, delete and detail parsers; any other code is
        // ignored after the dialog is closed.
        switch (msg.what) {
            case 202:
                commentBackInfo(msg.obj.toString());
                break;
            case 203:
                deleteBackInfo(msg.obj.toString());
                break;

            case 205:
                infoBackInfo(msg.obj.toString());
                break;
        }
    }

    private void showDialogComment(String reply_username,
                                   String replyReply_username) {
        // A new dialog is built on each tap. Its send button passes the typed text to commentHttp,
        // which reads currentPos, comment_index and replyPos as they stand at that moment.
        bottomEdit = new DialogCommentFragment(context, reply_username,
                replyReply_username);
        bottomEdit.showLayoutActivity();
        bottomEdit
                .setOnDialogFragmentClick(new DialogCommentFragment.DialogFragmentClick() {
                    @Override
                    public void btnPress(String content) {
                        commentHttp(content);
                    }

                });
    }

    private void commentHttp(String content) {
        params = new RequestParams();
        // scoresid is the id of row currentPos. With comment_index 2, touserid is the user id of
        // reply replyPos in that same row.
        params.addQueryStringParameter("scoresid", list.get(currentPos).getId());
        params.addQueryStringParameter("userid", UserData.UserId(context));
        if (comment_index == 1) {
            params.addQueryStringParameter("touserid", "");
        } else if (comment_index == 2) {
            params.addQueryStringParameter("touserid",
                    list.get(currentPos).getReplylist().get(replyPos)
                            .getUserid());
        }
        params.addQueryStringParameter("content", content);
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Save_weisheng_reply&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * A "false" state, empty data or a missing key (JSONException) adds nothing and is reported
     * with a toast. On success, the reply echoed by the server is appended to the row whose id is
     * its scoresid.
     */
    private void commentBackInfo(String bean) {

        try {
            JSONObject o = new JSONObject(bean);
            if (o.getString("state").equals("false")) {
                DialogFactory.showToastLong(context, o.getString("msg"));
                return;
            }
            if (Utils.isEmpty(o.getString("data"))) {
                DialogFactory.showToastLong(context, "评论失败");
                return;
            }
            // The data field holds a JSON string of its own, so it is parsed a second time.
            JSONObject obj = new JSONObject(o.getString("data"));
            entityReply = new Entity_Work.Entity_Reply();
            entityReply.setId(obj.getString("id"));
            entityReply.setOrderid(obj.getString("scoresid"));
            entityReply.setUserid(obj.getString("userid"));
            entityReply.setTouserid(obj.getString("touserid"));
            entityReply.setContent(obj.getString("content"));
            entityReply.setCreatedate(obj.getString("createdate"));
            entityReply.setUsername(obj.getString("username"));
            entityReply.setTousername(obj.getString("tousername"));
            // Matching on scoresid rather than currentPos puts the reply on the record it belongs
            // to. The loop stops at the first match, and if no row matches, the reply is dropped
            // but the list still redraws.
            for (Entity_Health item : list) {
                if (obj.getString("scoresid").equals(item.getId())) {
                    item.getReplylist().add(entityReply);
                    break;
                }
            }
            notifyDataSetChanged();

        } catch (JSONException e) {
            System.out.println(e.toString());
            DialogFactory.showToastLong(context, "评论失败");
        }
    }

    private void deleteReply(String replyid) {
        // This is the only request that shows a loading dialog; handlerMessage closes it when any
        // response arrives.
        dialog = DialogFactory
                .loadDialogBlack(context, context.getString(R.string.isdeleteing));
        params = new RequestParams();
        params.addQueryStringParameter("id", replyid);
        xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Delete_weisheng_reply&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void deleteBackInfo(String bean) {
        try {
            JSONObject o = new JSONObject(bean);
            if (o.getString("state").equals("false")) {
                DialogFactory.showToastLong(context, o.getString("msg"));
                return;
            }
            // The reply is removed by index, not by id. A JSONException below is only printed, so
            // a bad response leaves the thread unchanged and shows no toast.
            list.get(currentPos).getReplylist().remove(replyPos);
            notifyDataSetChanged();

        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    private void getInfoHttp(String id) {
        params = new RequestParams();
        // Besides the record id, the detail request carries the stored company id and user id.
        params.addQueryStringParameter("comid", UserData.CompanyId(context));
        params.addQueryStringParameter("userid", UserData.UserId(context));
        params.addQueryStringParameter("scoresid", id);
        xhu.xutilsHttp_5("account=PINDAN_MOBILE_CLIENT&act=Get_WeishengScoresDetail&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Copies the recipient names and the read and unread lists into row infoPos. A failure
     * state shows the server's msg as a toast instead.
     */
    private void infoBackInfo(String bean) {
        try {
            JSONObject o = new JSONObject(bean);
            if (o.getString("state").equals("false")) {
                DialogFactory.showToastLong(context, o.getString("msg"));
                return;
            }
            JSONObject obj = new JSONObject(o.getString("data"));
            // After notifyDataSetChanged, getView shows the recipient block if usersname came back
            // non-empty.
            list.get(infoPos).setUsersname(obj.getString("usersname"));
            list.get(infoPos).setNohasread(obj.getString("nohasread"));
            list.get(infoPos).setHasread(obj.getString("hasread"));
            notifyDataSetChanged();

        } catch (JSONException e) {
            // A parse failure is only printed; row infoPos keeps its old values and stays expanded
            // with them.
            System.out.println(e.toString());
        }
    }

    /**
     * Caches the child views of one record row, so recycled rows skip findViewById.
     */
    private class ViewHolder {
        private TextView name;
        private TextView time;
        private TextView content;
        private TextView addr;
        private LinearLayout infoLayout;
        private LinearLayout allusers;
        private TextView infoBtn;
        private TextView allpeople;
        private TextView readHaveScope;
        private TextView readNoScope;
        private TextView NoReceive;
        private GridView gridView;
        private ImageView commentImg;
        private ListView listViewReply;

    }

    /**
     * Renders one record's reply thread from the list it is given; the outer adapter's click
     * handlers index the same list by position.
     */
    public class Adapter_Reply_List extends BaseAdapter {
        private Context context;
        private List<Entity_Work.Entity_Reply> listReply;
        private Boolean isVisibleTime;

        public Adapter_Reply_List(Context context,
                                  List<Entity_Work.Entity_Reply> listReply, Boolean isVisibleTime) {
            this.context = context;
            this.listReply = listReply;
            this.isVisibleTime = isVisibleTime;
        }

        @Override
        public int getCount() {
            return listReply.size();
        }

        @Override
        public Object getItem(int position) {
            return listReply.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.adapter_reply_list, null);
                holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.midReply = (TextView) convertView
                        .findViewById(R.id.midReply);
                holder.content = (TextView) convertView
                        .findViewById(R.id.content);
                holder.toName = (TextView) convertView
                        .findViewById(R.id.toName);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Without a target name a reply reads "name: "; with one, the midReply and toName
            // views appear and the colon moves after the target's name.
            if (Utils.isEmpty(listReply.get(position)
                    .getTousername())) {
                holder.midReply.setVisibility(View.GONE);
                holder.toName.setVisibility(View.GONE);
                holder.name.setText(listReply.get(position)
                        .getUsername() + ": ");

            } else {
                holder.midReply.setVisibility(View.VISIBLE);
                holder.toName.setVisibility(View.VISIBLE);
                holder.name.setText(listReply.get(position)
                        .getUsername());
                holder.toName.setText(listReply.get(position).getTousername()
                        + ": ");
            }
            // Reply content is HTML-escaped before being wrapped in the font tag, so "a<b" shows
            // as typed rather than as markup; String.valueOf turns a null content into the text
            // "null". The date is inserted unescaped.
            String s1 = "<font color=#3d3d3d>"
                    + TextUtils.htmlEncode(String.valueOf(listReply.get(position).getContent())) + "</font>";
            String s2 = "<font color=#989898>"
                    + listReply.get(position)
                    .getCreatedate() + "</font>";

            if (this.isVisibleTime) {
                holder.content
                        .setText(Html.fromHtml(s1 + "&nbsp;&nbsp;" + s2));
            } else {

                holder.content
                        .setText(Html.fromHtml(s1 + "&nbsp;&nbsp;" + s2));
            }

            return convertView;
        }

        private class ViewHolder {
            private TextView name;
            private TextView midReply;
            private TextView content;
            private TextView toName;

        }

    }

}
