package com.pelreren.pelreren.work.xiaoshouneiqin;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_CenterQueLinisin;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.kehu.Activity_Client_BianJi;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Order_Product_Select extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener,
        AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener,HandlerUtils.OnReceiveMessageListener {

    private TextView titleName, save;
    private EditText daiShouMoney, searchEdit;

    private String salesid;
    private String ywyname;
    private String clientid;
    private String clientlat;
    private String src;

    private XutilsHttpUtil xhu = null;
    private RequestParams params;

    private ArrayList<Entity_Client.AddressDetail> addde;
    private Dialog_List dialog_List;
    private Entity_User entity;
    private Entity_Sign entity_Sign;
    private ArrayList<Entity_Sign> listPop = new ArrayList<>();
    private ArrayList<Entity_Client> list = new ArrayList<>();
    private ArrayList<Entity_Client> listAll = new ArrayList<>();
    private String wuliuId = "0";
    private String addName = "";
    private String wldztype = "";
    private HandlerUtils.HandlerHolder handlerHolder = null;

    private int currentPos;

    private String dialogType;

    private void backAddressList(String msg){
        try {
            JSONObject json1 = new JSONObject(msg);
            if(json1.getString("state").equals("false")){
                DialogFactory.dialogDismiss(this,dialog);
                save.setEnabled(true);
                if(json1.getString("msg").contains("完善")){
                    Dialog_CenterQueLinisin dialogLinisin=new Dialog_CenterQueLinisin(this,"请完善客户资料");
                    dialogLinisin.dialog();
                    dialogLinisin.setOnAlertListener(new Dialog_CenterQueLinisin.AlertListener1() {
                        @Override
                        public void ok() {
                            Intent intent = new Intent(Activity_Order_Product_Select.this, Activity_Client_BianJi.class);
                            intent.putExtra("clientid", clientid);
                            intent.putExtra("bianjistate", "2");
                            intent.putExtra("data", entity);
                            startActivityForResult(intent, 3);
                        }
                    });
                }

                return;
            }
            save.setVisibility(View.VISIBLE);
            Type type1 = new TypeToken<ArrayList<Entity_Client.AddressDetail>>() {
            }.getType();
            Gson gson = new Gson();
            addde = gson.fromJson(json1.getString("data"), type1);
            dialogType = "4";
            if(addde.size()==1){
                addName=addde.get(0).getProvincename()+addde.get(0).getCityname()+addde.get(0).getAreaname()+addde.get(0).getPostsite();
                wldzid=addde.get(0).getWldzid();
                if(wldztype.equals("1")){
                    if(Utils.isEmpty(wuliuId)||wuliuId.equals("0")){
                        wuliuId=addde.get(0).getLogisticsid();
                    }
                    getProSelectInfo();
                }else if(wldztype.equals("2")){
                    String s="";
                    for(int i=0;i<listAll.size();i++){
                        s=s+listAll.get(i).getId()+",";
                    }
                    if(s.contains(",")){
                        s=s.substring(0,s.length()-1);
                    }
                    Intent intent=new Intent(this,Activity_Product_List.class);
                    intent.putExtra("typename","成品");
                    intent.putExtra("type","selectorderadd");
                    intent.putExtra("ftype","0");
                    intent.putExtra("haveids",s);
                    intent.putExtra("userid",salesid);
                    intent.putExtra("ywyname",ywyname);
                    intent.putExtra("clientid",clientid);
                    intent.putExtra("src",src);
                    if(Utils.isEmpty(searchEdit.getText().toString().trim())){
                        intent.putExtra("kw","");
                    }else {
                        if(list.size()==0){
                            intent.putExtra("kw",searchEdit.getText().toString().trim());
                        }else {
                            intent.putExtra("kw","");
                        }
                    }
                    startActivityForResult(intent,0);
                }


            }else{
                listPop.clear();
                for (int i = 0; i < addde.size(); i++) {
                    entity_Sign = new Entity_Sign();
                    entity_Sign.setId("" + i);
                    entity_Sign.setName(addde.get(i).getProvincename()+addde.get(i).getCityname()+addde.get(i).getAreaname()+addde.get(i).getPostsite());
                    listPop.add(entity_Sign);
                }
                dialog_List.dialogInit(listPop);
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    private String wldzid = "";

    private void getProductZsong(String productid){

        params = new RequestParams();
        xhu= new XutilsHttpUtil(this, handlerHolder);
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("productid",productid);
        xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Find_ProductYouhui&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void backProductZsong(String msg){
        try {
            JSONObject json1 = new JSONObject(msg);
            if(json1.getString("state").equals("false")){
                DialogFactory.showToast(this,json1.getString("msg"));
                return;
            }
            JSONArray json2 = json1.getJSONArray("data");
            if(json2.length()==0){
                Intent intent = new Intent(this, Activity_Order_Product_Change.class);
                intent.putExtra("src",src);
                intent.putExtra("data", list.get(currentPos));
                intent.putExtra("clientid",clientid);
                intent.putExtra("clientname",titleName.getText().toString());
                intent.putExtra("ywyname",ywyname);
                intent.putExtra("clientlat",clientlat);
                intent.putExtra("util",list.get(currentPos).getUnit3()+"×"+list.get(currentPos).getCount()+list.get(currentPos).getUnit1()+"/"+list.get(currentPos).getUnit4());
                startActivityForResult(intent, 1);
            }else{
                JSONObject data=json2.getJSONObject(0);
                list.get(currentPos).setLmonth(data.getString("lmonth"));
                list.get(currentPos).setLman(data.getString("lman"));
                list.get(currentPos).setLsong(data.getString("lsong"));
                list.get(currentPos).setMan(data.getString("man"));
                list.get(currentPos).setSong(data.getString("song"));
                list.get(currentPos).setStype(data.getString("stype"));
                list.get(currentPos).setYouhui(data.getString("youhui"));
                Intent intent = new Intent(this, Activity_Order_Product_Change.class);
                intent.putExtra("src",src);
                intent.putExtra("data", list.get(currentPos));
                intent.putExtra("clientid",clientid);
                intent.putExtra("clientlat",clientlat);
                intent.putExtra("clientname",titleName.getText().toString());
                intent.putExtra("ywyname",ywyname);
                intent.putExtra("util",list.get(currentPos).getUnit3()+"×"+list.get(currentPos).getCount()+list.get(currentPos).getUnit1()+"/"+list.get(currentPos).getUnit4());
                startActivityForResult(intent, 1);
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    // Recomputes the item's shown quantity and amount, taking gift, promotion and discount counts into account.
    private void changeItemTotleMoney(int position, TextView totleMoney, TextView totleCount, String smallType, String bigType) {
        daiShouMoney.clearFocus();
        if (list.get(position).getUnittype().equals("2")) {
            totleCount.setText(bigType);
            int zongshuliang = Integer.parseInt(list.get(position).getSelectCount()) * Integer.parseInt(list.get(position).getCount());
            Float zongjin = Integer.parseInt(list.get(position).getSelectCount()) * Float.valueOf(list.get(position).getPrice2());
            totleMoney.setText(zongshuliang + smallType + "共" + Utils.getPoint2Num(String.valueOf(zongjin)) + "元");
            list.get(position).setTotalMoney(String.valueOf(zongjin));
            list.get(position).setTotalCount(list.get(position).getSelectCount());
            if ((list.get(position).getYhZengSong().equals("1") || list.get(position).getYhZengSongCom().equals("1") || list.get(position).getYhZengSongComToSale().equals("1") || list.get(position).getTypeposun().equals("1") ||
                    list.get(position).getYhCuXiao().equals("1") || list.get(position).getYhCu2Xiao().equals("1")) && list.get(position).getYhDisCount().equals("1")) {
                int youhuiManCount = Integer.parseInt(list.get(position).getYhZengSongData()) + Integer.parseInt(list.get(position).getYhZengSongDataCom()) + Integer.parseInt(list.get(position).getPosuncount()) + Integer.parseInt(list.get(position).getYhCuXiaoData());
                int youhuiSongShangweiCount = Integer.parseInt(list.get(position).getYhZengSongDataComToSale());
                int youhui2Cgwz = Integer.parseInt(list.get(position).getYhCuXiao2Data());
                int youhuicishu = Integer.parseInt(list.get(position).getYhDisCountCount());
                Float youhuiOff = Float.valueOf(list.get(position).getYhDisCountData());
                int selectCount = Integer.parseInt(list.get(position).getCount()) * (Integer.parseInt(list.get(position).getSelectCount()) - youhuiManCount);
                Float price = Float.valueOf(list.get(position).getPrice2()) * youhuiOff / 10 * youhuicishu
                        + Float.valueOf(list.get(position).getPrice2()) * Float.valueOf(list.get(position).getZhekoustr1()) / 10 * youhuiSongShangweiCount
                        + Float.valueOf(list.get(position).getPrice2()) * Float.valueOf(list.get(position).getZhekoustr2()) / 10 * youhui2Cgwz
                        + (Integer.parseInt(list.get(position).getSelectCount()) - youhuiManCount - youhuicishu - youhuiSongShangweiCount-youhui2Cgwz) * Float.valueOf(list.get(position).getPrice2());
                totleMoney.setText(selectCount + smallType + "共" + Utils.getPoint2Num(String.valueOf(price)) + "元");
                list.get(position).setTotalMoney(Utils.getPoint2Num(String.valueOf(price)));
                list.get(position).setTotalCount(String.valueOf(Integer.parseInt(list.get(position).getSelectCount()) - youhuiManCount));
            } else if (list.get(position).getYhZengSong().equals("1") || list.get(position).getYhZengSongCom().equals("1") || list.get(position).getYhZengSongComToSale().equals("1") || list.get(position).getTypeposun().equals("1") ||
                    list.get(position).getYhCuXiao().equals("1") || list.get(position).getYhCu2Xiao().equals("1")) {
                int youhuiManCount = Integer.parseInt(list.get(position).getYhZengSongData()) + Integer.parseInt(list.get(position).getYhZengSongDataCom()) + Integer.parseInt(list.get(position).getPosuncount()) + Integer.parseInt(list.get(position).getYhCuXiaoData());
                int youhuiSongShangweiCount = Integer.parseInt(list.get(position).getYhZengSongDataComToSale());
                int youhui2Cgwz = Integer.parseInt(list.get(position).getYhCuXiao2Data());
                int selectCount = Integer.parseInt(list.get(position).getCount()) * (Integer.parseInt(list.get(position).getSelectCount()) - youhuiManCount);
                Float price = Float.valueOf(list.get(position).getPrice2()) * Float.valueOf(list.get(position).getZhekoustr1()) / 10 * youhuiSongShangweiCount
                        + Float.valueOf(list.get(position).getPrice2()) * Float.valueOf(list.get(position).getZhekoustr2()) / 10 * youhui2Cgwz
                        + (Integer.parseInt(list.get(position).getSelectCount()) - youhuiManCount - youhuiSongShangweiCount-youhui2Cgwz) * Float.valueOf(list.get(position).getPrice2());
                totleMoney.setText(selectCount + smallType + "共" + Utils.getPoint2Num(String.valueOf(price)) + "元");
                list.get(position).setTotalMoney(Utils.getPoint2Num(String.valueOf(price)));
                list.get(position).setTotalCount(String.valueOf(Integer.parseInt(list.get(position).getSelectCount()) - youhuiManCount));
            } else if (list.get(position).getYhDisCount().equals("1")) {
                int youhuicishu = Integer.parseInt(list.get(position).getYhDisCountCount());
                Float youhuiOff = Float.valueOf(list.get(position).getYhDisCountData());
                int selectCount = Integer.parseInt(list.get(position).getSelectCount()) * Integer.parseInt(list.get(position).getCount());
                Float price = Float.valueOf(list.get(position).getPrice2()) * youhuiOff / 10 * youhuicishu + (Integer.parseInt(list.get(position).getSelectCount()) - youhuicishu) * Float.valueOf(list.get(position).getPrice2());
                totleMoney.setText(selectCount + smallType + "共" + Utils.getPoint2Num(String.valueOf(price)) + "元");
                list.get(position).setTotalMoney(Utils.getPoint2Num(String.valueOf(price)));
                list.get(position).setTotalCount(String.valueOf(Integer.parseInt(list.get(position).getSelectCount())));
            }

        } else {
            totleCount.setText(smallType);
            String shuliangStr = Integer.parseInt(list.get(position).getSelectCount()) / Integer.parseInt(list.get(position).getCount()) == 0 ? Integer.parseInt(list.get(position).getSelectCount()) % Integer.parseInt(list.get(position).getCount()) + smallType : Integer.parseInt(list.get(position).getSelectCount()) / Integer.parseInt(list.get(position).getCount()) + bigType + Integer.parseInt(list.get(position).getSelectCount()) % Integer.parseInt(list.get(position).getCount()) + smallType;
            Float dayin = Float.parseFloat(list.get(position).getSelectCount()) * Float.parseFloat(list.get(position).getPrice1());
            totleMoney.setText(shuliangStr + "共" + Utils.getPoint2Num(String.valueOf(dayin)) + "元");
            list.get(position).setTotalMoney(String.valueOf(dayin));
            list.get(position).setTotalCount(list.get(position).getSelectCount());
            if ((list.get(position).getYhZengSong().equals("1") || list.get(position).getYhZengSongCom().equals("1") || list.get(position).getTypeposun().equals("1") || list.get(position).getYhZengSongComToSale().equals("1")
                    || list.get(position).getYhCuXiao().equals("1") || list.get(position).getYhCu2Xiao().equals("1")) && list.get(position).getYhDisCount().equals("1")) {
                int youhuiManCount = Integer.parseInt(list.get(position).getYhZengSongData()) + Integer.parseInt(list.get(position).getYhZengSongDataCom()) + Integer.parseInt(list.get(position).getYhCuXiaoData())
                        + Integer.parseInt(list.get(position).getPosuncount());
                int youhuicishu = Integer.parseInt(list.get(position).getYhDisCountCount());
                int youhuiSongShangweiCount = Integer.parseInt(list.get(position).getYhZengSongDataComToSale());
                int youhui2Cgwz = Integer.parseInt(list.get(position).getYhCuXiao2Data());
                Float youhuiOff = Float.valueOf(list.get(position).getYhDisCountData());
                String daixiaoStr = (Integer.parseInt(list.get(position).getSelectCount()) - youhuiManCount) / Integer.parseInt(list.get(position).getCount()) == 0 ? (Integer.parseInt(list.get(position).getSelectCount()) - youhuiManCount) % Integer.parseInt(list.get(position).getCount()) + smallType : (Integer.parseInt(list.get(position).getSelectCount()) - youhuiManCount) / Integer.parseInt(list.get(position).getCount()) + bigType + (Integer.parseInt(list.get(position).getSelectCount()) - youhuiManCount) % Integer.parseInt(list.get(position).getCount()) + smallType;
                Float price = Float.valueOf(list.get(position).getPrice1()) * youhuiOff / 10 * youhuicishu
                        + Float.valueOf(list.get(position).getPrice1()) * Float.valueOf(list.get(position).getZhekoustr1()) / 10 * youhuiSongShangweiCount
                        + Float.valueOf(list.get(position).getPrice1()) * Float.valueOf(list.get(position).getZhekoustr2()) / 10 * youhui2Cgwz
                        + (Integer.parseInt(list.get(position).getSelectCount()) - youhuiManCount - youhuicishu - youhuiSongShangweiCount-youhui2Cgwz) * Float.valueOf(list.get(position).getPrice1());
                totleMoney.setText(daixiaoStr + "共" + Utils.getPoint2Num(String.valueOf(price)) + "元");
                list.get(position).setTotalMoney(Utils.getPoint2Num(String.valueOf(price)));
                list.get(position).setTotalCount(String.valueOf(Integer.parseInt(list.get(position).getSelectCount()) - youhuiManCount));

            } else if (list.get(position).getYhZengSong().equals("1") || list.get(position).getYhZengSongCom().equals("1") || list.get(position).getYhZengSongComToSale().equals("1") || list.get(position).getTypeposun().equals("1")
                    || list.get(position).getYhCuXiao().equals("1") || list.get(position).getYhCu2Xiao().equals("1")) {
                int youhuiManCount = Integer.parseInt(list.get(position).getYhZengSongData()) + Integer.parseInt(list.get(position).getYhZengSongDataCom()) + Integer.parseInt(list.get(position).getPosuncount()) + Integer.parseInt(list.get(position).getYhCuXiaoData());
                int youhuiSongShangweiCount = Integer.parseInt(list.get(position).getYhZengSongDataComToSale());
                int youhui2Cgwz = Integer.parseInt(list.get(position).getYhCuXiao2Data());
                String daixiaoStr = (Integer.parseInt(list.get(position).getSelectCount()) - youhuiManCount) / Integer.parseInt(list.get(position).getCount()) == 0 ? (Integer.parseInt(list.get(position).getSelectCount()) - youhuiManCount) % Integer.parseInt(list.get(position).getCount()) + smallType : (Integer.parseInt(list.get(position).getSelectCount()) - youhuiManCount) / Integer.parseInt(list.get(position).getCount()) + bigType + (Integer.parseInt(list.get(position).getSelectCount()) - youhuiManCount) % Integer.parseInt(list.get(position).getCount()) + smallType;
                Float price = Float.valueOf(list.get(position).getPrice1()) * Float.valueOf(list.get(position).getZhekoustr1()) / 10 * youhuiSongShangweiCount
                        + Float.valueOf(list.get(position).getPrice1()) * Float.valueOf(list.get(position).getZhekoustr2()) / 10 * youhui2Cgwz
                        + (Integer.parseInt(list.get(position).getSelectCount()) - youhuiManCount - youhuiSongShangweiCount-youhui2Cgwz) * Float.valueOf(list.get(position).getPrice1());
                totleMoney.setText(daixiaoStr + "共" + Utils.getPoint2Num(String.valueOf(price)) + "元");
                list.get(position).setTotalMoney(Utils.getPoint2Num(String.valueOf(price)));
                list.get(position).setTotalCount(String.valueOf(Integer.parseInt(list.get(position).getSelectCount()) - youhuiManCount));
            } else if (list.get(position).getYhDisCount().equals("1")) {
                int youhuicishu = Integer.parseInt(list.get(position).getYhDisCountCount());
                Float youhuiOff = Float.valueOf(list.get(position).getYhDisCountData());
                String daixiaoStr = Integer.parseInt(list.get(position).getSelectCount()) / Integer.parseInt(list.get(position).getCount()) == 0 ? Integer.parseInt(list.get(position).getSelectCount()) % Integer.parseInt(list.get(position).getCount()) + smallType : Integer.parseInt(list.get(position).getSelectCount()) / Integer.parseInt(list.get(position).getCount()) + bigType + Integer.parseInt(list.get(position).getSelectCount()) % Integer.parseInt(list.get(position).getCount()) + smallType;
                Float price = Float.valueOf(list.get(position).getPrice1()) * youhuiOff / 10 * youhuicishu + (Integer.parseInt(list.get(position).getSelectCount()) - youhuicishu) * Float.valueOf(list.get(position).getPrice1());
                totleMoney.setText(daixiaoStr + "共" + Utils.getPoint2Num(String.valueOf(price)) + "元");
                list.get(position).setTotalMoney(Utils.getPoint2Num(String.valueOf(price)));
                list.get(position).setTotalCount(String.valueOf(Integer.parseInt(list.get(position).getSelectCount())));
            }
        }
    }
}
