/*
 * Binds order rows of three view types (1, 2 and 3) into a multi-type RecyclerView adapter, each
 * with its own layout. convert records the type in showtype and hands the row to one of three
 * setters. Each setter fills the header texts and shows or hides buttons from the order's stateint
 * and the src value set by the owner. It then builds new nested product and reply lists for that
 * row. Button taps go through the library's child-click mechanism. Long presses on nested products
 * and taps on replies are forwarded to OnPostionItemClickListener with the outer row position.
 */
package com.pelreren.pelreren.work;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.entity.DbFlow.Db_WuLiu;
import com.pelreren.pelreren.entity.DbFlow.Db_XsOrder;
import com.pelreren.pelreren.entity.eadapter.Entity_Dao_Order_Product;
import com.pelreren.pelreren.entity.eadapter.Entity_Public_Reply;
import com.pelreren.pelreren.entity.eadapter.Entity_XiaoShouOrder;
import com.pelreren.pelreren.utils.DateUtil;
import com.pelreren.pelreren.utils.GlideUtil;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;

import java.net.URLDecoder;
import java.util.List;

/**
 * Each entity reports its own item type, which must be one of the keys 1, 2 or 3 registered in the
 * constructor, since convert only fills rows of those types.
 */
public class Adapter_Order extends BaseMultiItemQuickAdapter<Entity_XiaoShouOrder, BaseViewHolder> {
    /**
     * Written on every outer bind in convert and read by Adapter_Product_Out when it is created,
     * so it holds the type of the latest order row bound.
     */
    private int showtype;

    /**
     * src is read on every bind and never cached, so a new value only affects rows bound after
     * this call; rows already on screen keep their buttons until they are bound again.
     */
    public void setSrc(String src) {
        this.src = src;
    }

    /**
     * The setters compare it with "my", "yulan", "zitiyulan", "xsee", "chunashoukuan", "5000",
     * "5001", "ordertype" and "9"; null or empty counts as no match, because every string test
     * either checks TextUtil.isEmpty first or calls equals on the literal.
     */
    private String src;//记录是哪一项中加载的
    private String time2 = DateUtil.getCurrentDate();
    /**
     * Stays null until setOnPostionItemClickListener is called; every callback checks for null, so
     * events before that are dropped.
     */
    private OnPostionItemClickListener onPostionItemClickListener = null;


    /**
     * Each addItemType pairs a view type with the layout that BaseMultiItemQuickAdapter inflates
     * for it; the keys must match the cases in convert.
     */
    public Adapter_Order(List<Entity_XiaoShouOrder> data) {
        super(data);
        addItemType(1, R.layout.adapter_order_xsnq);//销售需求
        addItemType(2, R.layout.adapter_order_cg);//采购
        addItemType(3, R.layout.adapter_order_fhgl);//发货管理
    }


    /**
     * showtype is assigned before the setter runs because the setter creates an
     * Adapter_Product_Out, whose rowtype field copies showtype when it is constructed.
     */
    @Override
    protected void convert(final BaseViewHolder helper, Entity_XiaoShouOrder item) {
        switch (helper.getItemViewType()) {
            case 1:
                showtype = 1;
                setDataToXSNQView(helper, item);
                break;
            case 2:
                showtype = 2;
                setDataToCGView(helper, item);
                break;
            case 3:
                showtype = 3;
                setDataToFHGLView(helper, item);
                break;
        }
    }

