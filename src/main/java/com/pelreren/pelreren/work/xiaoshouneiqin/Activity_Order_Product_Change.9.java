package com.pelreren.pelreren.work.xiaoshouneiqin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.Entity_CuXiao_Guize;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Order_Product_Change extends BaseActivity implements
        View.OnClickListener, View.OnFocusChangeListener, HandlerUtils.OnReceiveMessageListener {
    private Entity_Client entity;
    private LinearLayout layout5,layout7;
    private TextView text21,text22;
    private EditText priceEdit, priceMaxEdit, zengSongEdit, discountEdit,
            discountCountEdit, zengSongComEdit,cuXiaoEdit,cuXiao2Edit,posunEdit,zengSongComToSaleEdit;
    private RequestParams params;
    private String clientlat;
    private String typeZengSong = "0";
    private String typeDiscount = "0";
    private String src = "";
    private String typeZengSongCom = "0";
    private String typeZengSongComToSale = "0";
    private String typeposun = "0";
    private String typeCuXiao = "0";
    private String typeCu2Xiao = "0";
    private String skehucount = "";
    private String skehumoney = "";
    private String sywycount = "";
    private String sywymoney = "";
    private String kehusc = "";
    private String ywycishu = "";
    private String khcishu = "";
    private String ywysc = "";
    private ArrayList<Entity_Client> list = new ArrayList<>();
    private String zhekoustr1 = "";
    private String zhekoustr2 = "";
    private String isshouci = "0";
    private String kehucuxiao = "";
    private String ywycuxiao = "";

    private ArrayList<Entity_CuXiao_Guize> listcuxiao = new ArrayList<>();

    private XutilsHttpUtil xhu = null;
    private HandlerUtils.HandlerHolder handlerHolder;

    private void getcuxiaoguize() {
        dialog = DialogFactory.loadDialogBlack(this,
                getResources().getString(R.string.isloading));
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("productid", entity.getId());
        params.addQueryStringParameter("customerid", clientid);
        xhu.xutilsHttp_4("account=APP_ACCOUNT_PLACEHOLDER&act=Get_CuxiaoGuizeByProductid&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private String clientid;
    private void httpBackcxguize(String obj) {
        try {
            JSONObject json = new JSONObject(obj);
            if (json.getString("state").equals("false")) {
                DialogFactory.showToast(this, json.getString("msg"));
            } else {
                Type listType = new TypeToken<List<Entity_CuXiao_Guize>>() {
                }.getType();
                Gson gson = new Gson();
                listcuxiao = gson.fromJson(json.getString("data"), listType);
                if (UserData.UserRole(this).equals("6")||src.equals("Fragment_Main_User")){
                    layout5.setVisibility(View.GONE);
                    layout7.setVisibility(View.GONE);
                }else {
                    layout5.setVisibility(View.VISIBLE);
                    layout7.setVisibility(View.VISIBLE);
                }
                text21.setText("");
                text22.setText("");
                for (int i=0;i<listcuxiao.size();i++){
                    if (listcuxiao.get(i).getType().equals("1")) {//客户
                        if (!Utils.isEmpty(listcuxiao.get(i).getIsable())) {
                            kehucuxiao = "1";
                            text21.setVisibility(View.VISIBLE);
                            layout5.setVisibility(View.VISIBLE);
                            isShezhi1 = true;
                            String[] str = Utils.strToArray(listcuxiao.get(i).getIsable(), ",");
                            for (int j = 0; j < str.length; j++) {
                                if (str[j].equals("1")) {
                                    text21.append("金额上限:"+listcuxiao.get(i).getJineshangxian()+"元,");
                                    skehumoney =listcuxiao.get(i).getJineshangxian();
                                } else if (str[j].equals("2")) {
                                    text21.append("数量上限:"+listcuxiao.get(i).getShuliangshangxian()+"件,");
                                    skehucount =listcuxiao.get(i).getShuliangshangxian();
                                } else if (str[j].equals("3")) {
                                    text21.append("仅限"+listcuxiao.get(i).getXiaoshoucishu()+"次销售,");
                                    isshouci="3";
                                    kehusc =listcuxiao.get(i).getIsshouci();
                                    khcishu = listcuxiao.get(i).getXiaoshoucishu();
                                } else if (str[j].equals("4")) {
                                    if (Utils.isEmpty(clientlat)||clientlat.equals("0")){
                                        isShezhi3 = true;
                                    }
                                    text21.append("仅限已创建GPS位置客户,");
                                }

                            }
                        } else {
                            text21.setVisibility(View.GONE);isShezhi1 = false;
                        }
                    }else {//业务员
                        if (!Utils.isEmpty(listcuxiao.get(i).getIsable())){
                            ywycuxiao="1";
                            text22.setVisibility(View.VISIBLE);
                            layout7.setVisibility(View.VISIBLE);
                            isShezhi2 = true;
                            String [] str = Utils.strToArray(listcuxiao.get(i).getIsable(),",");
                            for (int j=0;j<str.length;j++){
                                if (str[j].equals("1")){
                                    text22.append("金额上限:"+listcuxiao.get(i).getJineshangxian()+"元,");
                                    sywymoney =listcuxiao.get(i).getJineshangxian();
                                }else if (str[j].equals("2")){
                                    text22.append("数量上限:"+listcuxiao.get(i).getShuliangshangxian()+"件,");
                                    sywycount =listcuxiao.get(i).getShuliangshangxian();
                                }else if(str[j].equals("3")) {
                                    text22.append("仅限" + listcuxiao.get(i).getXiaoshoucishu() + "次销售,");
                                    isshouci = "3";
                                    ywysc = listcuxiao.get(i).getIsshouci();
                                    ywycishu = listcuxiao.get(i).getXiaoshoucishu();
                                }else if (str[j].equals("4")){
                                    if (Utils.isEmpty(clientlat)||clientlat.equals("0")){
                                        isShezhi4=true;
                                    }
                                    text22.append("仅限已创建GPS位置客户,");
                                }
                            }
                        }else {
                            text22.setVisibility(View.GONE);isShezhi2=false;
                        }
                    }
                }

            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    private Boolean isShezhi1,isShezhi2,isShezhi3,isShezhi4;
    /**
     * 判断键盘是否弹出
     */
    private boolean isSoftShowing() {
        //获取当前窗口的高度
        int screenHeight = getWindow().getDecorView().getHeight();
        //获取View可见区域的bottom
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

        return screenHeight - rect.bottom != 0;
    }

    private boolean ispay;

    private void getPanDuanIsShouCi() {
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        if (typeCu2Xiao.equals("1")){
            params.addQueryStringParameter("type", "1");
        }else if (typeCuXiao.equals("1")){
            params.addQueryStringParameter("type", "0");
        }
        params.addQueryStringParameter("productid", entity.getId());
        params.addQueryStringParameter("customerid", clientid);
        xhu.xutilsHttp_5("account=APP_ACCOUNT_PLACEHOLDER&act=Check_CuxiaoByProductid&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void httpBackIsShouCi(String obj) {
        try {
            JSONObject json = new JSONObject(obj);
            if (json.getString("state").equals("false")) {
                DialogFactory.showDialog(this, json.getString("msg"));
            } else {
                Intent it = new Intent();
                it.putExtra("price", priceEdit.getText().toString());
                it.putExtra("pricemax", priceMaxEdit.getText().toString());
                it.putExtra("typeZengSong", typeZengSong);
                it.putExtra("typeZengSongCount", nullToZero(zengSongEdit.getText().toString()) + "");
                it.putExtra("typeDiscount", typeDiscount);
                it.putExtra("typeDiscountCount", nullToZero(discountCountEdit.getText().toString()) + "");
                it.putExtra("typeDiscountData", nullToDoubleZero(discountEdit.getText().toString()) + "");
                it.putExtra("typeZengSongCom", typeZengSongCom);
                it.putExtra("typeZengSongCountComToSale", nullToZero(zengSongComToSaleEdit.getText().toString()) + "");

                it.putExtra("typeZengSongCountCom", nullToZero(zengSongComEdit.getText().toString()) + "");
                it.putExtra("typeZengSongComToSale", typeZengSongComToSale);

                it.putExtra("typeCuXiao", typeCuXiao);
                it.putExtra("typeCuXiaoCount", nullToZero(cuXiaoEdit.getText().toString()) + "");

                it.putExtra("typeCu2Xiao", typeCu2Xiao);
                it.putExtra("typeCuXiao2Count", nullToZero(cuXiao2Edit.getText().toString()) + "");
                it.putExtra("typeposun", typeposun);
                it.putExtra("posuncount", nullToZero(posunEdit.getText().toString()) + "");
                it.putExtra("zhekoustr1", zhekoustr1);
                it.putExtra("zhekoustr2", zhekoustr2);
                setResult(1, it);
                finish();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay=false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    class Adapter_Pro_Log extends BaseAdapter {
        private List<Entity_Client> list;
        private Context context;

        public Adapter_Pro_Log(Context c, List<Entity_Client> list) {
            this.context = c;
            this.list = list;
        }

        @Override
        public int getCount() {
            return this.list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.adapter_pro_log, null);
                holder = new ViewHolder();
                holder.audit_people = (TextView) convertView
                        .findViewById(R.id.audit_people);
                holder.audit_count = (TextView) convertView
                        .findViewById(R.id.audit_count);
                holder.audit_user = (TextView) convertView
                        .findViewById(R.id.audit_user);
                holder.audit_time = (TextView) convertView
                        .findViewById(R.id.audit_time);
                holder.audit_content = (TextView) convertView
                        .findViewById(R.id.audit_content);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.audit_content.setText(list.get(position).getContent());
            if (list.get(position).getState().equals("审核中")) {
                holder.audit_user.setText(list.get(position).getState());
                holder.audit_user.setTextColor(Color.RED);
            }else {
                holder.audit_user.setText("审核人:"+list.get(position).getCheckusername());
            }
            holder.audit_user.setVisibility(View.VISIBLE);
            holder.audit_count.setText("第" +list.get(position).getAllcount() + "次编辑");
            holder.audit_time.setText(list.get(position).getCreatedate());
            holder.audit_people.setText(list.get(position).getUsername());

            return convertView;
        }

        class ViewHolder {
            TextView audit_people, audit_content, audit_time, audit_count,
                    audit_user;
        }
    }

}
