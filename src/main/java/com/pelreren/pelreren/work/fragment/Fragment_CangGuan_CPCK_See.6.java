package com.pelreren.pelreren.work.fragment;
import android.app.Dialog;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.DataOrderAll_DataBase;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_StoreKeeper_ChuKu;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_KuCunBianDong;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_KuCunShuoMing;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_KuCunBianDongUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.Fragment_CangGuan;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 仓管出货查看
 * 库存变动
 */
public class Fragment_CangGuan_CPCK_See extends Fragment implements PullRefreshAndLoadMoreListView.OnLoadMoreListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {

    private int currentPos;//现在的位置
    private Adapter_StoreKeeper_ChuKu adapter;
    private ArrayList<Entity_Work> list = new ArrayList<>();
    private ArrayList<GeenDao_KuCunBianDong> list4 = new ArrayList<>();//当前公司的所有变动
    private ArrayList<GeenDao_KuCunShuoMing> list5 = new ArrayList<>();//当前公司的库存说明
    private Dialog dialog;
    private RequestParams params;
    private XutilsHttpUtil xhu = null;

    private GeenDao_Time geenDao_timekucunbiandong = null;
    private GeenDao_Time geenDao_timekucunshuoming = null;

    private GeenDao_KuCunBianDongUtils geenDao_kuCunBianDongUtils = null;
    private Fragment_CangGuan fragment_cangGuan = null;
    private DataOrderAll_DataBase dataOrderAll_dataBase = null;
    private boolean isflag = true;

    private HandlerUtils.HandlerHolder handlerHolder = null;
    private ExecutorService executorService = null;
    private Gson gson = null;

