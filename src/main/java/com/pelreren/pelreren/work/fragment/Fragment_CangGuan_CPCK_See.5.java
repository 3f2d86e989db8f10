package com.pelreren.pelreren.work.fragment;

import android.app.Dialog;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_KuCunBianDong;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_KuCunShuoMing;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Order;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_KuCunBianDongUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_KuCunShuoMingUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.Fragment_CangGuan;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows a warehouse outbound order, splits each ordered product into per-batch detail lines from
 * stock-change records, and reports the result to the UI through handlerHolder messages 27 and 31.
 */
public class Fragment_CangGuan_CPCK_See  extends Fragment implements PullRefreshAndLoadMoreListView.OnLoadMoreListener, AdapterView.OnItemClickListener , AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {
    /**
     * Queued on executorService by httpKuCun2Info after the timestamp record is prepared.
     */
    private Runnable task6 = new Runnable() {
        @Override
        public void run() {
            checkTask6();
        }
    };

    private XutilsHttpUtil xhu = null;
        private RequestParams params;
    /**
     * 0 makes checkTask13 do the full per-product calculation.
     */
    private int task13type = 0;
    private Dialog dialog;
    private int currentPos;
    private Gson gson;
    /**
     * When false, checkTask13 updates the model but posts nothing to the handler.
     */
    private boolean isflag = true;

    private ArrayList<Entity_Work> list = new ArrayList<Entity_Work>();
    private ArrayList<GeenDao_Order> list3 = new ArrayList<GeenDao_Order>();
    private ArrayList<GeenDao_KuCunBianDong> list4 = new ArrayList<GeenDao_KuCunBianDong>();
    private ArrayList<GeenDao_KuCunBianDong> list6 = new ArrayList<GeenDao_KuCunBianDong>();
    private HandlerUtils.HandlerHolder handlerHolder = null;
    private ExecutorService executorService;

    private GeenDao_TimeUtils geenDao_timeUtils;

    private GeenDao_Time geenDao_timekucunbiandong = null;

    private GeenDao_KuCunShuoMingUtils geenDao_kuCunShuoMingUtils;
    private GeenDao_KuCunBianDongUtils geenDao_kuCunBianDongUtils;

    private Fragment_CangGuan fragment_cangGuan = null;

