/*
 * Shows the rebate (返利) and price-difference (差价) breakdown of one sales order, product by product
 * and line by line, and lets the user recompute it either by sales amount or per product. initData
 * reads the serialized order and the order-entry product list from the intent. setDataToList2
 * turns them into display rows in listTemp, and setUiGo copies those rows into list and shows the
 * order totals. The title save button opens a two-option dialog that launches ActivityFanLiByXs
 * (request 101) or ActivityFanLiByCp (request 102). onActivityResult rewrites the rows and totals
 * in place and sets changeflag, and leaving the screen then returns the modified order plus a
 * packed summary string as result 102.
 */
package com.pelreren.pelreren.work.xsnq;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.ActivityfanlibybtnBinding;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.entity.eadapter.Entity_Dao_Order_Product;
import com.pelreren.pelreren.entity.eadapter.Entity_KaiDanChanPin;
import com.pelreren.pelreren.entity.eadapter.Entity_XiaoShouOrder;
import com.pelreren.pelreren.ui.base.BaseActivity;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.ItemDecorationLast;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.ScrollSpeedLinearLayoutManger;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;

import java.util.ArrayList;
import java.util.List;

//返利差价计算
public class ActivityFanLiByBtn extends BaseActivity<ActivityfanlibybtnBinding> implements View.OnClickListener {
    /**
     * Outer list adapter; setUiGo and onActivityResult refresh it after they change list.
     */
    private Adapter adapter;
    private Dialog dialog;
    /**
     * Reused as a scratch holder while onClick builds the option entries.
     */
    private Edialog edialog = null;

    /**
     * Recompute option dialog; its listener, set in initClick, dispatches on the chosen label
     * text.
     */
    private Dialog_List dialog_list;
    private ArrayList<Edialog> listSelect = new ArrayList<>();
    /**
     * The initClick listener compares the chosen label against these exact strings, so a label
     * change here must be matched there.
     */
    private String[] moreArray = { "按销售额重算", "按产品重算" };

    //接收的对象 (总记录数)
    private Entity_XiaoShouOrder entity_xiaoShouOrder = null;

    // 数据源
    private ArrayList<Entity_Dao_Order_Product> list = new ArrayList<>();

    //对应的开单产品信息
    private ArrayList<Entity_Dao_Order_Product> listTemp = new ArrayList<>();
    /**
     * Product list from the order-entry screen; setDataToList2 looks each order product up in it
     * by product id to get prices and the rebate rule.
     */
    private ArrayList<Entity_KaiDanChanPin> listp;

    @Override
    public void initView() {
        // The save button is relabelled as the recompute trigger.
        vb.title.titleName.setText("返利差价计算详情");
        vb.title.save.setText("重算");


        // Vertical, non-reversed layout manager; onActivityResult later updates rows in place and
        // notifies this list.
        ScrollSpeedLinearLayoutManger mLayoutManager = new ScrollSpeedLinearLayoutManger(mContext,LinearLayoutManager.VERTICAL,false);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        vb.recy.setLayoutManager(mLayoutManager);

        ItemDecorationLast itemDecoration = new ItemDecorationLast(mContext, DividerItemDecoration.VERTICAL);
        Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.divide_gray_ten);
        if (drawable != null) {
            itemDecoration.setDrawable(drawable);
        }
        vb.recy.addItemDecoration(itemDecoration);