    /**必要的数据处理*/
    private void checkTask6() {
        // Persist the fetched changes before reading them back per product below; the queries in
        // this method only see what is in the local table.
        if (list4.size() != 0) {
            geenDao_kuCunBianDongUtils.insertMultMeizi(list4);
            if (geenDao_timekucunbiandong != null) {
                // The sync time is taken from the last element, so list4 must arrive ordered by
                // updatetime for the next incremental fetch to start at the right point.
                geenDao_timekucunbiandong.setTime_update("" + list4.get(list4.size() - 1).getUpdatetime());
            }
        }
        // The time record is saved even when no changes arrived, so the stored sync point stays
        // current.
        if (geenDao_timekucunbiandong != null) {
            dataOrderAll_dataBase.saveTime(geenDao_timekucunbiandong);
        }
        ArrayList<Entity_Work.Entity_Product> detail = new ArrayList<>();
        ArrayList<Entity_Work.Entity_Product> detailThem = new ArrayList<>();
        // detailThem holds the ordered products of the selected row; the rebuilt per-library lines
        // go into detail and replace that row's detail at the end.
        detailThem = (ArrayList<Entity_Work.Entity_Product>) list.get(currentPos).getDetailThem();
        String indexP = "";

        if (detailThem != null && detailThem.size() != 0) {
            for (int i = 0; i < detailThem.size(); i++) {
                Entity_Work.Entity_Product product = new Entity_Work.Entity_Product();
                product.setOrderid(list.get(currentPos).getId());
                product.setProductname(Utils.isEmpty(detailThem.get(i).getProductname()) ? detailThem.get(i).getName() : detailThem.get(i).getProductname());//产品名称
                product.setProductid(detailThem.get(i).getProductid());//产品id
                product.setGuige(detailThem.get(i).getGuige());//规格
                product.setUnit1(detailThem.get(i).getUnit1());//标签
                product.setUnit4(detailThem.get(i).getUnit4());//原始默认单位
                product.setProductcount(detailThem.get(i).getProductcount());
                product.setOrdercount(detailThem.get(i).getOrdercount());//列表数量

                GeenDao_KuCunBianDong bianDong = geenDao_kuCunBianDongUtils.queryBianDongByOrderIdAndPidyi(list.get(currentPos).getId(), detailThem.get(i).getProductid());
                Entity_Sign listKuc = getAllCount(bianDong);
                // Collects "ftype_productid," pairs for products whose change carries a type; the
                // trailing comma is stripped before the string is stored.
                if (!Utils.isEmpty(listKuc.getFtype())) {
                    indexP = indexP + listKuc.getFtype() + "_" + detailThem.get(i).getProductid() + ",";
                }
                String sumKucUse = listKuc.getContext2();
                // An empty context2 means no library allocation, so the whole ordered quantity
                // becomes one shortage line marked duanque "2".
                if (Utils.isEmpty(sumKucUse)) {
                    //库存不足
                    ArrayList<Entity_Work.Entity_ProductInfo> detailInfo = new ArrayList<>();
                    Entity_Work.Entity_ProductInfo productInfo = new Entity_Work.Entity_ProductInfo();
                    productInfo.setStartdate("缺货");
                    productInfo.setLibrary("");
                    productInfo.setLibraryid("");
                    productInfo.setXcount(detailThem.get(i).getOrdercount());
                    productInfo.setCount(detailThem.get(i).getCount());
                    productInfo.setUnit1(detailThem.get(i).getUnit1());
                    productInfo.setDuanque("2");
                    String dsd = Utils.countToString(detailThem.get(i).getOrdercount(), detailThem.get(i).getProductcount(), detailThem.get(i).getUnit1(), detailThem.get(i).getUnit4(), "1");
                    productInfo.setCountstr(dsd);
                    productInfo.setXcount(dsd);
                    detailInfo.add(productInfo);
                    product.setDetail(detailInfo);
                } else {
                    // context2 is a comma-separated list of "libraryid_count" pairs, e.g.
                    // "7_-3,9_-2" gives two lines for libraries 7 and 9 with counts 3 and 2.
                    String[] pdfs = Utils.strToArray(sumKucUse, ",");
                    ArrayList<Entity_Work.Entity_ProductInfo> detailInfo = new ArrayList<>();
                    String countShu = "";
                    for (int j = 0; j < pdfs.length; j++) {
                        String[] sdf = pdfs[j].split("_");
                        Entity_Work.Entity_ProductInfo productInfo = new Entity_Work.Entity_ProductInfo();
                        productInfo.setLibrary(sdf[0]);
                        productInfo.setLibraryid(sdf[0]);
                        // Counts are shown as absolute values, so a stored negative quantity
                        // appears as a positive one.
                        productInfo.setXcount(Utils.getPoint2Num("" + Math.abs(Float.parseFloat(sdf[1]))));
                        productInfo.setCount(Utils.getPoint2Num("" + Math.abs(Float.parseFloat(sdf[1]))));
                        productInfo.setUnit1(detailThem.get(i).getUnit1());
                        // countShu sums the allocated counts across all libraries of this product
                        // to compare against the ordered count.
                        countShu = Utils.add(countShu, Utils.getPoint2Num("" + Math.abs(Float.parseFloat(sdf[1]))));
                        // Lines backed by stock are marked duanque "1"; shortage lines use "2".
                        productInfo.setDuanque("1");
                        String dsd = Utils.countToString(Utils.getPoint2Num("" + Math.abs(Float.parseFloat(sdf[1]))), detailThem.get(i).getProductcount(), detailThem.get(i).getUnit1(), detailThem.get(i).getUnit4(), "1");
                        productInfo.setCountstr(dsd);
                        productInfo.setXcount(dsd);
                        detailInfo.add(productInfo);
                    }
                    // Allocated less than ordered: the difference is added as an extra shortage
                    // line, e.g. ordered 10, allocated 7 gives a shortage line of 3.
                    if (Integer.parseInt(countShu) < Integer.parseInt(detailThem.get(i).getOrdercount())) {
                        Entity_Work.Entity_ProductInfo productInfo = new Entity_Work.Entity_ProductInfo();
                        productInfo.setStartdate("缺货");
                        productInfo.setLibrary("");
                        productInfo.setLibraryid("");
                        productInfo.setXcount(Utils.sub(detailThem.get(i).getOrdercount(), countShu));
                        productInfo.setCount(Utils.sub(detailThem.get(i).getOrdercount(), countShu));
                        productInfo.setUnit1(detailThem.get(i).getUnit1());
                        productInfo.setDuanque("2");
                        String dsd = Utils.countToString(Utils.sub(detailThem.get(i).getOrdercount(), countShu), detailThem.get(i).getProductcount(), detailThem.get(i).getUnit1(), detailThem.get(i).getUnit4(), "1");
                        productInfo.setCountstr(dsd);
                        productInfo.setXcount(dsd);
                        detailInfo.add(productInfo);
                    } else if (Integer.parseInt(countShu) > Integer.parseInt(detailThem.get(i).getOrdercount())) {
                        Entity_Work.Entity_ProductInfo productInfo = new Entity_Work.Entity_ProductInfo();
                        productInfo.setStartdate("缺货");
                        productInfo.setLibrary("");
                        productInfo.setLibraryid("");
                        productInfo.setXcount(Utils.sub(detailThem.get(i).getOrdercount(), countShu));
                        productInfo.setCount(Utils.sub(detailThem.get(i).getOrdercount(), countShu));
                        productInfo.setUnit1(detailThem.get(i).getUnit1());
                        String dsd = Utils.countToString(Utils.sub(detailThem.get(i).getOrdercount(), countShu), detailThem.get(i).getProductcount(), detailThem.get(i).getUnit1(), detailThem.get(i).getUnit4(), "1");
                        productInfo.setCountstr(dsd);
                        productInfo.setXcount(dsd);
                        detailInfo.add(productInfo);
                        list.get(currentPos).setDuanque("3");//单个商品缺货
                    }
                    product.setDetail(detailInfo);
                }
                detail.add(product);
            }
            // Store the product/type list on the row, without the trailing comma.
            if (!Utils.isEmpty(indexP)) {
                String index = indexP.substring(0, indexP.length() - 1);
                list.get(currentPos).setPickupuserid(index);
            }
            // Row status "3" is kept as set; otherwise the row becomes "2" if any line of any
            // product is a shortage line, else "1".
            if (!Utils.isEmpty(list.get(currentPos).getDuanque()) && list.get(currentPos).getDuanque().equals("3")) {
                //不做处理
            } else {
                for (int i = 0; i < detail.size(); i++) {
                    for (int j = 0; j < detail.get(i).getDetail().size(); j++) {
                        if (detail.get(i).getDetail().get(j).getDuanque().equals("2")) {
                            list.get(currentPos).setDuanque("2");
                            break;
                        } else {
                            list.get(currentPos).setDuanque("1");
                        }
                    }
                    if (!Utils.isEmpty(list.get(currentPos).getDuanque()) && list.get(currentPos).getDuanque().equals("2")) {
                        list.get(currentPos).setDuanque("2");
                        break;
                    }
                }
            }
        } else {
            // A row with no ordered products is marked "5".
            list.get(currentPos).setDuanque("5");
        }
        list.get(currentPos).setDetail(detail);
        //存在出货表与变动不一致
        List<GeenDao_KuCunBianDong> listbiandong = geenDao_kuCunBianDongUtils.queryBianDongByOrderId(list.get(currentPos).getId());
        ArrayList<Entity_Work.Entity_Info_QuHuo_Detail> info = new ArrayList<Entity_Work.Entity_Info_QuHuo_Detail>();
        Entity_Work.Entity_Info_QuHuo infoo = new Entity_Work.Entity_Info_QuHuo();
        for (int i = 0; i < listbiandong.size(); i++) {
            for (int j = 0; j < detail.size(); j++) {
                if (String.valueOf(listbiandong.get(i).getProductid()).equals(detail.get(j).getProductid())) {
                    Entity_Sign listKuc = getAllCount(listbiandong.get(i));
                    String orderC = detail.get(j).getOrdercount();
                    float number = Float.parseFloat(orderC);
                    // ang is the ordered count plus context1; zero means the change matches the
                    // order, e.g. ordered 10 with context1 -10 gives 0 and nothing is recorded.
                    float ang = (number + Float.parseFloat(listKuc.getContext1()));
                    if ((ang) != 0) {
                        Entity_Work.Entity_Info_QuHuo_Detail infof = new Entity_Work.Entity_Info_QuHuo_Detail();
                        infof.setProductid(detail.get(j).getProductid());
                        infof.setQhcount(Utils.getPoint2Num("" + ang));
                        // qhtype "1" when context1 is zero, so the whole ordered count is missing;
                        // "2" for a partial difference, e.g. ordered 10 with context1 -6 gives 4.
                        if ((ang) == Float.parseFloat(orderC)) {
                            infof.setQhtype("1");
                        } else {
                            infof.setQhtype("2");
                        }
                        info.add(infof);
                    }
                }
            }
        }
        // Type "1" when only some products differ, "2" when the number of entries equals the
        // product count; with no entries, or more entries than products, the type stays empty and
        // nothing is saved.
        if (info.size() != 0 && info.size() < detail.size()) {
            infoo.setType("1");
        } else if (info.size() != 0 && info.size() == detail.size()) {
            infoo.setType("2");
        } else {
            infoo.setType("");
        }
        if (!Utils.isEmpty(infoo.getType())) {
            infoo.setDetail(info);
            String josn = gson.toJson(infoo);
            saveQueHuoChuFa(josn);
        }

        // isflag gates every follow-up step that reaches the UI or network; message 27 carries the
        // product id list built from this order's changes.
        if (isflag) {
            String indexp = getpid_lie(listbiandong);
            Message msg = handlerHolder.obtainMessage();
            msg.what = 27;
            msg.obj = indexp;
            handlerHolder.sendMessage(msg);
        }
    }


