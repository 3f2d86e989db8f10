package com.pelreren.pelreren.work;
import android.app.Dialog;
import android.view.View;
import androidx.sqlite.db.SimpleSQLiteQuery;
import com.pelreren.pelreren.databinding.BaserecymentBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_FenBu;
import com.pelreren.pelreren.entity.DbFlow.Db_XsOrder;
import com.pelreren.pelreren.entity.E_Modle;
import com.pelreren.pelreren.entity.eadapter.Entity_Dao_Order_Product;
import com.pelreren.pelreren.entity.eadapter.Entity_XiaoShouOrder;
import com.pelreren.pelreren.entity.eadapter.WuLiu_SendInfo;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.serviceinfo.GetWhereByData;
import com.pelreren.pelreren.serviceinfo.HttpBackLinisting;
import com.pelreren.pelreren.ui.base.BaseRecyMent;
import com.pelreren.pelreren.utils.DateUtil;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 销售列表订单页面
 */
public class PatchOrder extends BaseRecyMent<BaserecymentBinding> implements Adapter_Order.OnPostionItemClickListener, SearchInfoLinisting, View.OnClickListener {

    private Adapter_Order adapter;
    private Dialog dialog;
    private SimpleSQLiteQuery query;
    private List<Entity_XiaoShouOrder> listThem = new ArrayList<>();
    private List<Entity_XiaoShouOrder> list = new ArrayList<>();
    private int bendisearchtype = 0;
    private String stateint = "";
    private String src = "";
    private String count_jb = "";
    private String ywyid = "";
    private String cids = "";
    private String startdate = "";
    private String enddate = "";
    private String kwStr = "";
    private String maxtcfb = "0";
    private String allmoney = "";
    private String kuaidi100_str = "";
    private boolean xseflag = false;

    /**
     * 将查询到的单据转换为列表项数据，填充到 listThem 中
     */

