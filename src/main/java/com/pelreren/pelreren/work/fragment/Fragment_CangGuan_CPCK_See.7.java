package com.pelreren.pelreren.work.fragment;

import android.app.Dialog;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_StoreKeeper_ChuKu;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_KuCunBianDong;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_KuCunShuoMing;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Order;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_KuCunShuoMingUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_OrderUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.OKHttpUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_CangGuan_CPCK_See extends Fragment implements PullRefreshAndLoadMoreListView.OnLoadMoreListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {

    private XutilsHttpUtil xhu = null;

    private RequestParams params;

    private String kwStr = "";
    private String MAX_LOAD_COUNT = "10"; // 每次加载的个数
    private int currentPage = 1;    //请求第几页
    private int task13type = 0; // 0 为缺货出库，1为复库存

    private ArrayList<Entity_Work> list = new ArrayList<>();//所有到达的数据

    private Adapter_StoreKeeper_ChuKu adapter;
    private Dialog dialog;
    private ArrayList<GeenDao_Order> list3 = new ArrayList<>();
    private ArrayList<GeenDao_KuCunBianDong> list6 = new ArrayList<>();
    private GeenDao_KuCunShuoMingUtils geenDao_kuCunShuoMingUtils = null;
    private GeenDao_OrderUtils geenDao_orderUtils = null;
    private boolean isflag = true;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    private ExecutorService executorService = null;
    private Gson gson = null;


    private int currentPos;

    /**
     * 获取货品详情
     */
    private void getHuoPinXiangQing() {
        ArrayList<Entity_Work.Entity_Product> duanque = list.get(currentPos).getDetail();
        ArrayList<Entity_Work.Entity_Product> Them = list.get(currentPos).getDetailThem();

        for (int d = 0; d < duanque.size(); d++) {
            ArrayList<Entity_Work.Entity_ProductInfo> list = duanque.get(d).getDetail();
            for (int t = 0; t < Them.size(); t++) {
                if (duanque.get(d).getProductid().equals(Them.get(t).getProductid())) {
                    int n_quantity = Integer.parseInt(duanque.get(d).getOrdercount());
                    int them = Integer.parseInt(Them.get(t).getOrdercount());
                    //如果 缺货数量跟实际出货数量相等
                    if (n_quantity == them) {
                        for (int m = 0; m < list.size(); m++) {
                            if (!Utils.isEmpty(list.get(m).getStartdate()) && list.get(m).getStartdate().equals("缺货")) {
                                list.get(m).setLibraryname("");
                                list.get(m).setStartdate("缺货");
                                list.get(m).setLibrary("");
                            } else {
                                if (Utils.isEmpty(list.get(m).getLibraryid())) {
                                    list.get(m).setLibraryname("");
                                    list.get(m).setStartdate("缺货");
                                    list.get(m).setLibrary("");
                                } else {
                                    List<GeenDao_KuCunShuoMing> h = geenDao_kuCunShuoMingUtils.queryShuoMingByCidAndPid(duanque.get(d).getProductid(), list.get(m).getLibraryid());
                                    if (h == null || h.size() == 0) {

                                    } else {
                                        list.get(m).setLibraryname(h.get(0).getN1());
                                        list.get(m).setStartdate(h.get(0).getN2());
                                        list.get(m).setLibraryid(h.get(0).getLibraryid() + "");
                                        list.get(m).setLibrary(h.get(0).getColumnnameid() + "");
                                    }
                                }
                            }
                        }
                    } else { //如果 缺货数量跟实际出货数量不相等
                        for (int m = 0; m < list.size(); m++) {
                            list.get(m).setLibraryname("");
                            list.get(m).setStartdate("缺货");
                            list.get(m).setLibrary("");
                        }
                    }
                }
            }
        }

        String pdids = "";
        if (!Utils.isEmpty(pdids)) {
            pdids = pdids.substring(0, pdids.length() - 1);
        }
        if (isflag) {
            list.get(currentPos).setQingdan("0");
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 保存错误订单
     */
    private void setErroOrder(String id) {
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("errortype", "11");
        params.addQueryStringParameter("errortable", "7");
        params.addBodyParameter("errortableid", id);
        params.addQueryStringParameter("bak", "仓管-订单-Android");
        xhu.xutilsHttp_6("account=YOUR_ACCOUNT_ID&act=Save_Error&", "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    private void errorOrderHttpBack(String t) {
        try {
            JSONObject js = new JSONObject(t);
            if (js.getString("state").equals("false")) {
                DialogFactory.showToast(getContext(), js.getString("msg"));
                return;
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * 进行解析
     */
    private void setData(JSONArray jsonArray, ArrayList<Entity_Work.Entity_Product> detailThem, String type) {

        try {
            if (jsonArray.length() == 0) {
                DialogFactory.showDialog(getActivity(), "订单出错，请联系重新开单");
                return;
            }
            ArrayList<Entity_Work.Entity_Product> product = new ArrayList<>();
            String str_duanque = "";
            String str_quehuo = "";
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jo = (JSONObject) jsonArray.get(i);   //一个获取拣货赛选的JSONObject
                String tem = "";
                for (int m = 1; m < 72; m++) {
                    if (!jo.getString("L" + m).equals("0")) {
                        tem += m + "_" + jo.getString("L" + m) + ",";

                        if (task13type == 0) {
                            List<GeenDao_KuCunShuoMing> hc = geenDao_kuCunShuoMingUtils.queryShuoMingByCidAndPid(jo.getString("productid"), m + "");
                            if (hc == null || hc.size() == 0) {
                                str_quehuo += jo.getString("productid") + getString(R.string.xiahuaxian) + m + getString(R.string.douhao);
                            }
                        } else {
                            str_quehuo += jo.getString("productid") + getString(R.string.xiahuaxian) + m + getString(R.string.douhao);
                        }
                    }
                }

                String[] t2 = null;
                if (tem.contains(",")) {
                    t2 = tem.split(",");
                }
                for (int j = 0; j < detailThem.size(); j++) {
                    if (jo.getString("productid").equals(detailThem.get(j).getProductid())) {
                        //检索拣货的商品
                        Entity_Work.Entity_Product pr = new Entity_Work.Entity_Product();
                        pr.setOrderid(list.get(currentPos).getId());
                        pr.setProductname(Utils.isEmpty(detailThem.get(j).getProductname()) ? detailThem.get(j).getName() : detailThem.get(j).getProductname());
                        pr.setGuige(detailThem.get(j).getGuige());
                        pr.setProductid(detailThem.get(j).getProductid());
                        pr.setUnit1(detailThem.get(j).getUnit1());
                        pr.setUnit4(detailThem.get(j).getUnit4());
                        pr.setProductcount(detailThem.get(j).getProductcount());
                        if (!Utils.isEmpty(jo.getString("id"))) {
                            str_duanque += jo.getString("id") + "_" + detailThem.get(j).getProductid() + ",";
                        }
                        ArrayList<Entity_Work.Entity_ProductInfo> sell = new ArrayList<>();
                        pr.setOrdercount("0");
                        if (t2 == null || t2.length == 0) {
                            //赛选为没有货品 =缺货
                            Entity_Work.Entity_ProductInfo gong = new Entity_Work.Entity_ProductInfo();
                            gong.setStartdate("缺货");
                            gong.setLibrary("");
                            gong.setLibraryid("");
                            gong.setXcount(detailThem.get(j).getOrdercount());
                            gong.setCount(detailThem.get(j).getOrdercount());
                            gong.setUnit1(detailThem.get(j).getUnit1());
                            pr.setOrdercount(detailThem.get(j).getOrdercount());
                            String countstr = Utils.countToString(detailThem.get(j).getOrdercount(), detailThem.get(j).getProductcount(), detailThem.get(j).getUnit1(), detailThem.get(j).getUnit4(), "1");
                            gong.setCountstr(countstr);
                            gong.setXcount(countstr);
                            sell.add(gong);
                        } else {
                            for (int m = 0; m < t2.length; m++) {
                                //任意货品的多个库存
                                String y[] = t2[m].split("_");
                                Entity_Work.Entity_ProductInfo gong = new Entity_Work.Entity_ProductInfo();

                                List<GeenDao_KuCunShuoMing> h = geenDao_kuCunShuoMingUtils.queryShuoMingByCidAndPid(detailThem.get(j).getProductid(), y[0]);
                                if (h == null || h.size() == 0) {
                                    gong.setLibrary(y[0]);
                                    gong.setLibraryid(y[0]);
                                } else {
                                    gong.setLibrary(h.get(0).getColumnnameid() + "");
                                    gong.setLibraryid(h.get(0).getLibraryid() + "");
                                    gong.setLibraryname(h.get(0).getN1());
                                    gong.setStartdate(h.get(0).getN2());
                                }


                                gong.setCount(Math.abs(Integer.parseInt(y[1])) + "");
                                gong.setUnit1(detailThem.get(j).getUnit1());
                                gong.setDuanque("1"); //正常拣货
                                gong.setXcount(Math.abs(Integer.parseInt(y[1])) + "");
                                pr.setOrdercount(Utils.add(pr.getOrdercount(), Math.abs(Integer.parseInt(y[1])) + ""));
                                String countstr = Utils.countToString(Math.abs(Integer.parseInt(y[1])) + "", detailThem.get(j).getProductcount(), detailThem.get(j).getUnit1(), detailThem.get(j).getUnit4(), "1");
                                gong.setCountstr(countstr);
                                gong.setXcount(countstr);
                                sell.add(gong);
                            }


                            if (Integer.parseInt(pr.getOrdercount()) < Integer.parseInt(detailThem.get(j).getOrdercount())) {
                                //赛选的货品不足订单数
                                //出库不足 - 缺货
                                Entity_Work.Entity_ProductInfo gong = new Entity_Work.Entity_ProductInfo();
                                gong.setStartdate("缺货");
                                gong.setLibrary("");
                                gong.setLibraryid("");
                                gong.setXcount(Utils.sub(detailThem.get(j).getOrdercount(), pr.getOrdercount()));
                                gong.setCount(Utils.sub(detailThem.get(j).getOrdercount(), pr.getOrdercount()));
                                gong.setUnit1(detailThem.get(j).getUnit1());
                                String countstr = Utils.countToString(Utils.sub(detailThem.get(j).getOrdercount(), pr.getOrdercount()), detailThem.get(j).getProductcount(), detailThem.get(j).getUnit1(), detailThem.get(j).getUnit4(), "1");
                                gong.setCountstr(countstr);
                                gong.setXcount(countstr);
                                pr.setOrdercount(Utils.add(pr.getOrdercount(), Utils.sub(detailThem.get(j).getOrdercount(), pr.getOrdercount())));
                                sell.add(gong);

                            } else if (Integer.parseInt(pr.getOrdercount()) > Integer.parseInt(detailThem.get(j).getOrdercount())) {
                                //出库数量大于订单数 - 缺货
                                Entity_Work.Entity_ProductInfo gong = new Entity_Work.Entity_ProductInfo();
                                gong.setStartdate("缺货");
                                gong.setLibrary("");
                                gong.setLibraryid("");
                                gong.setXcount(Utils.sub(detailThem.get(j).getOrdercount(), pr.getOrdercount()));
                                gong.setCount(Utils.sub(detailThem.get(j).getOrdercount(), pr.getOrdercount()));
                                gong.setUnit1(detailThem.get(j).getUnit1());
                                String countstr = Utils.countToString(Utils.sub(detailThem.get(j).getOrdercount(), pr.getOrdercount()), detailThem.get(j).getProductcount(), detailThem.get(j).getUnit1(), detailThem.get(j).getUnit4(), "1");
                                gong.setCountstr(countstr);
                                gong.setXcount(countstr);
                                sell.add(gong);
                                list.get(currentPos).setDuanque("3");
                            }
                        }


                        pr.setDetail(sell);
                        product.add(pr);
                    }
                }

                //给订单设置断缺状态
                if (Utils.isEmpty(list.get(currentPos).getDuanque()) ? true : !list.get(currentPos).getDuanque().equals("3")) {
                    for (int p = 0; p < product.size(); p++) {
                        for (int m = 0; m < product.get(p).getDetail().size(); m++) {
                            if (type.equals("1")) {
                                //正常状态 不是3
                                if (product.get(p).getDetail().get(m).getDuanque().equals("2")) {
                                    list.get(currentPos).setDuanque("2");
                                    break;
                                }
                                list.get(currentPos).setDuanque("1");
                            } else if (type.equals("2")) {
                                //复库存状态
                                //缺货状态和出库不足状态
                                if (product.get(p).getDetail().get(m).getDuanque().equals("4")) {
                                    list.get(currentPos).setDuanque("4");
                                    break;
                                } else if (product.get(p).getDetail().get(m).getDuanque().equals("2")) {
                                    list.get(currentPos).setDuanque("2");
                                    break;
                                }
                                list.get(currentPos).setDuanque("1");
                            }
                        }
                        //一张订单 判断到这里就够了
                        if (type.equals("1")) {
                            if (!Utils.isEmpty(list.get(currentPos).getDuanque()) && list.get(currentPos).getDuanque().equals("2")) {
                                list.get(currentPos).setDuanque("2");
                                break;
                            }
                        } else if (type.equals("2")) {
                            if (!Utils.isEmpty(list.get(currentPos).getDuanque()) && list.get(currentPos).getDuanque().equals("4")) {
                                list.get(currentPos).setDuanque("4");
                                break;
                            } else if (!Utils.isEmpty(list.get(currentPos).getDuanque()) && list.get(currentPos).getDuanque().equals("2")) {
                                list.get(currentPos).setDuanque("2");
                                break;
                            }
                        }
                    }
                }
            }

            String pickupuserid = "";
            if (!Utils.isEmpty(str_duanque)) {
                pickupuserid = str_duanque.substring(0, str_duanque.length() - 1);
                list.get(currentPos).setPickupuserid(pickupuserid);
            }
            //刷新列表(还要判断 订单断货还是 正常拣货)
            if (isflag) {
                list.get(currentPos).setDetail(product);
                if (!Utils.isEmpty(str_quehuo)) {
                    str_quehuo = str_quehuo.substring(0, str_quehuo.length() - getString(R.string.douhao).length());
                    getKuCunShuoMing(str_quehuo);
                } else {
                    DialogFactory.dialogDismiss(getActivity(), dialog);
                    list.get(currentPos).setQingdan("0");
                    adapter.notifyDataSetChanged();
                }
            }

        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }


    /**
     * 复库存
     */
    private void postFuKuCunHttp() {
        dialog = DialogFactory.loadDialogBlack(getActivity(), getActivity().getString(R.string.isloading));
        changeisflag();
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("userid", UserData.UserId(getActivity()));
        params.addQueryStringParameter("detailtype", "1");
        params.addBodyParameter("detail", list.get(currentPos).getPickupuserid());
        xhu.xutilsHttp_7("account=YOUR_ACCOUNT_ID&act=Repair_Product_detailByIds&", "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    private void fukucunBackInfo(String t) {

        try {
            JSONObject js = new JSONObject(t);
            if (js.getString("state").equals("false")) {
                DialogFactory.showToast(getContext(), js.getString("msg"));
                return;
            }
            JSONArray jsonArray = js.getJSONArray("data");
            Type type = new TypeToken<List<GeenDao_KuCunBianDong>>() {
            }.getType();
            list6 = (ArrayList<GeenDao_KuCunBianDong>) gson.fromJson(js.getString("data"), type);

            executorService.execute(saveKuCuntask);
            setData(jsonArray, list.get(currentPos).getDetailThem(), "2");

        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * 保存缺货出货
     */
    private void saveQueHuoChuFa(String orderid) {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("comid", UserData.CompanyId(getContext()));
        map.put("orderid", list.get(currentPos).getId());
        map.put("product_detail_quehuo", orderid);
        OKHttpUtils.doPostRequest(getContext(), "account=YOUR_ACCOUNT_ID&act=Save_Product_detail_quehuo&", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message msg = handlerHolder.obtainMessage();
                msg.what = 404;
                handlerHolder.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                response.body().string();
            }
        });
    }

    /**
     * 获取更多
     */
    private void getListHttp3(int page) {
        currentPage = page;

        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("maxid", "" + currentPage);
        params.addQueryStringParameter("fcount", MAX_LOAD_COUNT + "");
        params.addQueryStringParameter("kw", kwStr);
        xhu.xutilsHttp_8("account=YOUR_ACCOUNT_ID&act=FindOrderNeAllByKw_New&", "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * 网络请求的返回接口
     */
    private void httpBackInfo3(String s) {

        try {
            JSONObject js = new JSONObject(s);
            if (js.getString("state").equals("false")) {
                DialogFactory.showToast(getActivity(), js.getString("msg"));
                return;
            }
            Type type = new TypeToken<List<GeenDao_Order>>() {
            }.getType();
            final ArrayList<GeenDao_Order> list3 = gson.fromJson(js.getString("data"), type);
            //开启一个子线程使数据库保存所有数据
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    geenDao_orderUtils.insertMultMeizi(list3, gson);
                }
            });

            //刷新list
            setDataToList(list3);
            //更新刷新时间
            getSqlFroData();

            DialogFactory.dialogDismiss(getContext(), dialog);
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }


}