    //////////////////////库存说明数据//////////////////////

    /**
     * 获取库存接口的信息
     */
    private void getKuCunShuoMing(String detail) {
        params = new RequestParams();
        // The request is scoped to the current company.
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        // updatetime "0" is sent when no sync time is stored or it is empty, which requests the
        // full data instead of an incremental update.
        if (geenDao_timekucunshuoming != null) {
            if (!Utils.isEmpty(geenDao_timekucunshuoming.getTime_update())) {
                params.addQueryStringParameter("updatetime", geenDao_timekucunshuoming.getTime_update());
            } else {
                params.addQueryStringParameter("updatetime", "0");
            }
        } else {
            params.addQueryStringParameter("updatetime", "0");
        }
        // detail is sent in the body alongside the query parameters.
        params.addBodyParameter("detail", detail);
        xhu.xutilsHttp_5("account=PINDAN_MOBILE_CLIENT&act=Get_Product_LibrarydetailByProductid&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);

    }

    /**
     * 库存说明解析
     */
    private void httpKuCunShuoMing2Info(String url) {
        try {
            JSONObject object = new JSONObject(url);
            // A response with state "false" is dropped silently; the row and the cached lists are
            // left unchanged.
            if (object.getString("state").equals("false")) {
                return;
            }
            JSONObject object2 = object.getJSONObject("data");
            String count = object2.getString("count");
            // A count above 200 switches to the "detail_info" payload, which patches the selected
            // row in place; otherwise the "detail" payload feeds list5 and the time record for
            // task7.
            int countSize = Integer.parseInt(count);
            list5.clear();
            Type types = new TypeToken<List<GeenDao_KuCunShuoMing>>() {
            }.getType();
            ArrayList<Entity_Work.Entity_Product> detail = list.get(currentPos).getDetail();//列表id商品
            ArrayList<Entity_Work.Entity_Product> detailThem = list.get(currentPos).getDetailThem();//外面顶部id商品
            if (countSize > 200) {
                String middle_condition = object2.getString("detail_info");
                ArrayList<GeenDao_KuCunShuoMing> lists = gson.fromJson(middle_condition, types);
                String orderProid = "";
                if (fragment_cangGuan != null) {
                    fragment_cangGuan.setDataHttp4();
                }
                // An empty description list turns every line of each ordered product into a
                // shortage line, and collects "orderid_productid_ordercount," for each one.
                if (lists.size() == 0) {
                    for (int i = 0; i < detail.size(); i++) {
                        ArrayList<Entity_Work.Entity_ProductInfo> detailinfo = detail.get(i).getDetail();
                        for (int j = 0; j < detailThem.size(); j++) {
                            if (detail.get(i).getProductid().equals(detailThem.get(j).getProductid())) {
                                orderProid = orderProid + list.get(currentPos).getId() + "_" + detailThem.get(j).getProductid() + "_" + detailThem.get(j).getOrdercount() + ",";
                                for (int jj = 0; jj < detailinfo.size(); jj++) {
                                    detailinfo.get(jj).setLibrary("");
                                    detailinfo.get(jj).setLibraryid("");
                                    detailinfo.get(jj).setLibraryname("");
                                    detailinfo.get(jj).setStartdate("缺货");
                                    detailinfo.get(jj).setCount("");
                                    detailinfo.get(jj).setUnit1(detailThem.get(j).getUnit1());
                                    detailinfo.get(jj).setUnit4(detailThem.get(j).getUnit4());
                                    detailinfo.get(jj).setProductcount(detailThem.get(j).getProductcount());
                                }
                            }
                        }
                    }
                } else {
                    for (int i = 0; i < detail.size(); i++) {
                        ArrayList<Entity_Work.Entity_ProductInfo> detailinfo = detail.get(i).getDetail();
                        for (int j = 0; j < detailThem.size(); j++) {
                            if (detail.get(i).getProductid().equals(detailThem.get(j).getProductid())) {
                                String qs = "0";//缺少的总数
                                // Shortage lines keep their count; other lines take their
                                // description from the entry with the same product id and a
                                // columnnameid equal to the line's libraryid.
                                for (int jj = 0; jj < detailinfo.size(); jj++) {
                                    if (!Utils.isEmpty(detailinfo.get(jj).getStartdate()) && detailinfo.get(jj).getStartdate().equals("缺货")) {
                                        detailinfo.get(jj).setLibrary("");
                                        detailinfo.get(jj).setLibraryid("");//说明id
                                        detailinfo.get(jj).setLibraryname("");
                                        detailinfo.get(jj).setStartdate("缺货");
                                        detailinfo.get(jj).setCount(detailinfo.get(jj).getCount());
                                        detailinfo.get(jj).setUnit1(detailinfo.get(jj).getUnit1());
                                        qs = Utils.add(qs, detailinfo.get(jj).getCount());
                                        detailinfo.get(jj).setProductcount(detailThem.get(j).getProductcount());
                                    } else {
                                        for (int k = 0; k < lists.size(); k++) {
                                            // The match relies on libraryid still holding the
                                            // library id set in checkTask6; after this block
                                            // libraryid holds the description id instead.
                                            if (detail.get(i).getProductid().equals("" + lists.get(k).getProductid()) && detailinfo.get(jj).getLibraryid().equals("" + lists.get(k).getColumnnameid())) {
                                                detailinfo.get(jj).setLibrary("" + lists.get(k).getColumnnameid());
                                                detailinfo.get(jj).setLibraryid("" + lists.get(k).getLibraryid());//说明id
                                                // n1 becomes the library name and n2 the start date
                                                // shown on the line.
                                                detailinfo.get(jj).setLibraryname(lists.get(k).getN1());
                                                // 日期
                                                detailinfo.get(jj).setStartdate(lists.get(k).getN2());
                                                detailinfo.get(jj).setCount(detailinfo.get(jj).getCount());
                                                detailinfo.get(jj).setUnit1(detailThem.get(j).getUnit1());
                                                detailinfo.get(jj).setUnit4(detailThem.get(j).getUnit4());
                                                qs = Utils.add(qs, detailinfo.get(jj).getCount());
                                                detailinfo.get(jj).setProductcount(detailThem.get(j).getProductcount());
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                //获取商品的id
                if (isflag) {
                    String order = "";
                    if (!Utils.isEmpty(orderProid)) {
                        order = orderProid.substring(0, orderProid.length() - 1);
                    }
                    // Mark the row's list as loaded and refresh it before dismissing the loading
                    // dialog.
                    list.get(currentPos).setQingdan("0");
                    adapter.notifyDataSetChanged();
                    DialogFactory.dialogDismiss(getActivity(), dialog);
                }
            } else {
                String middle_condition = object2.getString("detail");
                ArrayList<GeenDao_KuCunShuoMing> lists = gson.fromJson(middle_condition, types);
                // list5 is cleared above, so it holds only this response's descriptions.
                list5.addAll(lists);
                if (geenDao_timekucunshuoming != null) {
                    geenDao_timekucunshuoming.setJiekou("GetCacheInfo_Product_Librarydetail");
                } else {
                    // First sync for this interface: create the time record keyed by the
                    // kucunshuoming string resource.
                    geenDao_timekucunshuoming = new GeenDao_Time();
                    geenDao_timekucunshuoming.setId(getString(R.string.kucunshuoming));
                    geenDao_timekucunshuoming.setJiekou("GetCacheInfo_Product_Librarydetail");
                }
                geenDao_timekucunshuoming.setComid(UserData.CompanyId(getContext()));
                // now_time records when this response was handled; task7 is responsible for
                // whatever is done with list5 and the record.
                geenDao_timekucunshuoming.setNow_time(Utils.getCurrentTime());
                if (isflag) {
                    executorService.execute(task7);
                }
            }
        } catch (JSONException e) {
            // A malformed response is only printed; the row keeps its previous detail and no task
            // is started.
            System.out.println(e.toString());
        }
    }

}