    private void setDataToList(ArrayList list) {

        listThem.clear();

        //根据来源确定列表项类型
        int type = 1;
        if (src.equals("fhgl")) {
            type = 3;
        } else if (src.equals("cg")) {
            type = 2;
        }
        //本地找不到的分部id
        Set<String> deptids = new HashSet<>();
        ArrayList<Entity_XiaoShouOrder> totaldata = new ArrayList<>();


        //需要查询物流的单据
        ArrayList<Entity_XiaoShouOrder> wlzzlist = new ArrayList<>();

        String deptidlist = "";




        for (int i = 0; i < list.size(); i++) {
            Entity_XiaoShouOrder xiaoShouOrder = new Entity_XiaoShouOrder();
            Db_XsOrder dao_xsorder = (Db_XsOrder) list.get(i);
            xiaoShouOrder.setGeenDao_order(dao_xsorder);
            xiaoShouOrder.setItemType(type);
            xiaoShouOrder.setSrc("");
            xiaoShouOrder.setYwytype(dao_xsorder.getIsywy().equals("1") ? "业务员" : "销售经理");
            //判定集合中的dao_xsorder的单据是不是已读状态；
            String result ="0";
            if (!TextUtil.isEmpty(dao_xsorder.getHasread())) {
                String haread[] = TextUtil.strToArray(dao_xsorder.getHasread(), ",");
                for (int j = 0; j < haread.length; j++) {
                    if (haread[j].equals(userid)) {
                        result = "1";// 代表本单据为已读取状态；
                        break;
                    }
                }
            }
            if (result.equals("1")) { //根据result值的不同；设置显示样式；
                xiaoShouOrder.setIfhasread(1);//  代表已读状态；
            } else {
                xiaoShouOrder.setIfhasread(0);
            }

            if (!TextUtil.isEmpty(dao_xsorder.getDept_id()) && !dao_xsorder.getDept_id().equals("0")) {

                Db_FenBu dept= db_xsOrderDao.findFenBuById(Integer.parseInt(dao_xsorder.getDept_id()));
                if (dept != null) {
                    xiaoShouOrder.setFtype(dept.getName());
                } else {
                    xiaoShouOrder.setFtype("销售开单");
                    deptids.add(dao_xsorder.getDept_id());
                    deptidlist += dao_xsorder.getDept_id() + ",";
                }
            } else {
                xiaoShouOrder.setFtype("销售开单");
            }

            ArrayList<WuLiu_SendInfo> wuliu_details = xiaoShouOrder.getWuliu_details();//获取物流显示详情
            if (wuliu_details != null && wuliu_details.size() != 0) {//当物流信息有数据的话，查找对应物流
                WuLiu_SendInfo wuLiu_sendInfo = wuliu_details.get(0);
                if (wuLiu_sendInfo.getDetail().size() != 0) {
                    xiaoShouOrder.setDb_wuLiu(db_xsOrderDao.finWlById(wuLiu_sendInfo.getDetail().get(0).getLogisticsid()));
                }
            }

            if (!TextUtil.isEmpty(kuaidi100_str)) {
                xiaoShouOrder.setKd100str(kuaidi100_str);
            } else {
                xiaoShouOrder.setKd100str("");
            }
            //是否需要显示现法标签的数据的变量
            xiaoShouOrder.setIsxianfa(0);
            if (dao_xsorder.getStateint().equals("2") || dao_xsorder.getStateint().equals("0")) {
                if (dao_xsorder.getXiaoqiarray() != null) {
                    ArrayList<Entity_Dao_Order_Product> xqs = xiaoShouOrder.getXiaoqiarray();
                    if (xqs != null) {
                        String xq = "缺货:[";
                        for (int a = 0; a < xqs.size(); a++) {
                            for (int b = 0; b < xqs.get(a).getDetail().size(); b++) {
                                if (xqs.get(a).getDetail().get(b).getStartdate().equals("缺货")) {
                                    xq += xqs.get(a).getProductname() + ":" + xqs.get(a).getDetail().get(b).getCountstr() + ",";
                                }
                            }
                        }
                        if (xq.endsWith(",")) {
                            xq.substring(0, xq.length() - 1);
                            //当有缺货需要显示现发标签的话，数值设置为1；
                            xiaoShouOrder.setIsxianfa(1);
                        }

                    } else {
                        xiaoShouOrder.setIsxianfa(1);
                    }
                } else {
                    xiaoShouOrder.setIsxianfa(1);
                }
            }

//            状态=14的单据需要查询快递跟踪
            if (stateint.equals("14")) {
                if (xiaoShouOrder.getGeenDao_order().getReceipt_type().equals("0")) {
                    if (!TextUtil.isEmpty(kuaidi100_str)) {
                        wlzzlist.add(xiaoShouOrder);
                    }
                }

            }
            listThem.add(xiaoShouOrder);
            totaldata.add(xiaoShouOrder);
        }

//      本地找不到的分部，从服务器获取名称；
        if (!TextUtil.isEmpty(deptidlist)) {
            if (deptidlist.endsWith(",")) {
                getHttpDeptid(String.join(",", deptids), totaldata);
            }
        }


//      存在需要查询物流状态的单据时，开始查询物流数值
        if (wlzzlist.size() != 0) {
            checkWlzzList(wlzzlist);
        }
    }

    /**
     * 本地找不到的分部信息，通过网络请求获取；请求失败时再查本地
     */

