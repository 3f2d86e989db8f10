/*
 * Binds each order (Entity_Work) into one row of a list, and builds a multi-line summary of the
 * order's non-empty fields with dataToString. Which action button and logistics rows appear
 * depends on the state string. Each row also holds two nested vertical lists: products, each of
 * which has its own detail list, and replies. Clicks on commentImg, infoBtn and sendBtn are
 * registered as child clicks of this adapter. A tap on a reply row is passed to the registered
 * OnPostionItemClickListener as a pair of row index and reply index, so that listener has to be
 * set before replies can be tapped.
 */
package com.pelreren.pelreren.work.fahuoyuan;

import android.support.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.entity.Entity_Work.Entity_Product;
import com.pelreren.pelreren.entity.Entity_Work.Entity_ProductInfo;
import com.pelreren.pelreren.entity.Entity_Work.Entity_Reply;
import com.pelreren.pelreren.utils.GlideImageLoader;
import com.pelreren.pelreren.utils.Utils;

import java.net.URLDecoder;
import java.util.List;

//子适配器，发货员首页列表
public class Adapter_SendUser_Item extends BaseQuickAdapter<Entity_Work, BaseViewHolder> {
    /**
     * Each row inflates adapter_senduser_mainorder; the list passed in becomes the adapter's data.
     */
    public Adapter_SendUser_Item(@Nullable List<Entity_Work> data) {
        super(R.layout.adapter_senduser_mainorder, data);
    }

    /**
     * Stays null until setOnPostionItemClickListener is called; it is only read inside the reply
     * click callback.
     */
    private OnPostionItemClickListener onPostionItemClickListener = null;

