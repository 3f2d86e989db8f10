/*
 * Renders a sales order from the launching Intent's extras as a share or print preview, then
 * either screenshots the scroll view for sharing or sends a text form of the order to a cloud
 * printer. initData picks one of four layouts from the "src" extra, fills the header views,
 * attaches the product adapter and calls addBottomLayout, which builds the footer with totals,
 * logistics or detail text, company name and a nested picking list. Long presses open a toggle
 * menu; each choice updates in-memory flags, the footer views and settings saved through SPUtils,
 * which initData reads again on the next launch. Printing runs from a confirm dialog through
 * printer selection, a signed print request and a follow-up log request, and a loading dialog
 * stays open across these steps.
 */
package com.pelreren.pelreren.work;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.ActivitysharebyorderBinding;
import com.pelreren.pelreren.databinding.AdapterSenduserProductBinding;
import com.pelreren.pelreren.databinding.AdapterStorekeeperListInBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_Com;
import com.pelreren.pelreren.entity.DbFlow.Db_XsOrder;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.entity.Entity_Response;
import com.pelreren.pelreren.entity.eadapter.Entity_Dao_Order_Product;
import com.pelreren.pelreren.entity.eadapter.Entity_XiaoShouOrder;
import com.pelreren.pelreren.entity.eadapter.WuLiu_SendInfo;
import com.pelreren.pelreren.entity.eone.E_DaYin;
import com.pelreren.pelreren.entity.eone.E_DaYinBack;
import com.pelreren.pelreren.filedialog.Dialog_Center;
import com.pelreren.pelreren.okhttp.DisposeDataListener;
import com.pelreren.pelreren.okhttp.HttpConstants;
import com.pelreren.pelreren.okhttp.RequestCenter;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.ui.base.BaseActivity;
import com.pelreren.pelreren.ui.base.BaseAdapter;
import com.pelreren.pelreren.ui.base.BaseAdapterHeadFooter;
import com.pelreren.pelreren.utils.Class_UmengInit;
import com.pelreren.pelreren.utils.DateUtil;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.LogUtil;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.SPUtils;
import com.pelreren.pelreren.utils.ScreenUtils;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class ActivityShareByOrder extends BaseActivity<ActivitysharebyorderBinding> implements View.OnClickListener,View.OnLongClickListener {
    /**
     * Footer line holding the piece count and the agency-price amount. addBottomLayout rebuilds
     * it, and the product-feature toggle reuses it so the text does not have to be computed again.
     */
    private String msg2 = "";
    private Adapter adapter;
    /**
     * list is what the main adapter shows in the xsnq and my layouts. listpc keeps a full copy of
     * the products, so hiding prices can empty list and showing them can refill it. listxq backs
     * the nested footer list and, for cg and fhgl, the main list as well.
     */
    private ArrayList<Entity_Dao_Order_Product> list = new ArrayList<>();
    private ArrayList<Entity_Dao_Order_Product> listpc = new ArrayList<>();
    private ArrayList<Entity_Dao_Order_Product> listxq = new ArrayList<>();
    /**
     * Loading dialog created when printing is confirmed. It is null until then, and the print and
     * log callbacks pass it to dismiss or error helpers.
     */
    private Dialog dialog;
    private Dialog_List dialog_list;
    private Dialog_List dialog_list1;
    private Edialog edialog;
    /**
     * Shared by the option menu and the printer chooser. The chooser's listener turns the picked
     * id back into an index into this list, so the list must still hold the printer entries when
     * the pick arrives.
     */
    private ArrayList<Edialog> listSelect = new ArrayList<>();
    private Db_XsOrder db_xsOrder;
    private String src;
    /**
     * Footer views found in addBottomLayout; they stay null until that method has run.
     */
    private TextView text20,text21,text22,text23;
    private Entity_XiaoShouOrder entity_xiaoShouOrder;
    private String ftype;
    /**
     * String flags loaded in initData. hidexq is "0" for nothing, "1" for logistics text and "2"
     * for detail text. hidecptx "1" shows product features. hidejgsx "1" hides prices, which is
     * the reverse sense of hidecptx.
     */
    private String hidecptx,hidecom,hidejgsx,hidexq;
    private RecyclerView recyclerView;
    private LinearLayout layout7;
    /**
     * In-memory switch for the company name. It decides whether the footer shows comname and
     * whether the printed text carries a company name or an empty string.
     */
    private boolean comflag = true;
    private String comname;
    @Override
    public void initView() {
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        vb.recy.setLayoutManager(manager);
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.title.back,this::onClick);
        RxView.clicks(vb.title.save,this::onClick);
        RxView.clicks(vb.text13,this::onClick);



       // Option-menu handler. Each value is matched against the exact labels that showDialogList
       // adds, so renaming a label on one side without the other makes that choice do nothing.
       // Every branch saves the new flag through SPUtils, so it survives the next launch.
       dialog_list =new Dialog_List(mContext);
        dialog_list.setDialogSortListListener((index, value) -> {
            if (value.equals("显示物流")){
                hidexq = "1";
                SPUtils.setParam(mContext,"hidexq","1");
                text21.setVisibility(View.VISIBLE);
                // The logistics text is rebuilt from db_xsOrder on every toggle, not cached.
                text21.setText(shwoWlData());
            }else if (value.equals("显示详情")){
                hidexq = "2";
                SPUtils.setParam(mContext,"hidexq","2");
                text21.setVisibility(View.VISIBLE);
                text21.setText(entity_xiaoShouOrder.getInfotxt());
            }else if (value.equals("隐藏详情") || value.equals("隐藏物流")){
                hidexq = "0";
                SPUtils.setParam(mContext,"hidexq","0");
                text21.setVisibility(View.GONE);
                text21.setText("");
            }else if (value.equals("显示产品特性")){
                hidecptx = "1";
                SPUtils.setParam(mContext,"hidecptx","1");
                layout7.setVisibility(View.VISIBLE);
                // An empty msg2 keeps text23 hidden even when features are shown, so no blank line
                // appears.
                if (TextUtil.isEmpty(msg2)) {
                    text23.setVisibility(View.GONE);
                }else {
                    text23.setText(msg2);
                    text23.setVisibility(View.VISIBLE);
                }
            }else if (value.equals("隐藏产品特性")){
                hidecptx = "0";
                SPUtils.setParam(mContext,"hidecptx","0");
                layout7.setVisibility(View.GONE);
                text23.setVisibility(View.GONE);
            }else if (value.equals("显示价格信息")){
                hidejgsx = "0";
                SPUtils.setParam(mContext,"hidejgsx","0");
                // Showing prices refills list from listpc. Hiding them clears list, so the main
                // adapter has no product rows until they are shown again.
                list.clear();
                list.addAll(listpc);
                text20.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
            }else if (value.equals("隐藏价格信息")){
                hidejgsx = "1";
                SPUtils.setParam(mContext,"hidejgsx","1");
                list.clear();
                text20.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
            }else if (value.equals("显示企业信息")){
                // Only comflag and the saved setting change here; the hidecom field keeps the
                // value read at launch.
                SPUtils.setParam(mContext,"hidecom","0");
                comflag = true;
                text22.setText(comname);
            }else if (value.equals("隐藏企业信息")){
                SPUtils.setParam(mContext,"hidecom","1");
                comflag = false;
                text22.setText("");
            }
        });
        // Printer chooser used when more than one device qualifies. checkdayinByType fills
        // listSelect with ids "0", "1" and so on, each carrying an E_DaYin object.
        dialog_list1 =new Dialog_List(mContext,"7");
        dialog_list1.setTitlename("请选择打印设备");
        dialog_list1.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String id, String value) {
                // The id is parsed back into a position, so id "1" picks the second printer
                // collected by checkdayinByType.
                E_DaYin eDaYin = (E_DaYin) listSelect.get(Integer.parseInt(id)).getObject();
                if (comflag) {
                    // Unlike the single-printer path, this path always passes "fhgl" as the source
                    // and takes the company name from comname rather than from db_com.
                    String msg = Utils.backMsgByOrder(mContext,db_xsOrder,"fhgl",comname,entity_xiaoShouOrder.getFtype(),username);
                    setTodayin(eDaYin,msg);
                }else {
                    String msg = Utils.backMsgByOrder(mContext,db_xsOrder,"fhgl","",entity_xiaoShouOrder.getFtype(),username);
                    setTodayin(eDaYin,msg);
                }

            }
        });
    }

    /**
     * Builds the logistics block shown in text21 from db_xsOrder fields and from the JSON list in
     * getWuliu_detail. Each present field adds one labelled line, each logistics detail adds a
     * framed block, and the final newline is trimmed.
     */
    private String shwoWlData() {
        int j = 0;
        // For these five state codes j becomes 1, and the address, person and phone lines use
        // return (退货) labels instead of pickup ones. Example: state "17" with address "A" gives
        // "退货物流到站:A".
        if (db_xsOrder.getStateint().equals("11") || db_xsOrder.getStateint().equals("17") || db_xsOrder.getStateint().equals("21") || db_xsOrder.getStateint().equals("20") || db_xsOrder.getStateint().equals("24")) {
            j = 1;
        }
        String msg = "";
        if (!TextUtil.isEmpty(db_xsOrder.getZdlogisticsname())){
            msg += "指定物流:"+db_xsOrder.getZdlogisticsname()+"\n";
        }

        if (!TextUtil.isEmpty(db_xsOrder.getAddress())){
            if (j != 0){
                msg += "退货物流到站:"+db_xsOrder.getAddress()+"\n";
            }else {
                msg += "物流到站:"+db_xsOrder.getAddress()+"\n";
            }
        }
        if (!TextUtil.isEmpty(db_xsOrder.getTakeuser())){
            if (j != 0){
                msg += "退货人:"+db_xsOrder.getTakeuser()+"\n";
            }else {
                msg += "提货人:"+db_xsOrder.getTakeuser()+"\n";
            }
        }
        if (!TextUtil.isEmpty(db_xsOrder.getTakephone())){
            if (j != 0){
                msg += "电话:"+db_xsOrder.getTakephone()+"\n";
            }else {
                msg += "提货电话:"+db_xsOrder.getTakephone()+"\n";
            }
        }
        // The send date is added only for non-return states; return states skip it even when
        // logistics detail exists.
        if (db_xsOrder.getWuliu_detail() != null){
            if (!TextUtil.isEmpty(db_xsOrder.getWuliu_detail())){
                if (j == 0){
                    msg += "发货日期:"+db_xsOrder.getSenddate()+"\n";
                }
                // The stored JSON may hold backslash-escaped quotes. They are turned into plain
                // quotes before Gson parses the text as a list of WuLiu_SendInfo.
                String json = db_xsOrder.getWuliu_detail().replaceAll("\\\\\"","\"");
                Type listType = new TypeToken<List<WuLiu_SendInfo>>() {
                }.getType();
                ArrayList<WuLiu_SendInfo>  wuLiu_sendInfos = new Gson().fromJson(json, listType);

                // Entry type "0" is shipping and picks its header from sendtype: empty or "0" is
                // normal, "1" is merged and "2" is split. Type "1" is a return, and type "4" gets
                // the plain shipping header. Any other type adds nothing.
                for (int i = 0; i < wuLiu_sendInfos.size(); i++) {
                    if (wuLiu_sendInfos.get(i).getType().equals("0")) {
                        for (int k = 0; k < wuLiu_sendInfos.get(i).getDetail().size(); k++) {
                            WuLiu_SendInfo.DetailBean detailBean = wuLiu_sendInfos.get(i).getDetail().get(k);
                            if (TextUtil.isEmpty(wuLiu_sendInfos.get(i).getSendtype()) || wuLiu_sendInfos.get(i).getSendtype().equals("0")) {//正常订单，无拆分
                                msg +="----发货物流详情----\n" +
                                        "物流公司:"+detailBean.getLogisticsname()+"\n" +
                                        "物流单号:" + detailBean.getExpressnum() + "\n" +
                                        "件数:" + detailBean.getCheckjian() + "件" + "\n" +
                                        "运费:"+detailBean.getCarryfee()+"元("+detailBean.getPaytype()+")"+"\n--------------\n" ;
                            } else if (wuLiu_sendInfos.get(i).getSendtype().equals("1")) {//合并发货
                                msg +="---合并发货物流详情---\n" +
                                        "物流公司:"+detailBean.getLogisticsname()+"\n" +
                                        "物流单号:" + detailBean.getExpressnum() + "\n" +
                                        "件数:" + detailBean.getCheckjian() + "件" + "\n" +
                                        "运费:"+detailBean.getCarryfee()+"元("+detailBean.getPaytype()+")"+"\n--------------\n" ;
                            } else if (wuLiu_sendInfos.get(i).getSendtype().equals("2")) {//拆分发货
                                msg +="---拆分发货物流详情---\n" +
                                        "物流公司:"+detailBean.getLogisticsname()+"\n" +
                                        "物流单号:" + detailBean.getExpressnum() + "\n" +
                                        "件数:" + detailBean.getCheckjian() + "件" + "\n" +
                                        "运费:"+detailBean.getCarryfee()+"元("+detailBean.getPaytype()+")"+"\n--------------\n" ;
                            }
                        }
                    } else if (wuLiu_sendInfos.get(i).getType().equals("1")){//等于1是指退货物流单
                        for (int k = 0; k < wuLiu_sendInfos.get(i).getDetail().size(); k++) {
                            WuLiu_SendInfo.DetailBean detailBean = wuLiu_sendInfos.get(i).getDetail().get(k);
                            msg +="----退货物流详情----\n" +
                                    "物流公司:"+detailBean.getLogisticsname()+"\n" +
                                    "物流单号:" + detailBean.getExpressnum() + "\n" +
                                    "件数:" + detailBean.getCheckjian() + "件" + "\n" +
                                    "运费:"+detailBean.getCarryfee()+"元("+detailBean.getPaytype()+")"+"\n--------------\n" ;
                        }
                    }else if (wuLiu_sendInfos.get(i).getType().equals("4")){
                        for (int k = 0; k < wuLiu_sendInfos.get(i).getDetail().size(); k++) {
                            WuLiu_SendInfo.DetailBean detailBean = wuLiu_sendInfos.get(i).getDetail().get(k);
                            msg +="----发货物流详情----\n" +
                                    "物流公司:"+detailBean.getLogisticsname()+"\n" +
                                    "物流单号:" + detailBean.getExpressnum() + "\n" +
                                    "件数:" + detailBean.getCheckjian() + "件" + "\n" +
                                    "运费:"+detailBean.getCarryfee()+"元("+detailBean.getPaytype()+")"+"\n--------------\n" ;
                        }
                    }
                }
            }
        }

        // Drops one trailing newline so the TextView has no empty last line. Example: "物流到站:A\n"
        // becomes "物流到站:A".
        if (!TextUtil.isEmpty(msg)){
            if (msg.endsWith("\n")){
                msg = msg.substring(0,msg.length()-1);
            }
        }
        return msg;
    }

    @Override
    public boolean onLongClick(View v) {
        // A long press on layout10 opens the option menu except in the my layout. It still returns
        // true, so the press counts as handled even when no menu opens.
        if (vb.layout10 == v){
            if (!src.equals("my")) {
                showDialogList();
            }
            return true;
        }
        return false;
    }

    /**
     * Rebuilds listSelect to match the current flags. Each entry offers the opposite of the
     * current state, and the labels must match the strings the option-menu listener compares.
     */
    private void showDialogList() {
        listSelect.clear();
        // Three detail states each offer the other two. At "0" it offers show details and show
        // logistics. At "1" it offers show details and hide logistics. At "2" it offers hide
        // details and show logistics.
        if (hidexq.equals("0")){
            edialog = new Edialog();
            edialog.setName("显示详情");
            listSelect.add(edialog);

            edialog = new Edialog();
            edialog.setName("显示物流");
            listSelect.add(edialog);
        }else if (hidexq.equals("1")){
            edialog = new Edialog();
            edialog.setName("显示详情");
            listSelect.add(edialog);

            edialog = new Edialog();
            edialog.setName("隐藏物流");
            listSelect.add(edialog);
        }else if (hidexq.equals("2")){
            edialog = new Edialog();
            edialog.setName("隐藏详情");
            listSelect.add(edialog);

            edialog = new Edialog();
            edialog.setName("显示物流");
            listSelect.add(edialog);
        }



        if (hidecptx.equals("0")) {
            edialog = new Edialog();
            edialog.setName("显示产品特性");
            listSelect.add(edialog);
        }else {
            edialog = new Edialog();
            edialog.setName("隐藏产品特性");
            listSelect.add(edialog);
        }


        // The price toggle depends on two flags. With features shown and prices shown it offers
        // hiding prices; with prices hidden it offers showing them. With features hidden and
        // prices shown, no price entry appears.
        if (hidecptx.equals("1") && hidejgsx.equals("0")){
            edialog = new Edialog();
            edialog.setName("隐藏价格信息");
            listSelect.add(edialog);
        }else if (hidejgsx.equals("1")){
            edialog = new Edialog();
            edialog.setName("显示价格信息");
            listSelect.add(edialog);
        }

        // The company entry is always added, so the menu is never empty.
        if (comflag){
            edialog = new Edialog();
            edialog.setName("隐藏企业信息");
            listSelect.add(edialog);
        }else {
            edialog = new Edialog();
            edialog.setName("显示企业信息");
            listSelect.add(edialog);
        }

        dialog_list.dialogInit(listSelect);
    }

    @Override
    public void initData() {
        // Every flag defaults to "0" when nothing is saved, so a first launch hides the detail
        // text and product features but shows prices and the company name.
        comname = SPUtils.getCompanyInFo(mContext).getCompanyname();
        Bundle bundle = this.getIntent().getExtras();
        hidecom = SPUtils.getParam(mContext,"hidecom","0");
        hidejgsx = SPUtils.getParam(mContext,"hidejgsx","0");
        hidecptx = SPUtils.getParam(mContext,"hidecptx","0");
        hidexq = SPUtils.getParam(mContext,"hidexq","0");


        // src, ftype and the order come only from the extras. The code below calls src.equals and
        // reads db_xsOrder directly, so these extras are required.
        if (bundle != null) {
            src = bundle.getString("src");
            ftype = bundle.getString("ftype");
            entity_xiaoShouOrder = (Entity_XiaoShouOrder) bundle.getSerializable("data");
            db_xsOrder = entity_xiaoShouOrder.getGeenDao_order();
        }
        // Sales-list layout. It is the only layout where addBottomLayout applies the saved detail,
        // feature and price flags.
        if (src.equals("xsnq")) {
            adapter = new Adapter(mContext,list,1);
            vb.recy.setAdapter(adapter);
            RxView.longClicks(vb.layout10,this::onLongClick);
            vb.title.save.setText("发送");
            vb.title.save.setVisibility(View.VISIBLE);
            if (ftype.equals("fenxiang")){
                vb.title.titleName.setText("分享预览");
            }else{
                vb.title.titleName.setText("打印预览");
                vb.layout1.setVisibility(View.VISIBLE);
                vb.title.save.setVisibility(View.GONE);
            }
            // 获取产品列表

            ArrayList<Entity_Dao_Order_Product> prolist = entity_xiaoShouOrder.getDetailarray();
            // list and listpc start as the same products; list may be emptied later when prices
            // are hidden, while listpc keeps the full set.
            list.clear();
            listpc.clear();
            list.addAll(prolist);
            listpc.addAll(prolist);

            vb.text1.setText(db_xsOrder.getNum());
            vb.text1.setTextSize(TypedValue.COMPLEX_UNIT_SP,25f);
            vb.text21.setText("销售清单");

            vb.text2.setText("客户名称:"+db_xsOrder.getName());
            vb.text4.setText("业务经理:"+db_xsOrder.getYname());
            vb.text5.setText(entity_xiaoShouOrder.getFtype());

            vb.text5.setVisibility(View.VISIBLE);
            vb.text12.setVisibility(View.GONE);
            vb.text6.setVisibility(View.GONE);
            vb.text7.setVisibility(View.GONE);

            ArrayList<Entity_Dao_Order_Product> pclist = entity_xiaoShouOrder.getXiaoqiarray();
            listxq.clear();
            listxq.addAll(pclist);
            // addBottomLayout must run after the adapter is set and before text20 is used. It sets
            // the footer on this.adapter and assigns text20, which is still null before this call.
            addBottomLayout();

            // An empty or zero agency price shows only the total. Otherwise the agency amount is
            // appended, as in "总金额:…元，代收货款:…元".
            if (TextUtil.isEmpty(db_xsOrder.getAgencyprice()) || Double.parseDouble(db_xsOrder.getAgencyprice()) == 0) {
                text20.setText("总金额:"+ Utils.getStringByFolat(db_xsOrder.getAllmoney())+"元");
            }else {
                text20.setText("总金额:"+ Utils.getStringByFolat(db_xsOrder.getAllmoney())+"元，代收货款:"+Utils.getStringByFolat(db_xsOrder.getAgencyprice())+"元");
            }


            // The long-press listener on product rows opens the same option menu as layout10.
            adapter.notifyDataSetChanged();
            adapter.setOnItemLongClickListener(position -> showDialogList());
        }else if (src.equals("cg")){
            vb.text1.setText(db_xsOrder.getNum());
            vb.text1.setTextSize(TypedValue.COMPLEX_UNIT_SP,25f);
            vb.text21.setText("仓管配货清单");
            vb.title.save.setText("发送");
            vb.title.save.setVisibility(View.VISIBLE);
            vb.title.titleName.setText("分享预览");
            vb.text12.setVisibility(View.GONE);
            vb.text2.setVisibility(View.GONE);
            vb.text3.setVisibility(View.GONE);
            vb.text4.setVisibility(View.GONE);
            vb.text5.setVisibility(View.GONE);
            vb.text6.setVisibility(View.GONE);
            vb.text7.setVisibility(View.GONE);
            // The adapter gets the listxq reference before it is filled; the addAll below fills
            // the same list object that the adapter holds.
            adapter = new Adapter(mContext,listxq,2);
            vb.recy.setAdapter(adapter);
            ArrayList<Entity_Dao_Order_Product> pclist = entity_xiaoShouOrder.getXiaoqiarray();
            listxq.clear();
            listxq.addAll(pclist);
            addBottomLayout();


            // The footer's first line becomes the remark, and it is hidden when no remark exists.
            if (TextUtil.isEmpty(db_xsOrder.getBak())) {
                text20.setVisibility(View.GONE);
            }else {
                text20.setText("备注:"+db_xsOrder.getBak());
            }
        }else if (src.equals("fhgl")) {
            //订单编号
            vb.text1.setText(db_xsOrder.getNum());
            // Shipping-information layout. Its header lists receiver, phone, designated logistics
            // and station, and the main list shows listxq.
            vb.text21.setText("发货信息清单");
            vb.text22.setText(entity_xiaoShouOrder.getFtype());
            vb.text1.setTextSize(TypedValue.COMPLEX_UNIT_SP,25f);
            vb.title.save.setText("发送");
            vb.title.save.setVisibility(View.VISIBLE);
            if (ftype.equals("fenxiang")){
                vb.title.titleName.setText("分享预览");
            }else{
                vb.title.titleName.setText("打印预览");
                vb.layout1.setVisibility(View.VISIBLE);
                vb.title.save.setVisibility(View.GONE);
            }
            vb.text12.setVisibility(View.GONE);
            vb.text2.setText("收货人:"+db_xsOrder.getTakeuser());

            vb.text3.setText("提货电话:"+db_xsOrder.getTakephone());

            vb.text4.setText("指定物流:"+db_xsOrder.getZdlogisticsname());
            vb.text3.setVisibility(View.VISIBLE);
            vb.text5.setVisibility(View.GONE);
            vb.text6.setText("物流到站:"+db_xsOrder.getAddress());
            vb.text7.setVisibility(View.GONE);
            adapter = new Adapter(mContext,listxq,2);
            vb.recy.setAdapter(adapter);
            ArrayList<Entity_Dao_Order_Product> pclist = entity_xiaoShouOrder.getXiaoqiarray();
            listxq.clear();
            listxq.addAll(pclist);
            addBottomLayout();



            // Same piece-count and agency text that addBottomLayout builds for msg2, placed in
            // text20 here. Example: count "3" and agency "0" gives "件数:3件", because a zero amount
            // is skipped.
            String msg = "";
            if (!TextUtil.isEmpty(db_xsOrder.getCheckjian()) && Double.parseDouble(db_xsOrder.getCheckjian()) != 0) {
                msg += "件数:" + db_xsOrder.getCheckjian()+"件";
            }

            if (!TextUtil.isEmpty(db_xsOrder.getAgencyprice()) && Double.parseDouble(db_xsOrder.getAgencyprice()) != 0) {
                if (TextUtil.isEmpty(msg)) {
                    msg += "代收:" + Utils.getStringByFolat(db_xsOrder.getAgencyprice())+"元";
                } else {
                    msg += "，代收:" + Utils.getStringByFolat(db_xsOrder.getAgencyprice())+"元";
                }
            }
            if (TextUtil.isEmpty(msg)){
                text20.setVisibility(View.GONE);
            }else {
                text20.setText(msg);
            }
        }else if (src.equals("my")){
            // The my layout registers the layout10 long press, but onLongClick and the row
            // listeners skip the menu when src is "my", so the toggles stay unreachable here.
            adapter = new Adapter(mContext,list,1);
            vb.recy.setAdapter(adapter);
            RxView.longClicks(vb.layout10,this::onLongClick);
            vb.title.save.setText("发送");
            vb.title.save.setVisibility(View.VISIBLE);
            vb.title.titleName.setText("分享预览");
            // 获取产品列表
            ArrayList<Entity_Dao_Order_Product> prolist = entity_xiaoShouOrder.getDetailarray();
            list.clear();
            list.addAll(prolist);
            vb.text1.setText(db_xsOrder.getNum());
            vb.text21.setText("销售清单");
            vb.text2.setText("客户名称:"+db_xsOrder.getName());
            vb.text4.setText("业务经理:"+db_xsOrder.getYname());
            vb.text5.setText(entity_xiaoShouOrder.getFtype());

            vb.text6.setVisibility(View.GONE);
            vb.text7.setVisibility(View.GONE);
            vb.text12.setVisibility(View.GONE);
            vb.text5.setVisibility(View.VISIBLE);
            ArrayList<Entity_Dao_Order_Product> pclist = entity_xiaoShouOrder.getXiaoqiarray();
            listxq.clear();
            listxq.addAll(pclist);
            addBottomLayout();


            if (TextUtil.isEmpty(db_xsOrder.getAgencyprice()) || Double.parseDouble(db_xsOrder.getAgencyprice()) == 0) {
                text20.setText("总金额:"+ Utils.getStringByFolat(db_xsOrder.getAllmoney())+"元");
            }else {
                text20.setText("总金额:"+ Utils.getStringByFolat(db_xsOrder.getAllmoney())+"元，代收货款:"+Utils.getStringByFolat(db_xsOrder.getAgencyprice())+"元");
            }


            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Inflates the footer shared by all layouts, wires its nested listxq list and applies the
     * saved flags, then attaches it as the footer of the main adapter. It reads db_xsOrder, src
     * and the flag fields, so initData must set them first.
     */
    private void addBottomLayout() {
        View headerView = View.inflate(mContext, R.layout.layout_share_listbottom,null);
        text20 = (TextView) headerView.findViewById(R.id.text20);
        text21 = (TextView) headerView.findViewById(R.id.text21);
        text22 = (TextView) headerView.findViewById(R.id.text22);
        text23 = (TextView) headerView.findViewById(R.id.text23);
        layout7 = (LinearLayout) headerView.findViewById(R.id.layout7);
        recyclerView = (RecyclerView) headerView.findViewById(R.id.recy2);
        msg2 = "";
        // Builds msg2 with "，" between parts only when both are present. Example: count "3" with a
        // non-zero agency price gives "件数:3件，代收:" followed by the formatted amount and "元".
        if (!TextUtil.isEmpty(db_xsOrder.getCheckjian()) && Double.parseDouble(db_xsOrder.getCheckjian()) != 0) {
            msg2 += "件数:" + db_xsOrder.getCheckjian()+"件";
        }

        if (!TextUtil.isEmpty(db_xsOrder.getAgencyprice()) && Double.parseDouble(db_xsOrder.getAgencyprice()) != 0) {
            if (TextUtil.isEmpty(msg2)) {
                msg2 += "代收:" + Utils.getStringByFolat(db_xsOrder.getAgencyprice())+"元";
            } else {
                msg2 += "，代收:" + Utils.getStringByFolat(db_xsOrder.getAgencyprice())+"元";
            }
        }
        if (TextUtil.isEmpty(msg2)){
            text23.setVisibility(View.GONE);
        }else {
            text23.setText(msg2);
        }


        // Only the sales-list layout applies the detail, feature and price flags to the footer.
        // Other layouts keep the inflated defaults apart from the company line.
        if (src.equals("xsnq")){
            LinearLayoutManager manager = new LinearLayoutManager(mContext);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(manager);
            // This local adapter shadows the field; it serves only the nested footer list, and
            // this.adapter stays the main list's adapter.
            Adapter adapter = new Adapter(mContext,listxq,2);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemLongClickListener(position -> showDialogList());


            if (hidexq.equals("0")){
                text21.setVisibility(View.GONE);
            }else if (hidexq.equals("1")){
                text21.setVisibility(View.VISIBLE);
                text21.setText(shwoWlData());
            }else if (hidexq.equals("2")){
                text21.setVisibility(View.VISIBLE);
                text21.setText(entity_xiaoShouOrder.getInfotxt());
            }


            if (hidecptx.equals("1")){
                layout7.setVisibility(View.VISIBLE);
                if (TextUtil.isEmpty(msg2)) {
                    text23.setVisibility(View.GONE);
                }else {
                    text23.setText(msg2);
                    text23.setVisibility(View.VISIBLE);
                }
            }else if (hidecptx.equals("0")){
                layout7.setVisibility(View.GONE);
                text23.setVisibility(View.GONE);
            }


            // Refills or empties list from listpc to match the saved price flag, then refreshes
            // the main adapter that initData created earlier.
            if (hidejgsx.equals("0")) {
                list.clear();
                list.addAll(listpc);
                text20.setVisibility(View.VISIBLE);
                this.adapter.notifyDataSetChanged();
            }else {
                list.clear();
                text20.setVisibility(View.GONE);
                this.adapter.notifyDataSetChanged();
            }
        }else {
            LinearLayoutManager manager = new LinearLayoutManager(mContext);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(manager);
            Adapter adapter = new Adapter(mContext,listxq,2);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemLongClickListener(position -> {
                if (!src.equals("my")) {
                    showDialogList();
                }
            });
        }

        // Sets comflag from the saved setting, so printing, which reads comflag, matches what the
        // footer shows.
        if (hidecom.equals("0")){
            comflag = true;
            text22.setText(comname);
        }else {
            comflag = false;
            text22.setText("");
        }


        // The block-local adapters are out of scope here, so this is the field holding the main
        // list's adapter.
        adapter.setFooterView(headerView);
        if (src.equals("xsnq") ){
            // The footer long press is wired only for the sales-list layout. It returns false, so
            // the event is not marked as handled.
            headerView.setOnLongClickListener(v -> {
                if (!src.equals("my")){
                    showDialogList();
                }
                return false;
            });
        }
    }
    @Override
    public void onClick(View v) {
        // Back closes the screen, save shares a screenshot, and text13 asks for confirmation
        // before printing.
        if (vb.title.back == v) {
            mContext.finish();
        } else if (vb.title.save == v) {//确定
            checkPermissionByState();
        }else if (vb.text13 == v){
            Dialog_Center center = new Dialog_Center(mContext,"确定要打印吗？");
            center.dialog();
            center.setOnAlertListener(new Dialog_Center.AlertListener() {
                @Override
                public void ok() {
                    // The loading dialog shown here is closed on the paths with no printer config
                    // or no matching device, a rejected or failed print and the log result.
                    dialog = DialogFactory.loadDialogBlack(mContext,getString(R.string.isDayiing));
                    checkdayinByType(db_xsOrder);
                }

                @Override
                public void cancel() {

                }
            });
        }
    }
    /**
     * Sharing needs both the phone-state permission and the storage group. If both are already
     * granted it shares at once; otherwise it requests them and shares only when every requested
     * one is granted.
     */
    private void checkPermissionByState() {
        boolean phone = XXPermissions.isGranted(mContext, Manifest.permission.READ_PHONE_STATE);
        boolean cunchu = XXPermissions.isGranted(mContext, Permission.Group.STORAGE);
        if (phone && cunchu) {
            //分享的截图
            Bitmap b = ScreenUtils.getBitmapByView(vb.scrollView);
            // The whole scrollView, including content scrolled out of sight, is drawn to a bitmap,
            // compressed, saved, and the saved path is handed to the share helper.
            String path = ScreenUtils.savePic(mContext, ScreenUtils.compressImage(b));
            new Class_UmengInit(mContext).wxShare(path);

        }else{
            XXPermissions.with(mContext)
                    .permission(Manifest.permission.READ_PHONE_STATE)//手机状态
                    .permission(Permission.Group.STORAGE)//内部存储空间
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            // A partial grant (all false) does nothing, and no message is shown.
                            if (all) {
                                //分享的截图
                                Bitmap b = ScreenUtils.getBitmapByView(vb.scrollView);
                                String path = ScreenUtils.savePic(mContext, ScreenUtils.compressImage(b));
                                new Class_UmengInit(mContext).wxShare(path);
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            // On denial, confirming the dialog opens the permission settings for
                            // the denied permissions.
                            Dialog_Center center = new Dialog_Center(mContext, "为了更加方便使用该功能,请打开所需要的手机状态、存储权限");
                            center.dialog();
                            center.setOnAlertListener(new Dialog_Center.AlertListener() {
                                @Override
                                public void ok() {
                                    XXPermissions.startPermissionActivity(mContext, permissions);
                                }

                                @Override
                                public void cancel() {

                                }
                            });
                        }
                    });
        }

    }
