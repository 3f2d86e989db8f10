/*
 * Binds each Entity_Cashier shipment record into a card of R.layout.adapter_wuliu_order. It fills
 * the labelled text fields, a nested list of replies, the arrival station and the entry info. It
 * then sets up the print and collection buttons from the ctype given to the constructor and from
 * the item's isprinted code. Taps on a reply are passed to OnPostionItemClickListener with both
 * the card position and the reply index. Button taps are registered with addOnClickListener, so
 * the host receives them through BaseQuickAdapter's child-click callback. Because the reply
 * callback calls the listener directly, setOnPostionItemClickListener must be called before any
 * reply is tapped.
 */
package com.pelreren.pelreren.work.fahuoyuan;

import android.support.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.entity.Entity_Cashier;
import com.pelreren.pelreren.utils.GlideImageLoader;
import com.pelreren.pelreren.utils.Utils;

import java.net.URLDecoder;
import java.util.List;

public class Adapter_SendUser_WuLiuOrder extends BaseQuickAdapter<Entity_Cashier, BaseViewHolder> {
    /**
     * Selects the button branch in convert. Only the values 1 to 4 have a branch; any other value
     * skips the button setup.
     */
    private int ctype = 0;


    /**
     * Stays null until setOnPostionItemClickListener is called.
     */
    private OnPostionItemClickListener onPostionItemClickListener=null;
    public interface OnPostionItemClickListener {
        /**
         * position is the card's layout position; pos is the index of the tapped reply in that
         * card's reply list.
         */
        void setItemPostionClick(int position,int pos);
    }
    public void setOnPostionItemClickListener(OnPostionItemClickListener onPostionItemClickListener) {
        this.onPostionItemClickListener = onPostionItemClickListener;
    }
    public Adapter_SendUser_WuLiuOrder(int type,@Nullable List<Entity_Cashier> data) {
        super(R.layout.adapter_wuliu_order, data);
        this.ctype=type;
    }

