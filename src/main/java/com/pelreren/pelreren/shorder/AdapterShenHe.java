/*
 * Binds each approval order row: its header, an approval history built from the order's JSON log,
 * optional attachment thumbnails, a nested reply list, and action buttons. The host sets src and
 * benuserid before rows are bound, because convert compares both with each order to decide which
 * buttons show and what they read. Taps on infoBtn, commentImg, leaveOk and leavePass go to the
 * base adapter's child-click listener. A tap on a nested reply is forwarded to
 * OnPostionItemClickListener with the outer row position and the reply position. A thumbnail tap
 * opens ActivityImgLook with that row's URL list and the tapped index.
 */
package com.pelreren.pelreren.shorder;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.entity.DbFlow.Db_ShenHeOrder;
import com.pelreren.pelreren.entity.eadapter.E_ShenHeXinXi;
import com.pelreren.pelreren.entity.eadapter.Entity_Public_Reply;
import com.pelreren.pelreren.entity.eadapter.Entity_XiaoShouOrder;
import com.pelreren.pelreren.utils.ActivitySkipUtil;
import com.pelreren.pelreren.utils.GlideUtil;
import com.pelreren.pelreren.utils.SPUtils;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;

import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class AdapterShenHe extends BaseQuickAdapter<Entity_XiaoShouOrder, BaseViewHolder> {
    /**
     * Receives taps on nested replies. The host must set it before a row with replies can be
     * tapped, because the reply handler calls it directly.
     */
    private OnPostionItemClickListener onPostionItemClickListener;
    /**
     * src selects the button rules in convert. benuserid is compared with each order's createid to
     * choose between the withdraw and reject labels. userid is read once from stored user info on
     * the first bind, reused for later rows, and matched against the pending approver ids.
     */
    private String src,benuserid,userid;
    /**
     * Holds only the thumbnail adapter of the most recently bound row that has attachments; each
     * such bind replaces it.
     */
    private Adapter_Photo_ListViewItem adapterImg=null;

    /**
     * Every row inflates the adapter_shenhe layout.
     */
    public AdapterShenHe(List<Entity_XiaoShouOrder> data) {
        super(R.layout.adapter_shenhe, data);
    }

    public OnPostionItemClickListener getOnPostionItemClickListener() {
        return onPostionItemClickListener;
    }

    public void setOnPostionItemClickListener(OnPostionItemClickListener onPostionItemClickListener) {
        this.onPostionItemClickListener = onPostionItemClickListener;
    }

    public String getSrc() {
        return src;
    }

    /**
     * Must be set before the first row is bound, since convert calls src.equals on it.
     */
    public void setSrc(String src) {
        this.src = src;
    }

    public String getBenuserid() {
        return benuserid;
    }

    /**
     * Must be set before binding, since convert calls benuserid.equals on it in every branch that
     * shows buttons.
     */
    public void setBenuserid(String benuserid) {
        this.benuserid = benuserid;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Entity_XiaoShouOrder entity_xiaoShouOrder) {
        Db_ShenHeOrder shenHeOrder = entity_xiaoShouOrder.getDb_shenHeOrder();
        if(TextUtil.isEmpty(userid)){
            userid=SPUtils.getUserInFo(mContext).getUserid()+"";
        }
        //显示头像
        ImageView unitHead = baseViewHolder.getView(R.id.headimg);
        GlideUtil.loadRoundImage(mContext, entity_xiaoShouOrder.getShheadimg(), unitHead);
        // text1 receives the history text from getInfoTxt. Clicks on infoBtn and commentImg are
        // only registered here; the handling belongs to the host's child-click listener.
        baseViewHolder.setText(R.id.name, entity_xiaoShouOrder.getShname()).setText(R.id.type, entity_xiaoShouOrder.GetShStateType(3))
                .setText(R.id.time, shenHeOrder.getCreatedate())
                .setText(R.id.state, entity_xiaoShouOrder.getTextFromState_SheHe(shenHeOrder.getState_shenhe()))
                .setText(R.id.text3, entity_xiaoShouOrder.getTextFromFtype2(shenHeOrder.getFtype2())).setText(R.id.title, Html.fromHtml(entity_xiaoShouOrder.checkInfoContent()))
                .setText(R.id.text2,entity_xiaoShouOrder.getShkemu())
                .setText(R.id.text1, getInfoTxt(entity_xiaoShouOrder)).addOnClickListener(R.id.infoBtn)
                .addOnClickListener(R.id.commentImg);
        // The boolean passed to setGone is the visible flag: true shows the view, and false sets
        // it to GONE so it also gives up its space.
        if(TextUtil.isEmpty(shenHeOrder.getFtype2())){
            baseViewHolder.setGone(R.id.text3,false);
        }else {
            baseViewHolder.setGone(R.id.text3,true);
        }
        if(TextUtil.isEmpty(entity_xiaoShouOrder.getShkemu())){
            baseViewHolder.setGone(R.id.text2,false);
        }else {
            baseViewHolder.setGone(R.id.text2,true);
        }
        // An unread item (0) shows the stateImg badge and hides visibleLayout; a read item (1)
        // does the reverse.
        if (entity_xiaoShouOrder.getIfhasread() == 0) {
            baseViewHolder.setGone(R.id.stateImg, true).setGone(R.id.visibleLayout, false);
        }else if(entity_xiaoShouOrder.getIfhasread() == 1){
            baseViewHolder.setGone(R.id.stateImg, false).setGone(R.id.visibleLayout, true);
        }
        // Visibility of the detail panel follows a flag on the entity. Toggling is therefore done
        // by flipping that flag and rebinding; the button label switches between 详情 and 隐藏.
        if (!entity_xiaoShouOrder.getVisibleInfo()) {
            baseViewHolder.setGone(R.id.infoLayout, false).setText(R.id.infoBtn, "详情");
        } else {
            baseViewHolder.setGone(R.id.infoLayout, true).setText(R.id.infoBtn, "隐藏");
        }
        //显示待审核人名
        if(TextUtil.isEmpty(entity_xiaoShouOrder.getDdshname())){
            // The text is also cleared when the view is hidden, so a recycled row cannot keep a
            // stale approver name.
            baseViewHolder.setGone(R.id.content,false).setText(R.id.content,"");
        }else {
            baseViewHolder.setGone(R.id.content,true).setText(R.id.content,"等待:"+entity_xiaoShouOrder.getDdshname()+" 审核");
        }
        //摘要显示
        if(TextUtil.isEmpty(shenHeOrder.getBak())){
            baseViewHolder.setGone(R.id.bak,false);
        }else{
            baseViewHolder.setGone(R.id.bak,true).setText(R.id.bak,"摘要:"+shenHeOrder.getBak());
        }
        //显示附件
        if(!TextUtil.isEmpty(shenHeOrder.getImgs())){
            List<String> listImg=new ArrayList<>();
            String[] imgArr= TextUtil.strToArray(shenHeOrder.getImgs(),",");
            for(int i=0;i<imgArr.length;i++){
                listImg.add("http://203.0.113.10:6013"+imgArr[i]);
            }
            adapterImg = new Adapter_Photo_ListViewItem(mContext, listImg);
            baseViewHolder.setAdapter(R.id.gridView, adapterImg);
            baseViewHolder.setGone(R.id.gridView,true);
            final GridView gridView = baseViewHolder.getView(R.id.gridView);
            // The listener captures this row's listImg, so a tap opens the viewer with only this
            // row's URLs. The map sends src as "2" and pos as a string.
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    HashMap map=new HashMap<>();
                    map.put("src","2");
                    map.put("pos",position+"");
                    map.put("data", listImg);
                    ActivitySkipUtil.skipAnotherActivity((Activity)mContext, ActivityImgLook.class,map);
                }
            });
        }else {
            // Removing the grid's adapter stops a recycled row from showing another order's
            // thumbnails.
            baseViewHolder.setAdapter(R.id.gridView, null);
            baseViewHolder.setGone(R.id.gridView,false);
        }
        //显示评论
        final RecyclerView recy2= (RecyclerView)baseViewHolder.getView(R.id.recy2);
        // A new layout manager and a new reply adapter are created on every bind, replacing
        // whatever the recycled RecyclerView held.
        LinearLayoutManager linearLayout=new LinearLayoutManager(mContext);
        linearLayout.setOrientation(OrientationHelper.VERTICAL);
        recy2.setLayoutManager(linearLayout);
        if (entity_xiaoShouOrder.getShReplyList() == null || entity_xiaoShouOrder.getShReplyList().isEmpty()) {
            // An adapter is still attached for a null or empty list, so the previous row's replies
            // are replaced as well as hidden.
            recy2.setAdapter(new Adapter_Reply_List(entity_xiaoShouOrder.getShReplyList()));
            baseViewHolder.setGone(R.id.recy2, false);
        } else {
            final Adapter_Reply_List adapter_reply_list = new Adapter_Reply_List(entity_xiaoShouOrder.getShReplyList());
            recy2.setAdapter(adapter_reply_list);
            baseViewHolder.setGone(R.id.recy2, true);
            adapter_reply_list.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // getAdapterPosition is read at tap time, not at bind time, so the outer
                    // position stays correct after rows above are inserted or removed.
                    onPostionItemClickListener.setItemPostionClick(baseViewHolder.getAdapterPosition(),position);
                }
            });
        }
        //显示审核按钮
        if(src.equals("mybaoxiao")){
            // For mybaoxiao only the withdraw button can appear. Example: state 5, moneytype "8"
            // and createid equal to benuserid shows it. With moneytype "4", or with state 100, it
            // stays hidden.
            int ostate = Integer.parseInt(Utils.nullToZero(shenHeOrder.getState_shenhe()));
            //审核中(状态1-99)且款项类型为3、8、9的报销,创建人可以撤回
            if(ostate >= 1 && ostate <= 99 &&(Integer.parseInt(shenHeOrder.getMoneytype())==3
                    || Integer.parseInt(shenHeOrder.getMoneytype())==8 || Integer.parseInt(shenHeOrder.getMoneytype())==9)
                    && benuserid.equals(shenHeOrder.getCreateid())) {
                baseViewHolder.setText(R.id.leavePass, "撤回").setGone(R.id.leavePass, true)
                        .addOnClickListener(R.id.leavePass);
            } else {
                baseViewHolder.setGone(R.id.leavePass, false);
            }
        }else if(src.equals("xydpz")){
            int ostate = Integer.parseInt(Utils.nullToZero(shenHeOrder.getState_shenhe()));
            if (ostate >= 1 && ostate <= 99)
                if (benuserid.equals(shenHeOrder.getCreateid())) {
                    baseViewHolder.setGone(R.id.leaveOk, true)
                            .addOnClickListener(R.id.leaveOk)
                            .setText(R.id.leavePass, "撤回").setGone(R.id.leavePass, true)//撤回或者驳回
                            .addOnClickListener(R.id.leavePass);
                } else {
                    baseViewHolder.setGone(R.id.leaveOk, true)
                            .addOnClickListener(R.id.leaveOk)
                            .setText(R.id.leavePass, "驳回").setGone(R.id.leavePass, true)//撤回或者驳回
                            .addOnClickListener(R.id.leavePass);
                }
            else {
                baseViewHolder.setGone(R.id.leaveOk, false).setGone(R.id.leavePass, false);
            }
        }else if(src.equals("kjdsh")){
            int ostate = Integer.parseInt(Utils.nullToZero(shenHeOrder.getState_shenhe()));
            if (ostate == 102)
                if (benuserid.equals(shenHeOrder.getCreateid())) {
                    baseViewHolder.setGone(R.id.leaveOk, true)
                            .addOnClickListener(R.id.leaveOk).setText(R.id.leaveOk, "通过")
                            .setText(R.id.leavePass, "撤回").setGone(R.id.leavePass, true)//撤回或者驳回
                            .addOnClickListener(R.id.leavePass);
                } else {
                    baseViewHolder.setGone(R.id.leaveOk, true)
                            .addOnClickListener(R.id.leaveOk).setText(R.id.leaveOk, "通过")
                            .setText(R.id.leavePass, "驳回").setGone(R.id.leavePass, true)//撤回或者驳回
                            .addOnClickListener(R.id.leavePass);
                }
            else {
                baseViewHolder.setGone(R.id.leaveOk, false).setGone(R.id.leavePass, false);
            }
        }else if(src.equals("kjshenhe")){
            int ostate = Integer.parseInt(Utils.nullToZero(shenHeOrder.getState_shenhe()));
            if (ostate == 102)
                if (benuserid.equals(shenHeOrder.getCreateid())) {
                    baseViewHolder.setGone(R.id.leaveOk, true)
                            .addOnClickListener(R.id.leaveOk).setText(R.id.leaveOk, "通过")
                            .setText(R.id.leavePass, "撤回").setGone(R.id.leavePass, true)//撤回或者驳回
                            .addOnClickListener(R.id.leavePass);
                } else {
                    baseViewHolder.setGone(R.id.leaveOk, true)
                            .addOnClickListener(R.id.leaveOk).setText(R.id.leaveOk, "通过")
                            .setText(R.id.leavePass, "驳回").setGone(R.id.leavePass, true)//撤回或者驳回
                            .addOnClickListener(R.id.leavePass);
                }
            else if(ostate == 100){
                boolean isMe=false;
                if(benuserid.equals(shenHeOrder.getCreateid())){
                    isMe=true;
                }
                // At state 100 leavePass shows only in two cases. The first is moneytype "16" with
                // money_used equal to zero. The second is acttype "11" with moneytype 3, 5, 8 or 9
                // and money equal to money_wzf. Amounts are compared as doubles, so money "200"
                // and money_wzf "200.00" both parse to 200.0 and count as equal.
                if(shenHeOrder.getMoneytype().equals("16") && Double.parseDouble(shenHeOrder.getMoney_used())==0){
                    if(isMe){
                        baseViewHolder.setGone(R.id.leaveOk,false)
                                .setText(R.id.leavePass, "撤回").setGone(R.id.leavePass, true)//撤回或者驳回
                                .addOnClickListener(R.id.leavePass);
                    }else {
                        baseViewHolder.setGone(R.id.leaveOk, false)
                                .setText(R.id.leavePass, "驳回").setGone(R.id.leavePass, true)//撤回或者驳回
                                .addOnClickListener(R.id.leavePass);
                    }
                }else if(shenHeOrder.getActtype().equals("11") && (shenHeOrder.getMoneytype().equals("5") || shenHeOrder.getMoneytype().equals("9") || shenHeOrder.getMoneytype().equals("8") || shenHeOrder.getMoneytype().equals("3"))){
                    if(Double.parseDouble(shenHeOrder.getMoney()) == Double.parseDouble(shenHeOrder.getMoney_wzf())){
                        if (isMe) {
                            baseViewHolder.setGone(R.id.leaveOk, false)
                                    .setText(R.id.leavePass, "撤回").setGone(R.id.leavePass, true)//撤回或者驳回
                                    .addOnClickListener(R.id.leavePass);
                        } else {
                            baseViewHolder.setGone(R.id.leaveOk, false)
                                    .setText(R.id.leavePass, "驳回").setGone(R.id.leavePass, true)//撤回或者驳回
                                    .addOnClickListener(R.id.leavePass);
                        }
                    }else {
                        baseViewHolder.setGone(R.id.leaveOk, false).setGone(R.id.leavePass, false);
                    }
                }else {
                    baseViewHolder.setGone(R.id.leaveOk, false).setGone(R.id.leavePass, false);
                }
            } else {
                baseViewHolder.setGone(R.id.leaveOk, false).setGone(R.id.leavePass, false);
            }
        }else if( src.equals("ldshenhe") || src.equals("cgpandian") ){
            int ostate = Integer.parseInt(Utils.nullToZero(shenHeOrder.getState_shenhe()));
            if (ostate >= 1 && ostate <= 99)
                if (benuserid.equals(shenHeOrder.getCreateid())) {
                    baseViewHolder
                            .addOnClickListener(R.id.leaveOk).setText(R.id.leaveOk, "通过")
                            .setText(R.id.leavePass, "撤回").setGone(R.id.leavePass, true)//撤回或者驳回
                            .addOnClickListener(R.id.leavePass);
                    // The match is on whole entries. With userids_shenhe "12,34", userid "34"
                    // shows leaveOk, while userid "3" does not.
                    List<String> dengdaiArr= Arrays.asList(TextUtil.strToArray(shenHeOrder.getUserids_shenhe(),","));
                    if( dengdaiArr.contains(userid)){
                        baseViewHolder.setGone(R.id.leaveOk,true);
                    }else {
                        baseViewHolder.setGone(R.id.leaveOk,false);
                    }
                } else {
                    baseViewHolder
                            .addOnClickListener(R.id.leaveOk).setText(R.id.leaveOk, "通过")
                            .setText(R.id.leavePass, "驳回").setGone(R.id.leavePass, true)//撤回或者驳回
                            .addOnClickListener(R.id.leavePass);
                    List<String> dengdaiArr=Arrays.asList(TextUtil.strToArray(shenHeOrder.getUserids_shenhe(),","));
                    if( dengdaiArr.contains(userid)){
                        baseViewHolder.setGone(R.id.leaveOk,true);
                    }else {
                        baseViewHolder.setGone(R.id.leaveOk,false);
                    }
                }
            else if (ostate == 100){
                boolean isMe=false;
                if(benuserid.equals(shenHeOrder.getCreateid())){
                    isMe=true;
                }
                if(shenHeOrder.getMoneytype().equals("16") && Double.parseDouble(shenHeOrder.getMoney_used())==0){
                    if(isMe){
                        baseViewHolder.setGone(R.id.leaveOk,false)
                                .setText(R.id.leavePass, "撤回").setGone(R.id.leavePass, true)//撤回或者驳回
                                .addOnClickListener(R.id.leavePass);
                    }else {
                        baseViewHolder.setGone(R.id.leaveOk, false)
                                .setText(R.id.leavePass, "驳回").setGone(R.id.leavePass, true)//撤回或者驳回
                                .addOnClickListener(R.id.leavePass);
                    }
                }else if(shenHeOrder.getActtype().equals("11") && (shenHeOrder.getMoneytype().equals("5") || shenHeOrder.getMoneytype().equals("9") || shenHeOrder.getMoneytype().equals("8") || shenHeOrder.getMoneytype().equals("3"))){
                    if(Double.parseDouble(shenHeOrder.getMoney()) == Double.parseDouble(shenHeOrder.getMoney_wzf())){
                        if (isMe) {
                            baseViewHolder.setGone(R.id.leaveOk, false)
                                    .setText(R.id.leavePass, "撤回").setGone(R.id.leavePass, true)//撤回或者驳回
                                    .addOnClickListener(R.id.leavePass);
                        } else {
                            baseViewHolder.setGone(R.id.leaveOk, false)
                                    .setText(R.id.leavePass, "驳回").setGone(R.id.leavePass, true)//撤回或者驳回
                                    .addOnClickListener(R.id.leavePass);
                        }
                    }else {
                        baseViewHolder.setGone(R.id.leaveOk, false).setGone(R.id.leavePass, false);
                    }
                }else {
                    baseViewHolder.setGone(R.id.leaveOk, false).setGone(R.id.leavePass, false);
                }
            } else {
                baseViewHolder.setGone(R.id.leaveOk, false).setGone(R.id.leavePass, false);
            }
        }
    }

    /**
     * Builds the multi-line history text. Each JSON entry in detail_shenhelog becomes one line
     * chosen by its type code, and entries with other codes add nothing. If parsing throws, the
     * error is printed and the lines already built are kept.
     */
    private String getInfoTxt(Entity_XiaoShouOrder xiaoShouOrder) {
        Db_ShenHeOrder order = xiaoShouOrder.getDb_shenHeOrder();
        order.getId();
        String detail_shenhelog = order.getDetail_shenhelog();
        String infoTxt = "";
        if (!TextUtil.isEmpty(detail_shenhelog)) {
            try {
                Type type = new TypeToken<List<E_ShenHeXinXi>>() {}.getType();
                ArrayList<E_ShenHeXinXi> list = new Gson().fromJson(detail_shenhelog, type);
                for (int i = 0; i < list.size(); i++) {
                    E_ShenHeXinXi xinXi = list.get(i);
                    // Types 0 and 4 use fixed prefixes. Types 1, 2, 3, 5 and 6 start with the
                    // entry's handle type and differ only in the final verb. For example, type "2"
                    // with handle type X, name A and date D gives "X:A于D驳回".
                    if (xinXi.getType().equals("0")) {
                        infoTxt += "发起:" + xinXi.getName() + "于" + xinXi.getCdate() + "创建\n";
                    } else if (xinXi.getType().equals("1")) {
                        infoTxt += xinXi.getHandleType() + ":" + xinXi.getName() + "于" + xinXi.getCdate() + "审核\n";
                    } else if (xinXi.getType().equals("3")) {
                        infoTxt += xinXi.getHandleType() + ":" + xinXi.getName() + "于" + xinXi.getCdate() + "修改\n";
                    } else if (xinXi.getType().equals("2")) {
                        infoTxt += xinXi.getHandleType() + ":" + xinXi.getName() + "于" + xinXi.getCdate() + "驳回\n";
                    } else if (xinXi.getType().equals("5")) {
                        infoTxt += xinXi.getHandleType() + ":" + xinXi.getName() + "于" + xinXi.getCdate() + "撤销\n";
                    } else if (xinXi.getType().equals("6")) {
                        infoTxt += xinXi.getHandleType() + ":" + xinXi.getName() + "于" + xinXi.getCdate() + "作废\n";
                    } else if (xinXi.getType().equals("4")) {
                        infoTxt += "报备:" + xinXi.getName() + "于" + xinXi.getCdate() + "报备\n";
                    }
                }
            } catch (Exception e) {
                System.out.println(e.toString());
            }
        }
        // The read line is always appended, so the result is never empty, even when there is no
        // log.
        infoTxt += "已读:" + xiaoShouOrder.getHasread();
        return infoTxt;
    }

    //评论列表Adapter
    public class Adapter_Reply_List extends BaseQuickAdapter<Entity_Public_Reply,BaseViewHolder>{
        public Adapter_Reply_List(List<Entity_Public_Reply> data) {
            super(R.layout.adapter_reply_list, data);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, Entity_Public_Reply entity_public_reply) {
            String content="",cdateTxt="";
            if (!TextUtil.isEmpty(entity_public_reply.getContent())){
                try{
                    content="<font color=#3d3d3d>"+URLDecoder.decode(entity_public_reply.getContent(),"UTF-8")+"</font>";
                }catch (Exception e){
                    e.printStackTrace();
                    content="<font color=#3d3d3d>"+entity_public_reply.getContent()+"</font>";
                }
            } else {
                content="<font color=#3d3d3d>"+""+"</font>";
            }

            if(!TextUtil.isEmpty(entity_public_reply.getCreatedate())){
                cdateTxt="<font color=#989898>"+Utils.getTodayByTime(entity_public_reply.getCreatedate())+"</font>";
            }
            // With no target user, midReply and toName are hidden and the colon follows the
            // author's name. With a target, the colon moves after the target name, giving "A" then
            // "B: text".
            if(TextUtil.isEmpty(entity_public_reply.getTousername())){
                baseViewHolder.setGone(R.id.midReply,false).setGone(R.id.toName,false).setText(R.id.name,entity_public_reply.getUsername()+": ")
                        .setText(R.id.content,Html.fromHtml(content+"&nbsp;&nbsp;"+cdateTxt));
            }else {
                baseViewHolder.setGone(R.id.midReply,true).setGone(R.id.toName,true).setText(R.id.name,entity_public_reply.getUsername())
                        .setText(R.id.toName,entity_public_reply.getTousername()+": ")
                        .setText(R.id.content,Html.fromHtml(content+"&nbsp;&nbsp;"+cdateTxt));
            }
        }
    }
    /**
     * Implemented by the host. setItemPostionClick receives the outer row position followed by the
     * tapped reply's position.
     */
    public interface OnPostionItemClickListener{
        void setOnLongChildClick(int postion);
        void setItemPostionClick(int parentItem, int childItem);
    }
    /**
     * Plain adapter for the attachment grid. It recycles cell views through a ViewHolder stored in
     * each view's tag.
     */
    class Adapter_Photo_ListViewItem extends BaseAdapter {

        private List<String> list;
        private Context context;

        public Adapter_Photo_ListViewItem(Context context, List<String> list) {
            this.list = list;
            this.context = context;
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
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.adapter_gridview_img, null);
                holder = new ViewHolder();
                holder.unitHead = (ImageView) view.findViewById(R.id.unitHead);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Loads with the outer adapter's mContext. The same default image is shown while
            // loading, on failure, and when the URL is null.
            Glide.with(mContext).load(list.get(position))
                    .error(R.mipmap.img_default_load)//加载失败显示的图片
                    .placeholder(R.mipmap.img_default_load)//正在加载过程中显示的图片
                    .fallback(R.mipmap.img_default_load)//url为空时显示的图片
                    .into(holder.unitHead);
            return view;
        }
        private class ViewHolder {
            private ImageView unitHead;
        }
    }
}