    /**
     * Builds list11, the per-batch outbound detail for the order at currentPos, and sets the
     * order's duanque. currentPos must be a valid index into list. When isflag is false, only the
     * model is updated and no message is posted.
     */
    private void checkTask13() {
       // 订单中需要的产品
        ArrayList<Entity_Work.Entity_Product> list11 = new ArrayList<Entity_Work.Entity_Product>();
        // A null or empty product list gives duanque "5" and posts no message.
        ArrayList<Entity_Work.Entity_Product> list12 = this.list.get(
                currentPos).getDetailThem();
        if (task13type == 0) {
            if (list12 != null && list12.size() != 0) {
                ArrayList<GeenDao_KuCunBianDong> list14 =
                (ArrayList<GeenDao_KuCunBianDong>) geenDao_kuCunBianDongUtils.queryBianDongByOrderIdAndPids(list.get(currentPos).getId(), list.get(currentPos).getProductids());
                // stateMsg：发送给界面的状态，stateMsg1：领料人，格式xxx_1,xxx_2
                String stateMsg = "", stateMsg1 = "";
                // 库存变动条数与产品数不一致时按半库存处理
                if (list12.size() != list14.size()) {
                    stateMsg = "2";
                }
                else {
                    for (int i = 0; i < list12.size(); i++) {
                        Entity_Work.Entity_Product entity_product = new Entity_Work.Entity_Product();
                        entity_product.setOrderid(list.get(currentPos).getId());
                        entity_product
                                .setProductname(Utils.isEmpty(list12.get(i).getProductname()) ? list12
                                        .get(i).getName() : list12.get(i)
                                        .getProductname());
                        entity_product.setProductid(list12.get(i)
                                .getProductid());
                        entity_product.setGuige(list12.get(i).getGuige());
                        entity_product.setUnit1(list12.get(i).getUnit1());
                        entity_product.setUnit4(list12.get(i).getUnit4());
                        entity_product.setProductcount(list12.get(i)
                                .getProductcount());
                        entity_product.setOrdercount(list12.get(i)
                                .getOrdercount());
                        // index stays 0 when no change record has the product's id, so the first
                        // record of list14 is used. list14 is never empty here, because its size
                        // equals the non-zero size of list12.
                        int index = 0;
                        // 下面找到对应该列表的产品产品的拉货说明列表的详情里的下标
                        for (int j = 0; j < list14.size(); j++) {
                            if ((list14.get(j).getProductid() + "")
                                    .equals(list12.get(i).getProductid() + "")) {
                                index = j;
                                break;
                            }
                        }
                        // context2 of getAllCount holds the comma-separated allocation entries.
                        // When it is empty, the whole ordered count goes into a single line with
                        // duanque "2" and the fixed marker string as its start date.
                        Entity_Sign mSign = getAllCount(list14.get(index));
                        String num1 = mSign.getContext2();
                        // 下面获取这个订单的所有库存中的领料人
                        if (!Utils.isEmpty(mSign.getFtype())) {
                            // Pickers gather as "ftype_productid," for each product. The trailing
                            // comma is removed before saving, so "a_5,b_7," becomes "a_5,b_7".
                            stateMsg1 = stateMsg1 + mSign.getFtype() + "_"
                                    + list12.get(i).getProductid() + ",";
                        }
                        // 下面将当前出库单详情设为缺货
                        if (Utils.isEmpty(num1)) {
                            ArrayList<Entity_Work.Entity_ProductInfo> list13 = new ArrayList<Entity_Work.Entity_ProductInfo>();
                            Entity_Work.Entity_ProductInfo entity_ProductInfo = new Entity_Work.Entity_ProductInfo();
                            entity_ProductInfo.setStartdate("\u7f3a\u8d27");
                            entity_ProductInfo.setLibrary("");
                            entity_ProductInfo.setLibraryid("");
                            entity_ProductInfo.setXcount(list12.get(i)
                                    .getOrdercount());
                            entity_ProductInfo.setCount(list12.get(i)
                                    .getCount());
                            entity_ProductInfo.setUnit1(list12.get(i)
                                    .getUnit1());
                            entity_ProductInfo.setDuanque("2");
                            String temp = Utils.countToString(list12.get(i)
                                            .getOrdercount(), list12.get(i)
                                            .getProductcount(), list12.get(i).getUnit1(),
                                    list12.get(i).getUnit4(), "1");
                            entity_ProductInfo.setCountstr(temp);
                            entity_ProductInfo.setXcount(temp);
                            list13.add(entity_ProductInfo);
                            entity_product.setDetail(list13);
                        }
                        // 根据库存表分开处理，setdetail
                        else {
                            ArrayList<Entity_Work.Entity_ProductInfo> list13 = new ArrayList<Entity_Work.Entity_ProductInfo>();
                            // 下面split为单据详情的数组
                            String[] strings = Utils.strToArray(num1, ",");
                            // 已分配的库存数量
                            String count1 = "0";
                            for (int k = 0; k < strings.length; k++) {
                                // 下面将单据详情的每个字段分割。
                                String[] strings2 = strings[k].split("_");
                                Entity_Work.Entity_ProductInfo entity_ProductInfo = new Entity_Work.Entity_ProductInfo();
                                List<GeenDao_KuCunShuoMing> listdb = null;
                                listdb = geenDao_kuCunShuoMingUtils
                                        .queryShuoMingByCidAndPid(list12.get(i)
                                                .getProductid(), strings2[0]);
                                // With a stock description, the library id, name and start date
                                // come from its first match. Without one, the library key is
                                // reused as the id and the state becomes "3".
                                if (listdb != null && listdb.size() != 0) {
                                    entity_ProductInfo.setLibrary(strings2[0]);
                                    entity_ProductInfo.setLibraryid(listdb
                                            .get(0).getLibraryid() + "");
                                    entity_ProductInfo.setLibraryname(listdb
                                            .get(0).getN1());
                                    entity_ProductInfo.setStartdate(listdb
                                            .get(0).getN2());
                                    entity_ProductInfo
                                            .setProductcount(list12.get(i)
                                                    .getProductcount());
                                    entity_ProductInfo.setCount(Utils
                                            .getPoint2Num((Math.abs(Float
                                                    .parseFloat(strings2[1])) + "")));
                                    // count1 is the running total allocated to this product across
                                    // all entries, and it is compared with the ordered count
                                    // below.
                                    count1 = Utils.add(
                                            count1,
                                            Utils.getPoint2Num((Math.abs(Float
                                                    .parseFloat(strings2[1])) + "")));
                                    entity_ProductInfo.setDuanque("1");
                                    entity_ProductInfo.setUnit1(list12.get(i)
                                            .getUnit1());
                                    if (Utils
                                            .isEmpty(list12.get(i)
                                                    .getProductcount())) {
                                        entity_ProductInfo
                                                .setCountstr(Utils
                                                        .getPoint2Num((Math.abs(Float
                                                                .parseFloat(strings2[1])) + ""))
                                                        + list12.get(i)
                                                        .getUnit1());
                                        entity_ProductInfo
                                                .setXcount(Utils
                                                        .getPoint2Num((Math.abs(Float
                                                                .parseFloat(strings2[1])) + ""))
                                                        + list12.get(i)
                                                        .getUnit1());
                                    } else {
                                        String temp = Utils.countToString(
                                                entity_ProductInfo.getCount(),
                                                list12.get(i)
                                                        .getProductcount(),
                                                list12.get(i).getUnit1(),
                                                list12.get(i).getUnit4(), "1");
                                        entity_ProductInfo
                                                .setCountstr(temp);
                                        entity_ProductInfo
                                                .setXcount(temp);
                                    }
                                    list13.add(entity_ProductInfo);
                                }
                                // 没有库存说明
                                else {
                                    entity_ProductInfo.setLibrary(strings2[0]);
                                    entity_ProductInfo.setLibraryid(strings2[0]);
                                    entity_ProductInfo
                                            .setXcount(Utils
                                                    .getPoint2Num((Math.abs(Float
                                                            .parseFloat(strings2[1])) + "")) + "");
                                    entity_ProductInfo.setCount(Utils
                                            .getPoint2Num((Math.abs(Float
                                                    .parseFloat(strings2[1])) + "")) + "");
                                    entity_ProductInfo.setUnit1(list12.get(i)
                                            .getUnit1());
                                    count1 = Utils.add(
                                            count1,
                                            Utils.getPoint2Num((Math.abs(Float
                                                    .parseFloat(strings2[1])) + "")));
                                    entity_ProductInfo.setDuanque("1");
                                    String temp = Utils.countToString(Utils
                                                    .getPoint2Num((Math.abs(Float
                                                            .parseFloat(strings2[1])) + "")),
                                            list12.get(i)
                                                    .getProductcount(), list12.get(i)
                                                    .getUnit1(), list12.get(i).getUnit4(),
                                            "1");
                                    entity_ProductInfo
                                            .setCountstr(temp);
                                    entity_ProductInfo
                                            .setXcount(temp);
                                    list13.add(entity_ProductInfo);
                                    // stateMsg is never reset inside the loops, so one entry
                                    // without a stock description anywhere in the order makes the
                                    // posted state "3". Otherwise it stays "" unless the size
                                    // check above already set "2".
                                    stateMsg = "3";
                                }
                            }
                            // 如果库存的量还不够订单的量，设为缺货
                            if (Integer.parseInt(count1) < Integer
                                    .parseInt(list12.get(i).getOrdercount())) {
                                Entity_Work.Entity_ProductInfo entity_ProductInfo = new Entity_Work.Entity_ProductInfo();
                                entity_ProductInfo.setStartdate("\u7f3a\u8d27");
                                entity_ProductInfo.setLibrary("");
                                entity_ProductInfo.setLibraryid("");
                                entity_ProductInfo
                                        .setXcount(Utils.sub(
                                                list12.get(i).getOrdercount(),
                                                count1));
                                entity_ProductInfo
                                        .setCount(Utils.sub(
                                                list12.get(i).getOrdercount(),
                                                count1));
                                entity_ProductInfo.setUnit1(list12.get(i)
                                        .getUnit1());
                                entity_ProductInfo.setDuanque("2");
                                String temp = Utils.countToString(Utils.sub(list12
                                                                .get(i).getOrdercount(),
                                                        count1),
                                        list12.get(i)
                                                .getProductcount(), list12.get(i)
                                                .getUnit1(), list12.get(i).getUnit4(),
                                        "1");
                                entity_ProductInfo
                                        .setCountstr(temp);
                                entity_ProductInfo
                                        .setXcount(temp);
                                list13.add(entity_ProductInfo);
                            } else if (Integer.parseInt(count1) > Integer
                                    .parseInt(list12.get(i).getOrdercount())) {
                                Entity_Work.Entity_ProductInfo entity_ProductInfo = new Entity_Work.Entity_ProductInfo();

                                entity_ProductInfo.setStartdate("\u7f3a\u8d27");
                                entity_ProductInfo.setLibrary("");
                                entity_ProductInfo.setLibraryid("");
                                entity_ProductInfo.setDuanque("2");
                                entity_ProductInfo
                                        .setXcount(Utils.sub(
                                                list12.get(i).getOrdercount(),
                                                count1));
                                entity_ProductInfo
                                        .setCount(Utils.sub(
                                                list12.get(i).getOrdercount(),
                                                count1));
                                entity_ProductInfo.setUnit1(list12.get(i)
                                        .getUnit1());
                                String temp = Utils.countToString(Utils.sub(list12
                                                                .get(i).getOrdercount(),
                                                        count1),
                                        list12.get(i)
                                                .getProductcount(), list12.get(i)
                                                .getUnit1(), list12.get(i).getUnit4(),
                                        "1");
                                entity_ProductInfo
                                        .setCountstr(temp);
                                entity_ProductInfo
                                        .setXcount(temp);
                                list13.add(entity_ProductInfo);
                                list.get(currentPos).setDuanque("3");
                            }
                            entity_product.setDetail(list13);
                        }
                        list11.add(entity_product);
                    }
                }
                // 合并领料人，去掉末尾的逗号
                if (!Utils.isEmpty(stateMsg1)) {
                    String staffs = stateMsg1.substring(0, stateMsg1.length() - 1);
                    list.get(currentPos).setPickupuserid(staffs);
                }

                // An order already marked "3" skips the rollup and the shortage summary.
                if (Utils.isEmpty(list.get(currentPos).getDuanque()) || !list.get(currentPos).getDuanque().equals("3")) {
                    // The order becomes "2" if any detail line of any product is "2", and "1"
                    // otherwise. Every product here has a non-null detail list, because both
                    // branches above call setDetail. A product with an empty list leaves duanque
                    // as it was.
                    for (int i = 0; i < list11.size(); i++) {
                        for (int j = 0; j < list11.get(i).getDetail().size(); j++) {
                            if (list11.get(i).getDetail().get(j)
                                    .getDuanque().equals("2")) {
                                list.get(currentPos).setDuanque("2");
                                break;
                            } else {
                                list.get(currentPos).setDuanque("1");
                            }
                        }
                        if (!Utils.isEmpty(list.get(currentPos)
                                .getDuanque())
                                && list.get(currentPos).getDuanque()
                                .equals("2")) {
                            list.get(currentPos).setDuanque("2");
                            break;
                        }
                    }
                    list.get(currentPos).setDetail(list11);
                    if (isflag) {
                        // 统计缺货明细
                        ArrayList<Entity_Work.Entity_Info_QuHuo_Detail> qh1 = new ArrayList<Entity_Work.Entity_Info_QuHuo_Detail>();
                        Entity_Work.Entity_Info_QuHuo qh = new Entity_Work.Entity_Info_QuHuo();
                        // For each change record that matches a product, count13 = ordercount +
                        // context1 of that record. Only non-zero results are listed. qhtype is "2"
                        // when context1 adds nothing (count13 equals ordercount) and "1"
                        // otherwise. For example, ordercount 10 with context1 -4 gives qhcount 6
                        // and type "1".
                        for (int i = 0; i < list14.size(); i++) {
                            for (int j = 0; j < list11.size(); j++) {
                                if (String.valueOf(list14.get(i).getProductid()).equals(list11.get(j).getProductid())) {
                                    Entity_Sign sign = getAllCount(list14.get(i));
                                    String count12 = list11.get(j).getOrdercount();
                                    float count13 = Float.parseFloat(count12) + Float.parseFloat(sign.getContext1());
                                    if (count13 != 0) {
                                        Entity_Work.Entity_Info_QuHuo_Detail quhuodetail = new Entity_Work.Entity_Info_QuHuo_Detail();
                                        quhuodetail.setProductid(list11.get(j).getProductid());
                                        quhuodetail.setQhcount(Utils.getPoint2Num(count13 + ""));
                                        if (count13 == Float.parseFloat(count12)) {
                                            quhuodetail.setQhtype("2");
                                        } else {
                                            quhuodetail.setQhtype("1");
                                        }
                                        qh1.add(quhuodetail);
                                    }
                                }
                            }
                        }
                        // qh type is "1" when only some products have shortage lines and "2" when
                        // all of them do. An empty type means nothing is saved. If list14 holds
                        // two records for the same product, qh1 can outnumber list11 and the type
                        // becomes "".
                        if (qh1.size() != 0 && qh1.size() < list11.size()) {
                            qh.setType("1");
                        } else if (qh1.size() != 0 && qh1.size() == list11.size()) {
                            qh.setType("2");
                        } else {
                            qh.setType("");
                        }
                        if (!Utils.isEmpty(qh.getType())) {
                            qh.setDetail(qh1);
                            String hjson = gson.toJson(qh);
                            saveQueHuoChuFa(hjson);
                        }
                        // Message 31 is sent whether or not a shortage summary was saved.
                        Message message = handlerHolder.obtainMessage();
                        message.what = 31;
                        message.obj = stateMsg;

                        handlerHolder.sendMessage(message);
                    }
                }
                // 已经占用
                else {
                    list.get(currentPos).setDetail(list11);
                    if (isflag) {
                        // Message 27 carries getpid_lie over every change record of the order, not
                        // only the products listed in list12.
                        String pids = getpid_lie(geenDao_kuCunBianDongUtils.queryBianDongByOrderId(list.get(currentPos).getId()));
                        Message message = handlerHolder.obtainMessage();
                        message.what = 27;
                        message.obj = pids;
                        handlerHolder.sendMessage(message);
                    }
                }
            }
            // 订单没有产品明细
            else {
                list.get(currentPos).setDuanque("5");
            }
        } else {
            if (isflag) {
                list.get(currentPos).setDetail(list11);
                Message message = handlerHolder.obtainMessage();
                message.what = 31;
                message.obj = "2";
                handlerHolder.sendMessage(message);
            }

        }
    }

