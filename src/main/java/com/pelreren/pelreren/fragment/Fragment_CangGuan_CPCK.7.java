package com.pelreren.pelreren.fragment;

import android.app.Dialog;
import android.support.v4.app.Fragment;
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
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_CangGuan_CPCK extends Fragment implements PullRefreshAndLoadMoreListView.OnLoadMoreListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {
    private RequestParams params;
    private XutilsHttpUtil xhu = null;
    private int task13type = 0;
    private ArrayList<Entity_Work> list = new ArrayList<>();
    private Adapter_StoreKeeper_ChuKu adapter;
    private int currentPos;
    private Dialog dialog;
    private ArrayList<GeenDao_Order> list3 = new ArrayList<>();
    private ArrayList<GeenDao_KuCunBianDong> list6 = new ArrayList<>();
    private GeenDao_KuCunShuoMingUtils geenDao_kuCunShuoMingUtils = null;
    private boolean isflag = true;
    private ExecutorService executorService = null;
    private Gson gson = null;
    private String stateid;

    /**
     * Fills each ordered product's detail lines from the local stock-note cache. This only happens
     * when the picked quantity equals the ordered quantity; a mismatch marks every line of that
     * product out of stock.
     */
    private void getHuoPinXiangQing(){
        ArrayList<Entity_Work.Entity_Product> list1 = list.get(currentPos).getDetail();//下单商品结合
        ArrayList<Entity_Work.Entity_Product> list2 = list.get(currentPos).getDetailThem();//配货信息集合
        for(int i=0;i<list1.size();i++){
            ArrayList<Entity_Work.Entity_ProductInfo> list3 = list1.get(i).getDetail();//下单商品的具体信息
            for(int j=0;j<list2.size();j++){
                if(list1.get(i).getProductid().equals(list2.get(j).getProductid())){
                    //先判断下单的这个商品的数量和配货的这个商品的数量是否一致，一致者进行第一步
                    if(Integer.parseInt(list1.get(i).getOrdercount())==(Integer.parseInt(list2.get(j).getOrdercount()))){
                        for(int k=0;k<list3.size();k++){
                            // A line already marked out of stock, or one with no libraryid, has
                            // its location fields cleared and is not looked up.
                            if (!Utils.isEmpty(list3.get(k).getStartdate())
                                    &&list3.get(k).getStartdate().equals("缺货")) {
                                list3.get(k).setLibraryname("");
                                list3.get(k).setStartdate("缺货");
                                list3.get(k).setLibrary("");
                                continue;
                            }
                            if(Utils.isEmpty(list3.get(k).getLibraryid())){
                                list3.get(k).setLibraryname("");
                                list3.get(k).setStartdate("缺货");
                                list3.get(k).setLibrary("");
                                continue;
                            }
                            List<GeenDao_KuCunShuoMing> list4 = geenDao_kuCunShuoMingUtils.queryShuoMingByCidAndPid(list1.get(i).getProductid()
                                    ,list3.get(k).getLibraryid());
                            // With no local record, the line keeps the values it already had.
                            if(list4==null||list4.size()==0){
                                continue;
                            }
                            // Only the first matching record is used.
                            list3.get(k).setLibraryname(list4.get(0).getN1());
                            list3.get(k).setStartdate(list4.get(0).getN2());
                            list3.get(k).setLibraryid(list4.get(0).getLibraryid()+"");
                            list3.get(k).setLibrary(list4.get(0).getColumnnameid()+"");
                        }

                    }else{
                        //分仓库存完的情况
                        for(int k=0;k<list3.size();k++){
                            list3.get(k).setLibraryname("");
                            list3.get(k).setStartdate("缺货");
                            list3.get(k).setLibrary("");
                        }
                    }
                }

            }

        }
        String editstr = "";
        if(!Utils.isEmpty(editstr)){
            editstr=  editstr.substring(0, editstr.length() - 1);
        }else{
            editstr="";
        }
        // The list is refreshed only while isflag is true.
        if(isflag){
            list.get(currentPos).setQingdan("0");
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Reports the id string as an error record with fixed type codes. errortableid goes in the
     * body and the other fields go in the query string.
     */
    private void setErroOrder(String str){
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("errortype","11");
        params.addQueryStringParameter("errortable", "7");
        params.addBodyParameter("errortableid",str);
        params.addQueryStringParameter("bak","仓管-订单-Android");
        xhu.xutilsHttp_6("account=PINDAN_MOBILE_CLIENT&act=Save_Error&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?",
                params);
    }




    /**
     * Only a "false" state has an effect, which is to show the server message. A parse failure or
     * a missing key is printed and otherwise ignored.
     */
    private void errorOrderHttpBack(String str){
        try {
            JSONObject jsonObject = new JSONObject(str);
            if(jsonObject.getString("state").equals("false")){
                DialogFactory.showToast(getContext(), jsonObject.getString("msg"));
                return;
            }

        }catch (JSONException e){
            System.out.println(e.toString());
        }
    }



    /**
     * Builds the per-product detail lines for the current order from server rows, one row per
     * product. list2 is the picking list and str is "1" for 补货 or "2" for 补库. An empty array only
     * shows a dialog and changes nothing.
     */
    private void setData(JSONArray array,ArrayList<Entity_Work.Entity_Product> list2,String str){
        try {
            if(array.length()==0){
                DialogFactory.showDialog(getActivity(),"订单出错，请联系重新开单");
            }else{
                JSONObject jsonObject;
                //一条数据代表一个商品
                String data3Str = "";//从本地拉到的缺货商品数据
                String editstr = "";//编辑的分仓，分单的数据集合
                ArrayList<Entity_Work.Entity_Product> list1 = new ArrayList<>();//吧那些编辑分仓，分单，分库的数据和全部配货的数据合在一起

                for(int i=0;i<array.length();i++){
                    jsonObject = (JSONObject)array.get(i);
                    String contentstr="";//接口那边传过来的商品名单

                    // The server row must carry every key L1 to L71, since j runs 1 to 71. Each
                    // nonzero column is appended as "j_value,"; for example L3="5" and L10="-2"
                    // give "3_5,10_-2,". A missing key throws JSONException, and the catch at the
                    // end abandons the rest of the rows.
                    for(int j=1;j<72;j++){//库存说明
                        if(!jsonObject.getString("L"+j).equals("0")){
                            contentstr+= j+"_"+jsonObject.getString("L"+j)+",";
                            //0代表补库，1代表补货，
                            if(task13type==0){
                                //如果是补库（物流）的还需要去本地判断位置是否存在
                                List<GeenDao_KuCunShuoMing> list4 = geenDao_kuCunShuoMingUtils.queryShuoMingByCidAndPid(jsonObject.getString("productid")
                                        ,j+"");
                                if(list4!=null&&list4.size()!=0){
                                    continue;
                                }
                                data3Str+=jsonObject.getString("productid")+getString(R.string.xiahuaxian)+j+getString(R.string.douhao);

                            }else{
                                data3Str+=jsonObject.getString("productid")+getString(R.string.xiahuaxian)+j+getString(R.string.douhao);
                            }

                        }
                    }
                    String[] array1 = null;
                    // array1 stays null when the row had no nonzero column.
                    if(contentstr.contains(",")){
                        array1 = contentstr.split(",");

                    }


                    // Every picking entry with this productid gets its own bean, so duplicate
                    // entries give duplicate beans.
                    for(int j=0;j<list2.size();j++){
                        if(jsonObject.getString("productid").equals(list2.get(j).getProductid())){
                            //代表的是你订单中的商品编号和传过来的商品编号一致称，进行相加
                            Entity_Work.Entity_Product bean = new Entity_Work.Entity_Product();
                            bean.setOrderid(list.get(currentPos).getId());
                            bean.setProductname(Utils.isEmpty(list2.get(j).getProductname())?list2.get(j).getName():list2.get(j).getProductname());

                            bean.setGuige(list2.get(j).getGuige());
                            bean.setProductid(list2.get(j).getProductid());
                            bean.setUnit1(list2.get(j).getUnit1());
                            bean.setUnit4(list2.get(j).getUnit4());
                            bean.setProductcount(list2.get(j).getProductcount());
                            // Collects "id_productid," pairs. Once trimmed, they are stored as
                            // pickupuserid, which postFuKuCunHttp sends as "detail".
                            if(!Utils.isEmpty(jsonObject.getString("id"))){
                                editstr+=jsonObject.getString("id")+"_"+list2.get(j).getProductid()+",";

                            }
                            ArrayList<Entity_Work.Entity_ProductInfo> list3 = new ArrayList<>();
                            // Starts at "0" so that Utils.add can sum the column quantities into
                            // it.
                            bean.setOrdercount("0");//初始化商品的值
                            // No nonzero column gives one out-of-stock line for the whole ordered
                            // quantity. stateid must be non-null when str is "2", or equals
                            // throws.
                            if(array1==null||array1.length==0){
                                //代表没有分分仓
                                Entity_Work.Entity_ProductInfo info = new Entity_Work.Entity_ProductInfo();
                                info.setStartdate("缺货");
                                info.setLibrary("");
                                info.setLibraryid("");
                                info.setXcount(list2.get(j).getOrdercount());
                                info.setCount(list2.get(j).getOrdercount());
                                info.setUnit1(list2.get(j).getUnit1());

                                bean.setOrdercount(list2.get(j).getOrdercount());
                                if(str.equals("1")){
                                    //代表是补货单
                                    info.setDuanque("2");
                                }else if(str.equals("2")){//补库
                                    if(!stateid.equals("2")){
                                        info.setDuanque("4");
                                    }else{
                                        info.setDuanque("2");
                                    }


                                }

                                String countString = Utils.countToString(list2.get(j).getOrdercount(), list2.get(j).getProductcount(), list2.get(j).getUnit1(), list2.get(j).getUnit4(), "1");
                                info.setCountstr(countString);
                                info.setXcount(countString);
                                list3.add(info);
                            }else{
                                //代表是补库单的话，有分分仓
                                for(int k=0;k<array1.length;k++){
                                    // array2[0] is the column number j and array2[1] its value.
                                    // Math.abs counts negative values as positive quantities, so
                                    // "10_-2" means column 10, quantity 2.
                                    String[] array2 = array1[k].split("_");//array1[k]代表的是 数据和位置
                                    Entity_Work.Entity_ProductInfo info = new Entity_Work.Entity_ProductInfo();
                                    List<GeenDao_KuCunShuoMing> list4 = geenDao_kuCunShuoMingUtils.queryShuoMingByCidAndPid(list2.get(j).getProductid()
                                            ,array2[0]);
                                    // With no local record, the bare column number stands in as
                                    // both library and libraryid.
                                    if(list4==null||list4.size()==0){
                                        //本地不存在，位置用整数表示
                                        info.setLibrary(array2[0]);
                                        info.setLibraryid(array2[0]);
                                        info.setXcount(Math.abs(Integer.parseInt(array2[1]))+"");
                                        info.setCount(Math.abs(Integer.parseInt(array2[1]))+"");
                                        info.setUnit1(list2.get(j).getUnit1());
                                        info.setDuanque("1");
                                        bean.setOrdercount(Utils.add(bean.getOrdercount(),Math.abs(Integer.parseInt(array2[1]))+""));

                                        String countString =Utils.countToString(Math.abs(Integer.parseInt(array2[1]))+"", list2.get(j).getProductcount(), list2.get(j).getUnit1(), list2.get(j).getUnit4(), "1");
                                        info.setCountstr(countString);
                                        info.setXcount(countString);

                                    }else{
                                        info.setLibrary(list4.get(0).getColumnnameid()+"");
                                        info.setLibraryid(list4.get(0).getLibraryid()+"");
                                        info.setLibraryname(list4.get(0).getN1());
                                        info.setStartdate(list4.get(0).getN2());
                                        info.setCount(Math.abs(Integer.parseInt(array2[1]))+"");
                                        info.setUnit1(list2.get(j).getUnit1());
                                        String countString = Utils.countToString(Math.abs(Integer.parseInt(array2[1]))+"", list2.get(j).getProductcount(), list2.get(j).getUnit1(), list2.get(j).getUnit4(), "1");
                                        info.setCountstr(countString);
                                        info.setDuanque("1");
                                        info.setXcount(countString);
                                        bean.setOrdercount(Utils.add(bean.getOrdercount(),Math.abs(Integer.parseInt(array2[1]))+""));
                                    }

                                    list3.add(info);

                                }

                                // The columns cover less than was ordered, so an out-of-stock line
                                // takes the shortfall. With add and sub as plain arithmetic,
                                // ordering 10 against columns of 3 and 4 gives a line of 3, and
                                // the bean's ordercount becomes 10.
                                if(Integer.parseInt(bean.getOrdercount())<Integer.parseInt(list2.get(j).getOrdercount())){//代表就给了分仓，分仓的数量不足订单的数量的
                                    Entity_Work.Entity_ProductInfo info = new Entity_Work.Entity_ProductInfo();
                                    info.setStartdate("缺货");
                                    info.setLibrary("");
                                    info.setLibraryid("");
                                    info.setXcount(Utils.sub(list2.get(j).getOrdercount(),bean.getOrdercount()));
                                    info.setCount(Utils.sub(list2.get(j).getOrdercount(),bean.getOrdercount()));
                                    info.setUnit1(list2.get(j).getUnit1());
                                    if(str.equals("1")){
                                        info.setDuanque("2");
                                    }else if(str.equals("2")){
                                        if(!stateid.equals("2")){
                                            info.setDuanque("4");
                                        }else{
                                            info.setDuanque("2");
                                        }
                                    }

                                    String countString = Utils.countToString(Utils.sub(list2.get(j).getOrdercount(),bean.getOrdercount()), list2.get(j).getProductcount(), list2.get(j).getUnit1(), list2.get(j).getUnit4(), "1");
                                    info.setCountstr(countString);
                                    info.setXcount(countString);

                                    bean.setOrdercount(Utils.add(bean.getOrdercount(),Utils.sub(list2.get(j).getOrdercount(),bean.getOrdercount())));
                                    list3.add(info);
                                }else if(Integer.parseInt(bean.getOrdercount())>Integer.parseInt(list2.get(j).getOrdercount())){
                                    //多的情况
                                    Entity_Work.Entity_ProductInfo info = new Entity_Work.Entity_ProductInfo();
                                    info.setStartdate("缺货");
                                    info.setLibrary("");
                                    info.setLibraryid("");
                                    info.setXcount(Utils.sub(list2.get(j).getOrdercount(),bean.getOrdercount()));
                                    info.setCount(Utils.sub(list2.get(j).getOrdercount(),bean.getOrdercount()));
                                    info.setUnit1(list2.get(j).getUnit1());

                                    String countString = Utils.countToString(Utils.sub(list2.get(j).getOrdercount(),bean.getOrdercount()), list2.get(j).getProductcount(), list2.get(j).getUnit1(), list2.get(j).getUnit4(), "1");
                                    info.setCountstr(countString);
                                    info.setXcount(countString);
                                    list3.add(info);
                                    list.get(currentPos).setDuanque("3");
                                }




                            }
                            bean.setDetail(list3);
                            list1.add(bean);
                        }


                    }

                    //分仓分单的判断状态
                    if(Utils.isEmpty(list.get(currentPos).getDuanque())||!list.get(currentPos).getDuanque().equals("3")){
                        for(int k=0;k<list1.size();k++){
                            for(int l=0;l<list1.get(k).getDetail().size();l++){
                                if(str.equals("1")){//补货单
                                    if(list1.get(k).getDetail().get(l).getDuanque().equals("2")){
                                        list.get(currentPos).setDuanque("2");
                                        break;
                                    }else{
                                        list.get(currentPos).setDuanque("1");
                                    }
                                }else if(str.equals("2")){//补库

                                    if(list1.get(k).getDetail().get(l).getDuanque().equals("4")){
                                        list.get(currentPos).setDuanque("4");
                                        break;
                                    }if(list1.get(k).getDetail().get(l).getDuanque().equals("2")){
                                        list.get(currentPos).setDuanque("2");
                                        break;
                                    }else{
                                        list.get(currentPos).setDuanque("1");
                                    }
                                }

                            }

                            if(str.equals("1")){
                                if(!Utils.isEmpty(list.get(currentPos).getDuanque())&& list.get(currentPos).getDuanque().equals("2")){
                                    list.get(currentPos).setDuanque("2");
                                    break;
                                }
                            }else if(str.equals("2")){//补库
                                if(!Utils.isEmpty(list.get(currentPos).getDuanque())&&list.get(currentPos).getDuanque().equals("4")){
                                    list.get(currentPos).setDuanque("4");
                                    break;
                                }
                                if(!Utils.isEmpty(list.get(currentPos).getDuanque())&&list.get(currentPos).getDuanque().equals("2")){
                                    list.get(currentPos).setDuanque("2");
                                    break;
                                }

                            }
                        }
                    }


                }

                if(!Utils.isEmpty(editstr)){
                    editstr=  editstr.substring(0, editstr.length() - 1);
                    list.get(currentPos).setPickupuserid(editstr);
                }else{
                    editstr="";
                }

                // When isflag is false the built list is dropped and neither lookup nor dialog
                // dismissal happens. pickupuserid has already been updated above.
                if(isflag){
                    list.get(currentPos).setDetail(list1);
                }else{
                    return;
                }
                if(!Utils.isEmpty(data3Str)){//作为补库用
                    // The separator is the douhao string resource, not a literal comma, so its own
                    // length is cut off.
                    data3Str= data3Str.substring(0, data3Str.length() - getString(R.string.douhao).length());
                    //到接口获取库存说明
                    getKuCunShuoMing(data3Str);
                }else{
                    //如果全部走了缓存
                    DialogFactory.dialogDismiss(getActivity(),dialog);
                    list.get(currentPos).setQingdan("0");
                    adapter.notifyDataSetChanged();

                }

            }

        }catch (JSONException e){
            System.out.println(e.toString());
        }
    }








    /**
     * changeisflag runs before the request is built. The detail sent is the pickupuserid that
     * setData produced for the current order.
     */
    private void postFuKuCunHttp(){
        dialog = DialogFactory.loadDialogBlack(getActivity(), getActivity().getString(R.string.isloading));


        changeisflag();
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("userid", UserData.UserId(getActivity()));
        params.addQueryStringParameter("detailtype","1");
        params.addBodyParameter("detail",list.get(currentPos).getPickupuserid());

        xhu.xutilsHttp_7("account=PINDAN_MOBILE_CLIENT&act=Repair_Product_detailByIds&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?",
                params);

    }


    /**
     * The same "data" payload is read twice. Gson turns it into list6 for the background save, and
     * the JSONArray goes to setData on the 补库 path. A "false" state returns before either of them
     * runs.
     */
    private void fukucunBackInfo(String str){
        try {
            JSONObject jsonObject = new JSONObject(str);
            if(jsonObject.getString("state").equals("false")){
                DialogFactory.showToast(getContext(), jsonObject.getString("msg"));
                return;
            }
            // getJSONArray throws if "data" is not an array, and then neither the save nor setData
            // runs.
            JSONArray array = jsonObject.getJSONArray("data");
            Type type = new TypeToken<List<GeenDao_KuCunBianDong>>() {
            }.getType();
            list6 = gson.fromJson(jsonObject.getString("data"), type);

            executorService.execute(saveKuCuntask);

            setData(array,list.get(currentPos).getDetailThem(),"2");
        }catch (JSONException e){
            System.out.println(e.toString());
        }
    }



}
