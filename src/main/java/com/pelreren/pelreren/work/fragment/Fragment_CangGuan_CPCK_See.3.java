package com.pelreren.pelreren.work.fragment;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.adapter.Adapter_StoreKeeper_ChuKu;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.entity.Entity_Work.Entity_Info_Detail;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_KuCunBianDong;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Order;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows a paged list of stock orders. Rows come from GeenDao_Order records, are built into
 * listTemp by setDataToList, then moved into list by getSqlFroData2. Detail screens send back
 * edits, deletions and reload requests through onActivityResult.
 */
public class Fragment_CangGuan_CPCK_See extends Fragment implements PullRefreshAndLoadMoreListView.OnLoadMoreListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {


    private Adapter_StoreKeeper_ChuKu adapter;
    private XutilsHttpUtil xhu = null;
    private String src = "";//来源

    private TextView noData;
    private SwipeRefreshLayout swipeRefreshLayout;
    private Dialog dialog;// 等待框

    private String jiazai = "";
    private String myid = "";
    /**
     * Pages are 1-based. Page 1 is treated as a fresh load by setDataToList and getSqlFroData2.
     */
    private int currentPage = 1;
    private ArrayList<Entity_Work> listTemp = new ArrayList<>();
    private ArrayList<Entity_Work> list = new ArrayList<>();

    private boolean ispay = true;
    private boolean isStop = true;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    private Gson gson;                             //gson解析的工具类



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with no Intent are ignored. In every case that uses it, "pos" arrives as a
        // string and must parse to a valid index into list.
        if (data != null) {
            switch (resultCode) {
                // Replaces the row with the first entity in the JSON's "data" array. An empty
                // array leaves the row unchanged.
                case 1://修改
                    int pos1 = Integer.parseInt(data.getStringExtra("pos"));
                    try {
                        JSONObject job = new JSONObject(data.getStringExtra("data"));
                        Type type = new TypeToken<List<Entity_Work>>() {
                        }.getType();
                        ArrayList<Entity_Work> listd = gson.fromJson(job.getString("data"), type);
                        if (listd.size() > 0) {
                            Entity_Work entity = listd.get(0);
                            list.set(pos1, entity);
                            adapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2://删除
                    int pos2 = Integer.parseInt(data.getStringExtra("pos"));
                    list.remove(pos2);
                    adapter.notifyDataSetChanged();
                    // Deleting the last row shows noData and reloads from page 1.
                    if (list.size() == 0) {
                        noData.setVisibility(View.VISIBLE);
                        swipeRefreshLayout.post(new Runnable() {

                            @Override
                            public void run() {
                                swipeRefreshLayout.setRefreshing(true);
                            }

                        });

                        getListHttp(1);
                    }

                    checkHeight();
                    break;
                case 3:
                    swipeRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(true);
                        }
                    });
                    getListHttp(1);
                    break;
                // Replaces the row directly with the Serializable entity passed back, with no JSON
                // parsing.
                case 5:
                    int pos3 = Integer.parseInt(data.getStringExtra("pos"));
                    Entity_Work entitytemp = (Entity_Work) data.getSerializableExtra("data");
                    list.set(pos3, entitytemp);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }


    @Override
    public void onDestroy() {
        // Drops pending handler messages and callbacks, so none are delivered after the fragment
        // is destroyed.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        // ispay starts true and becomes false only here.
        ispay = false;
        super.onDestroy();
        if (xhu != null) {
            xhu.httpFinish();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // The waiting dialog is dismissed whenever the fragment stops, so it does not outlive the
        // visible screen.
        DialogFactory.dialogDismiss(getContext(), dialog);
        // isStop starts true and is set false on every onStop.
        isStop = false;
    }


    private void setDataToList(ArrayList<GeenDao_Order> listdata) {
        ArrayList<Entity_Info_Detail> list = new ArrayList<>();
        // listTemp holds only the current page, so it is cleared on every call. getSqlFroData2
        // then adds it to list.
        listTemp.clear();
        if (currentPage == 1) {
            list.clear();
        }
        if (listdata != null && listdata.size() != 0) {
            // jiazai is reset to "" only when this page returned rows. An empty page leaves it
            // unchanged.
            jiazai = "";
            for (int i = 0; i < listdata.size(); i++) {
                GeenDao_Order model = listdata.get(i);
                Entity_Work entity = new Entity_Work();
                entity.setState(model.getState());
                entity.setName(model.getName());
                if (!Utils.isEmpty(model.getDetail_array())) {
                    entity.setJinrifine(model.getDetail_array());
                } else {
                    entity.setJinrifine(gson.toJson(model.getDetail()));
                }

                // hasread is a comma-separated list of user ids. The row is marked read ("1") only
                // if one entry equals myid exactly. With myid at its default "", an id matches
                // only if it is itself empty.
                String ifhasread = "0";
                if (!Utils.isEmpty(model.getHasread())) {
                    String[] hasreadlist = Utils.strToArray(model.getHasread(), ",");
                    for (int s = 0; s < hasreadlist.length; s++) {
                        if (hasreadlist[s].equals(myid)) {
                            ifhasread = "1";
                            break;
                        }
                    }

                }

                //是否查看
                if (ifhasread.equals("1")) {
                    entity.setIfhasread("1");
                } else {
                    entity.setIfhasread("0");
                }
                entity.setId(model.getId() + "");
                entity.setYname(model.getYname());      //职业员的名称
                entity.setYwyid(model.getYwyid());
                entity.setRealcount(model.getReplycount());
                entity.setUpdatetime(model.getUpdatetime());
                entity.setAgencyprice(model.getAgencyprice());
                entity.setPayprice(model.getPayprice());
                // Only the exact src value "cangguanrukuorder" labels rows as 入库单. Any other src,
                // including the default "", labels them 出库单.
                if (src.equals("cangguanrukuorder")) {
                    entity.setFtype("入库单");
                } else {
                    entity.setFtype("出库单");
                }
                entity.setQianfei(model.getQianfei());
                entity.setEditversion_customer(model.getEditversion_customer());
                entity.setCreateusername(model.getCreatename());
                entity.setYdk(model.getYdk());
                entity.setYfzhifutype(model.getPaytype());

                entity.setAllmoney(model.getAllmoney());
                entity.setSendtype1(model.getSendtype1());
                entity.setSendtype2(model.getSendtype2());
                entity.setCreatedate(model.getCreatedate());
                entity.setHeadimg(model.getHeadimg());
                entity.setHasread(model.getHasread());
                entity.setStateint(model.getStateint());
                entity.setHasreadstr("");
                entity.setNum(model.getNum()); //品种/行数
                entity.setZdata(model.getZdata());  //产品型号，规格，数量字符串
                entity.setMol_money(model.getMol_money());
                entity.setBak(model.getBak());
                entity.setCustomerid(model.getCustomerid());
                entity.setDetail_order(model.getDetail_order());
                entity.setCheckjian(model.getCheckjian());//是否检验
                entity.setMoney_chajia(model.getMoney_chajia());//差价
                entity.setMoney_fanli(model.getMoney_fanli());//返利
                entity.setPayprice(model.getPayprice());//已付款
                entity.setMoney_tifu(model.getMoney_tifu());//欠返利款
                entity.setRepairusername(model.getRepairusername());//克旦负责人
                entity.setRepairdate(model.getRepairdate());
                entity.setSenddate(model.getSenddate());
                entity.setFahuouname(model.getFahuousername());


                //状态为0或2时需要统计缺货情况
                if (model.getStateint().equals("0") || model.getStateint().equals("2")) {
                    //小期货
                    if (!Utils.isEmpty(model.getXiaoqiarray()) && !model.getXiaoqiarray().equals("[]")) {
                        entity.setProductids(model.getProductids());
                        Type type = new TypeToken<List<Entity_Work.Entity_Product>>() {
                        }.getType();
                        ArrayList<Entity_Work.Entity_Product> listtemp = gson.fromJson(model.getXiaoqiarray(), type);
                        entity.setProduct_detail_ku(listtemp);
                        // duanque becomes "2" if any detail line's startdate is exactly "缺货", and
                        // "1" otherwise. The whole loop still runs after a match because every
                        // detail line needs its copied fields set.
                        boolean ifduanque = false;
                        for (int j = 0; j < listtemp.size(); j++) {
                            for (int s = 0; s < listtemp.get(j).getDetail().size(); s++) {
                                // Copies the raw count fields into the names the adapter reads:
                                // countstr into xcount, columnid into library, count into dcount.
                                // It also copies the product-level count and units down to each
                                // detail line.
                                listtemp.get(j).getDetail().get(s).setXcount(listtemp.get(j).getDetail().get(s).getCountstr());
                                listtemp.get(j).getDetail().get(s).setLibrary(listtemp.get(j).getDetail().get(s).getColumnid());
                                listtemp.get(j).getDetail().get(s).setDcount(listtemp.get(j).getDetail().get(s).getCount());
                                listtemp.get(j).getDetail().get(s).setProductcount(listtemp.get(j).getProductcount());
                                listtemp.get(j).getDetail().get(s).setUnit1(listtemp.get(j).getUnit1());
                                listtemp.get(j).getDetail().get(s).setUnit4(listtemp.get(j).getUnit4());
                                if (listtemp.get(j).getDetail().get(s).getStartdate().equals("缺货"))
                                    ifduanque = true;
                            }
                        }
                        entity.setDetail(listtemp);
                        entity.setPickupuserid("");

                        entity.setQingdan("0");

                        if (ifduanque) {
                            entity.setDuanque("2");
                        } else {
                            entity.setDuanque("1");
                        }
                    } else {
                        // With neither xiaoqiarray nor product_detail_ku present, qingdan is set
                        // to "1" and detail is left unset. Every other branch sets qingdan to "0".
                        if (model.getProduct_detail_ku() != null && model.getProduct_detail_ku().size() != 0) {
                            ArrayList<Entity_Work.Entity_Product> arrayList = model.getProduct_detail_ku();
                            entity.setProduct_detail_ku(model.getProduct_detail_ku());
                            entity.setProductids(model.getProductids());
                            boolean ifduanque = false;
                            if (arrayList != null && arrayList.size() != 0) {
                                for (int i1 = 0; i1 < arrayList.size(); i1++) {
                                    arrayList.get(i1).setName(arrayList.get(i1).getProductname());
                                    arrayList.get(i1).setOrdercount(arrayList.get(i1).getOrdercount());
                                    for (int i2 = 0; i2 < arrayList.get(i1).getDetail().size(); i2++) {
                                        if (arrayList.get(i1).getDetail().get(i2).getStartdate().equals("缺货"))
                                            ifduanque = true;
                                        arrayList.get(i1).getDetail().get(i2).setDcount(arrayList.get(i1).getDetail().get(i2).getCount());
                                        arrayList.get(i1).getDetail().get(i2).setXcount(arrayList.get(i1).getDetail().get(i2).getCountstr());
                                        arrayList.get(i1).getDetail().get(i2).setProductcount(arrayList.get(i1).getProductcount());
                                        arrayList.get(i1).getDetail().get(i2).setLibrary(arrayList.get(i1).getDetail().get(i2).getColumnid());
                                        arrayList.get(i1).getDetail().get(i2).setUnit1(arrayList.get(i1).getUnit1());
                                        arrayList.get(i1).getDetail().get(i2).setUnit4(arrayList.get(i1).getUnit4());
                                    }
                                }
                            }

                            entity.setDetail(arrayList);
                            entity.setPickupuserid("");
                            entity.setQingdan("0");
                            if (ifduanque) {
                                entity.setDuanque("2");
                            } else {
                                entity.setDuanque("1");
                            }


                        } else {
                            entity.setProduct_detail_ku(null);
                            entity.setQingdan("1");
                        }
                    }


                } else {
                    entity.setProductids(model.getProductids());
                    // Unlike the branch above, "[]" is not filtered here. It parses to an empty
                    // list, so detail ends up empty rather than coming from product_detail_ku.
                    if (!Utils.isEmpty(model.getXiaoqiarray())) {
                        Type type = new TypeToken<List<Entity_Work.Entity_Product>>() {
                        }.getType();
                        ArrayList<Entity_Work.Entity_Product> listtemp = gson.fromJson(model.getXiaoqiarray(), type);
                        for (int j = 0; j < listtemp.size(); j++) {
                            for (int s = 0; s < listtemp.get(j).getDetail().size(); s++) {
                                listtemp.get(j).getDetail().get(s).setXcount(listtemp.get(j).getDetail().get(s).getCountstr());
                            }
                        }
                        entity.setDetail(listtemp);
                    } else {
                        ArrayList<Entity_Work.Entity_Product> arrayList = model.getProduct_detail_ku();
                        if (arrayList != null && arrayList.size() != 0) {
                            for (int i1 = 0; i1 < arrayList.size(); i1++) {
                                arrayList.get(i1).setName(arrayList.get(i1).getProductname());
                                arrayList.get(i1).setOrdercount(arrayList.get(i1).getOrdercount());
                                for (int i2 = 0; i2 < arrayList.get(i1).getDetail().size(); i2++) {
                                    arrayList.get(i1).getDetail().get(i2).setDcount(arrayList.get(i1).getDetail().get(i2).getCount());
                                    arrayList.get(i1).getDetail().get(i2).setXcount(arrayList.get(i1).getDetail().get(i2).getCountstr());
                                    arrayList.get(i1).getDetail().get(i2).setProductcount(arrayList.get(i1).getProductcount());
                                    arrayList.get(i1).getDetail().get(i2).setLibrary(arrayList.get(i1).getDetail().get(i2).getColumnid());
                                    arrayList.get(i1).getDetail().get(i2).setUnit1(arrayList.get(i1).getUnit1());
                                    arrayList.get(i1).getDetail().get(i2).setUnit4(arrayList.get(i1).getUnit4());
                                }
                            }
                        }
                        entity.setDetail(arrayList);
                    }
                    entity.setQingdan("0");
                }

                if (!Utils.isEmpty(model.getReply_array())) {
                    Type type = new TypeToken<List<Entity_Work.Entity_Reply>>() {
                    }.getType();
                    entity.setReplylist((ArrayList<Entity_Work.Entity_Reply>) gson.fromJson(model.getReply_array(), type));
                } else {
                    entity.setReplylist(model.getReplylist());
                }

                Entity_Info_Detail entity_info_detail = null;
                Type typeBase = new TypeToken<Entity_Info_Detail>() {
                }.getType();
                // This local Gson shadows the gson field for the rest of the loop body.
                Gson gson = new Gson();
                entity_info_detail = gson.fromJson(model.getDetail_order(), typeBase);

                if (entity_info_detail != null) {
                    // Sendtype1 "3" copies the pickup person's phone and name from detail_order.
                    // Any other send type copies storecheckdate instead. Each value is copied only
                    // when non-empty, so the entity keeps its prior value otherwise.
                    if (model.getSendtype1().equals("3")) {

                        if (!Utils.isEmpty(entity_info_detail.getTakephone())) {
                            entity.setTakephone(entity_info_detail.getTakephone());//自提人手机号
                        }
                        if (!Utils.isEmpty(entity_info_detail.getTakeuser())) {
                            entity.setTakeuser(entity_info_detail.getTakeuser());//自提人姓名
                        }
                    } else {
                        if (!Utils.isEmpty(entity_info_detail.getStorecheckdate())) {
                            entity.setStorecheckdate(entity_info_detail.getStorecheckdate());
                        }
                    }
                }
                listTemp.add(entity);
            }
        }
    }

    /**
     * 将对象的所有字段（包括父类的）转为以小写字段名为键的Map
     */
    private static Map<String, Object> objToMap(Object object) {
        Map<String, Object> objectMap = new HashMap<>();
        Field[] fields = Fragment_CangGuan_CPCK_See.getAllFields(object);
        for (int i = 0, len = fields.length; i < len; i++) {
            String varName = fields[i].getName().toLowerCase();
            boolean accessFlag = fields[i].isAccessible();
            try {
                // 修改访问控制权限
                fields[i].setAccessible(true);
                // 获取字段值
                Object o = fields[i].get(object);
                if (o != null) {
                    objectMap.put(varName, o.toString());
                }
                // 恢复访问控制权限
                fields[i].setAccessible(accessFlag);
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            } catch (IllegalAccessException ex) {
                ex.printStackTrace();
            }
        }
        return objectMap;
    }

    /**
     * Walks from the runtime class up through every superclass to Object. It collects declared
     * fields of any visibility, static ones included.
     */
    public static Field[] getAllFields(Object obj) {
        Class<?> clazz = obj.getClass();
        List<Field> fieldList = new ArrayList<>();
        while (clazz != null) {
            fieldList.addAll(new ArrayList<>(Arrays.asList(clazz.getDeclaredFields())));
            clazz = clazz.getSuperclass();
        }
        Field[] fields = new Field[fieldList.size()];
        fieldList.toArray(fields);
        return fields;
    }

    private Entity_Sign getAllCount(GeenDao_KuCunBianDong model) {
        Entity_Sign entity = new Entity_Sign();
        // A null model returns an Entity_Sign with nothing set.
        if (model != null) {
            // Every field l1 through l72 must be non-null and parse as a float. A missing key
            // makes map.get return null, and the toString call then throws.
            Map<String, Object> map = objToMap(model);

            float count = 0;
            String context1 = "";
            // Example: l3 = "2", l7 = "1.5", and all others zero. Context1 is "3.5" and Context2
            // is "3_2,7_1.5". Zero columns are skipped, and the trailing comma is removed.
            for (int i = 1; i < 73; i++) {
                String temp = map.get("l" + i).toString();
                if (Float.parseFloat(temp) != 0) {
                    count += Float.parseFloat(temp);
                    context1 += i + "_" + temp + ",";
                }

            }
            entity.setContext1(count + "");
            entity.setContext2(!Utils.isEmpty(context1) ? context1.substring(0, context1.length() - 1) : context1);
            // id must be non-null in the model, or the toString call throws.
            entity.setFtype(map.get("id").toString());

        }

        return entity;

    }

    private Entity_Sign getline(GeenDao_KuCunBianDong model) {
        Entity_Sign entity = new Entity_Sign();

        // Same l1 through l72 rule as getAllCount: each must be present and numeric.
        Map<String, Object> map = objToMap(model);
        String context1 = "";
        for (int i = 1; i < 73; i++) {
            String temp = map.get("l" + i).toString();
            if (Float.parseFloat(temp) != 0) {
                // Each non-zero column i adds productid, the xiahuaxian string, i, and the douhao
                // string. getContext() must be non-null, so the fragment has to be attached when
                // this runs.
                context1 += model.getProductid() + getContext().getString(R.string.xiahuaxian) + i + getContext().getString(R.string.douhao);
            }

        }

        // Removes the trailing separator using the douhao string's own length, so it stays correct
        // whatever that resource holds.
        entity.setContext2(!Utils.isEmpty(context1) ? context1.substring(0, context1.length() - getContext().getString(R.string.douhao).length()) : context1);


        return entity;

    }

    //加载数据
    private void getSqlFroData2() {
        // Page 1 replaces the list. Later pages append listTemp to the rows already shown.
        if (currentPage == 1) {
            list.clear();
        }
        if (listTemp == null || listTemp.size() == 0) {

            // The refresh spinner is stopped through post, so it runs on the view's message queue.
            // The same pattern is used wherever the spinner is started.
            swipeRefreshLayout.post(new Runnable() {

                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
            list.addAll(listTemp);
            adapterInit();


        } else {
            swipeRefreshLayout.post(new Runnable() {

                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
            list.addAll(listTemp);
            adapterInit();
        }

    }
}