    /**
     * dialog must already be non-null. A new loading dialog is created only when the current one
     * is not showing.
     */
    private void getKuCun2(String ids) {
        if (!dialog.isShowing()) {
            dialog = DialogFactory.loadDialogBlack(getActivity(),
                    getString(R.string.isloading));
        }
        // The resource string is parsed as a long id, so it must hold digits.
        geenDao_timekucunbiandong = geenDao_timeUtils.queryMeiziById(Long
                .parseLong(getContext().getString(R.string.kucun)));
        // A fresh params object each call keeps query values from earlier requests out.
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        if (geenDao_timekucunbiandong != null
                && !Utils.isEmpty(geenDao_timekucunbiandong.getTime_update())) {
            params.addQueryStringParameter("updatetime", geenDao_timekucunbiandong.getTime_update());
        } else {
            // With no stored update time, "0" is sent.
            params.addQueryStringParameter("updatetime", "0");
        }
        params.addQueryStringParameter("tyids", ids);
        params.addQueryStringParameter("type_dj", "100");
        params.addQueryStringParameter("state_dj", "100");
        params.addQueryStringParameter("churukutype", "100");
        params.addQueryStringParameter("ischeck", "3");
        params.addQueryStringParameter("type_ids", "1");
        xhu.xutilsHttp_4("account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Product_Detail&",
                "http://203.0.113.1:6013/tools/SignAPI.ashx?", params);
    }

