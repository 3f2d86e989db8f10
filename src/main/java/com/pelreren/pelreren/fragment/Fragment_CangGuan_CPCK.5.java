package com.pelreren.pelreren.fragment;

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

public class Fragment_CangGuan_CPCK extends Fragment implements PullRefreshAndLoadMoreListView.OnLoadMoreListener,
        AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {



    private Dialog dialog;
    private RequestParams params;

    private XutilsHttpUtil xhu = null;

    private int task13type = 0;

    private ArrayList<Entity_Work> list = new ArrayList<>();
    private ArrayList<GeenDao_Order> list3 = new ArrayList<>();
    private ArrayList<GeenDao_KuCunBianDong> list4 = new ArrayList<>();

    private ArrayList<GeenDao_KuCunBianDong> list6 = new ArrayList<>();

    private GeenDao_Time geenDao_timekucunbiandong = null;
    private GeenDao_KuCunShuoMingUtils geenDao_kuCunShuoMingUtils = null;
    private GeenDao_KuCunBianDongUtils geenDao_kuCunBianDongUtils = null;
    private GeenDao_TimeUtils geenDao_timeUtils = null;

    private Fragment_CangGuan fragment_cangGuan = null;
    private boolean isflag = true;

    private int currentPos;

    private HandlerUtils.HandlerHolder handlerHolder = null;

    private ExecutorService executorService = null;
    private Gson gson = null;

    /**
     * Runs checkTask6 on executorService, off the calling thread.
     */
    private Runnable task6 = new Runnable() {
        @Override
        public void run() {
            checkTask6();
        }
    };

    /**
     * Builds the per-product pick detail for the work item at currentPos from the locally stored
     * stock-change records. It sets that item's duanque state and, only when isflag is true,
     * reports the result through handlerHolder: what 31 carries the local duanque value, and what
     * 27 carries a product-id list when the item ends up as "3".
     */
    private void checkTask13() {
        ArrayList<Entity_Work.Entity_Product> list2 = new ArrayList<>();
        ArrayList<Entity_Work.Entity_Product> list1 = this.list.get(currentPos).getDetailThem();
        // Any task13type other than 0 skips the check. It clears the detail to an empty list and,
        // if isflag is set, reports "2" with what 31.
        if (task13type == 0) {
            // A type-0 item with no products gets "5" and no message is sent.
            if (list1 == null || list1.size() == 0) {
                this.list.get(currentPos).setDuanque("5");
                return;
            }
        } else {
            if (isflag) {
                this.list.get(currentPos).setDetail(list2);
                Message message = handlerHolder.obtainMessage();
                message.what = 31;
                message.obj = "2";
                handlerHolder.sendMessage(message);
            }
            return;
        }
        ArrayList<GeenDao_KuCunBianDong> list3 = (ArrayList<GeenDao_KuCunBianDong>) geenDao_kuCunBianDongUtils.queryBianDongByOrderIdAndPids(this.list.get(currentPos).getId(), this.list.get(currentPos).getProductids());
        String spid = "", duanque = "";
        // A count mismatch between ordered products and stock-change records skips the whole
        // per-product loop. In that case list2 stays empty and the reported state is "2".
        if (list1.size() != list3.size()) {
            //单查出来 没记录 半缺
            duanque = "2";
        } else {
            //未匹配到商品时沿用上一次的下标
            int index = 0;
            for (int j = 0; j < list1.size(); j++) {
                Entity_Work.Entity_Product product = new Entity_Work.Entity_Product();
                product.setOrderid(this.list.get(currentPos).getId());
                product.setProductname(Utils.isEmpty(list1.get(j).getProductname()) ? list1.get(j).getName() : list1.get(j).getProductname());
                product.setProductid(list1.get(j).getProductid());
                product.setGuige(list1.get(j).getGuige());
                product.setUnit1(list1.get(j).getUnit1());
                product.setUnit4(list1.get(j).getUnit4());
                product.setProductcount(list1.get(j).getProductcount());
                product.setOrdercount(list1.get(j).getOrdercount());

                for (int i = 0; i < list3.size(); i++) {
                    // IDs are compared as strings, so a numeric and a text product id with the
                    // same digits match.
                    if ((list3.get(i).getProductid() + "").equals(list1.get(j).getProductid() + "")) {
                        index = i;
                        break;
                    }
                }
                Entity_Sign sign1 = getAllCount(list3.get(index));


                String slie = sign1.getContext2();
                // Each non-empty ftype appends "ftype_productid,". With ftype "7" and products 11
                // and 12, spid is "7_11,7_12,", and line 232 trims it to "7_11,7_12".
                if (!Utils.isEmpty(sign1.getFtype())) {
                    spid = spid + (sign1.getFtype() + "_" + list1.get(j).getProductid() + ",");
                }
                // An empty context2 gives a single row marked "2" that covers the whole ordered
                // count, formatted from ordercount and productcount.
                if (Utils.isEmpty(slie)) {
                    ArrayList<Entity_Work.Entity_ProductInfo> list4 = new ArrayList<>();
                    Entity_Work.Entity_ProductInfo info = new Entity_Work.Entity_ProductInfo();
                    info.setStartdate("缺货");
                    info.setLibrary("");
                    info.setLibraryid("");

                    info.setXcount(list1.get(j).getOrdercount());
                    info.setCount(list1.get(j).getCount());
                    info.setUnit1(list1.get(j).getUnit1());
                    info.setDuanque("2");
                    String ss = Utils.countToString(list1.get(j).getOrdercount(), list1.get(j).getProductcount(), list1.get(j).getUnit1(), list1.get(j).getUnit4(), "1");
                    info.setCountstr(ss);
                    info.setXcount(ss);
                    list4.add(info);
                    product.setDetail(list4);
                } else {
                    ArrayList<Entity_Work.Entity_ProductInfo> list4 = new ArrayList<>();
                    // Each entry of context2 has the form "key_qty". The key is used as the
                    // library and as the lookup key, and the quantity's sign is dropped by
                    // Math.abs, so "A_-5" counts as 5.
                    String[] strings = Utils.strToArray(slie, ",");
                    String allCount = "0";
                    for (int i = 0; i < strings.length; i++) {
                        String[] xxx = strings[i].split("_");
                        Entity_Work.Entity_ProductInfo info = new Entity_Work.Entity_ProductInfo();
                        List<GeenDao_KuCunShuoMing> shuomings = geenDao_kuCunShuoMingUtils.queryShuoMingByCidAndPid(list1.get(j).getProductid(), xxx[0]);

                        // With no description row, the raw key fills both library and library id.
                        // The reported state becomes "3", even though the row itself is marked
                        // "1".
                        if (shuomings == null || shuomings.size() == 0) {
                            info.setLibrary(xxx[0]);
                            info.setLibraryid(xxx[0]);
                            info.setXcount("" + Utils.getPoint2Num(Math.abs(Float.parseFloat(xxx[1])) + ""));
                            info.setCount("" + Utils.getPoint2Num(Math.abs(Float.parseFloat(xxx[1])) + ""));

                            info.setUnit1(list1.get(j).getUnit1());
                            allCount = Utils.add(allCount, Utils.getPoint2Num(Math.abs(Float.parseFloat(xxx[1])) + ""));
                            info.setDuanque("1");
                            String ss = Utils.countToString(Utils.getPoint2Num(Math.abs(Float.parseFloat(xxx[1])) + ""), list1.get(j).getProductcount(), list1.get(j).getUnit1(), list1.get(j).getUnit4(), "1");
                            info.setCountstr(ss);
                            info.setXcount(ss);
                            list4.add(info);
                            duanque = "3";
                        } else {
                            info.setLibrary(xxx[0]);
                            info.setLibraryid(shuomings.get(0).getLibraryid() + "");
                            info.setLibraryname(shuomings.get(0).getN1());
                            info.setStartdate(shuomings.get(0).getN2());
                            info.setProductcount(list1.get(j).getProductcount());


                            info.setCount(Utils.getPoint2Num(Math.abs(Float.parseFloat(xxx[1])) + ""));
                            allCount = Utils.add(allCount, Utils.getPoint2Num(Math.abs(Float.parseFloat(xxx[1])) + ""));
                            info.setDuanque("1");
                            info.setUnit1(list1.get(j).getUnit1());
                            // Without productcount the text is just the count followed by unit1.
                            // Otherwise countToString also uses unit4.
                            if (Utils.isEmpty(list1.get(j).getProductcount())) {
                                info.setCountstr(Utils.getPoint2Num(Math.abs(Float.parseFloat(xxx[1])) + "") + list1.get(j).getUnit1());
                                info.setXcount(Utils.getPoint2Num(Math.abs(Float.parseFloat(xxx[1])) + "") + list1.get(j).getUnit1());
                            } else {
                                String ss = Utils.countToString(info.getCount(), list1.get(j).getProductcount(), list1.get(j).getUnit1(), list1.get(j).getUnit4(), "1");
                                info.setCountstr(ss);
                                info.setXcount(ss);
                            }
                            list4.add(info);
                        }

                    }

                    //比较是缺货还是单列出来有问题
                    if (Integer.parseInt(allCount) < Integer.parseInt(list1.get(j).getOrdercount())) {
                        //缺货
                        Entity_Work.Entity_ProductInfo info = new Entity_Work.Entity_ProductInfo();
                        info.setStartdate("缺货");
                        info.setLibrary("");
                        info.setLibraryid("");
                        info.setXcount(Utils.sub(list1.get(j).getOrdercount(), allCount));
                        info.setCount(Utils.sub(list1.get(j).getOrdercount(), allCount));
                        info.setUnit1(list1.get(j).getUnit1());
                        info.setDuanque("2");
                        String ss = Utils.countToString(Utils.sub(list1.get(j).getOrdercount(), allCount), list1.get(j).getProductcount(), list1.get(j).getUnit1(), list1.get(j).getUnit4(), "1");
                        info.setCountstr(ss);
                        info.setXcount(ss);
                        list4.add(info);
                    } else if (Integer.parseInt(allCount) > Integer.parseInt(list1.get(j).getOrdercount())) {
                        //数量多于订单数
                        Entity_Work.Entity_ProductInfo info = new Entity_Work.Entity_ProductInfo();
                        info.setStartdate("缺货");
                        info.setLibrary("");
                        info.setLibraryid("");
                        info.setDuanque("2");
                        info.setXcount(Utils.sub(list1.get(j).getOrdercount(), allCount));
                        info.setCount(Utils.sub(list1.get(j).getOrdercount(), allCount));
                        info.setUnit1(list1.get(j).getUnit1());
                        String ss = Utils.countToString(Utils.sub(list1.get(j).getOrdercount(), allCount), list1.get(j).getProductcount(), list1.get(j).getUnit1(), list1.get(j).getUnit4(), "1");
                        info.setCountstr(ss);
                        info.setXcount(ss);
                        list4.add(info);
                        this.list.get(currentPos).setDuanque("3");
                    }
                    product.setDetail(list4);
                }
                list2.add(product);
            }
        }

        //添加拣货人
        if (!Utils.isEmpty(spid)) {
            String spid1 = spid.substring(0, spid.length() - 1);
            this.list.get(currentPos).setPickupuserid(spid1);
        }
        //判断是不是已经是缺货 或者 是刷负
        if (Utils.isEmpty(this.list.get(currentPos).getDuanque()) || !this.list.get(currentPos).getDuanque().equals("3")) {
            for (int i = 0; i < list2.size(); i++) {
                for (int l = 0; l < list2.get(i).getDetail().size(); l++) {
                    if (list2.get(i).getDetail().get(l).getDuanque().equals("2")) {
                        this.list.get(currentPos).setDuanque("2");
                        break;
                    } else {
                        this.list.get(currentPos).setDuanque("1");
                    }
                }
                if (!Utils.isEmpty(this.list.get(currentPos).getDuanque()) && this.list.get(currentPos).getDuanque().equals("2")) {
                    this.list.get(currentPos).setDuanque("2");
                    break;
                }
            }

            this.list.get(currentPos).setDetail(list2);

            if (isflag) {
                ArrayList<Entity_Work.Entity_Info_QuHuo_Detail> list5 = new ArrayList<>();
                Entity_Work.Entity_Info_QuHuo info_quHuo = new Entity_Work.Entity_Info_QuHuo();

                // For every record whose product matches, qhcount is ordercount plus that record's
                // context1, and a zero sum is skipped. Type "2" means context1 added nothing; e.g.
                // ordered 10 and context1 -4 gives 6 with type "1".
                for (int i = 0; i < list3.size(); i++) {
                    for (int j = 0; j < list2.size(); j++) {
                        if ((String.valueOf(list3.get(i).getProductid())).equals(list2.get(j).getProductid())) {
                            Entity_Sign sign2 = getAllCount(list3.get(i));
                            String slie2 = sign2.getContext1();
                            String aa1 = list2.get(j).getOrdercount();
                            float aa2 = Float.parseFloat(aa1) + Float.parseFloat(slie2);
                            if (aa2 != 0) {
                                Entity_Work.Entity_Info_QuHuo_Detail quHuo_detail = new Entity_Work.Entity_Info_QuHuo_Detail();
                                quHuo_detail.setProductid(list2.get(j).getProductid());
                                quHuo_detail.setQhcount(Utils.getPoint2Num(aa2 + ""));
                                if (aa2 == Float.parseFloat(aa1)) {
                                    quHuo_detail.setQhtype("2");
                                } else {
                                    quHuo_detail.setQhtype("1");
                                }
                                list5.add(quHuo_detail);
                            }

                        }
                    }
                }

                //部分商品有记录为1，全部商品有记录为2
                if (list5.size() != 0 && list5.size() < list2.size()) {
                    info_quHuo.setType("1");
                } else if (list5.size() != 0 && list5.size() == list2.size()) {
                    info_quHuo.setType("2");
                } else {
                    info_quHuo.setType("");
                }

                // The pick-up summary is saved only when at least one product has a non-zero
                // count.
                if (!Utils.isEmpty(info_quHuo.getType())) {
                    info_quHuo.setDetail(list5);
                    saveQueHuoChuFa(gson.toJson(info_quHuo));
                }


                Message message = handlerHolder.obtainMessage();
                message.what = 31;
                message.obj = duanque;
                handlerHolder.sendMessage(message);
            }

            return;
        } else {
            this.list.get(currentPos).setDetail(list2);
            if (isflag) {
                String pid=getpid_lie(geenDao_kuCunBianDongUtils.queryBianDongByOrderId(this.list.get(currentPos).getId()));

                Message message = handlerHolder.obtainMessage();
                message.what = 27;
                message.obj = pid;
                handlerHolder.sendMessage(message);
            }
            return;
        }
    }
    /**
     * Requests the stock-change details for the given tyids. The response is expected in
     * httpKuCun2Info.
     */
    private void getKuCun2(String tyids){
        // A new loading dialog is made only when none is currently showing.
        if (!dialog.isShowing()) {
            dialog = DialogFactory.loadDialogBlack(getActivity(), getString(R.string.isloading));
        }


        //以下为库存请求数据
        geenDao_timekucunbiandong = geenDao_timeUtils.queryMeiziById(Long.parseLong(getContext().getString(R.string.kucun)));
        params = new RequestParams();

        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        // Only changes after the stored update time are requested. "0" is sent when there is no
        // record or its time is empty.
        if (geenDao_timekucunbiandong != null && !Utils.isEmpty(geenDao_timekucunbiandong.getTime_update())) {
            params.addQueryStringParameter("updatetime", geenDao_timekucunbiandong.getTime_update());
        } else {
            params.addQueryStringParameter("updatetime", "0");
        }
        params.addQueryStringParameter("tyids", tyids);
        params.addQueryStringParameter("type_dj", "100");
        params.addQueryStringParameter("state_dj", "100");
        params.addQueryStringParameter("churukutype", "100");
        params.addQueryStringParameter("ischeck", "3");
        params.addQueryStringParameter("type_ids", "1");

        xhu.xutilsHttp_4("account=YOUR_CLIENT_ACCOUNT&act=" + "GetCacheInfo_Product_Detail" + "&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void httpKuCun2Info(String s){
        try {
            JSONObject jsonObject = new JSONObject(s);
            // A "false" state returns silently: nothing is parsed and no task is started.
            if (jsonObject.getString("state").equals("false")) {
                return;
            }
            JSONObject jsonObject2 = jsonObject.getJSONObject("data");
            String count = jsonObject2.getString("count");
            // list4 is cleared before parsing so that results do not pile up across responses.
            list4.clear();
            // Above 200 rows, "detail_info" is parsed into list6 and saved in the background, and
            // the parent fragment is refreshed. Otherwise "detail" goes into list4 and task6
            // continues the work.
            if (Integer.parseInt(count) > 200) {
                ArrayList<Entity_Work.Entity_Product> list1 = list.get(currentPos).getDetailThem();
                JSONArray array = jsonObject2
                        .getJSONArray("detail_info");
                Type type1 = new TypeToken<List<GeenDao_KuCunBianDong>>() {
                }.getType();
                String detail = jsonObject2.getString("detail_info");
                list6 = gson.fromJson(detail, type1);

                setData(array, list1, "1");
                executorService.execute(saveKuCuntask);

                if (fragment_cangGuan != null) {
                    fragment_cangGuan.setDataHttp3();
                }
            } else {
                Type type1 = new TypeToken<List<GeenDao_KuCunBianDong>>() {
                }.getType();
                String detail = jsonObject2.getString("detail");
                List<GeenDao_KuCunBianDong> shuomings = gson.fromJson(detail, type1);
                list4.addAll(shuomings);
                // The time record is created when missing, keyed by R.string.kucun. It is filled
                // in before task6 is queued.
                if (geenDao_timekucunbiandong != null) {
                    geenDao_timekucunbiandong.setJiekou("GetCacheInfo_Product_Detail");
                } else {
                    geenDao_timekucunbiandong = new GeenDao_Time();
                    geenDao_timekucunbiandong.setId(getString(R.string.kucun));
                    geenDao_timekucunbiandong.setJiekou("GetCacheInfo_Product_Detail");
                }
                geenDao_timekucunbiandong.setComid(UserData.CompanyId(getContext()));
                geenDao_timekucunbiandong.setNow_time(Utils.getCurrentTime());
                executorService.execute(task6);
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }

    }

}
