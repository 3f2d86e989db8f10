package com.pelreren.pelreren.fragment;
import android.support.v4.app.Fragment;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_KuCunBianDong;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_KuCunShuoMing;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Order;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_KuCunBianDongUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_KuCunShuoMingUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the load-more, item click, item long-click and handler message listeners. The shown
 * part turns one order's detail and its stock-change rows into product rows with a shortage state.
 */
public class Fragment_CangGuan_CPCK extends Fragment implements PullRefreshAndLoadMoreListView.OnLoadMoreListener,AdapterView.OnItemClickListener ,AdapterView.OnItemLongClickListener,HandlerUtils.OnReceiveMessageListener {

    /**
     * Gets product rows appended by checkQingDan for every order it processes, across calls.
     */
    private ArrayList<Entity_Work> list = new ArrayList<>();
    private ArrayList<GeenDao_Order> list3 = new ArrayList<>();
    private ArrayList<GeenDao_KuCunBianDong> list4 = new ArrayList<>();
    private Entity_Work entity_work;
    /**
     * Accumulates "orderId_productId," keys; checkQingDan only appends to it on the first page.
     */
    private String jiazai = "";

    /**
     * Sets qingdan "1" when a detail product has no stock-change row, or when no row exists for
     * the order. Otherwise it sets qingdan "0" and attaches the built rows.
     */
    private void checkQingDan(GeenDao_Order geenDao_order,String guding,ArrayList<Entity_Work.Entity_Product> lis) {
        ArrayList<Entity_Work.Entity_Product> detail_kanbao;
        // A non-empty detail_array JSON takes precedence over the stored detail list.
        if (Utils.isEmpty(geenDao_order.getDetail_array())) {
            detail_kanbao = geenDao_order.getDetail();
        }else {
            Type type = new TypeToken<List<Entity_Work.Entity_Product>>(){}.getType();
            detail_kanbao = gson.fromJson(geenDao_order.getDetail_array(),type);
        }

        ArrayList<Entity_Work.Entity_Product> aList = new ArrayList<>();
        // Set before any check, so it is stored even when the detail is empty.
        entity_work.setDetailThem(detail_kanbao);

        aList.clear();
        String data2;
        if (detail_kanbao != null && detail_kanbao.size() != 0) {
            String productids = geenDao_order.getProductids();
            entity_work.setProductids(productids);
            String[] productids2 = productids.split(",");//查询产品id是否都有对应的出库类型和状态
            ArrayList<GeenDao_KuCunBianDong> list7 = (ArrayList<GeenDao_KuCunBianDong>) geenDao_kuCunBianDongUtils.queryBianDongByOrderIdAndPids("" + geenDao_order.getId(), productids);
            if (list7 != null && list7.size() != 0) {
                // Only runs on page 1, and only when the number of product ids differs from the
                // number of change rows.
                if (currentPage == 1 && productids2.length != list7.size()){//判断订单id下所有的产品类型是否完整
                    String data4 = "0";
                    for (int j = 0; j < productids2.length; j++) {
                        int k = 0;
                        // When this loop ends, k indexes the first row whose product id matches,
                        // or equals list7.size() if none does.
                        while (k < list7.size() && !productids2[j].equals(list7.get(k).getProductid())){
                            data4 = "1";
                            k++;
                        }
                        if (data4.equals("1")){
                            jiazai = jiazai + geenDao_order.getId() + "_" + productids2[j] + ",";
                        }
                    }
                }
                data2 = guding;
                String productidsFTypes = "";
                int m = 0;
                // Walks the detail products in order. Reaching the end gives data2 "0". The first
                // product without a matching change row gives data2 "1" and stops the walk.
                while (true) {
                    if (m >= detail_kanbao.size()) {
                        data2 = "0";
                        break;
                    }
                    if (list7.size() == 0){
                        data2 = "1";
                        break;
                    }
                    String productidsFType = "0";
                    int n = 0;
                    // When a match is found, n stays at the matching row, and the code below reads
                    // that row.
                    while (n < list7.size()){
                        if (detail_kanbao.get(m).getProductid().equals(""+list7.get(n).getProductid())) {
                            productidsFType = "0";
                            break;
                        }
                        productidsFType = "1";
                        n++;
                    }
                    if (productidsFType.equals("1")){
                        data2 = "1";
                        break;
                    }
                    Entity_Work.Entity_Product product2 = new Entity_Work.Entity_Product();
                    product2.setOrderid("" + geenDao_order.getId());
                    product2.setProductname(Utils.isEmpty(detail_kanbao.get(m).getProductname()) ? (detail_kanbao.get(m).getName()) : (detail_kanbao.get(m).getProductname()));
                    product2.setOrdercount(detail_kanbao.get(m).getOrdercount());
                    product2.setProductid(detail_kanbao.get(m).getProductid());
                    product2.setGuige(detail_kanbao.get(m).getGuige());
                    // Rows added before a later break stay in list, even if the order then ends
                    // with qingdan "1".
                    product2.setProductcount(detail_kanbao.get(m).getProductcount());
                    product2.setUnit1(detail_kanbao.get(m).getUnit1());
                    product2.setUnit4(detail_kanbao.get(m).getUnit4());
                    ArrayList<Entity_Work.Entity_ProductInfo> productInfos = new ArrayList<>();
                    Entity_Sign entity_sign = getAllCount(list7.get(n));
                    String gualifang = entity_sign.getContext1();
                    String data1 = detail_kanbao.get(m).getOrdercount();
                    String ftypes = entity_sign.getContext2();
                    String userIds = entity_sign.getFtype();
                    if (!Utils.isEmpty(userIds)) {
                        productidsFTypes = productidsFTypes + userIds + "_" + detail_kanbao.get(m).getProductid() + ",";
                    }
                    if (!Utils.isEmpty(ftypes)) {
                        // Each entry has the form "library_count". Its count is added to data1,
                        // starting from the order count: order "10" with entries "A_-4,B_-3"
                        // leaves data1 at the sum of 10, -4 and -3 as computed by Utils.add.
                        String[] ftypes2 = Utils.strToArray(ftypes, ",");
                        for (int k2 = 0; k2 < ftypes2.length; k2++) {
                            String[] ftypes3 = ftypes2[k2].split("_");
                            Entity_Work.Entity_ProductInfo productInfo1 = new Entity_Work.Entity_ProductInfo();
                            ArrayList<GeenDao_KuCunShuoMing> list8 = (ArrayList<GeenDao_KuCunShuoMing>) geenDao_kuCunShuoMingUtils.queryShuoMingByCidAndPid(detail_kanbao.get(m).getProductid(), ftypes3[0]);
                            // With no explanation record for this product and library, the row
                            // keeps the library code but has a blank id, name and start date, and
                            // is flagged with bomstate "1".
                            if (list8 == null || list8.size() == 0) {
                                data2 = data2 + detail_kanbao.get(m).getProductid() + getString(R.string.xiahuaxian) + ftypes3[0] + getString(R.string.douhao);
                                product2.setBomstate("1");
                                productInfo1.setLibrary(ftypes3[0]);
                                productInfo1.setLibraryid("");
                                productInfo1.setLibraryname("");
                                productInfo1.setStartdate("");
                                productInfo1.setProductcount(detail_kanbao.get(m).getProductcount());
                                // The count is shown as an absolute value. Its sign only matters
                                // through data1.
                                productInfo1.setCount("" + Utils.getPoint2Num("" + Math.abs(Float.parseFloat(ftypes3[1]))));
                                data1 = Utils.add(data1, ftypes3[1]);
                                productInfo1.setUnit1(detail_kanbao.get(m).getUnit1());
                                // Without a product count, the text is just the count followed by
                                // unit1. Otherwise Utils.countToString formats it.
                                if (Utils.isEmpty(detail_kanbao.get(m).getProductcount())) {
                                    productInfo1.setCountstr(Utils.getPoint2Num("" + Math.abs(Float.parseFloat(ftypes3[1]))) + detail_kanbao.get(m).getUnit1());
                                    productInfo1.setXcount(Utils.getPoint2Num("" + Math.abs(Float.parseFloat(ftypes3[1]))) + detail_kanbao.get(m).getUnit1());
                                } else {
                                    String str = Utils.countToString(productInfo1.getCount(), detail_kanbao.get(m).getProductcount(), detail_kanbao.get(m).getUnit1(), detail_kanbao.get(m).getUnit4(), "1");
                                    productInfo1.setCountstr(str);
                                    productInfo1.setXcount(str);
                                }
                                productInfos.add(productInfo1);
                            } else {
                                //未设置超时时间，或变动时间超过超时时间
                                if (geenDao_timekucunshuoming == null || Utils.isEmpty(geenDao_timekucunshuoming.getTime_out_duominuo()) || (!"0".equals(list7.get(n).getUpdatetime()) && Utils.differ_time2(geenDao_timekucunshuoming.getTime_out_duominuo(), Utils.getTimeFromUpdateTime(list7.get(n).getUpdatetime())) > 0)) {
                                    product2.setBomstate("1");
                                    data2 = data2 + detail_kanbao.get(m).getProductid() + getString(R.string.xiahuaxian) + ftypes3[0] + getString(R.string.douhao);
                                }
                                productInfo1.setLibrary(ftypes3[0]);
                                productInfo1.setLibraryid("" + list8.get(0).getLibraryid());
                                productInfo1.setLibraryname(list8.get(0).getN1());
                                productInfo1.setStartdate(list8.get(0).getN2());
                                productInfo1.setProductcount(detail_kanbao.get(m).getProductcount());
                                productInfo1.setCount(Utils.getPoint2Num("" + Math.abs(Float.parseFloat(ftypes3[1]))));
                                data1 = Utils.add(data1, ftypes3[1]);
                                productInfo1.setUnit1(detail_kanbao.get(m).getUnit1());
                                if (Utils.isEmpty(detail_kanbao.get(m).getProductcount())) {
                                    productInfo1.setCountstr(Utils.getPoint2Num("" + Math.abs(Float.parseFloat(ftypes3[1]))) + detail_kanbao.get(m).getUnit1());
                                    productInfo1.setXcount(Utils.getPoint2Num("" + Math.abs(Float.parseFloat(ftypes3[1]))) + detail_kanbao.get(m).getUnit1());
                                } else {
                                    String str2 = Utils.countToString(productInfo1.getCount(), detail_kanbao.get(m).getProductcount(), detail_kanbao.get(m).getUnit1(), detail_kanbao.get(m).getUnit4(), "1");
                                    productInfo1.setCountstr(str2);
                                    productInfo1.setXcount(str2);
                                }
                                productInfos.add(productInfo1);
                            }
                        }
                    } else {
                        // No entries, so the remainder is the full order count.
                        data1 = detail_kanbao.get(m).getOrdercount();
                    }
                    // Compares magnitudes only. The order count must be an integer string here and
                    // at the parseInt calls below, or parsing throws.
                    if (Math.abs(Float.parseFloat(gualifang)) == Math.abs(Integer.parseInt(detail_kanbao.get(m).getOrdercount()))) {//齐数
                        product2.setDuanque("1");
                    } else {//缺数
                        product2.setDuanque("2");
                        // A positive remainder adds a "缺货" row for what is still missing. A
                        // remainder of zero keeps state "2" without adding a row.
                        if (Integer.parseInt(data1) > 0) {
                            Entity_Work.Entity_ProductInfo productInfo2 = new Entity_Work.Entity_ProductInfo();
                            productInfo2.setLibrary("");
                            productInfo2.setLibraryid("");
                            productInfo2.setLibraryname("");
                            productInfo2.setStartdate("缺货");
                            productInfo2.setProductcount(detail_kanbao.get(m).getProductcount());
                            productInfo2.setCount(data1);
                            productInfo2.setUnit1(detail_kanbao.get(m).getUnit1());
                            String str = Utils.countToString(productInfo2.getCount(), detail_kanbao.get(m).getProductcount(), detail_kanbao.get(m).getUnit1(), detail_kanbao.get(m).getUnit4(), "1");
                            productInfo2.setCountstr(str);
                            productInfo2.setXcount(str);
                            productInfos.add(productInfo2);
                        } else if (Integer.parseInt(data1) < 0) {//已提出数量超过限数
                            Entity_Work.Entity_ProductInfo productInfo2 = new Entity_Work.Entity_ProductInfo();
                            productInfo2.setLibrary("");
                            productInfo2.setLibraryid("");
                            productInfo2.setLibraryname("");
                            productInfo2.setStartdate("缺货");
                            productInfo2.setProductcount(detail_kanbao.get(m).getProductcount());
                            productInfo2.setCount(data1);
                            productInfo2.setUnit1(detail_kanbao.get(m).getUnit1());
                            String str = Utils.countToString(productInfo2.getCount(), detail_kanbao.get(m).getProductcount(), detail_kanbao.get(m).getUnit1(), detail_kanbao.get(m).getUnit4(), "1");
                            productInfo2.setCountstr(str);
                            productInfo2.setXcount(str);
                            productInfos.add(productInfo2);
                            product2.setDuanque("3");
                        }
                    }
                    product2.setDetail(productInfos);
                    list.add(product2);
                    aList.add(product2);
                    m++;
                }
                // The first product that is not "1" decides the order state, so its position
                // matters, not its severity: "2" before "3" yields "2". If aList is empty, the
                // state is left unchanged.
                for (int p = 0; p < aList.size(); p++){
                    if (aList.get(p).getDuanque().equals("3")){
                        entity_work.setDuanque("3");
                        break;
                    }else if(aList.get(p).getDuanque().equals("2")){
                        entity_work.setDuanque("2");
                        break;
                    }else {
                        entity_work.setDuanque("1");
                    }
                }
                // Drops the trailing comma: "u1_p1,u2_p2," becomes "u1_p1,u2_p2".
                if (!Utils.isEmpty(productidsFTypes)) {
                    String userids = productidsFTypes.substring(0, productidsFTypes.length() - 1);
                    entity_work.setPickupuserid(userids);
                }
            } else {
                data2 = "1";
            }
        } else {
            data2 = "0";
        }
        // With "1", the detail list is not replaced and keeps whatever entity_work already held.
        if (data2.equals("1")) {
            entity_work.setQingdan("1");
        } else {
            entity_work.setDetail(aList);
            entity_work.setQingdan("0");
        }
    }

    private GeenDao_Time geenDao_timekucunshuoming = null;
    private GeenDao_KuCunShuoMingUtils geenDao_kuCunShuoMingUtils = null;
    private GeenDao_KuCunBianDongUtils geenDao_kuCunBianDongUtils = null;

    private int currentPage = 1;

    private Gson gson = null;

}