//打印
private void checkdayinByType(Db_XsOrder data) {
    // Collects qualifying printers from the company's printer_str setting. One device prints at
    // once; several open the chooser; none closes the loading dialog and reports that no printer
    // is set.
    Db_Com db_com = SPUtils.getCompanyInFo(mContext);
    String printer_str = db_com.getPrinter_str();
    List<E_DaYin> selectlist = new ArrayList<>();
    if (!TextUtil.isEmpty(printer_str)) {
        // Devices are separated by one token, and each device's fields by another. Field 0 is sn,
        // 1 is key, 2 is name, 3 is mobile, and field 4 is a comma-separated option list. Each
        // device must have at least five fields.
        String[] split1 = TextUtil.strToArray(printer_str,"\\{qiyebao\\:douhao\\/\\}");
        for (int i = 0; i < split1.length; i++) {

            //代表上面取值的每一台设备
            String str1 = split1[i];
            //把通过下划线分解的那个数组进行零碎分解
            String[] split6 = TextUtil.strToArray(str1,"\\{qiyebao\\:xiahuaxian\\/\\}");
            String[] split2 = TextUtil.strToArray(split6[4],",");
            for (int j = 0; j < split2.length; j++) {
                String str2 = split2[j];
                // Each option reads as a_b_c. A device qualifies on the first option whose a is
                // "3" and b is "1", and c becomes the copy count. Example: "1_0_1,3_1_2" qualifies
                // on the second option with count "2".
                String[] split7 = TextUtil.strToArray(str2,"_");
                //代表选中的使用选项
                if (split7[0].equals("3") && split7[1].equals("1")) {
                    E_DaYin eDaYin = new E_DaYin();
                    eDaYin.setSn(split6[0].toString());
                    eDaYin.setKey(split6[1].toString());
                    eDaYin.setName(split6[2].toString());
                    eDaYin.setMobile(split6[3].toString());
                    if (split7[1].equals("1")) {
                        eDaYin.setType("3");
                    }
                    eDaYin.setCount(split7[2]);
                    selectlist.add(eDaYin);
                    // Stops at the first matching option, so a device is added at most once.
                    break;
                }
            }
        }

        //如果只有一台打印机就直接打印，多台就提示选择
        if (selectlist.size() != 0) {
            // Only "fhgl" and "xsnq" are passed through as the source. Any other src sends an
            // empty source to backMsgByOrder.
            if (selectlist.size() == 1) {
                E_DaYin eDaYin = selectlist.get(0);
                String src1 ="";
                if (src.equals("fhgl")){
                    src1 = "fhgl";
                }else if (src.equals("xsnq")){
                    src1 = "xsnq";
                }
                if (comflag) {
                    String msg = Utils.backMsgByOrder(mContext,data,src1,db_com.getCompanyname(),entity_xiaoShouOrder.getFtype(),username);
                    setTodayin(eDaYin,msg);
                }else {
                    String msg = Utils.backMsgByOrder(mContext,data,src1,"",entity_xiaoShouOrder.getFtype(),username);
                    setTodayin(eDaYin,msg);
                }
            } else {
                // Ids are list positions as strings, which the chooser listener parses back into
                // indexes.
                listSelect.clear();
                for (int i = 0; i < selectlist.size(); i++) {
                    // 装备内容
                    edialog = new Edialog();
                    edialog.setId(i+"");
                    edialog.setObject(selectlist.get(i));
                    edialog.setName(selectlist.get(i).getName());
                    listSelect.add(edialog);
                }
                dialog_list1.dialogInit(listSelect);
            }
        } else {
            // Both no-printer branches close the loading dialog before showing the message, since
            // no request follows.
            DialogFactory.dialogDismiss(mContext, dialog);
            DialogFactory.showDialog(mContext, "未设置打印机");
        }
    } else {
        DialogFactory.dialogDismiss(mContext, dialog);
        DialogFactory.showDialog(mContext, "未设置打印机");
    }
}
    /**
     * Sends the print text to the cloud print API. The request signature is a hash of user, key
     * and timestamp made by Utils.encryptToSHA, and times carries the copy count from the device
     * option.
     */
    private void setTodayin(E_DaYin eDaYin,String msgsb) {
        String user = "printer-user@mail.example";
        String UKEY  = "YOUR_UKEY";
        //公共参数
        String STIME = DateUtil.timeStamp();
        //签名
        String SIG = Utils.encryptToSHA(user + UKEY + STIME);
        String apiname = "Open_printMsg";
        RequestParams params = new RequestParams();
        params.put("user", user);
        params.put("stime", STIME);
        params.put("sig", SIG);
        params.put("apiname", apiname);

        // The last four characters of the stored sn are dropped before sending. A 12-character sn
        // sends its first 8, and an sn shorter than 4 characters makes substring throw.
        params.put("sn", eDaYin.getSn().substring(0, eDaYin.getSn().length() - 4));
        params.put("times", eDaYin.getCount());
        params.put("content",msgsb);
        LogUtil.e("content---"+msgsb);
        RequestCenter.postRequest("https://api.feieyun.cn/Api/Open/", params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object respObj) {
                E_DaYinBack dayinBack = (E_DaYinBack) respObj;
                //0成功
                if (dayinBack.getRet().equals("0")) {
                    // On success the loading dialog stays open; setDaYinLog dismisses it when the
                    // log request finishes.
                    setDaYinLog("打印票据:本人已操作云打印", db_xsOrder.getId() + "");
                } else {
                    String msg = dayinBack.getMsg();
                    DialogFactory.dialogDismiss(mContext, dialog);
                    DialogFactory.showDialog(mContext, "打印失败,请截图联系管理员-" + msg);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                //提交异常
                showErrorView(dialog);
            }
        }, E_DaYinBack.class);
    }
    //记录
    private void setDaYinLog(String msg, String orderid) {
        // Records the print against the order on the app server. The message is URL-encoded, and
        // any orders returned in data are saved locally. Every result path passes the loading
        // dialog on to be dismissed or turned into an error view.
        RequestParams params = new RequestParams();
        params.put("comid", comid);
        params.put("orderid", orderid);
        params.put("userid", userid);
        params.put("username", username);
        params.put("touserid", "");
        params.put("tousername", "");
        try {
            // If encoding throws, the exception is printed and the request is still sent without a
            // content parameter.
            params.put("content", URLEncoder.encode(msg, "Utf-8"));
        }catch (Exception e){
            System.out.println(e.toString());
        }
        RequestCenter.requestRecommand(HttpConstants.DEALREPLY, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object respObj) {
                Entity_Response response = (Entity_Response) respObj;
                String state = response.getState();
                setResultByState(response, state);
            }

            private void setResultByState(Entity_Response<String> response, String state) {
                if (state.equals("true")) {
                    String data = response.getData();
                    Type listType = new TypeToken<List<Db_XsOrder>>() {
                    }.getType();
                    // data is parsed as a list of Db_XsOrder, and the local insert is skipped when
                    // the list is null or empty.
                    List<Db_XsOrder> list2 = new Gson().fromJson(response.getData(), listType);
                    if (list2 != null && (list2.size() != 0)) {
                        db_xsOrderDao.insertXsOrder(list2);
                    }
                    DialogFactory.dialogDismiss(mContext, dialog);
                } else {
                    String msg = response.getMsg();
                    showFalseView(msg,dialog);
                }
            }
            @Override
            public void onFailure(Object reasonObj) {
                showErrorView(dialog);
            }
        });
    }
    //仓管
    private class AdapterIn extends BaseAdapter<AdapterStorekeeperListInBinding, Entity_Dao_Order_Product.Entity_ProductInfo> {
        /**
         * Rows for one product's detail entries. Type 1 shows price, count and amount. Type 2
         * shows date, library name and count, with the date drawn in red when it reads 缺货 (out of
         * stock).
         */
        private int showtype;
        public AdapterIn(Activity context, List<Entity_Dao_Order_Product.Entity_ProductInfo> data,int showtype) {
            super(context, data);
            this.showtype =showtype;
        }

        @Override
        public void convert(AdapterStorekeeperListInBinding holder, Entity_Dao_Order_Product.Entity_ProductInfo itemData, int position) {
            if (showtype == 1){
                holder.text1.setText(itemData.getPrice());
                holder.text2.setText(itemData.getCountstr());
                holder.text3.setText(itemData.getAllmoney());
            }else {
                holder.text1.setText(itemData.getStartdate());
                holder.text2.setText(itemData.getLibraryname());
                holder.text3.setText("数量:"+itemData.getCountstr());
                // The colour is set in both branches, so a recycled row never keeps red from an
                // earlier item.
                if (!TextUtil.isEmpty(itemData.getStartdate()) && itemData.getStartdate().equals("缺货")){
                    holder.text1.setTextColor(mContext.getColor(R.color.red));
                }else {
                    holder.text1.setTextColor(mContext.getColor(R.color.text_grey));
                }
            }
        }
    }
    /**
     * Main and footer product rows, each showing name and spec with a nested list of the product's
     * detail entries. showtype is passed on to AdapterIn.
     */
    private class Adapter extends BaseAdapterHeadFooter<AdapterSenduserProductBinding, Entity_Dao_Order_Product> {
        private int showtype ;
        public Adapter(Activity context,List<Entity_Dao_Order_Product> data,int showtype) {
            super(context, data);
            this.showtype = showtype;
        }

        @Override
        public void convert(AdapterSenduserProductBinding holder, Entity_Dao_Order_Product itemData, int position) {
            holder.name.setText(itemData.getProductname());
            holder.text2.setText(itemData.getGuige());
            holder.text1.setVisibility(View.GONE);
            // A new layout manager and inner adapter are made on each bind, so a recycled row
            // shows the new item's details.
            LinearLayoutManager manager = new LinearLayoutManager(mContext);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            holder.recyclerview.setLayoutManager(manager);

            // Only type 1 rows add the long-press option menu on inner items, and it is skipped in
            // the my layout.
            if (showtype == 1){
                AdapterIn adapterIn = new AdapterIn(mContext,itemData.getDetail(),showtype);
                holder.recyclerview.setAdapter(adapterIn);


                adapterIn.setOnItemLongClickListener(position1 -> {
                    if (!src.equals("my")) {
                        showDialogList();
                    }
                });
            }else if (showtype == 2){
                AdapterIn adapterIn = new AdapterIn(mContext,itemData.getDetail(),showtype);
                holder.recyclerview.setAdapter(adapterIn);
            }

        }
    }
}