    private void httpKuCun2Info(String string) {
        try {
            JSONObject jsonObject = new JSONObject(string);
            // A "false" state is ignored, with no message and no change to list4.
            if (jsonObject.getString("state").equals("false")) {

            } else {

                JSONObject jsonObject2 = jsonObject.getJSONObject("data");
                String updateTime = jsonObject2.getString("count");
                // list4 is cleared before either path, so after the bulk path it is left empty.
                list4.clear();
                // count must be a whole-number string. NumberFormatException is not caught by the
                // JSONException handler below.
                if (Integer.parseInt(updateTime) > 200) {
                    ArrayList<Entity_Work.Entity_Product> list12 = this.list.get(
                            currentPos).getDetailThem();
                    // Above 200 records, data comes from detail_info into list6 and is saved by
                    // saveKuCuntask. The timestamp record is not updated on this path.
                    JSONArray array = jsonObject2.getJSONArray("detail_info");
                    Type type = new TypeToken<List<GeenDao_KuCunBianDong>>() {
                    }.getType();
                    list6 = (ArrayList<GeenDao_KuCunBianDong>) gson.fromJson(
                            jsonObject2.getString("detail_info"), type);
                    setData(array, list12, "1");
                    executorService.execute(saveKuCuntask);
                    if (fragment_cangGuan != null) {
                        fragment_cangGuan.setDataHttp3();
                    }
                } else {
                    // Otherwise records come from "detail" into list4, which is filled before
                    // task6 is queued to read it.
                    String jsonStr = jsonObject2.getString("detail");
                    List<GeenDao_KuCunBianDong> list5 = null;
                    Type type = new TypeToken<List<GeenDao_KuCunBianDong>>() {
                    }.getType();
                    list5 = (ArrayList<GeenDao_KuCunBianDong>) gson
                            .fromJson(jsonStr, type);
                    list4.addAll(list5);
                    if (geenDao_timekucunbiandong != null) {
                        geenDao_timekucunbiandong
                                .setJiekou("GetCacheInfo_Product_Detail");
                    } else {
                        // The new record takes the same resource id that getKuCun2 uses to look it
                        // up, so the next request finds it.
                        geenDao_timekucunbiandong = new GeenDao_Time();
                       geenDao_timekucunbiandong.setId(getString(R.string.kucun));
                        geenDao_timekucunbiandong
                                .setJiekou("GetCacheInfo_Product_Detail");
                    }
                    // comid and now_time are set on both new and existing records. time_update is
                    // not changed here.
                    geenDao_timekucunbiandong.setComid(UserData
                            .CompanyId(getContext()));
                    geenDao_timekucunbiandong.setNow_time(Utils
                            .getCurrentTime());
                    executorService.execute(task6);
                }
            }
        } catch (JSONException e) {

            // JSON errors are only printed and no message is posted, so the loading dialog is not
            // closed here.
            System.out.println(e.toString());
        }
    }

}