    /**
     * Called for every bind of a recycled row, so each visibility and each nested adapter is set
     * in both branches, which keeps an earlier order's state from showing on this row.
     */
    @Override
    protected void convert(final BaseViewHolder helper, Entity_Work item) {
        GlideImageLoader.loadRoundImage(mContext, item.getHeadimg(), ((ImageView) helper.getView(R.id.head)));
        String data = dataToString(item);
        helper.setVisible(R.id.text1, true);
        // In this library setGone(id, true) shows the view and false hides it, so the price log
        // line appears only when the log text is non-empty.
        if (Utils.isEmpty(item.getAgencypricelog())) {
            helper.setGone(R.id.txtLog, false);
        } else {
            helper.setGone(R.id.txtLog, true);
        }
        if (Utils.isEmpty(item.getBak())) {
            helper.setGone(R.id.beizhuLayout, false);
        } else {
            helper.setGone(R.id.beizhuLayout, true);
        }
        if (Utils.isEmpty(item.getTakephone())) {
            helper.setGone(R.id.layout7, false);
        } else {
            helper.setGone(R.id.layout7, true);
        }
        // The value "0" shows the unread marker and hides visibleLayout, and any other value does
        // the reverse; getIfhasread must not be null because equals is called on it.
        if (item.getIfhasread().equals("0")) {
            helper.setGone(R.id.stateImg, true).setGone(R.id.visibleLayout, false);
        } else {
            helper.setGone(R.id.stateImg, false).setGone(R.id.visibleLayout, true);
        }
        // The section and its button label both follow the item's flag, so showing or hiding
        // details means changing the flag and binding the row again.
        if (!item.getIsVisibleInfo()) {
            helper.setGone(R.id.infoLayout, false).setText(R.id.infoBtn, "详情");
        } else {
            helper.setGone(R.id.infoLayout, true).setText(R.id.infoBtn, "隐藏");
        }
        helper.setText(R.id.name, item.getNum())
                .setText(R.id.type, item.getFtype())
                .setText(R.id.state, item.getState())
                .setText(R.id.text1, data)
                .setText(R.id.productCount, "打包后共" + item.getCheckjian() + "件")
                .setText(R.id.daishouMoney, "代收金额: " + item.getAgencyprice() + "元")
                .setText(R.id.txtLog, item.getAgencypricelog())
                .setText(R.id.beizhu, "订单备注: " + item.getBak())
                .setText(R.id.tihuophone, "提货电话:" + item.getTakephone())
                .setText(R.id.orderNum, "收货人:" + item.getTakeuser());


        // Taps on these three views reach the host through the adapter's child-click listener, not
        // through this class.
        helper.addOnClickListener(R.id.commentImg)
                .addOnClickListener(R.id.infoBtn)
                .addOnClickListener(R.id.sendBtn);

        /**
         * 按钮
         */
        {
            // All three are hidden first so that only the branch matching the state shows them
            // again; for example, stateint "1" ends with just sendBtn visible, labelled 领货.
            helper.setGone(R.id.sendBtn, false)
                    .setGone(R.id.layout5, false)
                    .setGone(R.id.layout6, false);

            if (item.getStateint().equals("1")) {
                helper.setGone(R.id.sendBtn, true)
                        .setText(R.id.sendBtn, "领货");
            } else if (item.getStateint().equals("3") || item.getStateint().equals("26")) {
                if (!Utils.isEmpty(item.getWuliu())) {
                    helper.setGone(R.id.layout5, true)
                            .setText(R.id.wuliuHaveSend, "物流到站: " + item.getWuliu());
                }
                if (!Utils.isEmpty(item.getZdwuliu())) {
                    helper.setGone(R.id.layout6, true)
                            .setText(R.id.wuliugongsi, "指定物流:" + item.getZdwuliu());
                }
                helper.setGone(R.id.sendBtn, true)
                        .setText(R.id.sendBtn, "发货");
            } else if ((item.getStateint().equals("0") || item.getStateint().equals("4"))
                    && !Utils.isEmpty(item.getWuliu())) {
                helper.setGone(R.id.layout5, true)
                        .setText(R.id.wuliuHaveSend, "物流到站: " + item.getWuliu());
            }
        }


        RecyclerView recy = helper.getView(R.id.recyclerview);
        // A new layout manager and, below, a new adapter are created on every bind, so the nested
        // list is rebuilt each time the row is bound.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recy.setLayoutManager(layoutManager);

        if (item.getDetail() != null && !item.getDetail().isEmpty()) {
            Adapter_Product_Out adapter = new Adapter_Product_Out(item.getDetail());
            recy.setAdapter(adapter);
        } else {
            // The adapter is cleared when there are no products, so a reused view does not keep
            // the previous order's product list.
            recy.setAdapter(null);
        }


        //回复
        RecyclerView replyRecy = helper.getView(R.id.recy);
        LinearLayoutManager replyLayoutManager = new LinearLayoutManager(mContext);
        replyLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        replyRecy.setLayoutManager(replyLayoutManager);

        if (item.getReplylist() != null && !item.getReplylist().isEmpty()) {
            Adapter_Reply_List replyAdapter = new Adapter_Reply_List(item.getReplylist());
            replyRecy.setAdapter(replyAdapter);
            helper.setGone(R.id.recy, true);
            replyAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The parent index is read from the holder at click time, so it matches the
                    // row's current position even after the list has shifted since the bind.
                    onPostionItemClickListener.setItemPostionClick(helper.getLayoutPosition(), position);
                }
            });
        } else {
            // An adapter is still attached when there are no replies, and the list is hidden; the
            // same list is passed as given, even when it is null.
            replyRecy.setAdapter(new Adapter_Reply_List(item.getReplylist()));
            helper.setGone(R.id.recy, false);
        }
    }


    /**
     * For each non-empty field, in a fixed order, appends "label:value\n", then a block for each
     * re-shipment record and a read-status line, and finally drops the trailing newline. For
     * example, with only fahuouname "A" and wuliu "B" set, the result is "发货人:A\n物流到站:B"; when no
     * field is set, the result is "".
     */
    private String dataToString(Entity_Work item) {
        String res = "";

        // Self-pickup is a label with no value, added only when sendtype1 is exactly "3".
        if (!Utils.isEmpty(item.getSendtype1()) && item.getSendtype1().equals("3")) {
            res = res + "客户自提\n";
        }
        if (!Utils.isEmpty(item.getFahuouname())) {
            res = res + "发货人:" + item.getFahuouname() + "\n";
        }
        if (!Utils.isEmpty(item.getZdwuliu())) {
            res = res + "指定物流:" + item.getZdwuliu() + "\n";
        }
        if (!Utils.isEmpty(item.getLogistics())) {
            res = res + "物流信息:" + item.getLogistics() + "\n";
        }

        if (!Utils.isEmpty(item.getWuliu())) {
            res = res + "物流到站:" + item.getWuliu() + "\n";
        }

        if (!Utils.isEmpty(item.getExpressnum())) {
            res = res + "物流单号:" + item.getExpressnum() + "\n";
        }
        if (!Utils.isEmpty(item.getTakeuser())) {
            res = res + "提货人:" + item.getTakeuser() + "\n";
        }
        if (!Utils.isEmpty(item.getTakephone())) {
            res = res + "提货电话:" + item.getTakephone() + "\n";
        }

        if (!Utils.isEmpty(item.getXianfaname())) {
            res = res + "有货先发操作人:" + item.getXianfaname() + "\n";
        }
        if (!Utils.isEmpty(item.getShenheusername())) {
            res = res + "审核人:" + item.getShenheusername() + "\n";
        }
        if (!Utils.isEmpty(item.getSkr())) {
            res = res + "收款人:" + item.getSkr() + "\n";
        }
        if (!Utils.isEmpty(item.getTakecheckusername())) {
            res = res + "出库人:" + item.getTakecheckusername() + "\n";
        }
        if (!Utils.isEmpty(item.getTakecheckuserid())) {
            res = res + "领货操作人:" + item.getTakecheckuserid() + "\n";
        }
        if (!Utils.isEmpty(item.getCtakecheckusername())) {
            res = res + "提货操作人:" + item.getCtakecheckusername() + "\n";
        }
        if (!Utils.isEmpty(item.getTh_logisticsname())) {
            res = res + "退货物流公司:" + item.getTh_logisticsname() + "\n";
        }
        if (!Utils.isEmpty(item.getTh_expressnum())) {
            res = res + "退货物流单号:" + item.getTh_expressnum() + "\n";
        }
        if (!Utils.isEmpty(item.getTh_fahuouser())) {
            res = res + "退货发货人:" + item.getTh_fahuouser() + "\n";
        }
        if (!Utils.isEmpty(item.getJkr())) {
            res = res + "交库人:" + item.getJkr() + "\n";
        }
        if (!Utils.isEmpty(item.getRkr())) {
            res = res + "入库人:" + item.getRkr() + "\n";
        }
        if (!Utils.isEmpty(item.getRzr())) {
            res = res + "入账人:" + item.getRzr() + "\n";
        }

        if (!Utils.isEmpty(item.getTh_fahuorenphone())) {
            res = res + "退货发货人电话:" + item.getTh_fahuorenphone() + "\n";
        }
        if (!Utils.isEmpty(item.getTh_fahuoaddress())) {
            res = res + "退货发货地址:" + item.getTh_fahuoaddress() + "\n";
        }
        if (!Utils.isEmpty(item.getTh_checkjian())) {
            res = res + "退货件数:" + item.getTh_checkjian() + "件\n";
        }
        if (!Utils.isEmpty(item.getTh_agencyprice())) {
            res = res + "退货代收金额:" + item.getTh_agencyprice() + "元\n";
        }
        if (!Utils.isEmpty(item.getTh_carryfee_tifu())) {
            res = res + "退货提付运费:" + item.getTh_carryfee_tifu() + "元\n";
        }

        if (!Utils.isEmpty(item.getTh_createdate_jiaoku())) {
            res = res + "退货交库时间:" + item.getTh_createdate_jiaoku() + "\n";
        }
        if (!Utils.isEmpty(item.getTh_bak_jiaoku())) {
            res = res + "退货交库摘要:" + item.getTh_bak_jiaoku() + "\n";
        }

        if (!Utils.isEmpty(item.getTh_huishoudetail())) {
            res = res + "包材更换:" + item.getTh_huishoudetail() + "\n";
        }

        if (!Utils.isEmpty(item.getTh_yunfeichengdan())) {
            res = res + "退货运费承担方:" + item.getTh_yunfeichengdan() + "\n";
        }
        if (!Utils.isEmpty(item.getUserid_zfr())) {
            res = res + "作废操作人:" + item.getUserid_zfr() + "\n";
        }

        if (item.getCxfhlist() != null &&
                item.getCxfhlist().size() != 0) {
            // Each record adds six lines: count, company with pay type and amount, tracking
            // number, shipper, recipient and phone. Its values are joined without empty checks, so
            // a null value appears as the text "null".
            for (int i = 0; i < item.getCxfhlist().size(); i++) {
                res = res + "第" + item.getCxfhlist().get(i).getCount() + "次发货"
                        + "\n物流公司:" + item.getCxfhlist().get(i).getLogisticsname()
                        + "(" + item.getCxfhlist().get(i).getPaytype() + item.getCxfhlist().get(i).getAgencyprice() + "元)"
                        + "\n物流单号:" + item.getCxfhlist().get(i).getExpressnum()
                        + "\n发货人:" + item.getCxfhlist().get(i).getUsernamedate_fahuo()
                        + "\n提货人:" + item.getCxfhlist().get(i).getTakeuser()
                        + "\n提货电话:" + item.getCxfhlist().get(i).getTakephone()
                        + "\n";
            }
        }
        if (!Utils.isEmpty(item.getHasreadstr())) {
            res = res + "已读:" + item.getHasreadstr() + "\n";
        }

        // Every piece added above ends with "\n", so cutting one character removes exactly that
        // newline; the guard avoids substring(0, -1) on an empty result.
        if (!Utils.isEmpty(res)) {
            res = res.substring(0, res.length() - 1);
        }
        return res;
    }


    /**
     * Replaces any earlier listener; only one can be registered at a time.
     */
    public void setOnPostionItemClickListener(OnPostionItemClickListener itemClickListener) {
        onPostionItemClickListener = itemClickListener;
    }

    /**
     * parentPostion is the row position in this adapter and childPostion is the index of the reply
     * inside that row's reply list.
     */
    public interface OnPostionItemClickListener {
        void setItemPostionClick(int parentPostion, int childPostion);
    }

    //回复列表
    public class Adapter_Reply_List extends BaseQuickAdapter<Entity_Reply, BaseViewHolder> {
        /**
         * Each reply row inflates adapter_reply_list.
         */
        public Adapter_Reply_List(@Nullable List<Entity_Reply> data) {
            super(R.layout.adapter_reply_list, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Entity_Reply item) {

            String content;
            if (!Utils.isEmpty(item.getContent())) {
                try {
                    // The text is URL-decoded as UTF-8 and then HTML-escaped, so markup inside the
                    // reply is shown as text by Html.fromHtml instead of being interpreted.
                    content = "<font color=#3d3d3d>" + TextUtils.htmlEncode(URLDecoder.decode(item.getContent(), "UTF-8")) + "</font>";
                } catch (Exception e) {
                    // URLDecoder throws on malformed percent sequences, and then the raw text is
                    // escaped and shown instead.
                    e.printStackTrace();
                    content = "<font color=#3d3d3d>" + TextUtils.htmlEncode(item.getContent()) + "</font>";
                }
            } else {
                // An empty reply still gets the font wrapper, so the time part below is formatted
                // the same way.
                content = "<font color=#3d3d3d>" + "" + "</font>";
            }

            String time;
            //回复时间
            if (!Utils.isEmpty(item.getCreatedate())) {
                // When the part before the space equals today's date, the label is 今天 followed by
                // the part after the space; otherwise the whole stamp is shown in grey.
                String record[] = Utils.strToArray(item.getCreatedate(), " ");
                if (record[0].equals(Utils.getCurrentTime_YMD())) {
                    time = "<font color=#989898>" + "今天 " + record[1] + "</font>";
                } else {
                    time = "<font color=#989898>" + item.getCreatedate() + "</font>";
                }
            } else {
                time = "";
            }
            // With no target user, the middle reply word and target name are hidden and the
            // author's name takes the ": " suffix; with a target, the suffix moves to the target's
            // name.
            if (Utils.isEmpty(item.getTousername())) {
                helper.setGone(R.id.midReply, false)
                        .setGone(R.id.toName, false)
                        .setText(R.id.name, item.getUsername() + ": ")
                        .setText(R.id.content, Html.fromHtml(content + "&nbsp;&nbsp;" + time));
            } else {
                helper.setGone(R.id.midReply, true)
                        .setGone(R.id.toName, true)
                        .setText(R.id.name, item.getUsername())
                        .setText(R.id.toName, item.getTousername() + ": ")
                        .setText(R.id.content, Html.fromHtml(content + "&nbsp;&nbsp;" + time));
            }
        }
    }

    //货品列表
    public class Adapter_Product_Out extends BaseQuickAdapter<Entity_Product, BaseViewHolder> {

        public Adapter_Product_Out(@Nullable List<Entity_Product> data) {
            super(R.layout.adapter_senduser_product, data);
        }

        @Override
        protected void convert(final BaseViewHolder helper, Entity_Product item) {
            // Product rows reuse a shared layout: the first three text slots are hidden, and text7
            // shows the specification.
            helper.setGone(R.id.text1, false)
                    .setGone(R.id.text2, false)
                    .setGone(R.id.text3, false)
                    .setGone(R.id.text7, true)
                    .setText(R.id.name, item.getName())
                    .setText(R.id.text7, item.getGuige());

            RecyclerView recy = helper.getView(R.id.recyclerview);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recy.setLayoutManager(layoutManager);

            // As in the order rows, a product without detail entries has its nested adapter
            // cleared, so recycled views do not keep stale rows.
            if (item.getDetail() != null && !item.getDetail().isEmpty()) {
                Adapter_Product_In adapter = new Adapter_Product_In(item.getDetail());
                recy.setAdapter(adapter);
            } else {
                recy.setAdapter(null);
            }
        }
    }

    //货品明细(日期、仓库、数量)
    public class Adapter_Product_In extends BaseQuickAdapter<Entity_ProductInfo, BaseViewHolder> {

        public Adapter_Product_In(@Nullable List<Entity_ProductInfo> data) {
            super(R.layout.adapter_storekeeper_list_in, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Entity_ProductInfo item) {

            // Each detail row shows the start date, the warehouse name and the quantity.
            helper.setText(R.id.text1, item.getStartdate())
                    .setText(R.id.text2, item.getLibraryname())
                    .setText(R.id.text3, "数量:" + item.getXcount());
        }
    }
}
