package com.pelreren.pelreren.work.xiaoshoujingli;
import android.app.Dialog;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.entity.entity_dao.WuLiu_SendInfo;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Order;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_User;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_UserUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Order list screen. Rows live in list and are rebuilt from listTemp, and network and query
 * results come back through handlerMessage keyed on msg.what.
 */
public class Fragment_Xiaoliang_ByOrderList extends Fragment implements View.OnClickListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener, AdapterView.OnItemClickListener, com.pelreren.pelreren.work.xiaoshouneiqin.Adapter_OfficeWork_Item.OnUpdateData, HandlerUtils.OnReceiveMessageListener {
    private PullRefreshAndLoadMoreListView listView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private String myid = "";
    private int currentPage = 1; //当前页码
    private int currentPos;
    private TextView nodata;

    private ArrayList<Entity_Work> listTemp = new ArrayList<Entity_Work>(); //用于临时查询
    private ArrayList<Entity_Work> list = new ArrayList<Entity_Work>(); //所有进货单的集合
    private Adapter_OfficeWork_Item adapter;

    private Dialog dialog;

    private boolean ispay = true;
    private GeenDao_UserUtils geenDao_userUtils = null;

    /**
     * Applies a detail response to the row at currentPos, so currentPos must still index that row
     * in list when the reply arrives.
     */
    private void infoBackInfo(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String state = jsonObject.getString("state");
            if (state.equals("false")) {
            DialogFactory.showToastLong(getContext(),  jsonObject.getString("msg") );
            } else {
                //成功的情况
                JSONObject data = new JSONObject(jsonObject.getString("data"));
                // hasread is a comma-separated list of user ids. It is stored on the row as-is
                // before any names are looked up.
                String hasdread = data.getString("hasread");
                list.get(currentPos).setHasread(data.getString("hasread"));
                String hasReadStr = "";
                ArrayList<String> ids = new ArrayList<String>();
                // A value with no comma is treated as one id and takes the single-user branch
                // below.
                if (hasdread.contains(",")) {
                    //多个user
                    List<GeenDao_User> wareHouseList = geenDao_userUtils.queryUserByUserIds(hasdread);
                    for (int i = 0; i < wareHouseList.size(); i++) {
                        // Users without a username are collected in ids and add nothing to the
                        // displayed reader names.
                        if (Utils.isEmpty(wareHouseList.get(i).getUsername())) {
                            ids.add(wareHouseList.get(i).getUserid()); //将没有用户名的user放到id集合内
                        } else {
                            // Names containing "开发者" are left out of the reader string in both
                            // branches.
                            if (!wareHouseList.get(i).getUsername().contains("开发者"))
                                hasReadStr = hasReadStr + wareHouseList.get(i).getUsername() + ",";
                        }
                    }
                    if (hasReadStr.contains(",")) {
                        // Drops the trailing separator, for example "A,B," becomes "A,B". The
                        // check fails only when no name was appended.
                        hasReadStr = hasReadStr.substring(0, hasReadStr.length() - 1);
                    }
                    list.get(currentPos).setHasreadstr(hasReadStr);
                } else {
                    //单个user
                    List<GeenDao_User> wareHouseList = geenDao_userUtils.queryUserByUserIds(hasdread);
                    // If the single id matches no user, hasreadstr keeps its previous value
                    // instead of being cleared.
                    if (wareHouseList.size() != 0) {
                        String username = wareHouseList.get(0).getUsername();
                        if (!username.contains("开发者"))
                            list.get(currentPos).setHasreadstr(username);
                    }
                }

                Type type = new TypeToken<Entity_Work.Entity_Info_Detail>() {
                }.getType();
                // Extra display fields come from the row's stored detail_order JSON, not from this
                // response. A null parse result skips all of them.
                Entity_Work.Entity_Info_Detail entityWorks = new Gson().fromJson(list.get(currentPos).getDetail_order(), type);
                if (entityWorks != null) {
                    if (!Utils.isEmpty(entityWorks.getZdlogisticsname())) {
                        list.get(currentPos).setZdwuliu(entityWorks.getZdlogisticsname());
                    }
                    if (!Utils.isEmpty(entityWorks.getXianfausername())) {
                        // These fields are shown as name, two tabs, then date, for example
                        // "Li\t\t2020-01-01".
                        list.get(currentPos).setXianfaname(entityWorks.getXianfausername() + "\t\t" + entityWorks.getXianfadate());
                    }
                    if (!Utils.isEmpty(entityWorks.getZuofeiname())) {
                        list.get(currentPos).setUserid_zfr(entityWorks.getZuofeiname() + "\t\t" + entityWorks.getZuofeidate());
                    }
                    if (!Utils.isEmpty(entityWorks.getShenheusername())) {
                        list.get(currentPos).setShenheusername(entityWorks.getShenheusername() + "\t\t" + entityWorks.getShenhedate());
                    }
                    if (!Utils.isEmpty(entityWorks.getUserid_skrname())) {
                        list.get(currentPos).setSkr(entityWorks.getUserid_skrname() + "\t\t" + entityWorks.getCreatedate_shoukuan());
                    }
                    if (!Utils.isEmpty(entityWorks.getStorecheckusername())) {
                        list.get(currentPos).setTakecheckusername(entityWorks.getStorecheckusername() + "\t\t" + entityWorks.getStorecheckdate());
                    }
                    if (!Utils.isEmpty(entityWorks.getCtakecheckusername())) {
                        list.get(currentPos).setCtakecheckusername(entityWorks.getCtakecheckusername() + "\t\t" + entityWorks.getCtakecheckdate());
                    }
                    if (!Utils.isEmpty(entityWorks.getUserid_tkrname())) {
                        list.get(currentPos).setTh_fahuouser(entityWorks.getUserid_tkrname() + "\t\t" + entityWorks.getCreatedate_tuiku());
                    }
                    if (!Utils.isEmpty(entityWorks.getUserid_jkrname())) {
                        list.get(currentPos).setJkr(entityWorks.getUserid_jkrname() + "\t\t" + entityWorks.getCreatedate_jiaoku());
                    }
                    if (!Utils.isEmpty(entityWorks.getUserid_jkrname())) {
                        list.get(currentPos).setRkr(entityWorks.getUserid_jkrname() + "\t\t" + entityWorks.getCreatedate_ruku());
                    }

                    if (!Utils.isEmpty(entityWorks.getTakecheckusername())) {
                        list.get(currentPos).setTakecheckuserid(entityWorks.getTakecheckusername() + "\t\t" + entityWorks.getTakecheckdate());
                    }
                    if (!Utils.isEmpty(entityWorks.getUserid_rzrname())) {
                        list.get(currentPos).setRzr(entityWorks.getUserid_rzrname() + "\t\t" + entityWorks.getCreatedate_thrz());
                    }
                    if (!Utils.isEmpty(entityWorks.getTakephone())) {
                        list.get(currentPos).setTakephone(entityWorks.getTakephone());
                    }
                    if (!Utils.isEmpty(entityWorks.getTakeuser())) {
                        list.get(currentPos).setTakeuser(entityWorks.getTakeuser());
                    }
                    if (!Utils.isEmpty(entityWorks.getCj())) {
                        list.get(currentPos).setCj(entityWorks.getCj());
                    }
                    if (!Utils.isEmpty(entityWorks.getAddress())) {
                        list.get(currentPos).setWuliu(entityWorks.getAddress());
                    }
                    if (!Utils.isEmpty(entityWorks.getSenddate_real())) {
                        list.get(currentPos).setSenddate_real(entityWorks.getSenddate_real());
                    }
                    if (!Utils.isEmpty(entityWorks.getPaytype())) {
                        // A payment type of "0元" is shown as blank.
                        if (entityWorks.getPaytype().equals("0元")) {
                            list.get(currentPos).setPaytype("");
                        } else {
                            list.get(currentPos).setPaytype(entityWorks.getPaytype());
                        }
                    }

                }
                // Must run after every setter above, so the flag reflects the updated fields
                // before the adapter redraws.
                list.get(currentPos).setFlag(dataToString(currentPos));
                adapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            // A JSONException is only printed, so any fields already set on the row before the
            // failure stay set.
            System.out.println(e.toString());
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        // While ispay is false, every message is dropped, including dismissing the dialog.
        if (ispay) {
            DialogFactory.dialogDismiss(getActivity(), dialog);
            switch (msg.what) {
                case 200:
                    swipeRefreshLayout.setRefreshing(false);
                    httpBackInfo(msg.obj.toString());
                    break;
                case 204:
                    allHasReadBackInfo(msg.obj.toString());
//                    一键设置为已读

                    break;
                case 205:
                    httpAllmoneyBack(msg.obj.toString());
                    break;
                case 20:
                    // Posted to the view so that stopping the refresh indicator runs on its
                    // message queue.
                    swipeRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    });
                    // Page 1 replaces the rows, and any later page is appended after the existing
                    // ones.
                    if (currentPage == 1) {
                        list.clear();
                    }
                    list.addAll(listTemp);
                    adapterInit();
                    break;
                case 206:
                    infoBackInfo(msg.obj.toString());
                    break;
                case 202:
//                    设置为已读
                    readBackInfo(msg.obj.toString());
                    break;
                case 404:
                    listView.onLoadMoreComplete();
                    listView.setOnCanLoadMore(true);
                    // The empty-state view is shown only when no rows have been loaded at all.
                    if (list != null && list.size() == 0 && nodata != null)
                        nodata.setVisibility(View.VISIBLE);
                    DialogFactory.showToast(getActivity(), getContext().getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }

    /**
     * 将订单数据转换为Entity_Work并填充到listTemp
     *
     * @param data 待处理的数据
     */
    private void setDataToList(ArrayList<GeenDao_Order> data) {
        // Null input leaves listTemp as it was. Otherwise listTemp is cleared and refilled with
        // one row per order, in order.
        if (data != null) {
            listTemp.clear();
            String ifhasRead = "";
            for (int i = 0; i < data.size(); i++) {
                Entity_Work ft = new Entity_Work();
                GeenDao_Order orderItem = data.get(i);
                ft.setId(data.get(i).getId() + "");
                ft.setYname(orderItem.getYname());
                ft.setYwyid(orderItem.getYwyid());
                ft.setPaytype(orderItem.getPayprice());
                ft.setCustomerid(orderItem.getCustomerid());
                ft.setRealcount(orderItem.getReplycount());
                ft.setUpdatetime(orderItem.getUpdatetime());
                ft.setAgencyprice(orderItem.getAgencyprice());
                ft.setState(orderItem.getState());
                ft.setMol(orderItem.getMol());
                ft.setMol_money(orderItem.getMol_money());
                ft.setStateint(orderItem.getStateint());
                ft.setName(orderItem.getName());
                ft.setFtype(orderItem.getFtype());
                ft.setQianfei(orderItem.getQianfei());
                ft.setEditversion_customer(orderItem.getEditversion_customer());
                ft.setCreatename(orderItem.getCreatename());
                ft.setYdk(orderItem.getYdk());
                ft.setAllmoney(orderItem.getAllmoney());
                ft.setSendtype(orderItem.getSendtype());
                ft.setSendtype1(orderItem.getSendtype1());
                ft.setSendtype2(orderItem.getSendtype2());
                ft.setCreatedate(orderItem.getCreatedate());
                ft.setHeadimg(orderItem.getHeadimg());
                ft.setHasread(orderItem.getHasread());
                ft.setNum(orderItem.getNum());
                ft.setIsywy(orderItem.getIsywy());
                ft.setZdata(orderItem.getZdata());
                ft.setMol_money(orderItem.getMol_money());
                ft.setBak(orderItem.getBak());
                ft.setDetail_order(orderItem.getDetail_order());
                ft.setFahuouname(data.get(i).getFahuousername());
                ft.setYname(data.get(i).getYname());
                ft.setSenddate(data.get(i).getSenddate());
                ft.setSenddate_real(data.get(i).getSenddate_real());
                ft.setMoney_tifu(data.get(i).getMoney_tifu());

                // ifhasRead is "1" only when myid exactly equals one of the comma-separated ids in
                // hasread. For example, hasread "3,7,12" with myid "7" gives "1", but with myid
                // "1" it gives "0".
                if (Utils.isEmpty(orderItem.getHasread())) {
                    ifhasRead = "0";
                } else {
                    String hasReadstr = orderItem.getHasread();
                    ifhasRead = "0";
                    String strArraystr[] = Utils.strToArray(hasReadstr, ",");
                    for (int j = 0; j < strArraystr.length; j++) {
                        if (strArraystr[j].equals(myid)) {
                            ifhasRead = "1";
                            break;
                        }
                    }
                }
                if (ifhasRead.equals("1")) {
                    ft.setIfhasread("1");
                } else {
                    ft.setIfhasread("0");
                }

                Type type = new TypeToken<List<Entity_Work.Entity_Product>>() {
                }.getType();
                ft.setDetail((ArrayList<Entity_Work.Entity_Product>) new Gson().fromJson(orderItem.getDetail_array(), type));
                Type type_reply = new TypeToken<List<Entity_Work.Entity_Reply>>() {
                }.getType();
                ft.setReplylist((ArrayList<Entity_Work.Entity_Reply>) new Gson().fromJson(orderItem.getReply_array(), type_reply));
                if (!Utils.isEmpty(orderItem.getWuliu_detail())) {
                    Type wuliuType = new TypeToken<List<WuLiu_SendInfo>>() {
                    }.getType();
                    // Logistics entries are parsed only when the order has logistics detail text.
                    ft.setDetail_wuliudan((ArrayList<WuLiu_SendInfo>) new Gson().fromJson(orderItem.getWuliu_detail(), wuliuType));
                }
                // Freight is computed only for rows whose logistics list parsed to a non-null
                // value.
                if (ft.getDetail_wuliudan() != null)
                    ft.setMoney_yunfei(getYunFeiChengDan(ft, orderItem));

                // Builds the amount summary. Each part ends with a full-width "，", for example
                // "货款: 100元，欠款: 20元，".
                String str = "";
                if (!Utils.isEmpty(orderItem.getAllmoney())) {
                    // getState() is called whenever allmoney is non-empty, so state must be
                    // non-null here. For orders in state "原单销售退货已入账", each label gets the "原"
                    // prefix.
                    if (orderItem.getState().equals("原单销售退货已入账")) {
                        str = str + "原货款: " + orderItem.getAllmoney() + "元，";
                    } else {
                        str = str + "货款: " + orderItem.getAllmoney() + "元，";
                    }
                }
                // ydk, agencyprice, qianfei, yidakuan and payprice are parsed with
                // Double.parseDouble when non-empty. A non-numeric value throws
                // NumberFormatException out of this method.
                if (!Utils.isEmpty(orderItem.getYdk()) && Double.parseDouble(orderItem.getYdk()) > 0) {
                    // The amount due is listed only in the three states named here, and only when
                    // it is greater than zero.
                    if (orderItem.getState().equals("待审核") || orderItem.getState().equals("已通过未收到款") || orderItem.getState().equals("已收到款")) {
                        if (orderItem.getState().equals("原单销售退货已入账")){
                            str = str + "原应打款: " + orderItem.getYdk() + "元，";
                        }else{
                            str = str + "应打款: " + orderItem.getYdk() + "元，";
                        }
                    }
                }
                // Zero amounts are omitted here and in the checks below, so a field holding "0"
                // adds nothing to the summary.
                if (!Utils.isEmpty(orderItem.getAgencyprice()) && Double.parseDouble(orderItem.getAgencyprice()) != 0) {
                    if (orderItem.getState().equals("原单销售退货已入账")){
                        str = str + "原代收货款: " + orderItem.getAgencyprice() + "元，";
                    }else{
                        str = str + "代收货款: " + orderItem.getAgencyprice() + "元，";
                    }
                }
                if (!Utils.isEmpty(orderItem.getQianfei()) && Double.parseDouble(orderItem.getQianfei()) != 0d) {
                    // A negative balance means the customer overpaid. It is shown as its absolute
                    // value under the overpayment label. For example, "-15" is shown as the
                    // overpayment of 15 after rounding by getPoint2Num.
                    if (Double.parseDouble(orderItem.getQianfei().replace("元","")) < 0){
//                        为超额收款
                        if (orderItem.getState().equals("原单销售退货已入账")) {
                            str = str + "原超额收款: " + Utils.getPoint2Num(""+Math.abs(Double.parseDouble(orderItem.getQianfei().replace("元",""))))+ "元，";
                        }else{
                            str = str + "超额收款: " + Utils.getPoint2Num(""+Math.abs(Double.parseDouble(orderItem.getQianfei().replace("元",""))))  + "元，";
                        }
                    }else{
                        if (orderItem.getState().equals("原单销售退货已入账")){
                            str = str + "原欠款: " + orderItem.getQianfei() + "元，";
                        }else{
                            str = str + "欠款: " + orderItem.getQianfei() + "元，";
                        }

                    }

                }
                if (!Utils.isEmpty(orderItem.getYidakuan()) && Double.parseDouble(orderItem.getYidakuan()) != 0) {
                    if (orderItem.getState().equals("原单销售退货已入账")) {
                        str = str + "原已打款: " + orderItem.getYidakuan() + "元，";
                    } else {
                        str = str + "已打款: " + orderItem.getYidakuan() + "元，";
                    }
                }
                if (!Utils.isEmpty(orderItem.getPayprice()) && Double.parseDouble(orderItem.getPayprice()) != 0) {
                    if (orderItem.getState().equals("原单销售退货已入账")) {
                        str = str + "原自提付现金: " + orderItem.getPayprice() + "元，";
                    } else {
                        str = str + "自提付现金: " + orderItem.getPayprice() + "元，";
                    }
                }
                // Removes the final "，". The check fails only when no amount was appended, which
                // leaves an empty fdate.
                if (str.contains("，")) {
                    str = str.substring(0, str.length() - 1);
                }

                ft.setFdate(str);
                listTemp.add(ft);
            }
        }
    }
}