    @Override
    protected void convert(final BaseViewHolder helper, Entity_Cashier item) {
        // Rows are recycled, so each visibility is set again on every bind. img starts hidden
        // here, and the ctype 2, 3 and 4 branches show it again.
        helper.setVisible(R.id.head, true).setGone(R.id.img, false);
        GlideImageLoader.loadRoundImage(mContext, item.getHeadimg(), (ImageView) helper.getView(R.id.head));
        // An empty order number shows the placeholder "暂无" ("none yet"). The send date uses
        // senddate_real when it is non-empty and falls back to senddate otherwise.
        helper.setText(R.id.name, item.getLogisticsname())
                .setText(R.id.text1,"物流单:"+item.getExpressnum())
                .setText(R.id.text19,"订单号:"+ (Utils.isEmpty(item.getOrdernum())?"暂无":item.getOrdernum()))
                .setText(R.id.text3,"发货人:"+item.getFahuousername())
                .setText(R.id.text4,"发货日期:"+(Utils.isEmpty(item.getSenddate_real())?item.getSenddate():item.getSenddate_real()))
                .setText(R.id.text5,"收货人:"+item.getTakeuser())
                .setText(R.id.text6,"提货电话:"+item.getTakephone())
                .setText(R.id.text7,"运费:"+item.getCarryfee()+"元")
                .setText(R.id.text8,"方式:"+item.getPaytype())
                .setText(R.id.text9,"代收金额:"+item.getAgencyprice()+"元")
                .setText(R.id.text10,"件数:"+item.getCheckjian()+"件").setVisible(R.id.layout5,true);

        RecyclerView recyclerView=helper.getView(R.id.recyclerview);
        // A new layout manager and adapter are built on each bind, so a recycled card always shows
        // the replies of its current item.
        LinearLayoutManager layoutManager=new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        if (item.getReplylist()!=null) {
            recyclerView.getRecycledViewPool().setMaxRecycledViews(0, item.getReplylist().size()); //设置0号ViewType的最大缓存数量为回复条数
            Adapter_Reply_List adapter_reply_list=new Adapter_Reply_List(item.getReplylist());
            recyclerView.setAdapter(adapter_reply_list);
            adapter_reply_list.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // getLayoutPosition is read when the tap happens, not at bind time, so it
                    // gives the card's position as it stands then.
                    onPostionItemClickListener.setItemPostionClick(helper.getLayoutPosition(),position);
                }
            });
        }else{
            // Clearing the adapter keeps a recycled card from showing the replies of an earlier
            // item.
            recyclerView.setAdapter(null);
        }
        // text12 is hidden in both branches. layout6 is shown only when the address is non-empty.
        if (!Utils.isEmpty(item.getAddress())) {
            helper.setVisible(R.id.layout6,true).setGone(R.id.text12,false)
                    .setText(R.id.text11,"物流到站:"+item.getAddress());
        }else{
            helper.setGone(R.id.layout6,false).setGone(R.id.text12,false);
        }
        // info2layout appears only for checked items. An empty accountname is shown as blank, and
        // two tabs separate it from the creation date.
        if (!item.isCheck()) {
            helper.setGone(R.id.info2layout,false);
        }else{
            helper.setGone(R.id.info2layout,true)
                    .setText(R.id.infotxt,"录单人:"+(Utils.isEmpty(item.getAccountname())?"":item.getAccountname())+"\t\t录单时间:"+item.getCreatedate());
        }
        // ctype 1 and 3 set up the buttons in the same way, except that 3 also shows img.
        // dayinLayout starts hidden and comes back only for isprinted "0". There shouKuanLayout
        // reads "不打印" (don't print) and dayinLayout reads "打印" (print), which offers both choices.
        if (ctype == 1) {
            helper.setText(R.id.state, "发货单")
                    .setVisible(R.id.shouKuanLayout,true)
                    .setGone(R.id.dayinLayout,false)
                    .addOnClickListener(R.id.dayinLayout)
                    .addOnClickListener(R.id.shouKuanLayout)
                    .addOnClickListener(R.id.details)
                    .addOnClickListener(R.id.commentImg);
            // The labels show the codes: "1" means printed, so the button offers "再次打印" (print
            // again); "2" means printing deferred; "0" means not printed. Any other value sets no
            // label.
            switch (item.getIsprinted()){
                case "1":
                    helper.setText(R.id.text2,"已打印");
                    helper.setText(R.id.shouKuanLayout,"再次打印");
                    break;
                case "2":
                    helper.setText(R.id.text2,"暂不打印凭证");
                    helper.setText(R.id.shouKuanLayout,"打印");
                    break;
                case "0":
                    helper.setText(R.id.text2,"未打印凭证").setText(R.id.shouKuanLayout,"不打印").setText(R.id.dayinLayout,"打印");
                    helper.setGone(R.id.dayinLayout,true);
                    break;
            }
        }else  if (ctype == 2) {
            // ctype 2 is view-only. Both action buttons are gone, and only taps on details and
            // commentImg are registered.
            helper.setText(R.id.state, "发货单")
                    .setGone(R.id.shouKuanLayout,false)
                    .setGone(R.id.dayinLayout,false).setGone(R.id.img,true)
                    .addOnClickListener(R.id.details)
                    .addOnClickListener(R.id.commentImg);
            switch (item.getIsprinted()){
                case "1":
                    helper.setText(R.id.text2,"已打印");
                    break;
                case "2":
                    helper.setText(R.id.text2,"暂不打印凭证");
                    break;
                case "0":
                    helper.setText(R.id.text2,"未打印凭证");
                    break;
            }

        }else  if (ctype == 3) {
            helper.setText(R.id.state, "发货单")
                    .setVisible(R.id.shouKuanLayout,true)
                    .setGone(R.id.dayinLayout,false).setGone(R.id.img,true)
                    .addOnClickListener(R.id.dayinLayout)
                    .addOnClickListener(R.id.shouKuanLayout)
                    .addOnClickListener(R.id.details)
                    .addOnClickListener(R.id.commentImg);
            switch (item.getIsprinted()){
                case "1":
                    helper.setText(R.id.text2,"已打印");
                    helper.setText(R.id.shouKuanLayout,"再次打印");
                    break;
                case "2":
                    helper.setText(R.id.text2,"暂不打印凭证");
                    helper.setText(R.id.shouKuanLayout,"打印");
                    break;
                case "0":
                    helper.setText(R.id.text2,"未打印凭证").setText(R.id.shouKuanLayout,"不打印").setText(R.id.dayinLayout,"打印");
                    helper.setGone(R.id.dayinLayout,true);
                    break;
            }
        }else if (ctype==4) {
            // ctype 4 labels shouKuanLayout "收款" (collect payment) whatever the print state.
            // dayinLayout stays gone for every isprinted value, even though its click is
            // registered.
            helper.setText(R.id.state, "发货单").setText(R.id.shouKuanLayout,"收款").setVisible(R.id.shouKuanLayout,true)
                    .setGone(R.id.dayinLayout,false).setGone(R.id.img,true)
                    .addOnClickListener(R.id.dayinLayout)
                    .addOnClickListener(R.id.shouKuanLayout)
                    .addOnClickListener(R.id.details)
                    .addOnClickListener(R.id.commentImg);
            switch (item.getIsprinted()){
                 case "1":
                    helper.setText(R.id.text2,"已打印");
                    break;
                case "2":
                    helper.setText(R.id.text2,"暂不打印凭证");
                    break;
                case "0":
                    helper.setText(R.id.text2,"未打印凭证");
                    break;
            }
         }
    }
    /**
     * Inner adapter for one card's replies. Each reply row shows the decoded content, then the
     * date, and the sender with an optional target user.
     */
    public class Adapter_Reply_List extends BaseQuickAdapter<Entity_Cashier.Entity_Reply,BaseViewHolder> {
        public Adapter_Reply_List( @Nullable List<Entity_Cashier.Entity_Reply> data) {
            super(R.layout.adapter_reply_list, data);
        }
        @Override
        protected void convert(BaseViewHolder helper, Entity_Cashier.Entity_Reply item) {
            // The date is drawn in grey and the content in dark grey. The two are joined by two
            // &nbsp; and parsed with Html.fromHtml.
            String date= "<font color=#989898>"+ item.getCreatedate()+ "</font>";
            String content="";
            if (!Utils.isEmpty(item.getContent())){
                try{
                    // The content is URL-decoded as UTF-8, so "a%20b" or "a+b" becomes "a b". If
                    // decoding throws, the raw content is used instead.
                    content= URLDecoder.decode(item.getContent(),"UTF-8");
                    content="<font color=#3d3d3d>"+content+"</font>";
                }catch (Exception e){
                    e.printStackTrace();
                    content="<font color=#3d3d3d>"+ item.getContent()+ "</font>";
                }
            }else{
                // Empty content still gets an empty font tag, so the markup keeps the same shape.
                content="<font color=#3d3d3d></font>";
            }
            StringBuilder sb = new StringBuilder();
            sb.append(content).append("&nbsp;").append("&nbsp;");
            sb.append(date);
            helper.setText(R.id.content, Html.fromHtml(sb.toString()));
            // With no target user, midReply and toName are hidden and only the sender shows.
            // Otherwise both are shown with the target's name.
            if (Utils.isEmpty(item.getTousername())){
                helper.setText(R.id.name,item.getUsername()).setGone(R.id.midReply,false).setGone(R.id.toName,false);
            }else{
                helper.setText(R.id.name,item.getUsername()).setText(R.id.toName,item.getTousername()).setGone(R.id.midReply,true).setGone(R.id.toName,true);
            }
        }
    }
}