    private void getHttpDeptid(String deptids, ArrayList<Entity_XiaoShouOrder> totaldata) {

        String where = "where comid = '" + comid + "' and id in (" + deptids + ") ";
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("username", username);
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("tableid", "35");
        params.put("whereStr", where);
        params.put("maxtc", maxtcfb);

        GetWhereByData.getInstance().getWhereDataByMap(params, 35, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean isSuccess, List mlist) {
                if (isSuccess) {
                    //                遍历集合对比fb.id；，如果匹配上，单据类型就是部门名称
                    if (mlist != null && mlist != null) {
                        for (int i = 0; i < totaldata.size(); i++) {
                            Entity_XiaoShouOrder totaldatum = totaldata.get(i);
                            for (int j = 0; j < mlist.size(); j++) {
                                Db_FenBu fb = (Db_FenBu) mlist.get(j);
                                if (totaldatum.getGeenDao_order().getDept_id().equals(fb.getId() + "")) {
                                    totaldatum.setFtype(fb.getName());
                                    break;
                                }
                            }
                        }

                        adapter.setNewData(list);
                    }

                } else {
                    getDataByDeptid(deptids, totaldata);
                }
            }

            private void getDataByDeptid(String deptidstr, ArrayList<Entity_XiaoShouOrder> totaldata) {
                String sql = "select * from Db_FenBu where comid = '" + comid + "' and id in (" + deptidstr + ") ";
                List<Db_FenBu> mlist = db_xsOrderDao.getFenBuBySql(new SimpleSQLiteQuery(sql));
                if (mlist == null || mlist.size() == 0) return;
//                遍历集合对比fb.id；，如果匹配上，单据类型就是部门名称
                for (int i = 0; i < mlist.size(); i++) {
                    Db_FenBu fb = mlist.get(i);
                    for (int j = 0; j < totaldata.size(); j++) {
                        Entity_XiaoShouOrder totaldatum = totaldata.get(j);
                        if (totaldatum.getGeenDao_order().getDept_id().equals(fb.getId() + "")) {
                            totaldatum.setFtype(fb.getName());
                        }
                    }
                }
                mContext.runOnUiThread(()->{
                    adapter.setNewData(list);
                });

            }

            @Override
            public void ErroResult(String error) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String errors) {
                showFalseView(errors, dialog);

            }
        });
    }


    public String getStringByType(String ywyIds, String comId, String type, String stateType, String lastNum, String Context,
                                  String idIn, int searchCoun, String idNotIn, String dateStart, String dateEnd, String cids) {

        // 关键字中的单引号转义，避免破坏SQL语句
        if (!TextUtil.isEmpty(Context)) {
            Context = Context.replace("'", "''");
        }
        // 日期与单据编号同样按字符串常量转义
        if (!TextUtil.isEmpty(dateStart)) {
            dateStart = dateStart.replace("'", "''");
        }
        if (!TextUtil.isEmpty(dateEnd)) {
            dateEnd = dateEnd.replace("'", "''");
        }
        if (!TextUtil.isEmpty(lastNum)) {
            lastNum = lastNum.replace("'", "''");
        }

        String sqlTest = "";
        sqlTest = "select * from Db_XsOrder where comid =" + comId;

        if (!TextUtil.isEmpty(ywyIds)) {
            sqlTest += " and ywyid in (" + ywyIds + ")";
        }

        if (!TextUtil.isEmpty(cids)) {
            sqlTest += " and customerid in (" + cids + ")";
        }

        if (!TextUtil.isEmpty(idIn)) {
            sqlTest += " and id in (" + idIn + ")";
        }

        if (!TextUtil.isEmpty(idNotIn)) {
            sqlTest += " and id not in (" + idNotIn + ")";
        }

        if (!stateType.equals("1001")) {
            if (stateType.equals("1002")) {
                sqlTest += " and stateint in (0,1,2,3,9,12,13)";
            } else if (stateType.equals("913")) {
                sqlTest += " and ((stateint = '9' and ydk+0 > 0) or stateint = '13')";
            } else if (stateType.equals("1120")) {
                sqlTest += " and stateint in (11,20)";
            } else if (stateType.equals("2124")) {
                sqlTest += " and stateint in (21,24)";
            } else if (stateType.equals("9")) {
                sqlTest += " and stateint in (9,12,13)";
            } else if (stateType.equals("1003")) {
                sqlTest += " and stateint in (0,1) and sendtype1 in (1,2) ";
            } else if (stateType.equals("3002")) {
                sqlTest += " and stateint in (2,0)";
            } else {
                sqlTest += " and stateint in (" + stateType + ")";
            }
        }

        if (type.equals("bydswd")) {
            if (!TextUtil.isEmpty(dateStart) && !TextUtil.isEmpty(dateEnd)) {
                sqlTest += " and senddate between '" + dateStart + "' and '" + dateEnd + "' ";
            }
        } else {
            if (!TextUtil.isEmpty(dateStart) && !TextUtil.isEmpty(dateEnd)) {
                sqlTest += " and num between '" + dateStart + "' and '" + dateEnd + "' ";
            }
        }

        if (type.equals("cg")) {
            if (!TextUtil.isEmpty(Context)) {
                String strarray[] = Context.split(" ");
                for (int i = 0; i < strarray.length; i++) {
                    sqlTest += "  " + "and ( num LIKE " + "'%" + strarray[i] + "%' " + "OR takeuser LIKE " + "'%" + strarray[i] + "%' " + "OR DETAIL_ARRAY LIKE " + "'%" + strarray[i] + "%' )";
                }
            }
        } else if (type.equals("c1ri")) {
            sqlTest += " and createdate between '0000-00-00 00:00:00' and '" + DateUtil.getUpOrNextDay(DateUtil.getCurrentTime(), -1) + " 23:59:59' ";
            if (!TextUtil.isEmpty(Context)) {
                String strarray[] = Context.split(" ");
                for (int i = 0; i < strarray.length; i++) {
                    sqlTest += "  and ( num LIKE '%" + strarray[i] + "%' OR NAME LIKE '%" + strarray[i] + "%' OR YNAME LIKE '%" + strarray[i] + "%' OR DETAIL_ARRAY LIKE '%" + strarray[i] + "%' OR ADDRESS LIKE '%" + strarray[i] + "%' OR CREATENAME LIKE '%" + strarray[i] + "%' OR WULIU_DETAIL LIKE '%" + strarray[i] + "%' )";
                }
            }
        }

        else if (type.equals("c2ri")) {
            sqlTest += " and createdate between '0000-00-00 00:00:00' and '" + DateUtil.getUpOrNextDay(DateUtil.getCurrentTime(), -2) + " 23:59:59' ";
            if (!TextUtil.isEmpty(Context)) {
                String strarray[] = Context.split(" ");
                for (int i = 0; i < strarray.length; i++) {
                    sqlTest += "  and ( num LIKE '%" + strarray[i] + "%' OR NAME LIKE '%" + strarray[i] + "%' OR YNAME LIKE '%" + strarray[i] + "%' OR DETAIL_ARRAY LIKE '%" + strarray[i] + "%' OR ADDRESS LIKE '%" + strarray[i] + "%' OR CREATENAME LIKE '%" + strarray[i] + "%' OR WULIU_DETAIL LIKE '%" + strarray[i] + "%' )";
                }
            }
        }

        else if (type.equals("c3ri")) {
            sqlTest += " and createdate between '0000-00-00 00:00:00' and '" + DateUtil.getUpOrNextDay(DateUtil.getCurrentTime(), -3) + " 23:59:59' ";
            if (!TextUtil.isEmpty(Context)) {
                String strarray[] = Context.split(" ");
                for (int i = 0; i < strarray.length; i++) {
                    sqlTest += "  and ( num LIKE '%" + strarray[i] + "%' OR NAME LIKE '%" + strarray[i] + "%' OR YNAME LIKE '%" + strarray[i] + "%' OR DETAIL_ARRAY LIKE '%" + strarray[i] + "%' OR ADDRESS LIKE '%" + strarray[i] + "%' OR CREATENAME LIKE '%" + strarray[i] + "%' OR WULIU_DETAIL LIKE '%" + strarray[i] + "%' )";
                }
            }
        }

        else if (type.equals("xwqs")) {
            sqlTest += " and receipt_type in (0,2) ";
            if (!TextUtil.isEmpty(Context)) {
                String strarray[] = Context.split(" ");
                for (int i = 0; i < strarray.length; i++) {
                    sqlTest += "  and ( num LIKE '%" + strarray[i] + "%' OR NAME LIKE '%" + strarray[i] + "%' OR YNAME LIKE '%" + strarray[i] + "%' OR DETAIL_ARRAY LIKE '%" + strarray[i] + "%' OR ADDRESS LIKE '%" + strarray[i] + "%' OR CREATENAME LIKE '%" + strarray[i] + "%' OR WULIU_DETAIL LIKE '%" + strarray[i] + "%' )";
                }
            }
        }

        else if (type.equals("xyqs")) {
            sqlTest += " and receipt_type ='1' ";
            if (!TextUtil.isEmpty(Context)) {
                String strarray[] = Context.split(" ");
                for (int i = 0; i < strarray.length; i++) {
                    sqlTest += "  and ( num LIKE '%" + strarray[i] + "%' OR NAME LIKE '%" + strarray[i] + "%' OR YNAME LIKE '%" + strarray[i] + "%' OR DETAIL_ARRAY LIKE '%" + strarray[i] + "%' OR ADDRESS LIKE '%" + strarray[i] + "%' OR CREATENAME LIKE '%" + strarray[i] + "%' OR WULIU_DETAIL LIKE '%" + strarray[i] + "%' )";
                }
            }
        }

        else if (type.equals("xyth")) {
            sqlTest += " and receipt_type ='3' ";
            if (!TextUtil.isEmpty(Context)) {
                String strarray[] = Context.split(" ");
                for (int i = 0; i < strarray.length; i++) {
                    sqlTest += "  and ( num LIKE '%" + strarray[i] + "%' OR NAME LIKE '%" + strarray[i] + "%' OR YNAME LIKE '%" + strarray[i] + "%' OR DETAIL_ARRAY LIKE '%" + strarray[i] + "%' OR ADDRESS LIKE '%" + strarray[i] + "%' OR CREATENAME LIKE '%" + strarray[i] + "%' OR WULIU_DETAIL LIKE '%" + strarray[i] + "%' )";
                }
            }
        } else if (type.equals("lsxs") || type.equals("xsjl")) {
            sqlTest = sqlTest + " and senddate >= '0000-00-00 00:00:00' ";
            if (!TextUtil.isEmpty(Context)) {
                String strarray[] = Context.split(" ");
                for (int i = 0; i < strarray.length; i++) {
                    sqlTest += "  and ( num LIKE '%" + strarray[i] + "%' OR NAME LIKE '%" + strarray[i] + "%' OR YNAME LIKE '%" + strarray[i] + "%' OR DETAIL_ARRAY LIKE '%" + strarray[i] + "%' OR ADDRESS LIKE '%" + strarray[i] + "%' OR CREATENAME LIKE '%" + strarray[i] + "%' OR WULIU_DETAIL LIKE '%" + strarray[i] + "%' )";
                }
            }
        } else {
            if (!TextUtil.isEmpty(Context)) {
                String strarray[] = Context.split(" ");
                if (type.equals("xsnq")) {
//                    检索类型不为0时，由 getKwStrByDate 拼接检索条件；
                    if (bendisearchtype != 0) {
                        sqlTest += getKwStrByDate(2, strarray);
                    }
//                    否则按关键字模糊查询；
                    else {
                        for (int i = 0; i < strarray.length; i++) {
                            sqlTest += "  and ( num LIKE '%" + strarray[i] + "%' OR NAME LIKE '%" + strarray[i] + "%' OR YNAME LIKE '%" + strarray[i] + "%' OR DETAIL_ARRAY LIKE '%" + strarray[i] + "%' OR ADDRESS LIKE '%" + strarray[i] + "%' OR CREATENAME LIKE '%" + strarray[i] + "%' OR WULIU_DETAIL LIKE '%" + strarray[i] + "%' )";
                        }
                    }
                } else {
                    for (int i = 0; i < strarray.length; i++) {
                        sqlTest += "  and ( num LIKE '%" + strarray[i] + "%' OR NAME LIKE '%" + strarray[i] + "%' OR YNAME LIKE '%" + strarray[i] + "%' OR DETAIL_ARRAY LIKE '%" + strarray[i] + "%' OR ADDRESS LIKE '%" + strarray[i] + "%' OR CREATENAME LIKE '%" + strarray[i] + "%' OR WULIU_DETAIL LIKE '%" + strarray[i] + "%' )";
                    }
                }
            }
        }

        if (searchCoun == 0) {
            if (type.equals("my") || type.equals("c1ri") || type.equals("c2ri") || type.equals("c3ri")) {
                if (!TextUtil.isEmpty(lastNum)) {
                    sqlTest += " and num < '" + lastNum + "'";
                }
                sqlTest += " order by num desc limit 0,15";
            }
//            这些状态按编号从小到大分页
            else if (stateType.equals("1003") || stateType.equals("1002") || stateType.equals("14") || stateType.equals("0") || stateType.equals("3002") || stateType.equals("1")) {
                if (!TextUtil.isEmpty(lastNum)) {
                    sqlTest += " and num > '" + lastNum + "'";
                }
                sqlTest += " order by num asc  limit 0,15";
            } else {
                if (!TextUtil.isEmpty(lastNum)) {
                    sqlTest += " and num < '" + lastNum + "'";
                }
                sqlTest += " order by num desc limit 0,15";
            }
        } else if (searchCoun == 1) {
            if (!TextUtil.isEmpty(lastNum)) {
                sqlTest = sqlTest + " and num > '" + lastNum + "'";
            }
            sqlTest += " order by num asc  limit 0,15";
        } else if (searchCoun == 2) {
            if (!TextUtil.isEmpty(lastNum)) {
                sqlTest = sqlTest + " and num < '" + lastNum + "'";
            }
            sqlTest += " order by num desc limit 0,15";
        } else if (searchCoun == 8) {
            sqlTest = sqlTest + " order by num desc ";
        }

        return sqlTest;

    }

    //    从本地数据库查询单据；num 为已加载的最后一张单据编号，为空时加载第一页并统计总数
    private void getDataByBase(String num) {

        String sql = getStringByType(ywyid, comid, src, stateint, num, kwStr, "", 0, "", startdate, enddate, cids);
        query = new SimpleSQLiteQuery(sql);
        List<Db_XsOrder> list = db_xsOrderDao.getXsOrderBySql(query);

        if (TextUtil.isEmpty(num) && TextUtil.isEmpty(kwStr)) {
            String counts = Utils.getCountByType(ywyid, comid, src, stateint, num, "", "", startdate, enddate, cids, "");
            SimpleSQLiteQuery queryModl = new SimpleSQLiteQuery(counts);
            List<E_Modle> CountCus = db_xsOrderDao.getXsOrderModleBySql(queryModl);
            if (CountCus.size() != 0) {
                count_jb = CountCus.get(0).getCount1();
                allmoney = CountCus.get(0).getAllmoney1str();
            }
        }

        setDataToList((ArrayList) list);


        mContext.runOnUiThread(() -> {
            DialogFactory.dialogDismiss(mContext, dialog);
            if (TextUtil.isEmpty(num)) {
//              显示单据数与销售额；
                if (xseflag && stateint.equals("1002")) {
                    ((BaserecymentBinding) vb).text2.setText("共:" + count_jb + "张单据" + "\t\t" + "销售额:" + Utils.getStringByFolat(allmoney) + "元");
                }
//                 显示代收金额
                else if (xseflag && stateint.equals("14")) {
                    ((BaserecymentBinding) vb).text2.setText("共:" + count_jb + "张单据" + "\t\t" + "代收金额:" + Utils.getStringByFolat(allmoney) + "元");
                } else {
                    ((BaserecymentBinding) vb).text2.setText("共:" + count_jb + "张单据");
                }

            }
            ((BaserecymentBinding) vb).refrelayout.finishRefresh();
            adapterInit(num);

            if (src.equals("xsnq")){
                if(!TextUtil.isEmpty(kwStr)){
                    ((BaserecymentBinding) vb).searchview.search.setVisibility(View.VISIBLE);
                }
            }
        });
    }



}
