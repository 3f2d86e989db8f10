/*
 * Binds notice rows for a RecyclerView through BaseQuickAdapter. Each row shows the author, type,
 * time, content, state and log, with a nested vertical RecyclerView of replies. Row taps on
 * sendDetail and commentImg are registered as child clicks for the host. A tap on a reply is
 * forwarded to OnPostionItemClickListener with both the notice's layout position and the reply's
 * position.
 */
package com.pelreren.pelreren.main.wenhua;

import android.support.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.entity.Entity_Notice;
import com.pelreren.pelreren.utils.GlideImageLoader;
import com.pelreren.pelreren.utils.Utils;

import java.util.List;

public class Adapter_Notice_See extends BaseQuickAdapter<Entity_Notice, BaseViewHolder> {
    /**
     * Must be set before a reply is tapped, because the reply click handler calls it without a
     * null check.
     */
    private OnPostionItemClickListener  onPostionItemClickListener;

    public void setOnPostionItemClickListener(OnPostionItemClickListener onPostionItemClickListener) {
        this.onPostionItemClickListener = onPostionItemClickListener;
    }

    public Adapter_Notice_See(@Nullable List<Entity_Notice> data) {
        super(R.layout.adapter_notice_see,data);
    }

    /**
     * 这里是数据的显示
     */
    @Override
    protected void convert(final BaseViewHolder helper, Entity_Notice item) {
        // img_head is used as both the placeholder and the error image.
        GlideImageLoader.getInstance().loadImage(mContext, item.getHeadimg(),R.drawable.img_head,R.drawable.img_head, (ImageView) helper.getView(R.id.head));
        helper.setText(R.id.name, item.getUsername())
                .setText(R.id.type, item.getType())
                .setText(R.id.time, item.getCreatedate())
                .setText(R.id.content, item.getContext())
                .addOnClickListener(R.id.sendDetail)
                .addOnClickListener(R.id.commentImg)
                .setVisible(R.id.content, true)
                .setText(R.id.state, item.getStatename())
                .setText(R.id.infotxt, item.getOrderlog());

        // getGone true hides peopleLayout and labels the toggle button "详情". false shows
        // peopleLayout and labels it "隐藏".
        if (item.getGone()) {
            helper.setText(R.id.sendDetail, "详情")
                    .setGone(R.id.peopleLayout, false);
        } else {
            helper.setText(R.id.sendDetail, "隐藏")
                    .setGone(R.id.peopleLayout, true);
        }

        RecyclerView recyclerView = helper.getView(R.id.recy);
       // A new layout manager and reply adapter are built on every bind because recycled row views
       // carry the previous notice's list.
       LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // A null or empty reply list still gets an adapter, but the nested list is hidden.
        if (item.getReplylist() == null || item.getReplylist().isEmpty()) {
            recyclerView.setAdapter(new Adapter_Reply_List(item.getReplylist()));
            helper.setGone(R.id.recy, false);
        }else {

            Adapter_Reply_List adapter_reply_list = new Adapter_Reply_List(item.getReplylist());
            recyclerView.setAdapter(adapter_reply_list);
            helper.setGone(R.id.recy, true);
            adapter_reply_list.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position1) {

                    // The notice position is read when the tap happens, so it reflects the row's
                    // current layout position.
                    onPostionItemClickListener.setItemPostionClick(helper.getLayoutPosition(), position1);

                }
            });

        }
    }

    /**
     * Renders one reply line. The text and time are wrapped in colored font tags and joined by two
     * non-breaking spaces before Html.fromHtml parses them.
     */
    public class Adapter_Reply_List extends BaseQuickAdapter<Entity_Notice.Entity_Reply, BaseViewHolder> {

        public Adapter_Reply_List(@Nullable List<Entity_Notice.Entity_Reply> data) {
            super(R.layout.adapter_reply_list,data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Entity_Notice.Entity_Reply item) {

            String content = "<font color=#3d3d3d>"+item.getContext()+"</font>";
            String time = "<font color=#989898>"+item.getCreatetime()+"</font>";

            // With no target user, the reply marker and target name are hidden. Otherwise both are
            // shown with the target's name.
            if (Utils.isEmpty(item.getTousername())) {
                helper.setGone(R.id.midReply,false)
                        .setGone(R.id.toName,false)
                        .setText(R.id.content,Html.fromHtml(content+"&nbsp;&nbsp;"+time))
                        .setText(R.id.name,item.getUsername());

            }else {
                helper.setGone(R.id.midReply,true)
                        .setGone(R.id.toName,true)
                        .setText(R.id.content, Html.fromHtml(content+"&nbsp;&nbsp;"+time))
                        .setText(R.id.toName,item.getTousername())
                        .setText(R.id.name,item.getUsername());

            }

        }
    }
    /**
     * Receives the index of the notice row and the index of the tapped reply within that notice.
     */
    public interface OnPostionItemClickListener{
         void setItemPostionClick(int NoticePostion, int ReplyPostion);
    }

}