        // Caps the recycled-view pool for view type 0 at 22 holders.
        vb.recy.getRecycledViewPool().setMaxRecycledViews(0, 22);
        adapter = new Adapter(list);
        // Disabling nested scrolling stops this list from dispatching nested scroll events to a
        // scrolling parent.
        vb.recy.setNestedScrollingEnabled(false);
        vb.recy.setAdapter(adapter);
    }

    @Override
    public void initClick() {
        // Both title buttons are routed to onClick through RxView.
        RxView.clicks(vb.title.save, this);
        RxView.clicks(vb.title.back, this);

        dialog_list = new Dialog_List(mContext);
        // The listener receives the chosen entry's label as type; only the two labels from
        // moreArray lead to an action.
        dialog_list.setDialogSortListListener((sortType, type) -> {
            if(type.equals("按销售额重算")){     //按销售额返利
                Intent intent = new Intent();
                intent.setClass(mContext, ActivityFanLiByXs.class);
                // fltype and flbl hold the order-wide rule, which setDataToList2 captures only
                // when a product's rule type is 2 or 3, so the by-sales screen starts from that
                // rule.
                intent.putExtra("fltype",fltype);
                intent.putExtra("flbl",flbl);
                mContext.startActivityForResult(intent, 101);
            }else if(type.equals("按产品重算")){     //按产品重算
                Intent intent = new Intent();
                intent.setClass(mContext, ActivityFanLiByCp.class);
                // The whole row list is passed serialized; the child screen sends back its own
                // rows, and onActivityResult matches them to these rows by product id.
                intent.putExtra("data",list);
                intent.putExtra("khname",entity_xiaoShouOrder.getGeenDao_order().getName());
                intent.putExtra("username",entity_xiaoShouOrder.getGeenDao_order().getYname());
                intent.putExtra("cjpercent",entity_xiaoShouOrder.getGeenDao_order().getCjpercent());
                // Both requests are handled in onActivityResult only when the result code equals
                // the request code (101 or 102).
                mContext.startActivityForResult(intent, 102);
            }
        });
    }

    @Override
    public void initData() {
        // The loading dialog is dismissed at the end of setUiGo.
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.loading));

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The order carries both the per-product detail array and the stored totals shown at
            // the top.
            entity_xiaoShouOrder = (Entity_XiaoShouOrder) bundle.getSerializable("data");

            String src = bundle.getString("src");
            // When src is "my", the recompute button is hidden, so the screen is view-only.
            if (src.equals("my")) {
                vb.title.save.setVisibility(View.GONE);
            } else {
                vb.title.save.setVisibility(View.VISIBLE);
            }

            //从开单列表进来
            listp = (ArrayList<Entity_KaiDanChanPin>) bundle.getSerializable("pdata");

            // Rows are built only when the order-entry product list is present, because every row
            // takes its prices and rule from a matching entry in it.
            if(listp != null){
                setDataToList2();
                setUiGo();
            }

        }

        // text1 is made visible in every case; it shows text only after setUiGo or a recompute.
        vb.text1.setVisibility(View.VISIBLE);
    }

    private String allfanli,allchajia,allcj,cjpercent,flbl,fltype;
    /**
     * Fills the total fields from the order's stored values; onActivityResult later overwrites the
     * same fields with recomputed sums.
     */
    private void setUiGo() {
        runOnUiThread(() -> {
            cjpercent = entity_xiaoShouOrder.getGeenDao_order().getCjpercent();

            allfanli = entity_xiaoShouOrder.getGeenDao_order().getMoney_fanli();        //总返利
            allchajia = entity_xiaoShouOrder.getGeenDao_order().getMoney_chajia();      //差价

            allcj = entity_xiaoShouOrder.getGeenDao_order().getMoney_cj();//总厂价

            vb.text1.setText("本单返利" + entity_xiaoShouOrder.getGeenDao_order().getMoney_fanli() + "元\t" +
                    "差价" + entity_xiaoShouOrder.getGeenDao_order().getMoney_chajia() + "元(差价发放比例" + entity_xiaoShouOrder.getGeenDao_order().getCjpercent() + "%)");

            // Appends the rows built by setDataToList2; list starts empty, so after this it holds
            // exactly those rows.
            list.addAll(listTemp);
            adapter.setNewData(list);

            DialogFactory.dialogDismiss(mContext,dialog);

        });
    }

    @Override
    public void onClick(View view) {
        // The back button behaves like the hardware back key in onKeyDown: a result is set only
        // when a recompute happened.
        if (vb.title.back == view) {
            if(changeflag){
                setIntentBack();
            }
            mContext.finish();
        } else if(vb.title.save == view){
            Utils.hideInput(mContext,view);

            // The option list is cleared and refilled from moreArray on each tap, so the dialog
            // always gets exactly the two entries.
            listSelect.clear();
            for (int i = 0; i < moreArray.length; i++) {
                edialog = new Edialog();
                edialog.setName(moreArray[i]);
                listSelect.add(edialog);
            }
            dialog_list.dialogInit(listSelect);
        }

    }

    /**
     * Builds one display row per order product from the order's detail array and the matching
     * order-entry product. Each detail line is re-priced by its recovery code, and its factory
     * price, difference and rebate are filled in.
     */
    private void setDataToList2(){
        ArrayList<Entity_Dao_Order_Product> listDetail = entity_xiaoShouOrder.getDetailarray();
        listTemp.clear();
        for(int i=0;i<listDetail.size();i++){
            Entity_Dao_Order_Product ep = listDetail.get(i);

            Entity_KaiDanChanPin p = null;
            // The scan stops at the first product whose id equals the order product's id, which is
            // turned into a string for the compare; when none matches, p is left at the last entry
            // scanned.
            for(int j=0;j<listp.size();j++){
                p = listp.get(j);
                if (p.getProductid().equals(ep.getProductid() + "")) {
                    break;
                }
            }

            ArrayList<Entity_Dao_Order_Product.Entity_ProductInfo>  listdetail_single = new ArrayList();
            Entity_Dao_Order_Product ep2 = new Entity_Dao_Order_Product();
            String name = p.getProductname();
            ep2.setProductid(p.getProductid() + "");
            ep2.setProductname(name);
            ep2.setGuige(ep.getGuige());
            // The rule text shown on the row comes from the order-entry product's rebate type and
            // amount.
            ep2.setContent("规则:" + getZengSongGuize2(ep,p));

            listdetail_single.clear();
            String unit = ep.getUnit1();
            ArrayList<Entity_Dao_Order_Product.Entity_ProductInfo> listdetail = ep.getDetail();

            // Rebate type and amount come from the order-entry product, not from the order detail.
            String fltype = p.getFanlileixing();
            String flbl = p.getFanliMoney();

            // Types 2 (share of total factory price) and 3 (share of total sales) are order-wide
            // rules, so they go into the activity fields and the row's own type is left unset. The
            // other types are stored on the row.
            if(fltype.equals("2") || fltype.equals("3")){
                this.fltype = fltype;
                this.flbl = flbl;
            }else {
                ep2.setFltype(fltype);
                ep2.setFlmoney(Utils.getStringByFolat(flbl));
            }

            ep2.setCjprice(Utils.getStringByFolat(p.getCjprice1() ));
            ep2.setUnit1(p.getDb_product().getUnit1());

            // sales_num adds up units on codes 1, 3 and 4 and amount_num adds up units on every
            // code; both are kept as decimal strings through Utils.
            String sales_num = "0", amount_num = "0";
            for (int z = 0; z < listdetail.size(); z++) {
                Entity_Dao_Order_Product.Entity_ProductInfo detail = listdetail.get(z);
                Entity_Dao_Order_Product.Entity_ProductInfo detail2 = new Entity_Dao_Order_Product.Entity_ProductInfo();

                detail2.setRecovery(detail.getRecovery());
                // Code 1 is a normal sale at the sales price xsprice1. Example: price 12, count
                // 10, factory price 8 gives allmoney 120, cost 80 and difference 40; with type 1
                // at 5% the rebate is 80*5/100 = 4.
                if (detail.getRecovery().equals("1")) {//回收
                    detail2.setPrice(p.getXsprice1() + "元/" + unit + "(销售价)");
                    detail2.setPricestr(p.getXsprice1());
                    detail2.setCount(detail.getCount() + "");

                    String allmoney = Utils.mul(p.getXsprice1() ,detail.getCount());
                    detail2.setAllmoney(allmoney);
                    detail2.setUnit(unit);

                    sales_num = Utils.add( sales_num, detail.getCount() + "");
                    amount_num = Utils.add( amount_num, detail.getCount() + "");

                    /**********************************************
                     * 返利金额 start
                     **********************************************/

                    final String temp2 = Utils.mul( detail.getCount() + "" ,p.getCjprice1());   //厂价/成本
                    detail2.setCjprice(p.getCjprice1());                  //厂价
                    // Under order-wide types 2 and 3 no per-line difference is counted, so it is
                    // forced to "0".
                    if(fltype.equals("2") || fltype.equals("3")){
                        detail2.setChajia("0");                           //差价
                    }else {
                        detail2.setChajia(Utils.sub( allmoney , temp2)); //差价
                    }
                    // flbl is passed twice, as the cost percentage and the sales percentage, and
                    // count*flbl is passed as the fixed per-unit rebate used by type 4.
                    detail2.setFlmoney(getFanliMoney(temp2,fltype,flbl,flbl,allmoney,
                            Utils.mul(detail.getCount() , flbl),detail.getRecovery()));//返利

                    /**********************************************
                     * 返利金额 end
                     **********************************************/
                }else if (detail.getRecovery().equals("2")) {//补发 // 补发商品返利等于0
                    // Code 2 is a damage replacement: price, amount, factory price, difference and
                    // rebate are all zero, but its units still count toward amount_num.
                    detail2.setPrice("0元/" + unit + "(破损补发)");
                    detail2.setPricestr("0");
                    detail2.setCount(detail.getCount() + "");
                    amount_num = Utils.add( amount_num , detail.getCount() + "");

                    detail2.setUnit(unit);
                    detail2.setAllmoney("0");  //总金额
                    detail2.setCjprice("0");        //成本价

                    if(fltype.equals("2") || fltype.equals("3")){
                        detail2.setChajia("0");
                    }else {
                        detail2.setChajia( Utils.sub("0", "0")); //差价等于销售金额-成本金额
                    }

                    //补发商品返利等于0
                    detail2.setFlmoney("0");//返利
                } else if (detail.getRecovery().equals("3")) {//折扣
                    // Code 3 is a discounted sale. The fifth "_"-separated field of the product's
                    // discount string scales the sales price by tenths (price 20 with 8 gives
                    // 20*8/10 = 16). An empty field, 0 or 10 leaves the price unchanged.
                    String yhprice = p.getXsprice1();
                    String yhStr2 = p.getYouhuiStr();
                    if (!TextUtil.isEmpty(yhStr2)) {
                        String[] lz = TextUtil.strToArray(yhStr2, "_");
                        String discount = lz[4];

                        if (!TextUtil.isEmpty(discount) && !discount.equals("0") && !discount.equals("10")) {
                            yhprice = Utils.div(Utils.mul(yhprice, discount), "10");
                        }
                    }

                    detail2.setPrice(yhprice + "元/" + unit + "(折扣)");
                    detail2.setPricestr(yhprice);
                    detail2.setCount(detail.getCount() + "");
                    detail2.setUnit(unit);

                    sales_num = Utils.add( sales_num  ,detail.getCount() + "");
                    amount_num = Utils.add( amount_num , detail.getCount() + "");

                    String allmoney = Utils.mul( yhprice ,detail.getCount() + "");
                    detail2.setAllmoney(allmoney);

                    /**********************************************
                     * 返利金额 start
                     **********************************************/

                    final String temp2 = Utils.mul( detail.getCount() + "" , p.getCjprice1()); //厂价/成本
                    detail2.setCjprice(p.getCjprice1());//厂价
                    if(fltype.equals("2") || fltype.equals("3")){
                        detail2.setChajia("0");
                    }else {
                        detail2.setChajia(Utils.sub(allmoney , temp2)); //差价等于销售金额-成本金额
                    }
                    detail2.setFlmoney(getFanliMoney(temp2,fltype,flbl,flbl,allmoney,
                            Utils.mul(detail.getCount() , flbl),detail.getRecovery()));//返利

                    /**********************************************
                     * 返利金额 end
                     **********************************************/
                } else if (detail.getRecovery().equals("4")) {//业务员赠送的
                    // Code 4 is a salesperson gift to the customer: sales amount is zero but the
                    // factory cost is still counted, so outside types 2 and 3 the difference is
                    // negative (count 2 at factory price 8 gives -16). getFanliMoney still treats
                    // code 4 as a sold line.
                    detail2.setPrice("0元/" + unit + "(业务员赠送客户)");
                    detail2.setPricestr("0");
                    detail2.setCount(detail.getCount() + "");
                    detail2.setUnit(unit);

                    sales_num = Utils.add( sales_num , detail.getCount() + "");
                    detail2.setAllmoney(Utils.mul("0" , detail.getCount() + ""));
                    amount_num = Utils.add( amount_num , detail.getCount() + "");

                    String allmoney = Utils.mul("0" , detail.getCount() + "");              //总金额

                    final String temp2 = Utils.mul( detail.getCount() + "" , p.getCjprice1());   //厂价/成本
                    detail2.setCjprice(p.getCjprice1());  //厂价
                    if(fltype.equals("2") || fltype.equals("3")){
                        detail2.setChajia("0");
                    }else {
                        detail2.setChajia(Utils.sub(allmoney , temp2));     //差价等于销售金额-成本金额
                    }

                    detail2.setFlmoney(getFanliMoney(temp2,fltype,flbl,flbl,allmoney,
                            Utils.mul(detail.getCount() , flbl),detail.getRecovery()));//返利

                } else if (detail.getRecovery().equals("5")) {//公司赠送客户 // 公司赠送的商品返利等于0
                    // Code 5 is a company gift to the customer: every money field is zero and the
                    // rebate is fixed at "0".
                    detail2.setPrice("0元/" + unit + "(公司赠送客户)");
                    detail2.setPricestr("0");
                    detail2.setCount(detail.getCount() + "");
                    detail2.setAllmoney(Utils.mul("0" , detail.getCount() + ""));
                    amount_num = Utils.add( amount_num , detail.getCount() + "");
                    detail2.setUnit(unit);
                    String allmoney = Utils.mul("0" , detail.getCount() + "");              //总金额
                    detail2.setCjprice("0");        //厂价
                    if(fltype.equals("2") || fltype.equals("3")){
                        detail2.setChajia("0");
                    }else {
                        detail2.setChajia(Utils.sub(allmoney , "0")); //差价等于销售金额-成本金额
                    }

                    //公司赠送的商品返利等于0
                    detail2.setFlmoney("0");                      //返利

                }else if (detail.getRecovery().equals("6")) {//公司赠送业务员
                    // Code 6 is a company gift to the salesperson, priced at the sales price
                    // scaled by zdata1 in tenths unless that is empty, 0 or 10.
                    String yhprice = p.getXsprice1();
                    String yhStr2 = p.getZdata1();
                    if (!TextUtil.isEmpty(yhStr2)) {
                        float discount = Float.parseFloat(yhStr2);
                        if(discount != 0 && discount != 10){
                            yhprice = Utils.div( Utils.mul(yhprice ,yhStr2) , "10");
                        }
                    }

                    detail2.setPrice(yhprice + "元/" + unit + "(公司赠送业务员)");
                    detail2.setPricestr(yhprice);
                    detail2.setCount(detail.getCount() + "");
                    String allmoney = Utils.mul(yhprice , detail.getCount());
                    detail2.setAllmoney(allmoney);

                    amount_num = Utils.add( amount_num , detail.getCount() + "");
                    detail2.setUnit(unit);

                    // Cost is recorded as zero, so the difference equals the sales amount.
                    detail2.setCjprice("0");        //厂价
                    if(fltype.equals("2") || fltype.equals("3")){
                        detail2.setChajia("0");
                    }else {
                        detail2.setChajia( Utils.sub(allmoney ,"0"));//差价等于销售金额-成本金额
                    }

                    //返利
                    detail2.setFlmoney(getFanliMoney("0",fltype,flbl,flbl,allmoney,
                            Utils.mul(detail.getCount() , flbl),detail.getRecovery()));
                }else if (detail.getRecovery().equals("7")) {//公司赠送促推商品 // 公司赠送保销商品等于0
                    // Code 7 is a promoted product given to the customer: all money fields and the
                    // rebate are zero, and only amount_num counts the units.
                    detail2.setPrice("0元/" + unit + "(促推客户)");
                    detail2.setPricestr("0");
                    detail2.setCount(detail.getCount() + "");
                    amount_num = Utils.add( amount_num , detail.getCount() + "");
                    detail2.setUnit(unit);

                    String allmoney = Utils.mul("0" , detail.getCount() + "");              //总金额
                    detail2.setAllmoney(allmoney);
                    detail2.setCjprice("0");        //成本价
                    if(fltype.equals("2") || fltype.equals("3")){
                        detail2.setChajia("0");
                    }else {
                        detail2.setChajia( Utils.sub(allmoney ,"0"));//差价等于销售金额-成本金额
                    }

                    //公司赠送促推商品返利等于0
                    detail2.setFlmoney("0");                      //返利
                }else if (detail.getRecovery().equals("8")) {//公司赠送业务员促推商品
                    // Code 8 follows code 6 but scales the price by zdata2, so again only type 3
                    // gives a nonzero rebate.
                    String yhprice = p.getXsprice1();
                    String yhStr2 = p.getZdata2();
                    if (!TextUtil.isEmpty(yhStr2)) {
                        float discount = Float.parseFloat(yhStr2);
                        if(discount != 0 && discount != 10){
                            yhprice = Utils.div( Utils.mul(yhprice ,yhStr2) , "10");
                        }
                    }

                    detail2.setPricestr(yhprice );
                    detail2.setPrice(yhprice + "元/" + unit + "(促推业务员)");
                    detail2.setCount(detail.getCount() + "");

                    String allmoney = Utils.mul( yhprice + "" , detail.getCount() + "");
                    detail2.setAllmoney(allmoney);

                    amount_num = Utils.add( amount_num , detail.getCount() + "");
                    detail2.setUnit(unit);

                    detail2.setCjprice("0");        //厂价
                    if(fltype.equals("2") || fltype.equals("3")){
                        detail2.setChajia("0");
                    }else {
                        detail2.setChajia(Utils.sub(allmoney ,"0"));//差价等于销售金额-成本金额
                    }

                    //公司赠送业务员返利
                    detail2.setFlmoney(getFanliMoney("0",fltype,flbl,flbl,allmoney,
                            Utils.mul(detail.getCount() , flbl),detail.getRecovery()));//返利
                }

                // Each line becomes a new ProductInfo, so the order's own detail objects are never
                // modified here.
                listdetail_single.add(detail2);
            }

            ep2.setDetail(listdetail_single);
            // listTemp is cleared at the start, so repeated calls do not duplicate rows.
            listTemp.add(ep2);
        }

    }

    //金额规则判断
    private String getFanliMoney(String cj, String fltype, String flbl,String flbl2,
                                 String sumxsMoney,String sumflMoney,String recovery){
        // Rebate for one detail line: cj is the line's factory cost, flbl and flbl2 are the
        // percentage, and sumflMoney is count times the per-unit amount. Only codes 1, 3 and 4
        // count as sold lines (flag).
        String money = "0";
        boolean flag = false;
        if(recovery.equals("1") || recovery.equals("3") || recovery.equals("4")){
            flag = true;
        }
        // Types 2 and 3 apply whatever the code is. Types 1 and 4 apply only to sold lines. Any
        // other nonzero type leaves the rebate at "0".
        if (!TextUtil.isEmpty(fltype) && !fltype.equals("0")) {//有返利规则
            if (fltype.equals("3")) {//按实际售价的百分比给款
                // Type 3 takes a percentage of the line's sales amount: 120 at 5% gives 6.
                money = Utils.getStringByFolat((Double.parseDouble(sumxsMoney) * Double.parseDouble(flbl2) / 100) + "");//返利等于销售金额*返利比例

            } else if (fltype.equals("2")) {//按厂价的百分比给款
                money = Utils.getStringByFolat((Double.parseDouble(cj) * Double.parseDouble(flbl) / 100) + "");//返利等于厂价*返利比例
            } else if (fltype.equals("1")) { //产品按厂价的百分比给款
                if (flag) {
                    money = Utils.getStringByFolat((Double.parseDouble(cj) * Double.parseDouble(flbl) / 100) + "");//返利等于厂价*返利比例
                }

            } else if (fltype.equals("4")) { //产品返利类型 按单位固定返利多少元
                if (flag) {
                    money = sumflMoney;//返利等于数量*单位返利
                }

            }
        } else {//没有返利规则
            // With no rule (empty or "0"), sold lines fall back to a percentage of factory cost,
            // the same formula as type 1.
            if (flag) {//回收类型的 1,3和4
                money = Utils.getStringByFolat((Double.parseDouble(cj) * Double.parseDouble(flbl) / 100) + "");
            }
        }
        return money;
    }

    //回执单显示给下方的设置
    private String getZengSongGuize2(Entity_Dao_Order_Product ep, Entity_KaiDanChanPin p) {
        // Builds the row's rule text from the order-entry product's rebate type and amount. An
        // unknown type yields an empty string, so the row shows only "规则:".
        String result = "";
        if(TextUtil.isEmpty(p.getFanlileixing()) || p.getFanlileixing().equals("0")){//客户没有产品返利   使用产品的
            // An empty type and "0" both mean the product's own setting.
            result = "产品厂价的" + Utils.getStringByFolat(p.getFanliMoney()) + "%(产品设置)作为返利";
        }else {
            if (p.getFanlileixing().equals("1")) {
                result = "产品厂价的" + Utils.getStringByFolat(p.getFanliMoney()) + "%(客户设置)作为返利";
            } else if (p.getFanlileixing().equals("2")) {
                result = "总厂价的" + Utils.getStringByFolat(p.getFanliMoney()) + "%(客户设置)作为返利,不计算差价";
            } else if (p.getFanlileixing().equals("3")) {
                result = "总货款的" + Utils.getStringByFolat(p.getFanliMoney()) + "%(客户设置)作为返利,不计算差价";
            }else if (p.getFanlileixing().equals("4")) {
                result = "每小单位产品固定返利" + Utils.getStringByFolat(p.getFanliMoney()) + "元";
            }
        }

        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // By-sales recompute: the child returns a single rule (fltype, flbl) that replaces the
        // rule on every row and every line, and every difference is set to zero.
        if (requestCode == 101 && resultCode == 101) {//按销售额重算
            changeflag = true;

            fltype = data.getStringExtra("fltype");
            flbl = data.getStringExtra("flbl");

            // allchajia is reset to "0", so setAllTxtFanLi shows a zero difference. allcj is not
            // reset, so it keeps its previous total.
            allfanli = "";
            allchajia = "0";
            for(int i=0;i<list.size();i++){
                Entity_Dao_Order_Product epp = list.get(i);
                epp.setFltype(fltype);
                // The row keeps the percentage itself in flmoney; getZengSongGuize3 and
                // setIntentBack read it from there.
                epp.setFlmoney(flbl);
                epp.setContent("规则:" + getZengSongGuize3(epp));

                ArrayList<Entity_Dao_Order_Product.Entity_ProductInfo> detail = epp.getDetail();
                for(int j=0;j<detail.size();j++){
                    Entity_Dao_Order_Product.Entity_ProductInfo detail_ld = detail.get(j);

                    // Type 2 takes the percentage of line cost (factory price 8, count 10 at 5%
                    // gives 4); any other type takes the percentage of the line's sales amount.
                    if(fltype.equals("2")){
                        String flmoney = Double.parseDouble(Utils.mul(detail_ld.getCjprice() , detail_ld.getCount())) *
                                Double.parseDouble(flbl)/100 + "";
                        allfanli = Utils.add(allfanli, flmoney);//总返利

                        detail_ld.setFlmoney(Utils.getStringByFolat(flmoney));
                        detail_ld.setChajia("0");
                    }else {
                        String flmoney = Double.parseDouble(detail_ld.getAllmoney()) * Double.parseDouble(flbl)/100 + "";
                        allfanli = Utils.add(allfanli, flmoney);//总返利

                        detail_ld.setFlmoney(Utils.getStringByFolat(flmoney));
                        detail_ld.setChajia("0");
                    }

                }
            }
            // Totals are written back to the order and shown before the list is redrawn from the
            // changed detail objects.
            setAllTxtFanLi();
            adapter.notifyDataSetChanged();

        } else if (requestCode == 102 && resultCode == 102) {//按产品重算
            changeflag = true;
            ArrayList<Entity_Dao_Order_Product> listNo = (ArrayList<Entity_Dao_Order_Product>) data.getSerializableExtra("data");
            cjpercent = data.getStringExtra("cjpercent");
            allfanli = "";
            // All three totals restart from empty and are summed only over rows matched by a
            // returned product.
            allcj = "";
            allchajia = "";
            for(int i=0;i<listNo.size();i++){
                Entity_Dao_Order_Product epp = listNo.get(i);
                for(int j=0;j<list.size();j++){
                    Entity_Dao_Order_Product epp2 = list.get(j);
                    if(epp2.getProductid().equals(epp.getProductid())){
                        if(!TextUtil.isEmpty(epp.getFltype())&&epp.getFltype().equals("4")){//产品返利
                            epp2.setFltype(epp.getFltype());
                            for(int x=0;x<epp2.getDetail().size();x++) {
                                Entity_Dao_Order_Product.Entity_ProductInfo detail_ld = epp2.getDetail().get(x);
                                // Only codes 1, 3 and 4 earn a rebate and carry a factory cost;
                                // other lines get rebate 0 and cost 0, so their difference equals
                                // their sales amount.
                                boolean sold = detail_ld.getRecovery().equals("1") || detail_ld.getRecovery().equals("3") || detail_ld.getRecovery().equals("4");
                                // Fixed per unit: 0.5 per unit on 10 units gives 5.
                                String string_allfanli = sold ? Utils.mul(epp.getFlmoney() , detail_ld.getCount()) : "0";
                                detail_ld.setFlmoney(string_allfanli);
                                detail_ld.setCjprice(sold ? epp.getCjprice() : "0");
                                String sum_cj = sold ? Utils.mul( epp.getCjprice() , detail_ld.getCount()) : "0";//厂价
                                //差价等于销售金额-成本金额
                                detail_ld.setChajia(Utils.sub( detail_ld.getAllmoney() , sum_cj)); //单差价

                                allfanli = Utils.add(allfanli , string_allfanli);//总返利
                                allcj = Utils.add(allcj, sum_cj);//总厂价
                                allchajia = Utils.add(allchajia ,Utils.sub(detail_ld.getAllmoney() , sum_cj));//总差价
                            }

                            epp2.setCjprice(epp.getCjprice());
                            epp2.setFlmoney(epp.getFlmoney());
                            epp2.setContent("规则:" + getZengSongGuize3(epp2));
                        }else if(!TextUtil.isEmpty(epp.getFltype())&&epp.getFltype().equals("5")){//保销返利
                            // Type 5 is handled exactly like type 4, and the row stores "4" so
                            // later rule text and the packed result treat it as fixed per unit.
                            epp2.setFltype("4");//按保销是4进入的
                            for(int x=0;x<epp2.getDetail().size();x++) {
                                Entity_Dao_Order_Product.Entity_ProductInfo detail_ld = epp2.getDetail().get(x);
                                boolean sold = detail_ld.getRecovery().equals("1") || detail_ld.getRecovery().equals("3") || detail_ld.getRecovery().equals("4");
                                String string_allfanli = sold ? Utils.mul(epp.getFlmoney() , detail_ld.getCount()) : "0";
                                detail_ld.setFlmoney(string_allfanli);
                                detail_ld.setCjprice(sold ? epp.getCjprice() : "0");
                                String sum_cj = sold ? Utils.mul( epp.getCjprice() , detail_ld.getCount()) : "0";//厂价
                                //差价等于销售金额-成本金额
                                detail_ld.setChajia( Utils.sub(detail_ld.getAllmoney() ,sum_cj)); //单笔差价
                                allfanli = Utils.add(allfanli , string_allfanli);//总返利
                                allcj = Utils.add(allcj , sum_cj);//总厂价
                                allchajia = Utils.add(allchajia ,Utils.sub(detail_ld.getAllmoney() ,sum_cj));//总差价
                            }
                            epp2.setCjprice(epp.getCjprice());
                            epp2.setFlmoney(epp.getFlmoney());
                            epp2.setContent("规则:" + getZengSongGuize3(epp2));
                        }else {//按厂价比例返利
                            // Percent of factory price: factory price 8, count 10, flmoney 5 gives
                            // 80*5/100 = 4; the line difference is sales amount minus 80.
                            epp2.setFltype("0");for(int x=0;x<epp2.getDetail().size();x++) {
                            Entity_Dao_Order_Product.Entity_ProductInfo detail_ld = epp2.getDetail().get(x);
                                boolean sold = detail_ld.getRecovery().equals("1") || detail_ld.getRecovery().equals("3") || detail_ld.getRecovery().equals("4");
                                String string_allfanli = !sold ? "0" : Utils.getStringByFolat("" +
                                        Double.parseDouble(Utils.mul( epp.getCjprice() , detail_ld.getCount())) * Double.parseDouble(epp.getFlmoney())/100);
                                detail_ld.setFlmoney(string_allfanli);
                                detail_ld.setCjprice(sold ? epp.getCjprice() : "0");
                                String sum_cj = sold ? Utils.mul( epp.getCjprice() , detail_ld.getCount() ) : "0";//厂价
                                //差价等于销售金额-成本金额
                                detail_ld.setChajia( Utils.sub( detail_ld.getAllmoney() , sum_cj)); //单差价

                                allfanli = Utils.add(allfanli, string_allfanli);//总返利
                                allcj = Utils.add(allcj, sum_cj);//总厂价
                                allchajia = Utils.add(allchajia, Utils.sub( detail_ld.getAllmoney(), sum_cj));//总差价
                            }
                            epp2.setCjprice(epp.getCjprice());
                            epp2.setFlmoney(epp.getFlmoney());
                            epp2.setContent("规则:" + getZengSongGuize3(epp2));
                        }
                        // Only the first row with a matching id is updated for each returned
                        // product.
                        break;
                    }
                }
            }
            // Totals are scaled and stored on the order, then the outer list is redrawn.
            setAllTxtFanLi();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Same wording as getZengSongGuize2, but it reads the rule from the row itself and prints
     * flmoney without formatting.
     */
    private String getZengSongGuize3(Entity_Dao_Order_Product ep){
        String result = "";
        if(TextUtil.isEmpty(ep.getFltype()) || ep.getFltype().equals("0")){//客户没有产品返利   使用产品的
            result = "产品厂价的" + ep.getFlmoney() + "%(产品设置)作为返利";
        }else {
            if (ep.getFltype().equals("1")) {
                result = "产品厂价的" + ep.getFlmoney() + "%(客户设置)作为返利";
            } else if (ep.getFltype().equals("2")) {
                result = "总厂价的" + ep.getFlmoney() + "%(客户设置)作为返利,不计算差价";
            } else if (ep.getFltype().equals("3")) {
                result = "总货款的" + ep.getFlmoney() + "%(客户设置)作为返利,不计算差价";
            }else if (ep.getFltype().equals("4")) {
                result = "每小单位产品固定返利" + ep.getFlmoney() + "元";
            }
        }

        return result;
    }

    /**
     * Turns the summed difference into the paid-out difference by applying cjpercent (40 at 50%
     * gives 20), stores all totals on the order and refreshes the header. allchajia is overwritten
     * with the scaled value, so each call expects a freshly summed total.
     */
    private void setAllTxtFanLi() {
        allchajia = Utils.getStringByFolat((Double.parseDouble(allchajia) * Double.parseDouble(cjpercent) / 100) + "");

        // Writing the totals into the order object means setIntentBack returns them with the
        // order.
        entity_xiaoShouOrder.getGeenDao_order().setCjpercent(cjpercent);
        entity_xiaoShouOrder.getGeenDao_order().setMoney_fanli(allfanli);
        entity_xiaoShouOrder.getGeenDao_order().setMoney_chajia(allchajia);
        entity_xiaoShouOrder.getGeenDao_order().setMoney_cj(allcj);
        vb.text1.setText("本单返利" + allfanli + "元\t" +
                "差价" + allchajia + "元(差价发放比例" + cjpercent + "%)");
    }

    /**
     * Outer rows: name, spec and rule text, plus a nested list of the row's detail lines.
     */
    private class Adapter extends BaseQuickAdapter<Entity_Dao_Order_Product, BaseViewHolder> {

        public Adapter(List<Entity_Dao_Order_Product> data) {
            super(R.layout.adapterfanlibybtn,data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Entity_Dao_Order_Product item) {
            helper.setText(R.id.text1 , item.getProductname())
                    .setText(R.id.text2 , item.getGuige())
                    .setText(R.id.text3 , item.getContent());

            RecyclerView recy2 = helper.getView(R.id.recy);

            // Each bind creates a new layout manager and inner adapter, so a rebound row always
            // shows the current detail list.
            LinearLayoutManager layoutManager2 = new LinearLayoutManager(mContext);
            layoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
            recy2.setLayoutManager(layoutManager2);

            // The inner adapter shares the row's ProductInfo list, so in-place edits from
            // onActivityResult appear when the outer list is notified.
            Adapter_UpdataFanLi adapter2 = new Adapter_UpdataFanLi(item.getDetail());
            recy2.setAdapter(adapter2);
        }
    }

    /**
     * Set by either recompute result; when true, leaving the screen sets a result before
     * finishing.
     */
    private boolean changeflag = false;
    private class Adapter_UpdataFanLi extends BaseQuickAdapter<Entity_Dao_Order_Product.Entity_ProductInfo, BaseViewHolder> {

        public Adapter_UpdataFanLi(List<Entity_Dao_Order_Product.Entity_ProductInfo> data) {
            super(R.layout.adapter_updatafanli_in,data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Entity_Dao_Order_Product.Entity_ProductInfo item) {
            // Numeric strings are passed through Utils.getStringByFolat for display; the price
            // label already carries its own unit and code suffix.
            String temp = Utils.getStringByFolat(item.getCjprice()) + "元/" + item.getUnit();// 厂价
            helper.setText(R.id.text1 ,"单价:" + item.getPrice())
                    .setText(R.id.text2 , "厂价:" + temp)
                    .setText(R.id.text3 ,"数量:" + Utils.getStringByFolat(item.getCount())  +  item.getUnit())
                    .setText(R.id.text4 ,"返利:" +  Utils.getStringByFolat(item.getFlmoney()) + "元")
                    .setText(R.id.text5 ,"差价:" +  Utils.getStringByFolat(item.getChajia()) + "元");

        }
    }

    //返回键:有重算时先回传结果再关闭
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handled on key down and returns true, so the default back handling does not also run
        // after finish.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if(changeflag){
                setIntentBack();
            }
            mContext.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Packs one "_"-separated record per row, joined by commas. Type 2 gives
     * id_cost_flmoney_2_0_0, type 3 gives id_cost_0_3_flmoney_flmoney, and any other type gives
     * id_cost_flmoney_type_0_flmoney. Example: id 7, cost 8, type 4, flmoney 0.5 gives
     * "7_8_0.5_4_0_0.5".
     */
    private void setIntentBack(){
        String bddata = "";
        for(int i=0;i<list.size();i++){
            Entity_Dao_Order_Product epx = list.get(i);
            // 购买产品id_产品成本_返利金额_返利类型(1:产品设置，2:总厂价比例返利，3:货款比例返利)_差价汇总_返利比例
            String temp_cjprice = epx.getCjprice();
            String fltype = epx.getFltype();
            if(fltype.equals("2")){
                bddata = bddata + epx.getProductid() + "_" + temp_cjprice + "_" + epx.getFlmoney() + "_" + fltype + "_0_0" + ",";
            }else if(fltype.equals("3")){
                bddata = bddata + epx.getProductid() + "_" + temp_cjprice + "_0_" + fltype + "_" + epx.getFlmoney() + "_" + epx.getFlmoney() + ",";
            }else {
                bddata = bddata + epx.getProductid() + "_" + temp_cjprice + "_" + epx.getFlmoney() + "_" + fltype + "_0_" + epx.getFlmoney() + ",";
            }
        }
        //去掉最后的逗号
        if(!TextUtil.isEmpty(bddata) && bddata.endsWith(",") ){
            // Drops only the single trailing comma left by the loop.
            bddata = bddata.substring(0, bddata.length() - 1);
        }

        Intent intent = new Intent();
        intent.putExtra("data" ,entity_xiaoShouOrder);
        intent.putExtra("bddata" ,bddata);
        // Result code 102 carries both the updated order, with totals set by setAllTxtFanLi, and
        // the packed product string.
        setResult(102, intent);
    }
}
