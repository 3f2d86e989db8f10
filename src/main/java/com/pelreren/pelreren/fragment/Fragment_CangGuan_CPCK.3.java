package com.pelreren.pelreren.fragment;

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
import com.pelreren.pelreren.entity.Entity_RedPoint;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_KuCunBianDong;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Order;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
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
 * Lists orders as Entity_Work rows of type "出库单", with pages loaded through getListHttp. A long
 * press opens a print option, and results from child screens update, remove or reload rows.
 */
public class Fragment_CangGuan_CPCK  extends Fragment implements PullRefreshAndLoadMoreListView.OnLoadMoreListener,AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener,HandlerUtils.OnReceiveMessageListener{

    private int currentPos;

    private View view;

    private Dialog dialog;
    private Dialog_List dialog_list;
    private Adapter_StoreKeeper_ChuKu adapter;
    private XutilsHttpUtil xhu = null;
    private String stateid ;
    private Entity_Sign entity_sign;
    private SwipeRefreshLayout swipeRefreshLayout;
    private int currentPage = 1;

    private ArrayList<Entity_Work> listTemp = new ArrayList<>();
    private ArrayList<Entity_Work> list = new ArrayList<>();
    private ArrayList<Entity_Sign> listselect = new ArrayList<Entity_Sign>();
    private boolean ispay = true;
    private boolean isStop  = true;

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The list view position is one ahead of the index into list, so position 1 selects
        // list.get(0).
        currentPos = position - 1;
        listselect.clear();
        if (!list.get(currentPos).getState().equals("缺货") && !list.get(currentPos).getState().equals("作废")) {
            listselect.clear();
        }
        entity_sign = new Entity_Sign();
        entity_sign.setName("打印货品清单");
        // The dialog always offers the single print entry, whatever the row's state.
        listselect.add(entity_sign);

