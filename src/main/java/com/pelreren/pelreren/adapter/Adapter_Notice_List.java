/*
 * Builds the rows of a scrolling feed of entries whose type code selects how each row looks: "1"
 * shows a plain text notice, while "2", "3" and "4" show an application with approver lists and
 * approve or reject buttons. getView starts by hiding every optional view, because rows are
 * recycled, and then shows what the entry's type, read flag and approval state call for. The click
 * handlers open other screens or send requests through xhu. Before a request they store the
 * clicked row and the kind of action in the shared fields currentPos, replyPos, comment_index and
 * commentState. handlerMessage receives the results and applies them to the row that currentPos
 * names at that moment, so these fields must not change while a request is pending.
 */
package com.pelreren.pelreren.adapter;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.common.Activity_Skim_Image1;
import com.pelreren.pelreren.common.Activity_Skim_LongText;
import com.pelreren.pelreren.entity.Entity_Notice;
import com.pelreren.pelreren.jpush.Service_Notice;
import com.pelreren.pelreren.main.sign.Activity_Report_List_All;
import com.pelreren.pelreren.main.sign.Activity_Sign_List;
import com.pelreren.pelreren.main.tongshi.Activity_TableMonth_Staff_One;
import com.pelreren.pelreren.main.wenhua.Activity_UnRead_List;
import com.pelreren.pelreren.main.wenhua.Activity_UnReceived_List;
import com.pelreren.pelreren.utils.DialogCommentFragment;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the handler listener so that network results passed back through handlerHolder can be
 * applied to the list on the UI side.
 */
public class Adapter_Notice_List extends BaseAdapter implements HandlerUtils.OnReceiveMessageListener {
    private Context context;
    private List<Entity_Notice> list;
    private BitmapUtils bitmap;
    /**
     * Reassigned on each bind of a row that has images; the field keeps only the adapter of the
     * last such row, while each grid keeps its own.
     */
    private Adapter_Photo_ListViewItem adapter;
    private ClipboardManager myClipboard;
    /**
     * Reused by the delete, reply-delete and revoke confirmations; each click creates a new dialog
     * and overwrites this field.
     */
    private Dialog_Center delItemDialog ;
    private XutilsHttpUtil xhu = null;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Loading dialog shown while a delete or approve request runs; handlerMessage dismisses it
     * when any message arrives.
     */
    private Dialog dialog;
    /**
     * Rebuilt for each row that has replies, so, as with adapter, only the latest one stays in
     * this field.
     */
    private Adapter_Reply_List adapterReply;
    private DialogCommentFragment bottomEdit;
    /**
     * Rebuilt by every request method, so parameters never carry over from one request to the
     * next.
     */
    private RequestParams params ;
    /**
     * 0 means a comment on the entry itself and 1 means a reply to the comment at replyPos;
     * commentHttp reads it to choose touserid and parentid.
     */
    private int comment_index;
    /**
     * An empty value means a plain comment, "1" means approve and "2" means reject; commentHttp
     * sends it as the state parameter, and commentBackInfo uses it to decide between appending a
     * reply and replacing the whole entry.
     */
    private String commentState;
    /**
     * Holds the reply last built from a comment response; it is the same object that was added to
     * the row's reply list.
     */
    private Entity_Notice.Entity_Reply entityReply;
    /**
     * Set by nearly every click handler; commentHttp, deleteBackInfo and commentBackInfo all read
     * it later, so it must still point at the same row when the response comes back.
     */
    private int currentPos;//当前的点击项
    /**
     * Checked on every bind: when it equals "2", each row shows a revoke button in place of the
     * delete icon. A null or empty value leaves the normal layout.
     */
    private String src; //消息来源
    /**
     * Index into the clicked row's reply list; it is set by the reply click and read by
     * commentHttp and by the int deleteHttp.
     */
    private int replyPos;//点击回复的位置
    /**
     * Keeps the caller's list object itself, so the removals, replacements and flag changes made
     * here are visible to the owner of that list.
     */
    public Adapter_Notice_List(Context context,List<Entity_Notice> list) {
        this.list = list;
        this.context = context;
        myClipboard = (ClipboardManager) context.getSystemService(context.CLIPBOARD_SERVICE);

        // The holder receives this adapter as its listener and is then given to xhu, which is why
        // handlerMessage is where request results are handled.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        xhu = new XutilsHttpUtil( context, handlerHolder);
        bitmap = new BitmapUtils(context);
        // The same head drawable is used as the placeholder during loading and on failure, so a
        // broken avatar URL still shows a picture.
        bitmap.configDefaultLoadFailedImage(R.drawable.img_head);
        bitmap.configDefaultLoadingImage(R.drawable.img_head);

    }
    /**
     * Call this before the list is shown or refreshed; getView reads src on every bind, so a later
     * call takes effect after the next notifyDataSetChanged.
     */
    public void setSrc(String src) {
        this.src = src;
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
        // The position doubles as the item id, so ids are not stable across removals.
        return i;
    }

