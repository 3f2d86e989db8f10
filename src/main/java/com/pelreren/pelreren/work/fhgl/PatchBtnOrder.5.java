package com.pelreren.pelreren.work.fhgl;
import android.app.Dialog;
import android.view.View;

import androidx.sqlite.db.SimpleSQLiteQuery;
import com.pelreren.pelreren.databinding.BaserecymentBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_FenBu;
import com.pelreren.pelreren.entity.DbFlow.Db_XsOrder;
import com.pelreren.pelreren.entity.eadapter.Entity_Dao_Order_Product;
import com.pelreren.pelreren.entity.eadapter.Entity_XiaoShouOrder;
import com.pelreren.pelreren.entity.eadapter.WuLiu_SendInfo;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.serviceinfo.GetWhereByData;
import com.pelreren.pelreren.serviceinfo.HttpBackLinisting;
import com.pelreren.pelreren.ui.base.BaseRecyMent;
import com.pelreren.pelreren.utils.DateUtil;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.work.Adapter_Order;
import com.pelreren.pelreren.work.SearchInfoLinisting;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PatchBtnOrder extends BaseRecyMent<BaserecymentBinding> implements Adapter_Order.OnPostionItemClickListener, SearchInfoLinisting, View.OnClickListener {

    private List<Entity_XiaoShouOrder> listThem = new ArrayList<>();
    private List<Entity_XiaoShouOrder> list = new ArrayList<>();

    private Dialog dialog;

    private Adapter_Order adapter;

    private int bendisearchtype = 0;
    private String stateint = "";
    private String src = "";
    private String maxtcfb = "0";
    private String kuaidi100_str = "";

    private void setDataToList(ArrayList dibuList){
        listThem.clear();
        Set<String> deptidset = new HashSet<>();
        int themType = 1;
        if(src.equals("fhgl"))
            themType = 3;
        else if(src.equals("cg")){
            themType = 2;
        }

        String deptidstr = "";
        ArrayList<Entity_XiaoShouOrder> them_tc = new ArrayList<>();
        ArrayList<Entity_XiaoShouOrder> thlist_wlzz = new ArrayList<>();
        for(int i = 0; i < dibuList.size(); i++){
            Entity_XiaoShouOrder item_them = new Entity_XiaoShouOrder();
            Db_XsOrder item = (Db_XsOrder) dibuList.get(i);
            item_them.setGeenDao_order(item);
            item_them.setItemType(themType);
            item_them.setSrc("");
            String ywyType = "销售经理";
            if(item.getIsywy().equals("1"))
                ywyType = "业务员";
            item_them.setYwytype(ywyType);
            String ifhasread = "1";
            if(TextUtil.isEmpty(item.getHasread())){
                ifhasread = "0";
            } else{
                String[] readarr = TextUtil.strToArray(item.getHasread(),",");
                ifhasread = "0";
                for(int m = 0; m < readarr.length; m++){
                    if(readarr[m].equals(userid)){
                        ifhasread = "1";
                        break;
                    }
                }
            }
            if(ifhasread.equals("1"))
                item_them.setIfhasread(1);
            else
                item_them.setIfhasread(0);

                if (TextUtil.isEmpty(item.getDept_id()) || item.getDept_id().equals("0")) {
                    item_them.setFtype("销售开单");
                } else {
                    Db_FenBu fenBu = db_xsOrderDao.findFenBuById(Integer.parseInt(item.getDept_id()));
                    if (fenBu != null) {
                        item_them.setFtype(fenBu.getName());
                    } else {
                        // branch not cached locally; name is fetched later
                        item_them.setFtype("销售开单");
                        deptidset.add(item.getDept_id());
                        deptidstr += item.getDept_id() + ",";
                    }
                }


            ArrayList<WuLiu_SendInfo> wuliu_details = item_them.getWuliu_details();
            if(!(wuliu_details == null || wuliu_details.size() == 0)){//如果有物流信息
                WuLiu_SendInfo item_wu = wuliu_details.get(0);
                if(!(item_wu.getDetail().size() == 0)){
                    item_them.setDb_wuLiu(db_xsOrderDao.finWlById(item_wu.getDetail().get(0).getLogisticsid()));
                }
            }

            if(!TextUtil.isEmpty(kuaidi100_str)){
                item_them.setKd100str(kuaidi100_str);
            }
            else{
                item_them.setKd100str("");
            }
            item_them.setIsxianfa(0);//设置是否显示先发标志
            if(item.getStateint().equals("2")|| item.getStateint().equals("0")){//设置先发标志
                if(item.getXiaoqiarray() != null){
                    ArrayList<Entity_Dao_Order_Product> xiaoqiarray = item_them.getXiaoqiarray();
                    if(xiaoqiarray != null){
                        String comquestr = "缺货:[";
                        for(int m = 0; m < xiaoqiarray.size(); m++){
                            for(int a = 0; a < xiaoqiarray.get(m).getDetail().size(); a++){
                                if(xiaoqiarray.get(m).getDetail().get(a).getStartdate().equals("缺货")){
                                    comquestr += xiaoqiarray.get(m).getProductname() + ":" +xiaoqiarray.get(m).getDetail().get(a).getCountstr()+",";
                                }
                            }
                        }
                        if(comquestr.endsWith(",")) {
                            comquestr.substring(0,comquestr.length() - 1);
                            item_them.setIsxianfa(1);
                        }
                    }
                    else{
                        item_them.setIsxianfa(1);
                    }

                }

                else{
                    item_them.setIsxianfa(1);
                }
            }


            if(stateint.equals("14")){//获取物流单列表
                if (item_them.getGeenDao_order().getReceipt_type().equals("0") && !TextUtil.isEmpty(kuaidi100_str))
                thlist_wlzz.add(item_them);
            }
            listThem.add(item_them);
            them_tc.add(item_them);
        }



        if(!TextUtil.isEmpty(deptidstr)){//判断是否有分部id
            if(deptidstr.endsWith(",")){//判断是否截取正确
                String join = String.join(",", deptidset);
                getHttpDeptid(join,them_tc);
            }
        }


        if(thlist_wlzz.size() != 0){
            checkWlzzList(thlist_wlzz);
        }

    }






    private void getHttpDeptid(String join,ArrayList<Entity_XiaoShouOrder> listc ){

        String wherestr = "where comid = '" + comid + "' and id in (" + join + ") ";

        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("username", username);
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("tableid", "35");
        params.put("whereStr", wherestr);
        params.put("maxtc", maxtcfb);
        GetWhereByData.getInstance().getWhereDataByMap(params, 35, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean isok, List dibuList) {
                if(isok){
                    if(!(dibuList == null || dibuList == null)){
                    for(int m = 0; m < listc.size(); m++){
                        Entity_XiaoShouOrder item = listc.get(m);
                        for(int i = 0; i < dibuList.size(); i++){
                            Db_FenBu item_f = (Db_FenBu) dibuList.get(i);
                            if(item.getGeenDao_order().getDept_id().equals(item_f.getId() + "")){
                                item.setFtype(item_f.getName());
                                break;
                            }
                        }

                    }
                    adapter.setNewData(list);
                }
            }

                else{
                    getDataByDeptid(join,listc);
                }
            }

            // falls back to the locally stored branches
            private void getDataByDeptid(String join,ArrayList<Entity_XiaoShouOrder> listc){
                String sql = "select * from Db_FenBu where comid = '" + comid + "' and id in (" + join + ") ";
                List<Db_FenBu> fenBuList = db_xsOrderDao.getFenBuBySql(new SimpleSQLiteQuery(sql));
                if(fenBuList == null || fenBuList.size() == 0){
                    return;
                }
                else{
                    for(int i = 0; i < fenBuList.size(); i++){
                        Db_FenBu item_f = fenBuList.get(i);
                        for(int m = 0;m < listc.size(); m++){
                            Entity_XiaoShouOrder item = listc.get(m);
                            if(item.getGeenDao_order().getDept_id().equals(item_f.getId() + "")){
                                item.setFtype(item_f.getName());
                            }
                        }

                    }
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.setNewData(list);
                        }
                    });
                }
            }


            @Override
            public void ErroResult(String Erro) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String error) {
                showFalseView(error,dialog);
            }
        });
    }



    public String getStringByType(String ywyid, String comid, String str, String sendstateint, String edt, String kw, String pro, int bendiorhttp, String exit, String begindate111, String enddate111, String cusid) {
        String wherestr = "select * from Db_XsOrder where comid =" + comid;
        if (!TextUtil.isEmpty(kw)) {
            kw = quoteLiteralText(kw);
        }
        if (!TextUtil.isEmpty(ywyid)) {
            wherestr += " and ywyid in (" + ywyid + ")";
        }
        if (!TextUtil.isEmpty(cusid)) {
            wherestr += " and customerid in (" + cusid + ")";
        }
        if (!TextUtil.isEmpty(pro)) {
            wherestr = wherestr + " and id in (" + pro + ")";
        }
        if (!TextUtil.isEmpty(exit)) {
            wherestr = wherestr + " and id not in (" + exit + ")";
        }

        if (!sendstateint.equals("1001")) {
            if (sendstateint.equals("1002")) {
                wherestr += " and stateint in (0,1,2,3,9,12,13)";
            } else if (sendstateint.equals("913")) {
                wherestr += " and ((stateint = '9' and ydk+0 > 0) or stateint = '13')";
            } else if (sendstateint.equals("1120")) {
                wherestr += " and stateint in (11,20)";
            } else if (sendstateint.equals("2124")) {
                wherestr += " and stateint in (21,24)";
            } else if (sendstateint.equals("9")) {
                wherestr += " and stateint in (9,12,13)";
            } else if (sendstateint.equals("1003")) {
                wherestr += " and stateint in (0,1) and sendtype1 in (1,2) ";
            } else if (sendstateint.equals("3002")) {
                wherestr += " and stateint in (2,0)";
            } else {
                wherestr += " and stateint in (" + sendstateint + ")";
            }
        }


        if (str.equals("bydswd")) {
            if (!TextUtil.isEmpty(begindate111) && !TextUtil.isEmpty(enddate111)) {
                wherestr += " and senddate between '" + begindate111 + "' and '" + enddate111 + "' ";
            }
        } else {
            if (!TextUtil.isEmpty(begindate111) && !TextUtil.isEmpty(enddate111)) {
                wherestr += " and num between '" + begindate111 + "' and '" + enddate111 + "' ";
            }
        }



        if (str.equals("cg")) {
            if (!TextUtil.isEmpty(kw)) {
                String[] split = kw.split(" ");
                for (int i = 0; i < split.length; i++) {
                    wherestr = wherestr + "  and ( num LIKE '%" + split[i] + "%' OR takeuser LIKE '%" + split[i] + "%' OR DETAIL_ARRAY LIKE '%" + split[i] + "%' )";
                }

            }
        } else if (str.equals("c1ri")){
            String day = "";
            day = DateUtil.getUpOrNextDay(DateUtil.getCurrentTime(),-1);
            wherestr += " and createdate between '0000-00-00 00:00:00' and '"+day+" 23:59:59' ";
            if (!TextUtil.isEmpty(kw)) {
                String[] kw_array = kw.split(" ");
                for (int i = 0; i < kw_array.length; i++) {
                    wherestr = wherestr + "  and ( num LIKE '%" + kw_array[i] + "%' OR NAME LIKE '%" + kw_array[i] + "%' OR YNAME LIKE '%" + kw_array[i] + "%' OR DETAIL_ARRAY LIKE '%" + kw_array[i] + "%' OR ADDRESS LIKE '%" + kw_array[i] + "%' OR CREATENAME LIKE '%" + kw_array[i] + "%' OR WULIU_DETAIL LIKE '%" + kw_array[i] + "%' )";
                }
            }
        }
        else if (str.equals("c2ri")){
            String day = "";
            day = DateUtil.getUpOrNextDay(DateUtil.getCurrentTime(),-2);
            wherestr += " and createdate between '0000-00-00 00:00:00' and '"+day+" 23:59:59' ";
            if (!TextUtil.isEmpty(kw)) {
                String[] kw_array = kw.split(" ");
                for (int i = 0; i < kw_array.length; i++) {
                    wherestr = wherestr + "  and ( num LIKE '%" + kw_array[i] + "%' OR NAME LIKE '%" + kw_array[i] + "%' OR YNAME LIKE '%" + kw_array[i] + "%' OR DETAIL_ARRAY LIKE '%" + kw_array[i] + "%' OR ADDRESS LIKE '%" + kw_array[i] + "%' OR CREATENAME LIKE '%" + kw_array[i] + "%' OR WULIU_DETAIL LIKE '%" + kw_array[i] + "%' )";
                }
            }
        }
        else if (str.equals("c3ri")){
            String day = "";
            day = DateUtil.getUpOrNextDay(DateUtil.getCurrentTime(),-3);
            wherestr += " and createdate between '0000-00-00 00:00:00' and '"+day+" 23:59:59' ";
            if (!TextUtil.isEmpty(kw)) {
                String[] kw_array = kw.split(" ");
                for (int i = 0; i < kw_array.length; i++) {
                    wherestr = wherestr + "  and ( num LIKE '%" + kw_array[i] + "%' OR NAME LIKE '%" + kw_array[i] + "%' OR YNAME LIKE '%" + kw_array[i] + "%' OR DETAIL_ARRAY LIKE '%" + kw_array[i] + "%' OR ADDRESS LIKE '%" + kw_array[i] + "%' OR CREATENAME LIKE '%" + kw_array[i] + "%' OR WULIU_DETAIL LIKE '%" + kw_array[i] + "%' )";
                }
            }
        }
        else if (str.equals("xwqs")) {
            wherestr += " and receipt_type in (0,2) ";
            if (!TextUtil.isEmpty(kw)) {
                String[] kw_array = kw.split(" ");
                for (int i = 0; i < kw_array.length; i++) {
                    wherestr = wherestr + "  and ( num LIKE '%" + kw_array[i] + "%' OR NAME LIKE '%" + kw_array[i] + "%' OR YNAME LIKE '%" + kw_array[i] + "%' OR DETAIL_ARRAY LIKE '%" + kw_array[i] + "%' OR ADDRESS LIKE '%" + kw_array[i] + "%' OR CREATENAME LIKE '%" + kw_array[i] + "%' OR WULIU_DETAIL LIKE '%" + kw_array[i] + "%' )";
                }
            }
        } else if (str.equals("xyqs")) {
            wherestr += " and receipt_type ='1' ";
            if (!TextUtil.isEmpty(kw)) {
                String[] kw_array = kw.split(" ");
                for (int i = 0; i < kw_array.length; i++) {
                    wherestr = wherestr + "  and ( num LIKE '%" + kw_array[i] + "%' OR NAME LIKE '%" + kw_array[i] + "%' OR YNAME LIKE '%" + kw_array[i] + "%' OR DETAIL_ARRAY LIKE '%" + kw_array[i] + "%' OR ADDRESS LIKE '%" + kw_array[i] + "%' OR CREATENAME LIKE '%" + kw_array[i] + "%' OR WULIU_DETAIL LIKE '%" + kw_array[i] + "%' )";
                }
            }
        } else if (str.equals("xyth")) {
            wherestr += " and receipt_type ='3' ";
            if (!TextUtil.isEmpty(kw)) {
                String[] kw_array = kw.split(" ");
                for (int i = 0; i < kw_array.length; i++) {
                    wherestr = wherestr + "  and ( num LIKE '%" + kw_array[i] + "%' OR NAME LIKE '%" + kw_array[i] + "%' OR YNAME LIKE '%" + kw_array[i] + "%' OR DETAIL_ARRAY LIKE '%" + kw_array[i] + "%' OR ADDRESS LIKE '%" + kw_array[i] + "%' OR CREATENAME LIKE '%" + kw_array[i] + "%' OR WULIU_DETAIL LIKE '%" + kw_array[i] + "%' )";
                }
            }
        } else if (str.equals("lsxs") || str.equals("xsjl")){
            wherestr +=  " and senddate >= '0000-00-00 00:00:00' ";
            if (!TextUtil.isEmpty(kw)){
                String[] kw_array = kw.split(" ");
                for (int i = 0; i < kw_array.length; i++){
                    wherestr = wherestr+ "  and ( num LIKE '%" + kw_array[i] + "%' OR NAME LIKE '%" + kw_array[i] + "%' OR YNAME LIKE '%" + kw_array[i] + "%' OR DETAIL_ARRAY LIKE '%" + kw_array[i] + "%' OR ADDRESS LIKE '%" + kw_array[i] + "%' OR CREATENAME LIKE '%" + kw_array[i] + "%' OR WULIU_DETAIL LIKE '%" + kw_array[i] + "%' )";
                }
            }
        }
        else {
            if (!TextUtil.isEmpty(kw)) {
                String[] kw_array = kw.split(" ");

                    if (str.equals("xsnq")) {
                        if (bendisearchtype == 0) {//文字
                            for (int i = 0; i < kw_array.length; i++) {
                                wherestr = wherestr + "  and ( num LIKE '%" + kw_array[i] + "%' OR NAME LIKE '%" + kw_array[i] + "%' OR YNAME LIKE '%" + kw_array[i] + "%' OR DETAIL_ARRAY LIKE '%" + kw_array[i] + "%' OR ADDRESS LIKE '%" + kw_array[i] + "%' OR CREATENAME LIKE '%" + kw_array[i] + "%' OR WULIU_DETAIL LIKE '%" + kw_array[i] + "%' )";
                            }
                        } else {//日期
                            wherestr += getKwStrByDate(2,kw_array);
                        }
                    } else {
                        for (int i = 0; i < kw_array.length; i++) {
                            wherestr = wherestr + "  and ( num LIKE '%" + kw_array[i] + "%' OR NAME LIKE '%" + kw_array[i] + "%' OR YNAME LIKE '%" + kw_array[i] + "%' OR DETAIL_ARRAY LIKE '%" + kw_array[i] + "%' OR ADDRESS LIKE '%" + kw_array[i] + "%' OR CREATENAME LIKE '%" + kw_array[i] + "%' OR WULIU_DETAIL LIKE '%" + kw_array[i] + "%' )";
                        }
                    }
            }
        }

        if(bendiorhttp == 0){//排序
            if(str.equals("my") || str.equals("c1ri") ||str.equals("c2ri") ||str.equals("c3ri")){
                if (!TextUtil.isEmpty(edt)) {
                    wherestr = wherestr + " and num < '" + edt + "'";
                }
                wherestr = wherestr + " order by num desc limit 0,15";
            }
            else{
                if(sendstateint.equals("1003") || sendstateint.equals("1002") || sendstateint.equals("14") || sendstateint.equals("0") || sendstateint.equals("3002") || sendstateint.equals("1")){
                    if (!TextUtil.isEmpty(edt)) {
                        wherestr = wherestr + " and num > '" +edt+"'";}
                    wherestr = wherestr + " order by num asc  limit 0,15";
                }
                else{
                    if (!TextUtil.isEmpty(edt)) {
                wherestr = wherestr + " and num < '" +edt+"'";}
                wherestr = wherestr + " order by num desc limit 0,15";}
            }

        }
        else if(bendiorhttp == 1){
            if (!TextUtil.isEmpty(edt)) {
                wherestr = wherestr + " and num > '" + edt + "'";}
            wherestr = wherestr + " order by num asc  limit 0,15";
        }
        else if(bendiorhttp == 2){
            if (!TextUtil.isEmpty(edt)) {
                wherestr = wherestr + " and num < '" + edt + "'";}
            wherestr = wherestr + " order by num desc limit 0,15";
        }
        else if(bendiorhttp == 8){
            wherestr = wherestr + " order by num desc ";
        }
        return wherestr;
    }

    // doubles single quotes so the text stays inside a quoted SQL literal
    private static String quoteLiteralText(String text) {
        return text.replace("'", "''");
    }





}