        dialog_list.dialogInit(listselect);

        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(data != null) {
            int pos;
            // Result code 5 replaces a row with the returned Entity_Work, 3 reloads page 1, 2
            // removes a row, and 1 replaces a row from a JSON reply. Any other code, or a null
            // intent, changes nothing.
            switch (resultCode) {
                case 5:
                    Entity_Work entity_work = (Entity_Work) data.getSerializableExtra("data");
                    // Child screens send the row index as a string in "pos". It must parse as an
                    // int and be a valid index into list.
                    int listPos = Integer.parseInt(data.getStringExtra("pos"));
                    list.set(listPos, entity_work);
                    adapter.notifyDataSetChanged();

                    break;
                case 3:
                    // setRefreshing is posted to the view's queue, so it runs after pending layout
                    // work and before page 1 is fetched.
                    swipeRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(true);
                        }
                    });
                    getListHttp(1);
                    break;

                case 2:
                    pos = Integer.parseInt(data.getStringExtra("pos"));
                    list.remove(pos);
                    adapter.notifyDataSetChanged();
                    // When the last row goes, the empty view is shown and page 1 is fetched again.
                    if(list.size()  ==0){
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
                    // Only in state "2" are both red-point counters lowered, by one for each
                    // removed row.
                    if (stateid.equals("2")) {
                        Entity_RedPoint.cg_cpck--;
                        Entity_RedPoint.cg_cpck_qh--;
                    }
                    break;
                case 1:
                    pos = Integer.parseInt(data.getStringExtra("pos"));
                    try {
                        JSONObject jsonObject = new JSONObject(data.getStringExtra("data"));
                        Type type = new TypeToken<List<Entity_Work>>() {
                        }.getType();
                        ArrayList<Entity_Work> entity_works = gson.fromJson(jsonObject.getString("data"), type);
                        // Only the first returned order is used, so an empty array leaves the row
                        // as it was. A JSON error is logged and the row is also left unchanged.
                        if (entity_works.size() > 0) {
                            Entity_Work entity_work1 = entity_works.get(0);
                            list.set(pos, entity_work1);
                            adapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Queued messages are dropped before teardown, so none arrive after the fragment is
        // destroyed.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        super.onDestroy();
        if (xhu != null){
            xhu.httpFinish();
        }
    }

    private HandlerUtils.HandlerHolder handlerHolder = null;

    @Override
    public void onStop() {
        super.onStop();
        // The dialog is dismissed on stop, so it does not stay open once the screen is no longer
        // visible.
        DialogFactory.dialogDismiss(getContext(), dialog);
        isStop = false;
    }


    private Gson gson = null;

    private String jiazai = "";
    private String myid = "";
    private TextView noData;

    private void setDataToList(ArrayList<GeenDao_Order> listTemp2) {
        // listTemp is rebuilt from scratch on every call. A null or empty page leaves it empty and
        // keeps jiazai as it was.
        listTemp.clear();
        ArrayList<Entity_Work.Entity_Product> detail= new ArrayList<>();
        if (currentPage == 1) {
            detail.clear();
        }
        if (listTemp2 != null && listTemp2.size() != 0) {
            jiazai = "";
            for (int j = 0; j < listTemp2.size(); j++) {
                GeenDao_Order orderBean = listTemp2.get(j);
                Entity_Work entity_work = new Entity_Work();
                entity_work.setState(orderBean.getState());
                entity_work.setName(orderBean.getName());
                // The detail_array text is preferred. Only when it is empty is getDetail()
                // serialized to JSON instead.
                if(Utils.isEmpty(orderBean.getDetail_array())){
                    entity_work.setJinrifine(gson.toJson(orderBean.getDetail()));
                }else{
                    entity_work.setJinrifine(orderBean.getDetail_array());
                }
                String ifHasRead = "0";
                // The read flag is "1" only when myid equals one of the comma-separated ids in
                // hasread. For hasread "4,9" and myid "9", the flag is "1".
                if (!Utils.isEmpty(orderBean.getHasread())) {
                    String[] hasreadidstr = Utils.strToArray(orderBean.getHasread(), ",");
                    for (int k = 0; k < hasreadidstr.length; k++) {
                        if (hasreadidstr[k].equals(myid)) {
                            ifHasRead = "1";
                            break;
                        }
                    }
                }
                if (ifHasRead.equals("1")) {
                    entity_work.setIfhasread("1");
                } else {
                    entity_work.setIfhasread("0");
                }
                entity_work.setId("" + orderBean.getId());
                entity_work.setYname(orderBean.getYname());
                entity_work.setYwyid(orderBean.getYwyid());
                entity_work.setRealcount(orderBean.getReplycount());
                entity_work.setUpdatetime(orderBean.getUpdatetime());
                entity_work.setAgencyprice(orderBean.getAgencyprice());
                entity_work.setPayprice(orderBean.getPayprice());
                entity_work.setFtype("出库单");
                entity_work.setQianfei(orderBean.getQianfei());
                entity_work.setEditversion_customer(orderBean.getEditversion_customer());
                entity_work.setCreateusername(orderBean.getCreatename());
                entity_work.setYdk(orderBean.getYdk());
                entity_work.setYfzhifutype(orderBean.getPaytype());
                entity_work.setAllmoney(orderBean.getAllmoney());
                entity_work.setSendtype1(orderBean.getSendtype1());
                entity_work.setSendtype2(orderBean.getSendtype2());
                entity_work.setCreatedate(orderBean.getCreatedate());
                entity_work.setHeadimg(orderBean.getHeadimg());
                entity_work.setHasread(orderBean.getHasread());
                entity_work.setStateint(orderBean.getStateint());
                entity_work.setHasreadstr("");
                entity_work.setNum(orderBean.getNum());
                entity_work.setZdata(orderBean.getZdata());
                entity_work.setMol_money(orderBean.getMol_money());
                entity_work.setBak(orderBean.getBak());
                entity_work.setCustomerid(orderBean.getCustomerid());
                entity_work.setDetail_order(orderBean.getDetail_order());
                entity_work.setCheckjian(orderBean.getCheckjian());
                entity_work.setMoney_chajia(orderBean.getMoney_chajia());
                entity_work.setMoney_fanli(orderBean.getMoney_fanli());
                entity_work.setPayprice(orderBean.getPayprice());
                entity_work.setMoney_tifu(orderBean.getMoney_tifu());
                entity_work.setRepairusername(orderBean.getRepairusername());
                entity_work.setRepairdate(orderBean.getRepairdate());
                entity_work.setSenddate(orderBean.getSenddate());
                // The sender name and the send date are joined by two tabs.
                entity_work.setFahuouname(orderBean.getFahuousername()+"\t\t"+orderBean.getSenddate());
                // For stateint "0" and "2", per-location stock rows are built. xiaoqiarray is used
                // unless it is empty or "[]", then product_detail_ku is tried. If both are
                // missing, the order gets no stock rows and qingdan "1".
                if (orderBean.getStateint().equals("0") || orderBean.getStateint().equals("2")){
                    if (!Utils.isEmpty(orderBean.getXiaoqiarray()) && !orderBean.getXiaoqiarray().equals("[]")) {
                        entity_work.setProductids(orderBean.getProductids());
                        Type other = new TypeToken<List<Entity_Work.Entity_Product>>() {
                        }.getType();
                        ArrayList<Entity_Work.Entity_Product> list_detail = gson.fromJson(orderBean.getXiaoqiarray(), other);
                        entity_work.setProduct_detail_ku(list_detail);
                        boolean ifQueHuo = false;
                        for (int i = 0; i < list_detail.size(); i++) {
                            for (int i1 = 0; i1 < list_detail.get(i).getDetail().size(); i1++) {
                                // Each location row copies its own counts and column id, plus the
                                // product's count and units, so every row carries what it needs to
                                // be shown alone.
                                list_detail.get(i).getDetail().get(i1).setXcount(list_detail.get(i).getDetail().get(i1).getCountstr());
                                list_detail.get(i).getDetail().get(i1).setLibrary(list_detail.get(i).getDetail().get(i1).getColumnid());
                                list_detail.get(i).getDetail().get(i1).setDcount(list_detail.get(i).getDetail().get(i1).getCount());
                                list_detail.get(i).getDetail().get(i1).setProductcount(list_detail.get(i).getProductcount());
                                list_detail.get(i).getDetail().get(i1).setUnit1(list_detail.get(i).getUnit1());
                                list_detail.get(i).getDetail().get(i1).setUnit4(list_detail.get(i).getUnit4());
                                if (list_detail.get(i).getDetail().get(i1).getStartdate().equals("缺货")){
                                    ifQueHuo = true;
                                }
                            }
                        }
                        entity_work.setDetail(list_detail);
                        entity_work.setPickupuserid("");
                        entity_work.setQingdan("0");
                        // Duanque is "2" when any location row has startdate "缺货", otherwise "1";
                        // both sources use this same rule.
                        if (ifQueHuo) {
                            entity_work.setDuanque("2");
                        } else {
                            entity_work.setDuanque("1");
                        }
                    }else if(orderBean.getProduct_detail_ku() != null && orderBean.getProduct_detail_ku().size() != 0){
                        ArrayList<Entity_Work.Entity_Product> listProduct = orderBean.getProduct_detail_ku();
                        entity_work.setProduct_detail_ku(listProduct);
                        boolean ifQueHuo = false;
                        entity_work.setProductids(orderBean.getProductids());
                        if (listProduct != null && listProduct.size() != 0) {
                            for (int i = 0; i < listProduct.size(); i++) {
                                listProduct.get(i).setName(listProduct.get(i).getProductname());
                                listProduct.get(i).setOrdercount(listProduct.get(i).getOrdercount());
                                for (int i1 = 0; i1 < listProduct.get(i).getDetail().size(); i1++) {
                                    listProduct.get(i).getDetail().get(i1).setDcount(listProduct.get(i).getDetail().get(i1).getCount());
                                    listProduct.get(i).getDetail().get(i1).setXcount(listProduct.get(i).getDetail().get(i1).getCountstr());
                                    listProduct.get(i).getDetail().get(i1).setProductcount(listProduct.get(i).getProductcount());
                                    listProduct.get(i).getDetail().get(i1).setLibrary(listProduct.get(i).getDetail().get(i1).getColumnid());
                                    listProduct.get(i).getDetail().get(i1).setUnit1(listProduct.get(i).getUnit1());
                                    listProduct.get(i).getDetail().get(i1).setUnit4(listProduct.get(i).getUnit4());
                                    if (listProduct.get(i).getDetail().get(i1).getStartdate().equals("缺货")) {
                                        ifQueHuo = true;
                                    }
                                }
                            }
                        }
                        entity_work.setDetail(listProduct);
                        entity_work.setPickupuserid("");
                        entity_work.setQingdan("0");
                        if (ifQueHuo) {
                            entity_work.setDuanque("2");
                        } else {
                            entity_work.setDuanque("1");
                        }
                    }else{
                        entity_work.setProduct_detail_ku(null);
                        entity_work.setQingdan("1");
                    }
                }else{
                    // In other states, xiaoqiarray is used whenever it is not empty, with only
                    // xcount filled in. qingdan is always "0" here.
                    entity_work.setProductids(orderBean.getProductids());
                    if (!Utils.isEmpty(orderBean.getXiaoqiarray())) {
                        Type other = new TypeToken<List<Entity_Work.Entity_Product>>() {
                        }.getType();
                        ArrayList<Entity_Work.Entity_Product> list_detail = gson.fromJson(orderBean.getXiaoqiarray(), other);
                        for (int i = 0; i < list_detail.size(); i++) {
                            for (int i1 = 0; i1 < list_detail.get(i).getDetail().size(); i1++) {
                                list_detail.get(i).getDetail().get(i1).setXcount(list_detail.get(i).getDetail().get(i1).getCountstr());
                            }
                        }
                        entity_work.setDetail(list_detail);
                    }else{
                        ArrayList<Entity_Work.Entity_Product> listProduct = orderBean.getProduct_detail_ku();
                        if (listProduct != null && listProduct.size() != 0) {
                            for (int i = 0; i < listProduct.size(); i++) {
                                listProduct.get(i).setName(listProduct.get(i).getProductname());
                                listProduct.get(i).setOrdercount(listProduct.get(i).getOrdercount());
                                for (int i1 = 0; i1 < listProduct.get(i).getDetail().size(); i1++) {
                                    listProduct.get(i).getDetail().get(i1).setDcount(listProduct.get(i).getDetail().get(i1).getCount());
                                    listProduct.get(i).getDetail().get(i1).setXcount(listProduct.get(i).getDetail().get(i1).getCountstr());
                                    listProduct.get(i).getDetail().get(i1).setProductcount(listProduct.get(i).getProductcount());
                                    listProduct.get(i).getDetail().get(i1).setLibrary(listProduct.get(i).getDetail().get(i1).getColumnid());
                                    listProduct.get(i).getDetail().get(i1).setUnit1(listProduct.get(i).getUnit1());
                                    listProduct.get(i).getDetail().get(i1).setUnit4(listProduct.get(i).getUnit4());
                                }
                            }
                        }
                        entity_work.setDetail(listProduct);
                    }
                    entity_work.setQingdan("0");
                }

                // Replies come from the reply_array JSON when it is present, otherwise from the
                // order's own list.
                if (!Utils.isEmpty(orderBean.getReply_array())){
                    Type othercoast = new TypeToken<List<Entity_Work.Entity_Reply>>() {}.getType();
                    ArrayList<Entity_Work.Entity_Reply> replyList =  gson.fromJson(orderBean.getReply_array(), othercoast);
                    entity_work.setReplylist(replyList);
                }else{
                    entity_work.setReplylist(orderBean.getReplylist());
                }
                Type type1 = new TypeToken<Entity_Work.Entity_Info_Detail>() {
                }.getType();
                Entity_Work.Entity_Info_Detail info_detail = new Gson().fromJson(orderBean.getDetail_order(), type1);
                if(info_detail != null){
                    // When sendtype1 is "3", the pickup phone and user are taken from
                    // detail_order; for any other value, the store check date is taken. Empty
                    // values never overwrite what the row already holds.
                    if(orderBean.getSendtype1().equals("3")){
                        if(!Utils.isEmpty(info_detail.getTakephone())){
                            entity_work.setTakephone(info_detail.getTakephone());
                        }
                        if(!Utils.isEmpty(info_detail.getTakeuser())){
                            entity_work.setTakeuser(info_detail.getTakeuser());
                        }
                    }else{
                        if(!Utils.isEmpty(info_detail.getStorecheckdate())){
                            entity_work.setStorecheckdate(info_detail.getStorecheckdate());
                        }
                    }
                }
                listTemp.add(entity_work);
            }
        }
    }

    /**
     * 将object转为map
     */
    private static Map<String, Object> objToMap(Object obj) {
        Map<String, Object> map = new HashMap<String, Object>();

        Field[] fields = getAllFields(obj);

        for(int i=0;i<fields.length;i++){
            // Keys are lower-cased field names, which is why callers look up "l1" and "id". A
            // class's own fields come before those of its superclasses. So when a superclass field
            // has the same lower-cased name and a non-null value, the superclass value is the one
            // kept.
            String key = fields[i].getName().toLowerCase();
            try {
                boolean keyAttr = fields[i].isAccessible();
                fields[i].setAccessible(true);
                Object value = fields[i].get(obj);
                // Null values are left out, and all other values are stored as their toString()
                // text. A missing key therefore means the field was null.
                if(value != null)
                    map.put(key, value.toString());
                // The former accessible flag is put back, so the field is left as it was found.
                fields[i].setAccessible(keyAttr);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        return map;
    }

    /**
     * 获取所有的字段，自身+父类的
     */
    public static Field[] getAllFields(Object object){
        Class clazz = object.getClass();
        List<Field> fieldList = new ArrayList<>();
        // Walks up to and including Object, collecting the declared fields of every level, static
        // ones too.
        while (clazz != null){
            fieldList.addAll(new ArrayList<>(Arrays.asList(clazz.getDeclaredFields())));
            clazz = clazz.getSuperclass();
        }
        Field[] fields = new Field[fieldList.size()];
        fieldList.toArray(fields);
        return fields;
    }
    private Entity_Sign getAllCount(GeenDao_KuCunBianDong dong){
        Entity_Sign sign = new Entity_Sign();
        if (dong != null){
            Map<String, Object> objectMap = objToMap(dong);
            String text = "";
            float allCount = 0.0f;
            // Only slots l1 to l72 are read, because the loop stops before 73. Each nonzero slot
            // adds to the total and appends "index_count,". For l3 = 2.5 and l10 = 1, the total is
            // 3.5 and the text is "3_2.5,10_1,". Every slot must be present and numeric on dong,
            // because a null field is left out of the map.
            for (int i = 1; i < 73;i++) {
                String key = "l" + i;
                String count = objectMap.get(key).toString();
                if(Float.parseFloat(count) != 0.0f){
                    allCount += (Float.parseFloat(count));
                    text +=  ((i) + "_" + count + ",");
                }
            }
            sign.setContext1(allCount + "");
            // The trailing comma is cut only when at least one slot was nonzero. If all slots are
            // zero, context2 stays empty and context1 is "0.0".
            sign.setContext2(Utils.isEmpty(text) ? text : text.substring(0, text.length() - 1));
            sign.setFtype(objectMap.get("id").toString());
        }
        return sign;
    }

    private Entity_Sign getline(GeenDao_KuCunBianDong dong){
        Entity_Sign sign = new Entity_Sign();
        Map<String, Object> objectMap = objToMap(dong);
        String text = "";
        // This is the same l1 to l72 scan as getAllCount. For each nonzero slot it appends
        // productid, the underscore string, the slot index and the comma string; no total is kept.
        for (int i = 1; i < 73;i++) {
            String key = "l" + i;
            String count = objectMap.get(key).toString();
            if(Float.parseFloat(count) != 0.0f){
                text += dong.getProductid() + getContext().getString(R.string.xiahuaxian)+ i + getContext().getString(R.string.douhao);
            }
        }
        // The last separator is removed by its own length, so a different douhao string needs no
        // change here. The fragment must be attached, since getContext() supplies both strings.
        sign.setContext2(Utils.isEmpty(text) ? text : text.substring(0, text.length() - getContext().getString(R.string.douhao).length()));
        return sign;
    }
}