    /**
     * Binds one row in a fixed order: cache the views, fill the common fields, hide all optional
     * parts, attach listeners, then let the type branch at the end show the parts that apply.
     * Listeners capture position and viewHolder, so each handler acts on the row it was last bound
     * to.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated without a parent; the list positions the row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_notice_list, null);
            viewHolder = new ViewHolder();
            viewHolder.head = (ImageView)convertView.findViewById(R.id.head);
            viewHolder.stateImg = (ImageView)convertView.findViewById(R.id.stateImg);
            viewHolder.guanzhuImg = (ImageView)convertView.findViewById(R.id.guanzhuImg);
            viewHolder.commentImg = (ImageView)convertView.findViewById(R.id.commentImg);
            viewHolder.deleteImg = (ImageView)convertView.findViewById(R.id.deleteImg);
            viewHolder.name = (TextView)convertView.findViewById(R.id.name);
            viewHolder.type = (TextView)convertView.findViewById(R.id.type);
            viewHolder.readHave = (TextView)convertView.findViewById(R.id.readHave);
            viewHolder.reply = (TextView)convertView.findViewById(R.id.reply);
            viewHolder.content = (TextView)convertView.findViewById(R.id.content);
            viewHolder.contentTemp = (TextView)convertView.findViewById(R.id.contentTemp);
            viewHolder.contentLong = (TextView)convertView.findViewById(R.id.contentLong);
            viewHolder.report = (TextView)convertView.findViewById(R.id.report);
            viewHolder.report2 = (TextView)convertView.findViewById(R.id.report2);
            viewHolder.time = (TextView)convertView.findViewById(R.id.time);
            viewHolder.replyListView = (ListView)convertView.findViewById(R.id.replyListView);

            viewHolder.sendDetail = (TextView)convertView.findViewById(R.id.sendDetail);
            viewHolder.readHaveScope = (TextView)convertView.findViewById(R.id.readHaveScope);
            viewHolder.readNoScope = (TextView)convertView.findViewById(R.id.readNoScope);
            viewHolder.NoReceive = (TextView)convertView.findViewById(R.id.NoReceive);
            viewHolder.peopleLayout = (LinearLayout) convertView.findViewById(R.id.peopleLayout);
            viewHolder.visibleLayout = (LinearLayout)convertView.findViewById(R.id.visibleLayout);
            viewHolder.leaveOk = (TextView)convertView.findViewById(R.id.leaveOk);
            viewHolder.leavePass = (TextView)convertView.findViewById(R.id.leavePass);
            viewHolder.state = (TextView)convertView.findViewById(R.id.state);
            viewHolder.gridView = (GridView) convertView.findViewById(R.id.gridView);
            viewHolder.guanZhuLayout = (LinearLayout)convertView.findViewById(R.id.guanZhuLayout);
            viewHolder.guanZhuScope = (TextView)convertView.findViewById(R.id.guanZhuScope);

            viewHolder.peopleSortLayout1 = (LinearLayout)convertView.findViewById(R.id.peopleSortLayout1);
            viewHolder.peopleSortLayout2 = (LinearLayout)convertView.findViewById(R.id.peopleSortLayout2);
            viewHolder.peopleSortLayout3 = (LinearLayout)convertView.findViewById(R.id.peopleSortLayout3);
            viewHolder.peopleSortLayout4 = (LinearLayout)convertView.findViewById(R.id.peopleSortLayout4);

            viewHolder.yidulayout = (LinearLayout)convertView.findViewById(R.id.yidulayout);
            viewHolder.weidulayout = (LinearLayout)convertView.findViewById(R.id.weidulayout);
            viewHolder.peopleTitle1 = (TextView)convertView.findViewById(R.id.peopleTitle1);
            viewHolder.peopleTitle2 = (TextView)convertView.findViewById(R.id.peopleTitle2);
            viewHolder.peopleTitle3 = (TextView)convertView.findViewById(R.id.peopleTitle3);
            viewHolder.peopleTitle4 = (TextView)convertView.findViewById(R.id.peopleTitle4);
            viewHolder.peopleDetail1 = (TextView)convertView.findViewById(R.id.peopleDetail1);
            viewHolder.peopleDetail2 = (TextView)convertView.findViewById(R.id.peopleDetail2);
            viewHolder.peopleDetail3 = (TextView)convertView.findViewById(R.id.peopleDetail3);
            viewHolder.peopleDetail4 = (TextView)convertView.findViewById(R.id.peopleDetail4);
            viewHolder.btn_ok = (TextView)convertView.findViewById(R.id.btn_ok);


            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The avatar ImageView's tag records the URL it last displayed. A recycled row reloads
        // only when the URL changes, which avoids flicker and repeated downloads.
        if (!list.get(position).getHeadimg().equals(viewHolder.head.getTag())) {
            bitmap.display(viewHolder.head, list.get(position).getHeadimg());
            viewHolder.head.setTag(list.get(position).getHeadimg());
        }

        viewHolder.name.setText(list.get(position).getUsername());
        viewHolder.time.setText(list.get(position).getCreatetime());
        // The read count text is filled in and then hidden, so it has no visible effect at
        // present.
        viewHolder.readHave.setText("已读 "+list.get(position).getHasreadcount());
        viewHolder.reply.setText("回复 "+list.get(position).getReplycount());
        viewHolder.readHave.setVisibility(View.GONE);


        // An empty read-by list shows "0人" through nullToZero, whereas the unread list below shows
        // nothing at all.
        viewHolder.readHaveScope.setText(nullToZero(list.get(position).getHasreadname()));
        // A non-empty unread name list gets "。 " appended, for example "A,B" becomes "A,B。 ".
        // Commas are kept as they are here, unlike in the fields that pass through nullToZero.
        if (list.get(position).getNoreadname().equals("")){
            viewHolder.readNoScope.setText("");
        }else {
            viewHolder.readNoScope.setText((list.get(position)).getNoreadname() + "。 ");
        }
        // nullToZero1 turns an empty value into an empty string and otherwise adds a space after
        // each comma.
        viewHolder.NoReceive.setText(nullToZero1(list.get(position).getNoreceivename()));

        //未读人
        viewHolder.readNoScope.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The type label is read from the view at click time, so the value passed on is
                // the name that the type branch set during the last bind.
                Intent intent = new Intent(context, Activity_UnRead_List.class);
                intent.putExtra("id", list.get(position).getId());
                intent.putExtra("type", viewHolder.type.getText().toString());
                intent.putExtra("content", list.get(position).getContext());
                context.startActivity(intent);
            }
        });
        //未读人呢
        if (Utils.isEmpty(list.get(position).getNoreadname())){
            // The unread line and its surrounding layout are hidden together when there is no
            // unread name, so no bare label is left behind.
            viewHolder.readNoScope.setVisibility(View.GONE);
            viewHolder.weidulayout.setVisibility(View.GONE);

        }else {
            viewHolder.readNoScope.setVisibility(View.VISIBLE);
            viewHolder.weidulayout.setVisibility(View.VISIBLE);

        }

        //未接收人
        if (Utils.isEmpty(list.get(position).getNoreceivename())){
            // The not-received line is visible only when there are names for it.
            viewHolder.NoReceive.setVisibility(View.GONE);

        }else {
            viewHolder.NoReceive.setVisibility(View.VISIBLE);

        }
        //未接收人
        viewHolder.NoReceive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the not-received list with the entry id. The content extra holds a
                // prepared message built from the department, followed by "的" when a department
                // exists, the author's name and the type label. With no department, the name
                // follows the greeting directly.
                Intent intent = new Intent();
                intent.setClass(context, Activity_UnReceived_List.class);
                intent.putExtra("noticeid",list.get(position).getId());
                intent.putExtra("content",list.get(position).getContext());
                intent.putExtra("content","您好，我是"+(Utils.isEmpty(list.get(position).getDepartname()) ? "": list.get(position).getDepartname()+"的")+list.get(position).getUsername()+",请您在企业宝批准一下我的"+viewHolder.type.getText().toString()+"申请");
                intent.putExtra("type", viewHolder.type.getText().toString());

                context.startActivity(intent);

            }
        });
        //关注人
        viewHolder.guanZhuLayout.setVisibility(View.GONE);
        // Resets every optional part to hidden or default before the type branch runs. A recycled
        // row can come from an entry of another type, and without this step its buttons, grid or
        // reply list would show on the wrong entry.
        viewHolder.guanzhuImg.setVisibility(View.GONE);

        viewHolder.peopleSortLayout1.setVisibility(View.GONE);
        viewHolder.peopleSortLayout2.setVisibility(View.GONE);
        viewHolder.peopleSortLayout3.setVisibility(View.GONE);
        viewHolder.peopleSortLayout4.setVisibility(View.GONE);
        viewHolder.leaveOk.setVisibility(View.GONE);
        viewHolder.leavePass.setVisibility(View.GONE);
        viewHolder.gridView.setVisibility(View.GONE);
        viewHolder.replyListView.setVisibility(View.GONE);

        viewHolder.content.setVisibility(View.GONE);
        viewHolder.contentTemp.setVisibility(View.GONE);
        viewHolder.contentLong.setVisibility(View.GONE);
        viewHolder.report.setVisibility(View.GONE);
        viewHolder.report2.setVisibility(View.GONE);
        viewHolder.btn_ok.setVisibility(View.GONE);
        // The state text defaults to grey; only the type 3 and type 4 branches may turn it red.
        viewHolder.state.setTextColor(context.getResources().getColor(R.color.grey_text));

        // iscare is compared as the string "false"; any other value counts as followed. When not
        // followed the summary shows the follower count, and when followed it shows the follower
        // names with a space after each comma.
        if (list.get(position).getIscare().equals("false")){
            viewHolder.guanzhuImg.setImageResource(R.drawable.img_guanzhu);
            viewHolder.guanZhuScope.setText(list.get(position).getCarecount()+"人");

        }else {
            viewHolder.guanzhuImg.setImageResource(R.drawable.img_guanzhu_have);
            viewHolder.guanZhuScope.setText(list.get(position).getCarename().replace(",", ", "));

        }
        viewHolder.guanzhuImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Updates the follow state locally before the server answers. Example: with iscare
                // "false", carecount "3" and carename "A", a click gives "true", "4" and "Me,A".
                // Clicking again gives "false", "3" and "A" through removeName. carecount must be
                // a numeric string, or parseInt throws.
                currentPos=position;
                if (list.get(position).getIscare().equals("false")){
                    viewHolder.guanzhuImg.setImageResource(R.drawable.img_guanzhu_have);
                    list.get(position).setIscare("true");

                    list.get(position).setCarecount(String.valueOf(Integer.parseInt(list.get(position).getCarecount())+1));
                    if (Utils.isEmpty(list.get(position).getCarename())){
                        list.get(position).setCarename(UserData.UserName(context));

                    }else {
                        list.get(position).setCarename(UserData.UserName(context)+","+list.get(position).getCarename());

                    }
                    // Commas become ", ", then any doubled separator is collapsed; "Me,,A" turns
                    // into "Me, , A" and then "Me, A".
                    viewHolder.guanZhuScope.setText(list.get(position).getCarename().replace(",", ", ").replace(", , ",", "));

                }else {
                    viewHolder.guanzhuImg.setImageResource(R.drawable.img_guanzhu);
                    list.get(position).setIscare("false");
                    list.get(position).setCarecount(String.valueOf(Integer.parseInt(list.get(position).getCarecount())-1));
                    list.get(position).setCarename(removeName(list.get(position).getCarename(), UserData.UserName(context)));
                    viewHolder.guanZhuScope.setText(list.get(position).getCarecount()+"人");

                }
                // The list is rebound first, so the new icon and text show before the request is
                // sent.
                notifyDataSetChanged();
                // Sends handle "1" after a follow and "0" after an unfollow, taken from the flag
                // that was just toggled.
                if(list.get(position).getIscare().equals("true")){
                    praiseHttp(currentPos,"1");

                }else {
                    praiseHttp(currentPos,"0");

                }


            }
        });
        //加载图片
        if (list.get(position).getAnnexlist().size()>0){
            // The grid uses the small image path of every attachment and gets a fresh image
            // adapter on each bind.
            viewHolder.gridView.setVisibility(View.VISIBLE);
            ArrayList<String> listImage = new ArrayList<>();
            for (int i = 0; i < list.get(position).getAnnexlist().size(); i++) {
                listImage.add(list.get(position).getAnnexlist().get(i).getPath300());
            }
            adapter = new Adapter_Photo_ListViewItem(context, listImage);
            viewHolder.gridView.setAdapter(adapter);

        }
        //加载图片item的点击事件
        viewHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A tap opens the viewer at index i with the large image paths. The thumbnail list
                // is in the same order, so the tapped picture is the one shown first.
                ArrayList<String> listImage = new ArrayList<>();
                for (int j = 0; j < list.get(position).getAnnexlist().size(); j++) {
                    listImage.add(list.get(position).getAnnexlist().get(j).getPath1000());
                }
                Intent intent = new Intent(context, Activity_Skim_Image1.class);
                intent.putExtra("image_index", i);
                intent.putExtra("image_urls", listImage);
                context.startActivity(intent);
            }
        });


        // Only entries whose user id matches the signed-in user get a delete icon; a src of "2"
        // hides it again further down.
        if (list.get(position).getUserid().equals(UserData.UserId(context))) {
            viewHolder.deleteImg.setVisibility(View.VISIBLE);
        } else {
            viewHolder.deleteImg.setVisibility(View.GONE);
        }

        viewHolder.deleteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After confirmation, the entry is deleted by id and type through the String
                // overload of deleteHttp. deleteBackInfo removes the row at currentPos only if the
                // server does not report failure.
                currentPos=position;
                delItemDialog = new Dialog_Center(context,"确定删除吗？");
                delItemDialog.dialog();
                delItemDialog.setOnAlertListener(new Dialog_Center.AlertListener() {
                    @Override
                    public void cancel() {}

                    @Override
                    public void ok() {
                        deleteHttp(list.get(position).getId(),list.get(position).getType());
                    }
                });
            }
        });
        // iscare and isread are both string flags. An unread entry ("false") shows the unread
        // marker and the one-line summary in contentTemp, and hides the detail section; any other
        // value shows the details and hides the summary.
        if (list.get(position).getIsread().equals("false")){
            viewHolder.stateImg.setVisibility(View.VISIBLE);
            viewHolder.visibleLayout.setVisibility(View.GONE);
            viewHolder.contentTemp.setVisibility(View.VISIBLE);
        }else {
            viewHolder.visibleLayout.setVisibility(View.VISIBLE);
            viewHolder.stateImg.setVisibility(View.GONE);
            viewHolder.contentTemp.setVisibility(View.GONE);
        }
        //长文本
        viewHolder.contentLong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Text that is too long for the row, over 500 characters as set by the type 1
                // branch, opens in a separate full-text screen.
                currentPos=position;
                Intent intent = new Intent(context,Activity_Skim_LongText.class);
                intent.putExtra("text", list.get(position).getContext());
                context.startActivity(intent);
            }
        });
        /**=========================================================工作报告和打卡记录的点击事件=========================================================*/
        //工作报告和打卡记录的点击事件
        viewHolder.report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                currentPos=position;
                Intent intent ;
                // The screen is chosen from the label text. Type 3 sets a label that contains
                // "工作报告", which opens the report list. Type 4 sets "查看打卡记录", which opens the sign
                // list for the day taken from the part of createdate before the first space; a
                // value "D T" gives "D".
                if (viewHolder.report.getText().toString().contains("工作报告")){
                    intent = new Intent(context, Activity_Report_List_All.class);
                    intent.putExtra("userid", list.get(currentPos).getUserid());
                    intent.putExtra("username", list.get(currentPos).getUsername());
                    intent.putExtra("date", "");
                    context.startActivity(intent);
                }else {
                    intent = new Intent(context, Activity_Sign_List.class);
                    intent.putExtra("id", list.get(currentPos).getUserid());
                    intent.putExtra("username", list.get(currentPos).getUsername());
                    intent.putExtra("day", Utils.strToArray(list.get(position).getCreatedate(), " ")[0]);
                    intent.putExtra("state", "");
                    context.startActivity(intent);
                }
            }
        });
        //月考勤
        viewHolder.report2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the monthly attendance of the entry's author; only type 3 makes this label
                // visible.
                currentPos=position;

                Intent intent = new Intent();
                intent.setClass(context, Activity_TableMonth_Staff_One.class);
                intent.putExtra("id", list.get(currentPos).getUserid());
                intent.putExtra("name", list.get(currentPos).getUsername());
                context.startActivity(intent);

            }
        });

        /**=========================================================以下-全部和隐藏按钮=========================================================*/
        //详情和隐藏的显示和隐藏
        if (list.get(position).getGone()) {
            // getGone true means collapsed: the people section is hidden and the toggle reads
            // "详情". false expands it and the toggle reads "隐藏".
            viewHolder.sendDetail.setText("详情");
            viewHolder.peopleLayout.setVisibility(View.GONE);
        } else {
            viewHolder.sendDetail.setText("隐藏");
            viewHolder.peopleLayout.setVisibility(View.VISIBLE);
        }
        viewHolder.sendDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentPos=position;
                // The toggle reads its own label to decide which way to flip, so the label and the
                // gone flag must stay in step; getView sets both from the same flag.
                if (viewHolder.sendDetail.getText().toString().equals("详情")) {
                    list.get(position).setGone(false);

                } else {
                    list.get(position).setGone(true);
                }
                notifyDataSetChanged();

                // After a toggle, the notice service is stopped if it is running. The check uses
                // the fully qualified class name as a string, which must match Service_Notice if
                // that class moves.
                if (Utils.isServiceRunning(context,"com.pelreren.pelreren.jpush.Service_Notice")){
                    Intent intent = new Intent(context,Service_Notice.class);
                    context.stopService(intent);
                }
            }
        });

        //评论
        viewHolder.commentImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A comment on the entry itself: comment_index 0 targets the author with parentid
                // "0", and the empty commentState makes the response append a new reply.
                comment_index = 0;//正常没回复的评论
                currentPos=position;
                commentState="";
                showDialogComment("","");
                }
        });


        // The reply list appears only when there are replies. It also gets the row's gone flag,
        // which Adapter_Reply_List keeps.
        if (list.get(position).getReplynoticelist().size() > 0){
            viewHolder.replyListView.setVisibility(View.VISIBLE);
            // Keeps the nested reply list from taking focus, so taps on the outer row are not
            // swallowed by it.
            viewHolder.replyListView.setFocusable(false);
            adapterReply = new Adapter_Reply_List(context, list.get(position).getReplynoticelist(), list.get(position).getGone());
            viewHolder.replyListView.setAdapter(adapterReply);
        }
        //回复的item的点击事件
        viewHolder.replyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // replyPos records which reply was tapped. If the reply's author name equals the
                // stored user name, the tap offers deletion; otherwise it opens a reply box with a
                // "回复 name" hint.
                comment_index = 1;//回复人的评论
                currentPos=position;
                replyPos=i;
                if (list.get(position).getReplynoticelist().get(i).getUsername().equals(Utils.Get_Data_From(context,"user_info","username"))){
                    delItemDialog = new Dialog_Center(context,"确定删除吗？");
                    delItemDialog.dialog();
                    delItemDialog.setOnAlertListener(new Dialog_Center.AlertListener() {
                        @Override
                        public void cancel() {}
                        @Override
                        public void ok() {
                            // Goes to the int overload of deleteHttp, which deletes the reply at
                            // replyPos of the current row and removes it from the local list at
                            // once.
                            deleteHttp(currentPos,"repley");
                        }
                    });

                }else {
                    commentState="";
                    showDialogComment("", "回复 " + list.get(position).getReplynoticelist().get(i).getUsername());
                }
            }
        });
        //消息来源为2时显示撤销按钮
        if (!Utils.isEmpty(src)&&src.equals("2")){
            // In source "2" mode the delete icon gives way to a revoke button. Revoke sends the
            // same delete request as the delete icon, with the entry's id and type.
            viewHolder.btn_ok.setText("撤销");
            viewHolder.btn_ok.setVisibility(View.VISIBLE);
            viewHolder.deleteImg.setVisibility(View.GONE);

            viewHolder.btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    currentPos=position;
                    delItemDialog = new Dialog_Center(context,"确定撤销吗？");
                    delItemDialog.dialog();
                    delItemDialog.setOnAlertListener(new Dialog_Center.AlertListener() {
                        @Override
                        public void cancel() {}
                        @Override
                        public void ok() {
                            deleteHttp(list.get(position).getId(),list.get(position).getType());
                        }
                    });

                }
            });

        }



        //同意和驳回
        viewHolder.leaveOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Approve asks for confirmation, then sends an empty comment with commentState
                // "1". A loading dialog is shown while the request is pending, and handlerMessage
                // dismisses it.
                Dialog_Center dialog = new Dialog_Center(context,"确定批准吗？");
                dialog.dialog();
                dialog.setOnAlertListener(new Dialog_Center.AlertListener() {
                    @Override
                    public void cancel() {}

                    @Override
                    public void ok() {
                        comment_index = 0;//正常没回复的评论
                        currentPos=position;
                        commentState="1";
                        commentHttp("");
                        Adapter_Notice_List.this.dialog = DialogFactory.loadDialogBlack(context,context.getString(R.string.isSaveing));
                    }
                });

            }
        });
        viewHolder.leavePass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reject needs a reason: commentState "2" is stored first, and the text typed in
                // the comment box becomes the context parameter when the user presses send.
                comment_index = 0;//正常没回复的评论
                currentPos=position;
                commentState="2";
                showDialogComment("", "请填写驳回原因");
            }
        });
        // Long-pressing the content offers to copy its displayed text. Returning true consumes the
        // press, so no click fires after it.
        viewHolder.content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Dialog_Center dialog = new Dialog_Center(context,"确定复制文本到粘贴板吗？");
                dialog.dialog();
                dialog.setOnAlertListener(new Dialog_Center.AlertListener() {
                    @Override
                    public void cancel() {}
                    @Override
                    public void ok() {
                        ClipData myClip = ClipData.newPlainText("text", viewHolder.content.getText().toString());
                        myClipboard.setPrimaryClip(myClip);
                        DialogFactory.showToast(context,"复制成功");
                    }
                });
                return true;
            }
        });
        /**=========================================================以上-全部和隐藏按钮=========================================================*/


        //====================================================不同类型消息展示不同内容====================================================
        //在这里区分类型，设置名称、审批人、抄送人、是否展示同意、驳回按钮、是否显示工作报告、打卡记录，实体类中的状态改变颜色

        if (list.get(position).getType().equals("1")) {
            //通知
            viewHolder.type.setText("通知");
            // Type 1 is a plain notice: the state line shows the recipient count and contentTemp
            // holds the raw text used as the unread summary.
            viewHolder.state.setText("范围 "+list.get(position).getTouserscount());
            //读未读样式
            viewHolder.contentTemp.setText(list.get(position).getContext());
            //关注未关注样式
            if (!list.get(position).getCarecount().equals("0")){
                // The follower summary appears only when the count is not the string "0", but the
                // follow icon is shown for every notice.
                viewHolder.guanZhuLayout.setVisibility(View.VISIBLE);
            }
            viewHolder.guanzhuImg.setVisibility(View.VISIBLE);

            //长文本样式
            if (list.get(position).getContext().length()>500){
                // Text longer than 500 characters goes to contentLong, whose click opens the full
                // text; shorter text goes to content, which supports copying by long press.
                viewHolder.contentLong.setVisibility(View.VISIBLE);
                viewHolder.contentLong.setText(list.get(position).getContext());
            }else {
                viewHolder.content.setVisibility(View.VISIBLE);
                viewHolder.content.setText(list.get(position).getContext());
            }

        } else if (list.get(position).getType().equals("2")) {

            // Type 2 is a leave request rendered as HTML. The first part is the leave type and
            // days in dark text, and the second is the date, or the range "begin至end" in grey when
            // the two dates differ. The third part adds the reason on a new line.
            String content1 = "<font color=#3d3d3d>"+list.get(position).getLeavetypename()+ ": "+list.get(position).getLeavetime()+ "天</font>";
            String content2 ;
            if (list.get(position).getBegintime().equals(list.get(position).getEndtime())) {
                content2 = "<font color=#989898>"+list.get(position).getBegintime()+ "</font>";
            }else {
                content2 = "<font color=#989898>"+list.get(position).getBegintime()+"至"+ list.get(position).getEndtime()+ "</font>";
            }

            String content3 = "<font color=#3d3d3d><br>" + "事由: " + list.get(position).getReason() + "</font>";

            viewHolder.type.setText("请假");
            viewHolder.state.setText(list.get(position).getStatename());
            viewHolder.content.setVisibility(View.VISIBLE);
            // contentTemp gets the compact version without the reason, used when the entry is
            // unread; content gets the full text.
            viewHolder.contentTemp.setText(Html.fromHtml(content1 + "&nbsp;&nbsp;" + content2));

            // An empty reason drops the third part, so no empty "事由: " line appears.
            if (Utils.isEmpty(list.get(position).getReason())) {
                viewHolder.content.setText(Html.fromHtml(content1 + "&nbsp;&nbsp;" + content2));
            } else {
                viewHolder.content.setText(Html.fromHtml(content1 + "&nbsp;&nbsp;" + content2 + content3));

            }
            // All four people rows are shown and titled, then each one whose name list is empty is
            // hidden again. The visible rows get comma-spaced names.
            viewHolder.peopleSortLayout1.setVisibility(View.VISIBLE);
            viewHolder.peopleSortLayout2.setVisibility(View.VISIBLE);
            viewHolder.peopleSortLayout3.setVisibility(View.VISIBLE);
            viewHolder.peopleSortLayout4.setVisibility(View.VISIBLE);

            viewHolder.peopleTitle1.setText("审核: ");
            viewHolder.peopleTitle2.setText("报备: ");
            viewHolder.peopleTitle3.setText("批准: ");
            viewHolder.peopleTitle4.setText("驳回: ");
            //人数为空去除布局
            if (Utils.isEmpty(list.get(position).getHandlename())){viewHolder.peopleSortLayout1.setVisibility(View.GONE);}
            if (Utils.isEmpty(list.get(position).getCheckname())){viewHolder.peopleSortLayout2.setVisibility(View.GONE);}
            if (Utils.isEmpty(list.get(position).getLeavepassname())){viewHolder.peopleSortLayout3.setVisibility(View.GONE);}
            if (Utils.isEmpty(list.get(position).getLeaverebutname())){viewHolder.peopleSortLayout4.setVisibility(View.GONE);}

            viewHolder.peopleDetail1.setText(nullToZero(list.get(position).getHandlename()));
            viewHolder.peopleDetail2.setText(nullToZero(list.get(position).getCheckname()));
            viewHolder.peopleDetail3.setText(nullToZero(list.get(position).getLeavepassname()));
            viewHolder.peopleDetail4.setText(nullToZero(list.get(position).getLeaverebutname()));


            //未过结束日期且自己是审核人或报备人时显示驳回和同意
            if (Utils.compareDateYMD(Utils.getCurrentTime_YMD(),list.get(position).getEnddate().substring(0,10))&&(list.get(position).getIsmehandle().equals("true")||list.get(position).getIsmecheck().equals("true"))) {

                //被驳回了、去除驳回按钮
                if (list.get(position).getState().equals("2")) {
                    // Buttons are considered only when Utils.compareDateYMD accepts today's date
                    // against the first 10 characters of enddate, and the user is a handler or
                    // checker; enddate must therefore have at least 10 characters. State "2"
                    // (rejected) hides both buttons.
                    viewHolder.leaveOk.setVisibility(View.GONE);
                    viewHolder.leavePass.setVisibility(View.GONE);
                }else if (list.get(position).getState().equals("1")) {
                    //已批准状态
                    if (list.get(position).getIsmecheck().equals("true")) {
                        // A checker sees the reject button unless baobeitype is "1"; the null
                        // check lets an absent baobeitype count as not "1".
                        if (list.get(position).getBaobeitype()!=null&&list.get(position).getBaobeitype().equals("1")){
                            viewHolder.leavePass.setVisibility(View.GONE);
                        }else {
                            viewHolder.leavePass.setVisibility(View.VISIBLE);
                        }
                    } else {
                        viewHolder.leavePass.setVisibility(View.VISIBLE);
                    }

                    // In state "1" (approved) approve is hidden, and reject follows the checker
                    // rule above.
                    viewHolder.leaveOk.setVisibility(View.GONE);
                }else if (list.get(position).getState().equals("0")) {
                    //未批准状态

                    if (list.get(position).getIsmecheck().equals("true")) {
                        if (list.get(position).getBaobeitype()!=null&&list.get(position).getBaobeitype().equals("1")){
                            viewHolder.leavePass.setVisibility(View.GONE);
                        }else {
                            viewHolder.leavePass.setVisibility(View.VISIBLE);
                        }
                    } else {
                        viewHolder.leavePass.setVisibility(View.VISIBLE);
                    }

                    // In state "0" approve is shown only to a handler whose name is not yet in
                    // leavepassname. contains tests for a substring of the comma-separated name
                    // string, not for an exact list entry.
                    if (list.get(position).getIsmehandle().equals("true")) {
                        if (list.get(position).getLeavepassname().contains(UserData.UserName(context))) {
                            viewHolder.leaveOk.setVisibility(View.GONE);

                        } else {
                            viewHolder.leaveOk.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

        } else if (list.get(position).getType().equals("3")) {
            //申诉
            viewHolder.type.setText("申诉");
            // Type 3 is an attendance appeal. It shows both the report label and the monthly
            // attendance label, and the report label carries the day's report count, for example
            // "当日工作报告2篇".
            viewHolder.state.setText(list.get(position).getStatename());
            viewHolder.content.setVisibility(View.VISIBLE);
            viewHolder.report.setVisibility(View.VISIBLE);
            viewHolder.report2.setVisibility(View.VISIBLE);

            viewHolder.report.setText("当日工作报告"+list.get(position).getDailycount()+"篇");
            viewHolder.contentTemp.setText("考勤: " +Utils.getDateWeek(list.get(position).getBegindate()) + " [期望" + list.get(position).getAppealtypename() + "] ");
            if (Utils.isEmpty(list.get(position).getReason())) {
                // The full text adds the attendance state, the reason if there is one, and the
                // sign-in and sign-out times. signTime keeps only the time part and shows "无" when
                // a time is missing.
                viewHolder.content.setText("考勤: "+list.get(position).getDstate()+"-"+Utils.getDateWeek(list.get(position).getBegindate()) + " [期望" + list.get(position).getAppealtypename() + "] \n签到时间: "+signTime(list.get(position).getUptime())+"    签退时间: " + signTime(list.get(position).getDowntime()));
            } else {
                viewHolder.content.setText("考勤: "+list.get(position).getDstate()+"-"+Utils.getDateWeek(list.get(position).getBegindate()) + " [期望" + list.get(position).getAppealtypename() + "] \n事由: " + list.get(position).getReason()+"\n签到时间: "+signTime(list.get(position).getUptime())+"    签退时间: " + signTime(list.get(position).getDowntime()));
            }

            // Shows approve to a handler or checker whose name is not yet in the approved list,
            // and colours the state red unless its name contains "通过". The state block below runs
            // afterwards and can hide approve again.
            if ((list.get(position).getIsmehandle().equals("true")||list.get(position).getIsmecheck().equals("true"))&&!list.get(position).getLeavepassname().contains(UserData.UserName(context))){
                viewHolder.leaveOk.setVisibility(View.VISIBLE);
                if (list.get(position).getStatename().contains("通过")){
                    viewHolder.state.setTextColor(context.getResources().getColor(R.color.grey_text));
                }else {
                    viewHolder.state.setTextColor(context.getResources().getColor(R.color.red));
                }
            }
            viewHolder.peopleSortLayout1.setVisibility(View.VISIBLE);
            viewHolder.peopleSortLayout2.setVisibility(View.VISIBLE);
            viewHolder.peopleSortLayout3.setVisibility(View.VISIBLE);
            viewHolder.peopleSortLayout4.setVisibility(View.VISIBLE);
            viewHolder.peopleTitle1.setText("审核: ");
            viewHolder.peopleTitle2.setText("报备: ");
            viewHolder.peopleTitle3.setText("批准: ");
            viewHolder.peopleTitle4.setText("驳回: ");
            // Each people row whose name list is empty is hidden, so only roles with names stay
            // visible.
            if (Utils.isEmpty(list.get(position).getHandlename())){viewHolder.peopleSortLayout1.setVisibility(View.GONE);}
            if (Utils.isEmpty(list.get(position).getCheckname())){viewHolder.peopleSortLayout2.setVisibility(View.GONE);}
            if (Utils.isEmpty(list.get(position).getLeavepassname())){viewHolder.peopleSortLayout3.setVisibility(View.GONE);}
            if (Utils.isEmpty(list.get(position).getLeaverebutname())){viewHolder.peopleSortLayout4.setVisibility(View.GONE);}


            viewHolder.peopleDetail1.setText(nullToZero(list.get(position).getHandlename()));
            viewHolder.peopleDetail2.setText(nullToZero(list.get(position).getCheckname()));
            viewHolder.peopleDetail3.setText(nullToZero(list.get(position).getLeavepassname()));
            viewHolder.peopleDetail4.setText(nullToZero(list.get(position).getLeaverebutname()));
            // The same state rules as for leave, without the end-date check. Because it runs after
            // the block above, states "1" and "2" end with approve hidden whatever that block
            // decided.
            if (list.get(position).getIsmehandle().equals("true")||list.get(position).getIsmecheck().equals("true")) {

                //被驳回了、去除驳回按钮
                if (list.get(position).getState().equals("2")) {
                    viewHolder.leaveOk.setVisibility(View.GONE);
                    viewHolder.leavePass.setVisibility(View.GONE);
                }else if (list.get(position).getState().equals("1")) {
                    //已批准状态
                    if (list.get(position).getIsmecheck().equals("true")) {
                        if (list.get(position).getBaobeitype()!=null&&list.get(position).getBaobeitype().equals("1")){
                            viewHolder.leavePass.setVisibility(View.GONE);
                        }else {
                            viewHolder.leavePass.setVisibility(View.VISIBLE);
                        }
                    } else {
                        viewHolder.leavePass.setVisibility(View.VISIBLE);
                    }

                    viewHolder.leaveOk.setVisibility(View.GONE);
                }else if (list.get(position).getState().equals("0")) {
                    //未批准状态

                    if (list.get(position).getIsmecheck().equals("true")) {
                        if (list.get(position).getBaobeitype()!=null&&list.get(position).getBaobeitype().equals("1")){
                            viewHolder.leavePass.setVisibility(View.GONE);
                        }else {
                            viewHolder.leavePass.setVisibility(View.VISIBLE);
                        }
                    } else {
                        viewHolder.leavePass.setVisibility(View.VISIBLE);
                    }

                    if (list.get(position).getIsmehandle().equals("true")) {
                        if (list.get(position).getLeavepassname().contains(UserData.UserName(context))) {
                            viewHolder.leaveOk.setVisibility(View.GONE);

                        } else {
                            viewHolder.leaveOk.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

        } else if (list.get(position).getType().equals("4")) {
            //加班
            viewHolder.type.setText("加班");
            // Type 4 is overtime: the date with weekday and the hours. Only the report label is
            // shown, and it opens the sign list.
            viewHolder.state.setText(list.get(position).getStatename());
            viewHolder.content.setVisibility(View.VISIBLE);
            viewHolder.report.setVisibility(View.VISIBLE);

            viewHolder.contentTemp.setText("加班: " +Utils.getDateWeek(list.get(position).getBegindate()) + "加班 [" + list.get(position).getHour() + "小时] ");
            // This label text lacks "工作报告", which sends the report click to the sign list instead
            // of the report list.
            viewHolder.report.setText("查看打卡记录");

            if (Utils.isEmpty(list.get(position).getReason())) {
                viewHolder.content.setText("加班: " +Utils.getDateWeek(list.get(position).getBegindate())  + "加班 [" + list.get(position).getHour() + "小时] ");
            } else {
                viewHolder.content.setText("加班: " +Utils.getDateWeek(list.get(position).getBegindate()) + "加班 [" + list.get(position).getHour() + "小时] " + "\n事由: " + list.get(position).getReason());
            }

            // For a handler or checker in state "1" or "2", reject appears only while no one has
            // rejected yet, and approve stays hidden. In any other state approve is shown, reject
            // follows the checker rule, and the state turns red unless it contains "通过".
            if (list.get(position).getIsmehandle().equals("true")||list.get(position).getIsmecheck().equals("true")) {
                if (list.get(position).getState().equals("1")||list.get(position).getState().equals("2")){
                    //加班的状态判断
                   if (Utils.isEmpty(list.get(position).getLeaverebutname())) {
                           if (list.get(position).getIsmecheck().equals("true")) {
                               if (list.get(position).getBaobeitype()!=null&&list.get(position).getBaobeitype().equals("1")){
                                   viewHolder.leavePass.setVisibility(View.GONE);
                               }else {
                                   viewHolder.leavePass.setVisibility(View.VISIBLE);
                               }
                           } else {
                               viewHolder.leavePass.setVisibility(View.VISIBLE);
                           }
                    }
                }else {

                    viewHolder.leaveOk.setVisibility(View.VISIBLE);
                    if (list.get(position).getIsmecheck().equals("true")) {
                        if (list.get(position).getBaobeitype()!=null&&list.get(position).getBaobeitype().equals("1")){
                            viewHolder.leavePass.setVisibility(View.GONE);
                        }else {
                            viewHolder.leavePass.setVisibility(View.VISIBLE);
                        }
                    } else {
                        viewHolder.leavePass.setVisibility(View.VISIBLE);
                    }

                    if (list.get(position).getStatename().contains("通过")){
                        viewHolder.state.setTextColor(context.getResources().getColor(R.color.grey_text));
                    }else {
                        viewHolder.state.setTextColor(context.getResources().getColor(R.color.red));
                    }
                }

            }

            // People rows are shown and then hidden per empty name list, as for the other types;
            // here the titles are set after the visibility step.
            viewHolder.peopleSortLayout1.setVisibility(View.VISIBLE);
            viewHolder.peopleSortLayout2.setVisibility(View.VISIBLE);
            viewHolder.peopleSortLayout3.setVisibility(View.VISIBLE);
            viewHolder.peopleSortLayout4.setVisibility(View.VISIBLE);
            if (Utils.isEmpty(list.get(position).getHandlename())){viewHolder.peopleSortLayout1.setVisibility(View.GONE);}
            if (Utils.isEmpty(list.get(position).getCheckname())){viewHolder.peopleSortLayout2.setVisibility(View.GONE);}
            if (Utils.isEmpty(list.get(position).getLeavepassname())){viewHolder.peopleSortLayout3.setVisibility(View.GONE);}
            if (Utils.isEmpty(list.get(position).getLeaverebutname())){viewHolder.peopleSortLayout4.setVisibility(View.GONE);}

            viewHolder.peopleTitle1.setText("审核: ");
            viewHolder.peopleTitle2.setText("报备: ");
            viewHolder.peopleTitle3.setText("批准: ");
            viewHolder.peopleTitle4.setText("驳回: ");

            viewHolder.peopleDetail1.setText(nullToZero(list.get(position).getHandlename()));
            viewHolder.peopleDetail2.setText(nullToZero(list.get(position).getCheckname()));
            viewHolder.peopleDetail3.setText(nullToZero(list.get(position).getLeavepassname()));
            viewHolder.peopleDetail4.setText(nullToZero(list.get(position).getLeaverebutname()));
        }

        return convertView;
    }


    //====================================================网络请求回调====================================================
    @Override
    public void handlerMessage(Message msg) {

        // The loading dialog is dismissed for every message before dispatch, including messages
        // whose code has no case here.
        DialogFactory.dialogDismiss(context, dialog);
        switch (msg.what) {
            case 202://评论回来的信息
                commentBackInfo(msg.obj.toString());
                break;
            case 203://删除
                deleteBackInfo(msg.obj.toString());
                break;

        }
    }

    /* 显示评论对话框 */
    private void showDialogComment(String content, String hint) {

        // content pre-fills the box and hint sets its prompt. The send callback calls commentHttp
        // with the comment_index and commentState that are in effect when send is pressed, not
        // when the box opened.
        bottomEdit = new DialogCommentFragment(context, content, hint);
        bottomEdit.showLayoutFragActivity();
        bottomEdit.setOnDialogFragmentClick(new DialogCommentFragment.DialogFragmentClick() {
            @Override
            public void btnPress(String content) {
                commentHttp(content);
            }
        });
    }
    /*删除*/
    private void deleteHttp(int current,String type) {
        // Deletes one reply: the id comes from the reply at replyPos in the row at current, so
        // replyPos must be set by the reply click first.
        dialog = DialogFactory.loadDialogBlack(context,context.getString(R.string.isdeleteing));
        params = new RequestParams();
        params.addQueryStringParameter("id", list.get(current).getReplynoticelist().get(replyPos).getId());
        // url carries the action query and ip the endpoint base; xhu combines them with params.
        String url = "account=PINDAN_MOBILE_CLIENT&act=Delete_Reply&";
        String ip = "http://203.0.113.35:6013/tools/SignAPI.ashx?";
        xhu.xutilsHttp(url, ip, params);

        // The reply is removed locally right after the request is sent, without waiting for the
        // server's answer.
        list.get(current).getReplynoticelist().remove(replyPos);
        notifyDataSetChanged();
    }

    /*点击评论*/
    private void commentHttp(String content) {
        // Sends a comment, an approval or a rejection for the row at currentPos; the values of
        // comment_index, replyPos and commentState decide which of these it is.
        params = new RequestParams();

        params.addQueryStringParameter("sid", list.get(currentPos).getId());//消息id
        params.addQueryStringParameter("userid", UserData.UserId(context));

        // A reply to a comment targets that comment's author and uses the comment's id as
        // parentid. A top-level comment targets the entry's author with parentid "0".
        if (comment_index == 1) {
            params.addQueryStringParameter("touserid", list.get(currentPos).getReplynoticelist().get(replyPos).getUserid());//回复评论和回复回复的评论,回复人的id
            params.addQueryStringParameter("parentid", list.get(currentPos).getReplynoticelist().get(replyPos).getId());//回复评论和回复回复的评论,评论id
        } else {
            params.addQueryStringParameter("touserid", list.get(currentPos).getUserid());//自己对信息的评论,回复自己id
            params.addQueryStringParameter("parentid", "0");//非回复评论,类型为0
        }
        params.addQueryStringParameter("state", commentState);//同意和拒绝状态
        //1是普通回复，2 3 4批准时传context=""
        params.addQueryStringParameter("type", list.get(currentPos).getType());
        // For types 2, 3 and 4 an approval (state "1") sends an empty context, and everything else
        // sends the typed text. For example, approving a leave sends type "2", state "1" and
        // context "", while rejecting an appeal sends type "3", state "2" and the typed reason.
        if (list.get(currentPos).getType().equals("2") || list.get(currentPos).getType().equals("3")|| list.get(currentPos).getType().equals("4")) {
            if (commentState.equals("1")) {
                params.addQueryStringParameter("context", "");
            } else {
                params.addQueryStringParameter("context", content);
            }
        } else {
            params.addQueryStringParameter("context", content);
        }
        String url = "account=PINDAN_MOBILE_CLIENT&act=Save_Reply&";
        String ip = "http://203.0.113.35:6013/tools/SignAPI.ashx?";
        xhu.xutilsHttp_2(url, ip, params);

    }

    //评论返回
    private void commentBackInfo(String info) {
        try {
            JSONObject object = new JSONObject(info);
            // A failed response shows the server message. A message that contains "请假申请已过期" gets a
            // dialog, and any other message gets a toast.
            if (object.getString("state").equals("false")) {
                if (object.getString("msg").contains("请假申请已过期")){
                    DialogFactory.showDialog(context,object.getString("msg"));
                }else {
                    DialogFactory.showToast(context, object.getString("msg"));
                }
                return;
            }

            // With data present, a plain comment (empty commentState) builds a reply from the
            // fields uid, touid, name, toname, context and createtime and appends it. An approval
            // or rejection instead replaces the whole entry at currentPos with the parsed data.
            if (!Utils.isEmpty(object.getString("data"))) {
                if (Utils.isEmpty(commentState)) {
                    JSONObject object2 = new JSONObject(object.getString("data"));

                    entityReply = new Entity_Notice.Entity_Reply();
                    entityReply.setUid(object2.getString("uid"));
                    entityReply.setTouid(object2.getString("touid"));
                    entityReply.setUsername(object2.getString("name"));
                    entityReply.setTousername(object2.getString("toname"));
                    entityReply.setContext(object2.getString("context"));
                    entityReply.setCreatetime(object2.getString("createtime"));
                    list.get(currentPos).getReplynoticelist().add(entityReply);
                } else {
                    Type listType = new TypeToken<Entity_Notice>() {
                    }.getType();
                    // The new empty entity is replaced by the Gson result on the next line; only
                    // the parsed object is stored in the list.
                    Entity_Notice entityNotice = new Entity_Notice();
                    entityNotice = new Gson().fromJson(object.getString("data").toString(), listType);
                    list.set(currentPos, entityNotice);
                }
                notifyDataSetChanged();
            }
        } catch (JSONException e) {
            // A missing key or malformed JSON ends here with only a printed message; the list
            // stays as it was.
            System.out.println(e.toString());
        }
    }

    /* 关注 */
    private void praiseHttp(int current, String state) {

        // Sends the follow change for the row at current: handle is "1" to follow or "0" to
        // unfollow, and touserid is the entry's author.
        params = new RequestParams();
        params.addQueryStringParameter("id", list.get(current).getId());
        params.addQueryStringParameter("userid", UserData.UserId(context));
        params.addQueryStringParameter("handle", state);
        params.addQueryStringParameter("touserid", list.get(current).getUserid());

        String url = "account=PINDAN_MOBILE_CLIENT&act=Care_Content&";
        String ip = "http://203.0.113.35:6013/tools/SignAPI.ashx?";
        xhu.xutilsHttp(url, ip, params);
    }




    /*删除*/
    private void deleteHttp(String id,String type) {
        // Deletes or revokes a whole entry by id and type. The row leaves the list only after
        // deleteBackInfo sees a response whose state is not "false".
        dialog = DialogFactory.loadDialogBlack(context,context.getString(R.string.isdeleteing));
        params = new RequestParams();
        params.addQueryStringParameter("id", id);
        params.addQueryStringParameter("type",type);
        String url = "account=PINDAN_MOBILE_CLIENT&act=Delete_Content&";
        String ip = "http://203.0.113.35:6013/tools/SignAPI.ashx?";
        xhu.xutilsHttp_3(url, ip, params);


    }
    //删除返回信息
    private void deleteBackInfo(String info) {
        // On success the row at currentPos is removed; if currentPos changed after the click, a
        // different row would be removed.
        try {
            JSONObject object = new JSONObject(info);
            if (object.getString("state").equals("false")) {
                DialogFactory.showToastLong(context, object.getString("msg"));
                return;
            }else {
                list.remove(currentPos);
                notifyDataSetChanged();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /* 回复列表的适配器 */
    public class Adapter_Reply_List extends BaseAdapter {
        private Context context;
        private List<Entity_Notice.Entity_Reply> listReply;
        /**
         * Receives the parent row's gone flag when the reply adapter is created.
         */
        private Boolean isGoneTime;//根据父adapter判断时间

        /**
         * Keeps the parent entry's reply list object itself, so replies added or removed by the
         * outer adapter show here after notifyDataSetChanged.
         */
        public Adapter_Reply_List(Context context, List<Entity_Notice.Entity_Reply> listReply,Boolean isGoneTime) {
            this.context = context;
            this.listReply = listReply;
            this.isGoneTime = isGoneTime;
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
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_reply_list, null);
                viewHolder = new ViewHolder();
                viewHolder.name = (TextView) convertView.findViewById(R.id.name);
                viewHolder.midReply = (TextView) convertView.findViewById(R.id.midReply);
                viewHolder.content = (TextView) convertView.findViewById(R.id.content);
                viewHolder.toName = (TextView) convertView.findViewById(R.id.toName);

                convertView.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Without a target user the line reads "name: " and the reply-to parts are hidden.
            // With one it reads name, the middle label and "toname: ".
            if (Utils.isEmpty(listReply.get(i).getTousername())) {
                viewHolder.midReply.setVisibility(View.GONE);
                viewHolder.toName.setVisibility(View.GONE);
                viewHolder.name.setText( listReply.get(i).getUsername()+": ");
            } else {
                viewHolder.midReply.setVisibility(View.VISIBLE);
                viewHolder.toName.setVisibility(View.VISIBLE);
                viewHolder.name.setText(listReply.get(i).getUsername());
                viewHolder.toName.setText(listReply.get(i).getTousername()+": ");
            }
            // The reply text is HTML-escaped before Html.fromHtml, so text such as "<b>" appears
            // literally instead of being formatted. String.valueOf turns a null text into "null".
            String html1 = "<font color=#3d3d3d>"+TextUtils.htmlEncode(String.valueOf(listReply.get(i).getContext()))+"</font>";
            String html2 = "<font color=#989898>"+listReply.get(i).getCreatetime()+"</font>";

            if (isGoneTime){
                viewHolder.content.setText(Html.fromHtml(html1 + "&nbsp;&nbsp;" + html2));

            }else {
                viewHolder.content.setText(Html.fromHtml(html1 + "&nbsp;&nbsp;" + html2));

            }

            return convertView;
        }

        private class ViewHolder {
            private TextView name, midReply, toName, content;
        }
    }


    /**
     * Caches every view of a feed row; the holder is stored as the row's tag, so findViewById runs
     * only when a row is first inflated.
     */
    private class ViewHolder {
        private ImageView head,stateImg,guanzhuImg,commentImg,deleteImg;
        private TextView name ,readHave,reply,content,report,report2,time,type,sendDetail,
                readHaveScope,readNoScope,NoReceive,leaveOk,leavePass,state,guanZhuScope,contentTemp,contentLong,
                peopleTitle1,peopleTitle2,peopleTitle3,peopleTitle4,peopleDetail1,peopleDetail2,peopleDetail3,peopleDetail4,btn_ok;

        private LinearLayout peopleLayout,guanZhuLayout,peopleSortLayout1,peopleSortLayout2,peopleSortLayout3,peopleSortLayout4
                ,yidulayout,weidulayout;
        private ListView replyListView;
        private GridView gridView;
        private LinearLayout visibleLayout;
    }
    /**
     * Turns an empty name list into "0人"; otherwise it adds a space after each comma, so "A,B"
     * becomes "A, B".
     */
    private String nullToZero(String stringsDe) {


        if (Utils.isEmpty(stringsDe)) {
            return "0人";
        } else {
            stringsDe = stringsDe.replace(",",", ");
            return stringsDe;
        }
    }
    /**
     * Same as nullToZero except that an empty value gives "", which leaves the text blank.
     */
    private String nullToZero1(String stringsDe) {


        if (Utils.isEmpty(stringsDe)) {
            return "";
        } else {
            stringsDe = stringsDe.replace(",",", ");
            return stringsDe;
        }
    }
    //从逗号分隔的名单中去掉指定的名字
    private String removeName(String names, String name) {
        // Rebuilds the list without the given name and without empty parts, dropping every
        // occurrence: "Me,A,,B" minus "Me" gives "A,B". names must not be null.
        StringBuilder sb = new StringBuilder();
        for (String s : names.split(",")) {
            if (!s.isEmpty() && !s.equals(name)) {
                if (sb.length() > 0) sb.append(",");
                sb.append(s);
            }
        }
        return sb.toString();
    }
    //判断是不是无
    private String signTime(String stringsDe) {


        // A missing time shows "无"; otherwise the token after the first space is kept, so "D T"
        // gives "T".
        if (Utils.isEmpty(stringsDe)) {
            return "无";
        } else {
            String array[] = Utils.strToArray(stringsDe, " ");
            return array[1];
        }
    }
}