    /*
     * 设置销售需求的数据
     * */
    private void setDataToXSNQView(final BaseViewHolder helper, Entity_XiaoShouOrder item) {
        // Both the order and its getStateint value must be non-null, since stateint is compared
        // with equals throughout this method.
        final Db_XsOrder geenDao_order = item.getGeenDao_order();
        ImageView view = helper.getView(R.id.head);

        // Unlike types 2 and 3, which call Glide directly with a circle crop and an error image,
        // this row goes through GlideUtil.
        GlideUtil.loadRoundImage(mContext, geenDao_order.getHeadimg(), view);

        // Holders are recycled, so this chain resets every toggled view to a default on each bind:
        // most action buttons gone, dropBtn and productMoney shown. The blocks below then override
        // these defaults, and the last write to a view wins.
        helper
                .setText(R.id.name, geenDao_order.getNum())//单号
                .setText(R.id.salesName, geenDao_order.getName())//所属销售
                .setText(R.id.state, item.getState())//当前大的状态
                .setText(R.id.bak, "备注:" + geenDao_order.getBak())//建单人备注
                .setText(R.id.youHui, item.getYouhui())//优惠
                .setText(R.id.productMoney, item.getPricemoney())//商品金额与运费合计 orderinfo返回
                .setText(R.id.text1, item.getInfotxt())//道具信息控制文本 orderinfo返回
                .setText(R.id.kaidanName, getTime_HM(geenDao_order.getCreatedate()) + "\t\t 开单人:" + geenDao_order.getCreatename())//开单人
                .setText(R.id.code, item.getYwytype() + ":" + geenDao_order.getYname())//*:业务员等
                .setText(R.id.type, item.getFtype())//公司中主人等
                .addOnClickListener(R.id.lsxsBtn)//历史销售
                .addOnClickListener(R.id.gtplBtn)//沟通评论
                .addOnClickListener(R.id.dzdBtn)//打印单据
                .addOnClickListener(R.id.xsjlBtn)//销售计量
                .addOnClickListener(R.id.yddBtn)//原订单
                .addOnClickListener(R.id.wldBtn)//物流单
                .addOnClickListener(R.id.wuLinBtn)//物理状态
                .addOnClickListener(R.id.shouhuoBtn)//客户已提状态
                .addOnClickListener(R.id.youHuoBtn)//出库时长
                .addOnClickListener(R.id.yishoudao)//已收到
                .addOnClickListener(R.id.qiankuanbtn)//签款
                .addOnClickListener(R.id.jiagoubtn)//驾构
                .addOnClickListener(R.id.shoukuanbtn)//收欠款等
                .addOnClickListener(R.id.buhuoBtn)//是否补货
                .addOnClickListener(R.id.sendBtn)//状态按钮
                .addOnClickListener(R.id.wuliuBtn)//物流按钮

                .addOnClickListener(R.id.ruzhangBtn)//入账
                .addOnClickListener(R.id.xsbBtn)//销售部分显示状态
                .addOnClickListener(R.id.xgflBtn)//修改风格
                .addOnClickListener(R.id.infoBtn)//详情文本
                .addOnClickListener(R.id.dropBtn)//删除订单
                .addOnClickListener(R.id.commentImg)//黑色的加号图
                .setGone(R.id.productMoney, true)//商品金额


                .setGone(R.id.zuoFeiImg, false)//作废招牌
                .setGone(R.id.wuLinBtn, false)//物理状态
                .setGone(R.id.shouhuoBtn, false)//客户已提状态
                .setGone(R.id.youHuoBtn, false)//出库时长
                .setGone(R.id.yishoudao, false)//已收到
                .setGone(R.id.qiankuanbtn, false)//签款
                .setGone(R.id.jiagoubtn, false)//驾构
                .setGone(R.id.shoukuanbtn, false)//收欠款等
                .setGone(R.id.buhuoBtn, false)//是否补货
                .setGone(R.id.sendBtn, false)//状态按钮
                .setGone(R.id.wuliuBtn, false)//物流按钮

                .setGone(R.id.ruzhangBtn, false)//入账
                .setGone(R.id.xsbBtn, false)//销售部分显示状态
                .setGone(R.id.xgflBtn, false)//修改风格
                .setGone(R.id.dropBtn, true)//删除订单

                .setGone(R.id.qianshouImg, false)//签收图片
                .setGone(R.id.tuihuoImg, false)//退货图片
                .setGone(R.id.wldBtn, false)//物流单

        ;

        //设置优惠显示隐藏
        {
            // With the library's setGone, true makes the view visible and false removes it from
            // layout, so the discount line only takes space when there is text.
            if (!TextUtil.isEmpty(item.getYouhui())) {
                helper.setGone(R.id.youHui, true);
            } else {
                helper.setGone(R.id.youHui, false);
            }
        }

        //设置备注消息
        {
            // The remark line is built as a prefix plus getBak, so it is hidden whenever the
            // remark itself is empty, leaving no bare prefix.
            if (!TextUtil.isEmpty(geenDao_order.getBak())) {
                helper.setGone(R.id.bak, true);
            } else {
                helper.setGone(R.id.bak, false);
            }
        }

        //处理状态图片
        if (item.getIfhasread() == 0) {//未读
            // ifhasread 0 shows the unread marker and hides visibleLayout; 1 does the reverse. Any
            // other value writes neither view, so both keep whatever state the recycled holder
            // had.
            helper.setGone(R.id.stateImg, true).setGone(R.id.visibleLayout, false);
        } else if (item.getIfhasread() == 1) {
            helper.setGone(R.id.stateImg, false).setGone(R.id.visibleLayout, true);
        }

        //设置状态文字颜色
        if (geenDao_order.getStateint().equals("2")) {
            // Only stateint "2" turns the state text red; every other value resets it to grey,
            // which keeps a recycled red row from staying red.
            helper.setTextColor(R.id.state, mContext.getResources().getColor(R.color.red));
        } else {
            helper.setTextColor(R.id.state, mContext.getResources().getColor(R.color.text_grey));
        }

        //设置是否作废
        if (geenDao_order.getStateint().equals("5")) {
            // The void marker is shown only for stateint "5"; the state "5" branch further down
            // sets it again.
            helper.setGone(R.id.zuoFeiImg, true);
        } else {
            helper.setGone(R.id.zuoFeiImg, false);
        }
        //设置隐藏详情与显示选项

        if (!item.getVisibleInfo()) {
            // Collapsed: the history, original-order, print, measure and logistics-slip buttons
            // and the detail layout are hidden, and infoBtn offers to expand.
            helper.setGone(R.id.lsxsBtn, false)//销售需求
                    .setGone(R.id.yddBtn, false)//原订单
                    .setGone(R.id.dzdBtn, false)//打印
                    .setGone(R.id.xsjlBtn, false)//销售计量
                    .setGone(R.id.wldBtn, false)//物流单按钮
                    .setGone(R.id.infoLayout, false)//对应的布局
                    .setText(R.id.infoBtn, "详情");
        } else {
            // Expanded: yddBtn starts hidden here and wldBtn keeps its hidden default; the two
            // checks below decide whether either one appears.
            helper.setGone(R.id.lsxsBtn, true)
                    .setGone(R.id.yddBtn, false)//原订单
                    .setGone(R.id.xsjlBtn, true)
                    .setGone(R.id.dzdBtn, true)
                    .setGone(R.id.infoLayout, true)
                    .setText(R.id.infoBtn, "隐藏");
            //处理原订单单号
            if (!TextUtil.isEmpty(geenDao_order.getOrderid_ydth())) {
                // A non-empty getOrderid_ydth must be an integer string, or parseInt throws
                // NumberFormatException. For example "0" keeps yddBtn hidden, while "15" shows it.
                if (Integer.parseInt(geenDao_order.getOrderid_ydth()) > 0) {
                    // The same button is labelled for a return slip when stateint is "28" and for
                    // the original order otherwise.
                    if (geenDao_order.getStateint().equals("28")) {
                        helper.setGone(R.id.yddBtn, true).setText(R.id.yddBtn, "退货单");
                    } else {
                        helper.setGone(R.id.yddBtn, true).setText(R.id.yddBtn, "原订单");
                    }
                }
            }
            //如果其他自发的订单就需要显示物流单了
            if (!geenDao_order.getSendtype1().equals("3"))
                if (!TextUtil.isEmpty(geenDao_order.getSenddate()))
                    if (geenDao_order.getSenddate().length() > 0) {
                        // The logistics-slip button appears only when getSendtype1 is not "3" and
                        // getSenddate is non-empty. getSendtype1 must be non-null because equals
                        // is called on it.
                        helper.setGone(R.id.wldBtn, true);
                    }
        }

        // These src and state branches form one else-if chain. A row matching "my", "yulan",
        // "zitiyulan" or "xsee" never reaches the stateint-only branches below, and the first
        // match wins.
        if (!TextUtil.isEmpty(src) && src.equals("my")) {//我的订单
            // For stateint 0 to 3 the reminder button is shown and deletion is hidden.
            if (geenDao_order.getStateint().equals("0") || geenDao_order.getStateint().equals("1") ||
                    geenDao_order.getStateint().equals("2") || geenDao_order.getStateint().equals("3")) {
                // Stateint "9" keeps the delete button but relabels it with the void wording, next
                // to the reminder button.
                helper.setGone(R.id.youHuoBtn, true).setGone(R.id.dropBtn, false).setText(R.id.youHuoBtn, "催单");
            } else if (geenDao_order.getStateint().equals("9")) {
                //作废
                helper.setGone(R.id.youHuoBtn, true).setText(R.id.youHuoBtn, "催单")
                        .setGone(R.id.dropBtn, true).setText(R.id.dropBtn, "作废");
            } else if (geenDao_order.getStateint().equals("10") ||
                    geenDao_order.getStateint().equals("8") ||
                    geenDao_order.getStateint().equals("7") ||
                    geenDao_order.getStateint().equals("6") ||
                    geenDao_order.getStateint().equals("5") ||
                    geenDao_order.getStateint().equals("4") ||
                    geenDao_order.getStateint().equals("11") ||
                    geenDao_order.getStateint().equals("12") ||
                    geenDao_order.getStateint().equals("13") ||
                    geenDao_order.getStateint().equals("14") ||
                    geenDao_order.getStateint().equals("15") ||
                    geenDao_order.getStateint().equals("16") ||
                    geenDao_order.getStateint().equals("17") ||
                    geenDao_order.getStateint().equals("18") ||
                    geenDao_order.getStateint().equals("19") ||
                    geenDao_order.getStateint().equals("20") ||
                    geenDao_order.getStateint().equals("21") ||
                    geenDao_order.getStateint().equals("22") ||
                    geenDao_order.getStateint().equals("23") ||
                    geenDao_order.getStateint().equals("24") ||
                    geenDao_order.getStateint().equals("25") ||
                    geenDao_order.getStateint().equals("26") ||
                    geenDao_order.getStateint().equals("27") ||
                    geenDao_order.getStateint().equals("28")
            ) {//如果为取消订单退货单 客户退货 退货签收之类的都是不能看见作废的
                // States 4 to 8 and 10 to 28 hide both the reminder and delete buttons. Any other
                // value, such as an empty string, keeps the defaults from the first chain.
                helper.setGone(R.id.youHuoBtn, false).setGone(R.id.dropBtn, false);
            }
        } else if (!TextUtil.isEmpty(src) && src.equals("yulan")) {//订单预览的
            // The preview mode shows the type text on xsbBtn and replaces the button row (layout5)
            // with the temporary-save and edit-style buttons. linshiBtn only gets its click
            // listener in this mode.
            helper.setText(R.id.xsbBtn, item.getFtype())
                    .setGone(R.id.xsbBtn, true)
                    .setGone(R.id.layout5, false)
                    .setGone(R.id.dropBtn, false)
                    .setGone(R.id.linshiBtn, true).addOnClickListener(R.id.linshiBtn)//临时保存按钮
                    .setGone(R.id.xgflBtn, true);//修改风格按钮
        } else if (!TextUtil.isEmpty(src) && src.equals("zitiyulan")) {//自提订单预览
            // Same as the "yulan" preview but without the temporary-save button.
            helper.setText(R.id.xsbBtn, item.getFtype())
                    .setGone(R.id.xsbBtn, true)
                    .setGone(R.id.layout5, false)
                    .setGone(R.id.dropBtn, false).setGone(R.id.xgflBtn, true);//修改风格按钮
        } else if (!TextUtil.isEmpty(src) && src.equals("xsee")) {
            //隐藏发给客户的按钮
            helper.setVisible(R.id.layoutbtn, false);
            // In "xsee" mode the button row was made invisible just above, so it keeps its space.
            // A receipt_type of "1" or "3" shows the signed or returned stamp only when
            // getIsShowShuiYin is 0. getReceipt_type must be non-null here.
            if (geenDao_order.getReceipt_type().equals("1")) {
                if (item.getIsShowShuiYin() == 0)
                    helper.setGone(R.id.qianshouImg, true);//显示签收
            } else if (geenDao_order.getReceipt_type().equals("3")) {
                if (item.getIsShowShuiYin() == 0)
                    helper.setGone(R.id.tuihuoImg, true);//显示退货
            }
        } else if (geenDao_order.getStateint().equals("9")) {
            // Reached only when src matches none of the four modes above. Stateint "9" shows the
            // collect and sign buttons for "chunashoukuan"; in every other case it shows
            // qiankuanbtn relabelled as a pass action.
            if (!TextUtil.isEmpty(src) && src.equals("chunashoukuan")) {
                helper.setGone(R.id.dropBtn, false)
                        .setGone(R.id.shoukuanbtn, true)
                        .setGone(R.id.qiankuanbtn, true);
            } else {
                helper.setGone(R.id.qiankuanbtn, true).setText(R.id.qiankuanbtn, "通过");
            }
        } else if (geenDao_order.getStateint().equals("13")) {
            // Stateint "13" changes the buttons only for "chunashoukuan"; otherwise the row keeps
            // the defaults.
            if (!TextUtil.isEmpty(src) && src.equals("chunashoukuan")) {
                helper.setGone(R.id.shoukuanbtn, true)
                        .setGone(R.id.qiankuanbtn, true)
                        .setGone(R.id.dropBtn, false);
            }
        } else if (geenDao_order.getStateint().equals("2")) {//审核状态
            // isxianfa 1 and 4 both show the stock-check label, with different backgrounds. For 3
            // the button is shown without its text or background being set here. Any other value
            // hides it.
            if (item.getIsxianfa() == 1 || item.getIsxianfa() == 3 || item.getIsxianfa() == 4) {
                if (item.getIsxianfa() == 1)
                    helper.setText(R.id.sendBtn, "检查库存").setBackgroundRes(R.id.sendBtn, R.drawable.btn_buletxt);
                else if (item.getIsxianfa() == 4)
                    helper.setText(R.id.sendBtn, "检查库存").setBackgroundRes(R.id.sendBtn, R.drawable.btn_txt);
                // Runs for all three accepted isxianfa values, after the label and background, if
                // any, have been chosen.
                helper.setGone(R.id.sendBtn, true);
            } else {
                helper.setGone(R.id.sendBtn, false);
            }
        } else if (geenDao_order.getStateint().equals("12")) {//准备发货
        }
        else if (geenDao_order.getStateint().equals("0"))//新增
        {
            // This repeats the default from the first chain, so a state "0" row looks the same as
            // one with no match.
            helper.setGone(R.id.yishoudao, false);
        } else if (geenDao_order.getStateint().equals("3"))//审核失败
        {
            // This repeats the default, keeping the delete button visible for state "3".
            helper.setGone(R.id.dropBtn, true);
        } else if (geenDao_order.getStateint().equals("14") || geenDao_order.getStateint().equals("4")
                || geenDao_order.getStateint().equals("7") || geenDao_order.getStateint().equals("8")) {
            //未收货 提货单过期 配送失败 配送取回
            helper.setGone(R.id.dropBtn, false)
                    .setGone(R.id.wuliuBtn, true);
            // The logistics button label is chosen in priority order: getReceiptstr if present;
            // then tracking when both kd100str and the logistics code exist; then a web URL; then
            // a generic label. Every choice except the no-record case also registers a long-click.
            if (!TextUtil.isEmpty(item.getReceiptstr())) {
                helper.setText(R.id.wuliuBtn, item.getReceiptstr())
                        .setBackgroundRes(R.id.wuliuBtn, R.drawable.btn_buletxt)
                        .addOnLongClickListener(R.id.wuliuBtn);
            } else {
                // getDb_wuLiu may be null, and that case is handled separately below.
                Db_WuLiu db_wuLiu = item.getDb_wuLiu();
                if (db_wuLiu != null) {
                    //检查是否存在可以直接填充单号
                    if (!TextUtil.isEmpty(item.getKd100str()) && !TextUtil.isEmpty(db_wuLiu.getLogistics_code()))
                        helper.setText(R.id.wuliuBtn, "物流追踪").setBackgroundRes(R.id.wuliuBtn, R.drawable.btn_buletxt)
                                .addOnLongClickListener(R.id.wuliuBtn);
                    else if (!TextUtil.isEmpty(db_wuLiu.getUrl()))
                        helper.setText(R.id.wuliuBtn, "网页追踪").setBackgroundRes(R.id.wuliuBtn, R.drawable.btn_buletxt)
                                .addOnLongClickListener(R.id.wuliuBtn);
                    else {
                        helper.setText(R.id.wuliuBtn, "物流信息").setBackgroundRes(R.id.wuliuBtn, R.drawable.btn_txt)
                                .addOnLongClickListener(R.id.wuliuBtn);
                    }
                } else {
                    // Without a logistics record the button still shows, but no long-click
                    // listener is added.
                    helper.setText(R.id.wuliuBtn, "物流信息").setBackgroundRes(R.id.wuliuBtn, R.drawable.btn_txt);
                }
            }
            // receipt_type "1" and "3" add the signed or returned stamp unless the watermark flag
            // is non-zero. "2" overrides any blue background chosen above with the plain one.
            if (geenDao_order.getReceipt_type().equals("1")) {
                if (item.getIsShowShuiYin() == 0)
                    helper.setGone(R.id.qianshouImg, true);//显示签收
            } else if (geenDao_order.getReceipt_type().equals("3")) {
                if (item.getIsShowShuiYin() == 0)
                    helper.setGone(R.id.tuihuoImg, true);//显示退货
            } else if (geenDao_order.getReceipt_type().equals("2")) {//自提按钮显示
                // This runs after the label logic, so for receipt_type "2" the plain background
                // always wins.
                helper.setBackgroundRes(R.id.wuliuBtn, R.drawable.btn_txt);
            }
        } else if (geenDao_order.getStateint().equals("5")) {
            // Stateint "5" repeats the void marker and hides deletion. The earlier block at the
            // top already showed the marker.
            helper.setGone(R.id.zuoFeiImg, true).setGone(R.id.dropBtn, false);
        } else if (geenDao_order.getStateint().equals("10") ||
                geenDao_order.getStateint().equals("19") ||
                geenDao_order.getStateint().equals("15") ||
                geenDao_order.getStateint().equals("16") ||
                geenDao_order.getStateint().equals("17") ||
                geenDao_order.getStateint().equals("18") ||
                geenDao_order.getStateint().equals("21") ||
                geenDao_order.getStateint().equals("22") ||
                geenDao_order.getStateint().equals("6") ||
                geenDao_order.getStateint().equals("24") ||
                geenDao_order.getStateint().equals("26") ||
                //订单取消 退货签收 客户退货 退货申请 撤销失败 改为取消
                geenDao_order.getStateint().equals("23") ||  //已退款
                geenDao_order.getStateint().equals("28")
        ) {//取消订单退货单
            // Cancelled and returned states only lose the delete button; all other defaults stay.
            helper.setGone(R.id.dropBtn, false);
        } else if (geenDao_order.getStateint().equals("11") || geenDao_order.getStateint().equals("27")) {
            //入账 申请打包
            helper.setGone(R.id.dropBtn, false).setGone(R.id.ruzhangBtn, true);
        } else if (geenDao_order.getStateint().equals("25") || geenDao_order.getStateint().equals("20")) {
            // States 25 and 20 get the same treatment as 11 and 27: delete hidden, book-entry
            // button shown.
            helper.setGone(R.id.dropBtn, false).setGone(R.id.ruzhangBtn, true);
        }
        // Applied last and outside the chain, so src "9" hides deletion and the logistics-status
        // button whatever any branch above decided.
        if ("9".equals(src)) {//作废去掉
            helper.setGone(R.id.dropBtn, false).setGone(R.id.wuLinBtn, false);
        }


        // A new layout manager and adapter are attached on every bind, replacing whatever the
        // recycled holder showed before.
        RecyclerView productView = helper.getView(R.id.recyclerview);
        LinearLayoutManager manager2 = new LinearLayoutManager(mContext);
        manager2.setOrientation(LinearLayoutManager.VERTICAL);
        productView.setLayoutManager(manager2);
        // Type 1 rows list getDetailarray, while types 2 and 3 use getXiaoqiarray. Because
        // showtype is 1 at this point, this adapter's rows use Adapter_Product_In2.
        Adapter_Product_Out product = new Adapter_Product_Out(item.getDetailarray());
        product.setStateint(geenDao_order.getStateint());
        productView.setAdapter(product);
        // The position is captured once at bind time and reused by the nested long-click handlers
        // inside Adapter_Product_Out.
        product.setPos(helper.getAdapterPosition());
        // Returning true consumes the long press. The outer position is read from the holder at
        // press time, so it reflects moves since the bind.
        product.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                if (onPostionItemClickListener != null) {
                    onPostionItemClickListener.setOnLongChildClick(helper.getAdapterPosition());
                }
                return true;
            }
        });

        //处理回复列表
        RecyclerView replylist = helper.getView(R.id.recy);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        replylist.setLayoutManager(manager);

        // A null or empty reply list hides the recy view; otherwise taps report the outer row and
        // the reply index.
        if (item.getReplyList() != null && !item.getReplyList().isEmpty()) {
            Adapter_Reply_List reply = new Adapter_Reply_List(item.getReplyList());
            replylist.setAdapter(reply);
            helper.setGone(R.id.recy, true);
            reply.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (onPostionItemClickListener != null) {
                        onPostionItemClickListener.setItemPostionClick(helper.getAdapterPosition(), position);
                    }
                }
            });
        } else {
            // An adapter is still attached when there are no replies, so the view never keeps a
            // recycled row's replies.
            replylist.setAdapter(new Adapter_Reply_List(item.getReplyList()));
            helper.setGone(R.id.recy, false);
        }


    }

    /*
     * 设置发货管理的数据
     * */
    private void setDataToFHGLView(final BaseViewHolder helper, Entity_XiaoShouOrder item) {
        // Shipping rows read the same order record as the other types and also need a non-null
        // getStateint.
        Db_XsOrder geenDao_order = item.getGeenDao_order();
        // The head image is cropped to a circle, and img_head replaces it when the load fails.
        Glide.with(mContext)
                .load(geenDao_order.getHeadimg())
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .error(R.mipmap.img_head)
                .into((ImageView) helper.getView(R.id.head));

        // Defaults for this layout: the action button, logistics button and layouts 5 to 7 are
        // hidden and the receiver line is shown. The state branches below reopen only what
        // applies.
        helper
                .setText(R.id.name, geenDao_order.getNum())//单号
                .setText(R.id.type, item.getFtype())//公司中主人等
                .setText(R.id.orderNum, "收货人:" + geenDao_order.getTakeuser())//收货人
                .setText(R.id.text1, item.getInfotxt())//订单状态
                .setText(R.id.checkMoney, item.getPricemoney())//"订单已支付"
                .setText(R.id.beizhu, "订单备注: " + geenDao_order.getBak())//客户备注
                .setText(R.id.tihuophone, "提货电话:" + geenDao_order.getTakephone())//提货电话
                .setText(R.id.state, item.getState())//当前大的状态
                .addOnClickListener(R.id.commentImg)//黑色的加号图
                .addOnClickListener(R.id.infoBtn)//详情按钮
                .addOnClickListener(R.id.sendBtn)//状态按钮
                .setGone(R.id.sendBtn, false)
                .setGone(R.id.wuliuBtn, false)
                .setGone(R.id.layout5, false)
                .setGone(R.id.layout6, false)
                .setGone(R.id.layout7, false)
                .setGone(R.id.orderNum, true);

        //设置备注与提货电话
        if (!TextUtil.isEmpty(geenDao_order.getBak())) {
            // The remark row is hidden when there is no remark, so the prefix never shows alone.
            helper.setGone(R.id.beizhuLayout, true);
        } else {
            helper.setGone(R.id.beizhuLayout, false);
        }

            // text1 is forced visible on every bind, whatever a recycled holder had.
            helper.setVisible(R.id.text1,true);
        //处理状态图片
        if (item.getIfhasread() == 0) {//未读
            // Any ifhasread value other than 0 counts as read here, unlike type 1, which only acts
            // on 0 and 1.
            helper.setGone(R.id.stateImg, true).setGone(R.id.visibleLayout, false);
        } else {
            helper.setGone(R.id.stateImg, false).setGone(R.id.visibleLayout, true);
        }
        //设置隐藏详情与显示选项
        if (!item.getVisibleInfo()) {
            // infoBtn toggles the text between a details prompt and a hide prompt to match
            // infoLayout.
            helper.setGone(R.id.infoLayout, false)//对应的布局
                    .setText(R.id.infoBtn, "详情");
        } else {
            helper.
                    setGone(R.id.infoLayout, true)
                    .setText(R.id.infoBtn, "隐藏");
        }


        //三种不同情况对应的显示
        if (geenDao_order.getStateint().equals("1") || geenDao_order.getStateint().equals("0")) {//审核中
            // States 0 and 1 offer the pick-up action, hide the receiver line, and show the
            // destination and named carrier only when each is non-empty.
            helper.setGone(R.id.sendBtn, true)
                    .setGone(R.id.orderNum, false)
                    .setText(R.id.sendBtn, "领货");
            if (!TextUtil.isEmpty(geenDao_order.getAddress())) {
                helper.setGone(R.id.layout5, true)//物流
                        .setText(R.id.wuliuHaveSend, "物流到站: " + geenDao_order.getAddress());
            }

            if (!TextUtil.isEmpty(geenDao_order.getZdlogisticsname())) {
                helper.setGone(R.id.layout6, true)//物流公司
                        .setText(R.id.wuliugongsi, "指定物流:" + geenDao_order.getZdlogisticsname());
            }

        } else if (geenDao_order.getStateint().equals("3") || geenDao_order.getStateint().equals("26")) {//预备状态或者已送朴
            // States 3 and 26 show the destination, carrier and pickup phone when present. The
            // action label depends on src being "ordertype".
            if (!TextUtil.isEmpty(geenDao_order.getAddress())) {
                helper.setGone(R.id.layout5, true)//物流
                        .setText(R.id.wuliuHaveSend, "物流到站: " + geenDao_order.getAddress());
            }

            if (!TextUtil.isEmpty(geenDao_order.getZdlogisticsname())) {
                helper.setGone(R.id.layout6, true)//物流公司
                        .setText(R.id.wuliugongsi, "指定物流:" + geenDao_order.getZdlogisticsname());
            }

            // The phone row is hidden when the phone is empty, so its prefix never shows on its
            // own.
            if (TextUtil.isEmpty(geenDao_order.getTakephone())) {
                helper.setGone(R.id.layout7, false);//隐藏提货人电话
            } else {
                helper.setGone(R.id.layout7, true);//显示提货人电话
            }

            // The same button appears in both cases; only its label changes for "ordertype".
            if (!TextUtil.isEmpty(src) && src.equals("ordertype")) {
                helper.setGone(R.id.sendBtn, true)
                        .setGone(R.id.orderNum, true)
                        .setText(R.id.sendBtn, "确定");
            } else {
                helper.setGone(R.id.sendBtn, true)
                        .setGone(R.id.orderNum, true)
                        .setText(R.id.sendBtn, "录单");
            }

        } else if (geenDao_order.getStateint().equals("4")) {//发货状态
            // State 4 shows only the destination row and keeps the action button hidden.
            if (!TextUtil.isEmpty(geenDao_order.getAddress())) {
                helper.setGone(R.id.layout5, true)//物流
                        .setText(R.id.wuliuHaveSend, "物流到站: " + geenDao_order.getAddress());
            }
            helper
                    .setGone(R.id.orderNum, true);
        }
        // Applied after the state branches. setVisible hides the button row but keeps its space,
        // unlike setGone.
        if (!TextUtil.isEmpty(src) && src.equals("xsee")) {
            helper
                    .setVisible(R.id.layoutbtn, false);
        }


        RecyclerView productView = helper.getView(R.id.recyclerview);
        LinearLayoutManager manager2 = new LinearLayoutManager(mContext);
        manager2.setOrientation(LinearLayoutManager.VERTICAL);
        productView.setLayoutManager(manager2);
        // Because showtype is 3 when this runs, the nested rows use Adapter_Product_In.
        if (item.getXiaoqiarray() != null && !item.getXiaoqiarray().isEmpty()) {
            Adapter_Product_Out product = new Adapter_Product_Out(item.getXiaoqiarray());
            productView.setAdapter(product);
            product.setPos(helper.getAdapterPosition());
            product.setOnItemLongClickListener(new OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                    if (onPostionItemClickListener != null) {
                        onPostionItemClickListener.setOnLongChildClick(helper.getAdapterPosition());
                    }
                    return true;
                }
            });
        } else {
            // Setting no adapter clears the product list left over from a recycled row.
            productView.setAdapter(null);
        }

        //处理回复列表
        RecyclerView replylist = helper.getView(R.id.recy);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        replylist.setLayoutManager(manager);

        // This reply handling is the same as in the type 1 setter: hidden when empty, otherwise
        // taps report the outer position and the reply index.
        if (item.getReplyList() != null && !item.getReplyList().isEmpty()) {
            Adapter_Reply_List reply = new Adapter_Reply_List(item.getReplyList());
            replylist.setAdapter(reply);
            helper.setGone(R.id.recy, true);

            reply.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (onPostionItemClickListener != null) {
                        onPostionItemClickListener.setItemPostionClick(helper.getAdapterPosition(), position);
                    }
                }
            });
        } else {
            replylist.setAdapter(new Adapter_Reply_List(item.getReplyList()));
            helper.setGone(R.id.recy, false);
        }

    }

    /**
     * Returns the second space-separated token, such as the time in "x 12:30", which gives
     * "12:30". A value without a space throws ArrayIndexOutOfBoundsException, and "x  12:30" with
     * two spaces gives "" because split keeps the empty middle token.
     */
    private String getTime_HM(String createdate) {
        String a[] = createdate.split(" ");
        return a[1];
    }

    /*
     * 设置采购的数据
     * */
    private void setDataToCGView(final BaseViewHolder helper, Entity_XiaoShouOrder item) {
        // Type 2 rows need a non-null order, a createdate containing a space for getTime_HM, and a
        // non-null stateint.
        Db_XsOrder geenDao_order = item.getGeenDao_order();
        Glide.with(mContext)
                .load(geenDao_order.getHeadimg())
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .error(R.mipmap.img_head)
                .into((ImageView) helper.getView(R.id.head));
        // The cash line shows the pay price plus a unit suffix. Its visibility is decided further
        // down from the parsed amount.
        helper
                .setText(R.id.name, geenDao_order.getNum())//单号
                .setText(R.id.type, item.getFtype())//公司中主人等
                .setText(R.id.orderNum, "开单人:" + geenDao_order.getCreatename() + "\t\t" + getTime_HM(geenDao_order.getCreatedate()))//开单人
                .setText(R.id.checkMoney, "提付现金:" + geenDao_order.getPayprice() + "元")
                .setText(R.id.text1, item.getInfotxt())//订单状态
                .setText(R.id.state, item.getState())//当前大的状态
                .setText(R.id.beizhu, "备注:" + geenDao_order.getBak())//备注
                .addOnClickListener(R.id.commentImg)//黑色的加号图
                .addOnClickListener(R.id.infoBtn)//详情按钮
                .addOnClickListener(R.id.sendBtn)//状态按钮
                .setGone(R.id.sendBtn, false)
                .setGone(R.id.layout7, false)//提货人部分
                .setBackgroundRes(R.id.sendBtn, R.drawable.btn_text);

        //处理备注
        {
            // The remark layout is hidden when there is no remark.
            if (!TextUtil.isEmpty(geenDao_order.getBak())) {
                helper.setGone(R.id.beizhuLayout, true);
            } else {
                helper.setGone(R.id.beizhuLayout, false);
            }
        }
        //处理状态图片
        if (item.getIfhasread() == 0) {//未读
            // Any ifhasread other than 0 counts as read.
            helper.setGone(R.id.stateImg, true).setGone(R.id.visibleLayout, false);
        } else {
            helper.setGone(R.id.stateImg, false).setGone(R.id.visibleLayout, true);
        }
        //设置隐藏详情与显示选项
        if (!item.getVisibleInfo()) {
            // infoBtn toggles the text between a details prompt and a hide prompt to match
            // infoLayout.
            helper.setGone(R.id.infoLayout, false)//对应的布局
                    .setText(R.id.infoBtn, "详情");
        } else {
            helper.
                    setGone(R.id.infoLayout, true)
                    .setText(R.id.infoBtn, "隐藏");
        }

        //提付现金为空或为0时隐藏
        if (!TextUtil.isEmpty(geenDao_order.getPayprice()) && Double.parseDouble(geenDao_order.getPayprice()) != 0) {
            // A non-empty payprice must parse as a double, or parseDouble throws. "0" or "0.00"
            // hides the cash line, while "12.5" shows it.
            helper.setGone(R.id.checkMoney, true);
        } else {
            helper.setGone(R.id.checkMoney, false);
        }

        //范围状态
        String stateint = geenDao_order.getStateint();
        // In src "5000" mode, states 0, 1, 2, 9, 12 and 13 show an edit button; every other state
        // hides it.
        if ("5000".equals(src)) {//可以修改
            if (stateint.equals("0") || stateint.equals("1") || stateint.equals("2") || stateint.equals("9") || stateint.equals("12") || stateint.equals("13")) {
                helper.setGone(R.id.sendBtn, true)
                        .setText(R.id.sendBtn, "修改");
            } else {
                helper.setGone(R.id.sendBtn, false);
            }
        } else if ("5001".equals(src)) {
            // src "5001" hides the action button for all states.
            helper.setGone(R.id.sendBtn, false);
        } else if (!TextUtil.isEmpty(src) && src.equals("xsee")) {
            // "xsee" hides the button row but keeps its space.
            helper.setVisible(R.id.layoutbtn, false);
        } else {
            // With no special src, states 0 and 2 act only when isxianfa is 0. The stock-ready
            // label is then overwritten by the customer-picked-up label when getSendtype1 is "3".
            if (stateint.equals("0") || stateint.equals("2")) {
                if (item.getIsxianfa() == 0) {
                    helper.setGone(R.id.sendBtn, true)
                            .setText(R.id.sendBtn, "完成备货");

                    // For self-pickup the pickup contact row appears only if a taker name exists.
                    // The phone is added on a second line when present, for example "taker" and
                    // "123" give two lines.
                    if (geenDao_order.getSendtype1().equals("3")) {
                        if (!TextUtil.isEmpty(geenDao_order.getTakeuser())) {
                            helper.setGone(R.id.layout7, true);//显示提货人电话
                            if (!TextUtil.isEmpty(geenDao_order.getTakephone())) {
                                helper.setText(R.id.tihuophone, "提货人:" + geenDao_order.getTakeuser() + "\n" + "提货人电话:" + geenDao_order.getTakephone());
                            } else {
                                helper.setText(R.id.tihuophone, "提货人:" + geenDao_order.getTakeuser());
                            }
                        }
                        // This write comes after the stock-ready label, so for sendtype1 "3" the
                        // customer-picked-up label is what shows.
                        helper.setGone(R.id.sendBtn, true)
                                .setText(R.id.sendBtn, "客户已提");
                    }
                }
            } else if (stateint.equals("1")) {
            } else if (stateint.equals("26")) {
                // State 26 offers the stock-in action. State 1, and any state not listed, keeps
                // the button hidden.
                helper.setGone(R.id.sendBtn, true)
                        .setText(R.id.sendBtn, "入库");
            }
        }

        RecyclerView productView = helper.getView(R.id.recyclerview);
        LinearLayoutManager manager2 = new LinearLayoutManager(mContext);
        manager2.setOrientation(LinearLayoutManager.VERTICAL);
        productView.setLayoutManager(manager2);
        // The nested list is built as in the shipping rows. Since showtype is 2 here, the nested
        // product rows use Adapter_Product_In.
        if (item.getXiaoqiarray() != null && !item.getXiaoqiarray().isEmpty()) {
            Adapter_Product_Out product = new Adapter_Product_Out(item.getXiaoqiarray());
            productView.setAdapter(product);
            product.setPos(helper.getAdapterPosition());
            product.setOnItemLongClickListener(new OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                    if (onPostionItemClickListener != null) {
                        onPostionItemClickListener.setOnLongChildClick(helper.getAdapterPosition());
                    }
                    return true;
                }
            });
        } else {
            productView.setAdapter(null);
        }

        //处理回复列表
        RecyclerView replylist = helper.getView(R.id.recy);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        replylist.setLayoutManager(manager);

        if (item.getReplyList() != null && !item.getReplyList().isEmpty()) {
            Adapter_Reply_List reply = new Adapter_Reply_List(item.getReplyList());
            replylist.setAdapter(reply);
            helper.setGone(R.id.recy, true);

            reply.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (onPostionItemClickListener != null) {
                        onPostionItemClickListener.setItemPostionClick(helper.getAdapterPosition(), position);
                    }
                }
            });
        } else {
            replylist.setAdapter(new Adapter_Reply_List(item.getReplyList()));
            helper.setGone(R.id.recy, false);
        }

    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void setOnPostionItemClickListener(OnPostionItemClickListener onPostionItemClickListener) {
        this.onPostionItemClickListener = onPostionItemClickListener;
    }

    /**
     * The outer adapter calls these from nested long-press and reply-tap handlers.
     */
    public interface OnPostionItemClickListener {
        /**
         * Receives the outer row position: read at press time for the product list, or the pos
         * stored at bind time for deeper rows.
         */
        void setOnLongChildClick(int position);//长按

        /**
         * pos is the outer row position read at tap time; childPos is the tapped reply's index in
         * that row's reply list.
         */
        void setItemPostionClick(int pos, int childPos);//点击

    }


    /**
     * A non-static inner class so its rows can use the outer mContext.
     */
    public class Adapter_Reply_List extends BaseQuickAdapter<Entity_Public_Reply, BaseViewHolder> {

        public Adapter_Reply_List(List<Entity_Public_Reply> data) {
            super(R.layout.adapter_reply_list, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Entity_Public_Reply item) {
            // Builds one HTML string for Html.fromHtml: dark content, two non-breaking spaces,
            // then the time in grey when present.
            String content = "<font color=#3d3d3d>";
            //判断内容是否存在
            if (!TextUtil.isEmpty(item.getContent())) {
                try {
                    // Content is stored URL-encoded, so "%E4%BD%A0" becomes the decoded UTF-8 text
                    // and "+" becomes a space.
                    content += URLDecoder.decode(item.getContent(), "UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                    // Malformed escapes such as "%zz" make decode throw IllegalArgumentException,
                    // and the raw text is used instead.
                    content += item.getContent();
                }
            } else
                content += "";
            content += "</font>";


            // The time part stays empty when getCreatedate is empty, so only the two spaces follow
            // the content.
            String timestr = "";
            if (!TextUtil.isEmpty(item.getCreatedate())) {
                timestr += "<font color=#989898>" +
                        Utils.getTodayByTime(item.getCreatedate()) +
                        "</font>";
            }

            //判断是直接回复还是引用回复 or 讨论
            if (TextUtil.isEmpty(item.getTousername()))
            {
                // A reply without a target user is shown as "name: content", with the arrow and
                // target hidden.
                helper.setGone(R.id.midReply, false)//隐藏朝向符号 隐藏后面内容
                        .setGone(R.id.toName, false)
                        .setText(R.id.name, item.getUsername() + ": ")
                        .setText(R.id.content,Html.fromHtml( content + "&nbsp;&nbsp;" + timestr));
            } else {
                // A directed reply shows the author, the arrow symbol and "target: " before the
                // content, so the colon moves to the target name.
                helper.setGone(R.id.midReply, true)//显示朝向符号 显示后面内容
                        .setGone(R.id.toName, true)
                        .setText(R.id.name, item.getUsername())
                        .setText(R.id.toName, item.getTousername() + ": ")
                        .setText(R.id.content, Html.fromHtml(content + "&nbsp;&nbsp;" + timestr));
            }
        }
    }


    /**
     * A non-static inner class, so it takes the outer showtype when created and its rows read
     * onPostionItemClickListener. The owner sets pos and stateint right after creating it.
     */
    public class Adapter_Product_Out extends BaseQuickAdapter<Entity_Dao_Order_Product, BaseViewHolder> {
        /**
         * The outer row position. It is set by setPos after construction and defaults to 0 until
         * then.
         */
        private int pos;
        /**
         * Passed on to Adapter_Product_In2. It is only set by the type 1 setter, the only caller
         * whose rows reach that adapter.
         */
        private String stateint;
        /**
         * Runs during construction, so it captures showtype as set by the convert call that
         * created this adapter.
         */
        private int rowtype = showtype;

        public void setPos(int pos) {
            this.pos = pos;
        }

        public void setStateint(String stateint) {
            this.stateint = stateint;
        }

        public Adapter_Product_Out(List<Entity_Dao_Order_Product> data) {
            super(R.layout.adapter_senduser_product, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Entity_Dao_Order_Product item) {

            // text1 to text3 are hidden and text7 shows the spec, leaving the product name and
            // spec as the visible lines of each row.
            helper
                    .setGone(R.id.text1, false)
                    .setGone(R.id.text2, false)
                    .setGone(R.id.text3, false)
                    .setGone(R.id.text7, true)
                    .setText(R.id.name, item.getProductname())
                    .setText(R.id.text7, item.getGuige());

            // Each product row gets its own nested list with a fresh layout manager on every bind.
            RecyclerView view = helper.getView(R.id.recyclerview);
            LinearLayoutManager manager = new LinearLayoutManager(mContext);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            view.setLayoutManager(manager);

            // A product with no detail list clears any adapter a recycled row had.
            if (item.getDetail() == null || item.getDetail().isEmpty()) {
                view.setAdapter(null);
            } else {
                // rowtype is the view type of the owning order row, taken from showtype when
                // this adapter was created. 1 picks
                // Adapter_Product_In2 (prices, with signs that depend on stateint); any other
                // value picks Adapter_Product_In (stock in/out lines).
                if (rowtype == 1) {
                    // Adapter_Product_In2 calls stateint.equals for every row, so setStateint must
                    // run before those rows bind, as it does here.
                    Adapter_Product_In2 in = new Adapter_Product_In2(item.getDetail());
                    view.setAdapter(in);
                    in.setStateint(stateint);
                    in.setOnItemLongClickListener(new OnItemLongClickListener() {
                        @Override
                        public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                            // Reports the stored outer pos rather than a holder position, because
                            // this handler has no outer holder.
                            if (onPostionItemClickListener != null)
                                onPostionItemClickListener.setOnLongChildClick(pos);
                            return true;
                        }
                    });
                } else {
                    // Used for rowtype 2 and 3. Its rows need no stateint.
                    Adapter_Product_In in = new Adapter_Product_In(item.getDetail());
                    view.setAdapter(in);
                    in.setOnItemLongClickListener(new OnItemLongClickListener() {
                        @Override
                        public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                            if (onPostionItemClickListener != null)
                                onPostionItemClickListener.setOnLongChildClick(pos);
                            return true;
                        }
                    });
                }

            }

        }
    }


    /**
     * Shows one stock line per detail: date, warehouse and a count labelled as in or out.
     */
    public class Adapter_Product_In extends BaseQuickAdapter<Entity_Dao_Order_Product.Entity_ProductInfo, BaseViewHolder> {

        public Adapter_Product_In(List<Entity_Dao_Order_Product.Entity_ProductInfo> data) {
            super(R.layout.adapter_storekeeper_list_in, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Entity_Dao_Order_Product.Entity_ProductInfo item) {

            // text3 is written here and then always overwritten below.
            helper
                    .setText(R.id.text1, item.getStartdate())
                    .setText(R.id.text2, item.getLibraryname())
                    .setText(R.id.text3, "数量:" + item.getCountstr());

            // getChuruku "1" labels the count as stock-in. Any other value, including empty or
            // null, labels it as stock-out.
            if (!TextUtil.isEmpty(item.getChuruku()) && item.getChuruku().equals("1")) {
                helper.setText(R.id.text3, "入库:" + item.getCountstr());
            } else {
                helper.setText(R.id.text3, "出库:" + item.getCountstr());
            }
            // When getStartdate is the out-of-stock marker, the date text turns red; otherwise it
            // is reset to grey for recycled rows.
            if (!TextUtil.isEmpty(item.getStartdate()) && item.getStartdate().equals("缺货")) {
                helper.setTextColor(R.id.text1, mContext.getResources().getColor(R.color.red));
            } else {
                helper.setTextColor(R.id.text1, mContext.getResources().getColor(R.color.text_grey));

            }

        }
    }

    /**
     * Shows price, count and amount per detail. The sign of the figures depends on the order
     * stateint passed down.
     */
    public class Adapter_Product_In2 extends BaseQuickAdapter<Entity_Dao_Order_Product.Entity_ProductInfo, BaseViewHolder> {
        private String stateint;

        public void setStateint(String stateint) {
            this.stateint = stateint;
        }

        public Adapter_Product_In2(List<Entity_Dao_Order_Product.Entity_ProductInfo> data) {
            super(R.layout.adapter_officework_list_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Entity_Dao_Order_Product.Entity_ProductInfo item) {
            //显示强项部分
            if (TextUtil.isEmpty(item.getIsqiangxiang())) {//客户端录单为空
                // With an empty isqiangxiang flag the price is shown, or an unknown-price label
                // when the price is empty. The summary layout stays hidden.
                if (!TextUtil.isEmpty(item.getPrice())) {
                    helper
                            .setText(R.id.text1, item.getPrice())
                            .setGone(R.id.layout, false);
                } else {
                    helper
                            .setText(R.id.text1, "单价:不详")
                            .setGone(R.id.layout, false);
                }
            } else {
                // Only flag "1" reveals the layout and its summary text; any other non-empty flag
                // shows just the price.
                if (item.getIsqiangxiang().equals("1")) {
                    helper
                            .setText(R.id.text1, item.getPrice())
                            .setText(R.id.text4, "强享摘要:" + item.getBak_qiangxiang())
                            .setGone(R.id.layout, true);

                } else {
                    helper
                            .setText(R.id.text1, item.getPrice())
                            .setGone(R.id.layout, false);
                }
            }


            // States 11, 17, 21, 20 and 24 prefix count and amount with a minus sign. For example
            // amount "30" becomes "-30", and an empty amount shows an unknown-amount label. Other
            // states show the raw values.
            if (!(stateint.equals("11") || stateint.equals("17") || stateint.equals("21") || stateint.equals("20") || stateint.equals("24"))) {
                helper.setText(R.id.text2, item.getCountstr());
                helper.setText(R.id.text3, item.getAllmoney());
            } else {
                // Each value falls back to its own unknown label when empty, so no bare "-" is
                // displayed.
                if (!TextUtil.isEmpty(item.getAllmoney()))
                    helper.setText(R.id.text3, "-" + item.getAllmoney());
                else {
                    helper.setText(R.id.text3, "金额:不详");
                }
                if (!TextUtil.isEmpty(item.getCountstr()))
                    helper.setText(R.id.text2, "-" + item.getCountstr());
                else {
                    helper.setText(R.id.text2, "数量:不详");
                }

            }
        }
    }
}
