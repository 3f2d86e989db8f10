package com.pelreren.pelreren.work.xiaoshouneiqin;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.Entity_Select_Product_ById;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_CityInfo;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.filedialog.Dialog_TiaoCenter;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_CityUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Adapter_OfficeWork_Item extends BaseAdapter implements HandlerUtils.OnReceiveMessageListener {
    private TextView savePop;
    private TextView productname;
    private EditText changeEditPop;
    private PopupWindow popupWindow;
    private RequestParams params;
    private CheckOrderListener checkOrderListener;
    private Dialog_List dialog_list2;
    // 订单中可能与其他客户冲突的产品集合
    private ArrayList<Entity_Sign> listSelect = new ArrayList<Entity_Sign>();
    private Dialog_Center delItemDialog;
    private Dialog dialog;
    private XutilsHttpUtil xhu = null;
    private int currentPos;
    private String yuancount = "", zitiType = "";
    private ArrayList<Entity_Client> listthrem = new ArrayList<>();
    private String tongguotype = "";

    public interface RefrashListener {
        void refrash();
    }

    private RefrashListener listener;

    public void setOnRefrashListener(RefrashListener listener) {
        this.listener = listener;
    }

    public interface DropListener {
        void droprefrash(int position);
    }

    private DropListener dropListener;

    public void setDropListener(DropListener dropListener) {
        this.dropListener = dropListener;
    }

    public interface CheckOrderListener {
        void updateorder(int position);

        void orderrefrash(int position);
    }

    public void setCheckOrderListener(CheckOrderListener checkOrderListener) {
        this.checkOrderListener = checkOrderListener;
    }

    private void showPop(View v, String qianfei) {
        if (list.get(currentPos).getState().equals("备货中")) {
            productname.setVisibility(View.GONE);
            changeEditPop.setInputType(InputType.TYPE_CLASS_NUMBER);
            changeEditPop.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
            popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
            changeEditPop.requestFocus();
            if (!Utils.isEmpty(qianfei) && qianfei.equals("0")) {
                changeEditPop.setText("");
            } else {
                if (qianfei.contains("元")) {
                    String payprice = qianfei.replace("元", "");
                    yuancount = payprice;
                    changeEditPop.setHint(payprice);
                } else {
                    yuancount = qianfei;
                    changeEditPop.setHint(qianfei);
                }

            }
        } else {
            if (list.get(currentPos).getSendtype1().equals("3")) {
                productname.setText("修改自提付现金");
            } else {
                productname.setText("修改代收");
            }
            popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
            changeEditPop.requestFocus();
            if (!Utils.isEmpty(qianfei) && qianfei.equals("0")) {
                changeEditPop.setText("");
            } else {
                if (qianfei.contains("元")) {
                    String agencyprice = qianfei.replace("元", "");
                    yuancount = agencyprice;
                    changeEditPop.setHint(agencyprice);
                } else {
                    yuancount = qianfei;
                    changeEditPop.setHint(qianfei);
                }
            }

        }

    }

    private void popupInit() {
        View view_popo = LayoutInflater.from(context).inflate(R.layout.dialog_order_change_price, null);
        savePop = (TextView) view_popo.findViewById(R.id.save);
        productname = (TextView) view_popo.findViewById(R.id.productname);
        TextView unit = (TextView) view_popo.findViewById(R.id.minUnit);
        LinearLayout nameName = (LinearLayout) view_popo.findViewById(R.id.nameLayout);
        changeEditPop = (EditText) view_popo.findViewById(R.id.minPrice);
        nameName.setVisibility(View.VISIBLE);
        unit.setText("元");
        popupWindow = new PopupWindow(view_popo, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.update();
        savePop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (list.get(currentPos).getState().equals("备货中")) {
                    if (Utils.isEmpty(changeEditPop.getText().toString()) && Utils.isEmpty(yuancount)) {
                        DialogFactory.showToast(context, "请填写自提付现金");
                        return;
                    } else {
                        yuancount = Utils.isEmpty(changeEditPop.getText().toString()) ? yuancount : changeEditPop.getText().toString();
                        String payprice = "";
                        if (!Utils.isEmpty(list.get(currentPos).getPayprice()) && list.get(currentPos).getPayprice().contains("元")) {
                            payprice = list.get(currentPos).getPayprice().replace("元", "");
                        } else {
                            payprice = list.get(currentPos).getPayprice();
                        }
                        zitiType = "2";
                        saveZiti(payprice, yuancount);

                    }

                } else {
                    if (Utils.isEmpty(changeEditPop.getText().toString()) && Utils.isEmpty(yuancount)) {
                        DialogFactory.showToast(context, "请填写代收金额");
                        return;
                    } else {
                        yuancount = Utils.isEmpty(changeEditPop.getText().toString()) ? yuancount : changeEditPop.getText().toString();
                        String agencyprice = "";
                        if (!Utils.isEmpty(list.get(currentPos).getAgencyprice()) && list.get(currentPos).getAgencyprice().contains("元")) {
                            agencyprice = list.get(currentPos).getAgencyprice().replace("元", "");
                        } else {
                            agencyprice = list.get(currentPos).getAgencyprice();
                        }
                        if (list.get(currentPos).getState().equals("已发货")) {
                            list.get(currentPos).setAgencyprice_yds(yuancount + "元");
                            saveyidaoDaiShou(agencyprice, yuancount);
                        } else {
                            saveDaiShou(agencyprice, yuancount);
                        }

                    }
                }
                Utils.hideInput(context, v);
                popupWindow.dismiss();
            }
        });
    }

    private void saveDaiShou(String oldAgencyprice, String newgencyprice) {
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(context));
        params.addQueryStringParameter("userid", UserData.UserId(context));
        params.addQueryStringParameter("orderid", list.get(currentPos).getId());
        params.addQueryStringParameter("agencyprice", oldAgencyprice);
        params.addQueryStringParameter("agencyprice2", newgencyprice);
        xhu.xutilsHttp_7("account=PINDAN_MOBILE_CLIENT&act=Save_OrderAgencyprice&",
                "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    private void saveyidaoDaiShou(String oldAgencyprice, String newgencyprice) {
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(context));
        params.addQueryStringParameter("orderid", list.get(currentPos).getId());
        params.addQueryStringParameter("agencyprice", oldAgencyprice);
        params.addQueryStringParameter("agencyprice2", newgencyprice);
        xhu.xutilsHttp_7("account=PINDAN_MOBILE_CLIENT&act=Save_OrderAgencyprice_xsnq&",
                "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    private void updateBackInfo(String data) {
        try {
            JSONObject object = new JSONObject(data);
            if (object.getString("state").equals("false")) {
                DialogFactory.showToastLong(context, object.getString("msg"));
            } else {
                if (list.get(currentPos).getState().equals("已发货")) {
                    list.get(currentPos).setAgencypricelog("代收货款被[" + UserData.UserName(context) + "]由[" + list.get(currentPos).getAgencyprice() + "]修改为[" + list.get(currentPos).getAgencyprice_yds() + "]");
                    notifyDataSetChanged();
                } else {
                    list.get(currentPos).setQianfei(object.getString("data") + "元");
                    if (list.get(currentPos).getSendtype1().equals("3")) {
                        list.get(currentPos).setPayprice(yuancount + "元");
                    } else {
                        list.get(currentPos).setAgencyprice(yuancount + "元");
                    }
                    notifyDataSetChanged();
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    private void checkChongtu() {
        ArrayList<Entity_Sign> list = new ArrayList<>();
        listSelect.clear();
        for (int k = 0; k < this.list.get(currentPos).getDetail().size(); k++) {
            Entity_Work.Entity_Product sign = this.list.get(currentPos).getDetail().get(k);
            if (!Utils.isEmpty(sign.getIschongtu())) {
                if (sign.getIschongtu().equals("1")) {
                    Entity_Sign entity = new Entity_Sign();
                    entity.setId(sign.getProductid());
                    if (Utils.isEmpty(sign.getProductname())) {
                        entity.setName(sign.getName());
                    } else {
                        entity.setName(sign.getProductname());
                    }
                    listSelect.add(entity);
                }
            }

        }
        if (listSelect.size() != 0) {
            GeenDao_CityUtils utils = new GeenDao_CityUtils(context);
            dataFromShengId = utils.getDataFromShengId(this.list.get(currentPos).getProvince());
            Dialog_TiaoCenter delDialog = new Dialog_TiaoCenter(context, "该订单有首次销售产品可能与其他客户区/县或省会城市重叠,是否忽略市场保护仍然通过审核");
            delDialog.setOkstr("仍然通过");
            delDialog.setCancelstr("查看详情");
            delDialog.dialog();
            delDialog.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
                @Override
                public void ok() {
                    tongguotype = "1";
                    tongGuoHttp("通过");
                }

                @Override
                public void cancel() {
                    dialog_list2.dialogInit(listSelect);
                }
            });
        } else {
            delItemDialog = new Dialog_Center(context, "确定通过吗？");
            delItemDialog.dialog();
            delItemDialog.setOnAlertListener(new Dialog_Center.AlertListener() {
                @Override
                public void ok() {
                    tongguotype = "1";
                    tongGuoHttp("通过");
                }

                @Override
                public void cancel() {

                }
            });
        }

    }

    private void chongTuBackInfo(String data) {
        try {
            JSONObject object = new JSONObject(data);
            if (object.getString("state").equals("false")) {
                DialogFactory.showToastLong(context, object.getString("msg"));
            } else {
                Type type = new TypeToken<List<Entity_Select_Product_ById>>() {
                }.getType();
                ArrayList<Entity_Select_Product_ById> listPro = new ArrayList<>();
                list.get(currentPos).setChongtuproductlist(listPro);
                ArrayList<Entity_Select_Product_ById> listProduct = new Gson().fromJson(object.getString("data"), type);
                list.get(currentPos).getChongtuproductlist().addAll(listProduct);
                if (list.get(currentPos).getChongtuproductlist() == null || list.get(currentPos).getChongtuproductlist().isEmpty()) {
                    delItemDialog = new Dialog_Center(context, "确定通过吗？");
                    delItemDialog.dialog();
                    delItemDialog.setOnAlertListener(new Dialog_Center.AlertListener() {
                        @Override
                        public void ok() {
                            tongguotype = "1";
                            tongGuoHttp("通过");
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                } else {
                    Dialog_TiaoCenter delDialog = new Dialog_TiaoCenter(context, "该订单有首次销售产品可能与其他客户区/县或省会城市重叠,是否忽略市场保护仍然通过审核");
                    delDialog.setOkstr("仍然通过");
                    delDialog.setCancelstr("查看详情");
                    delDialog.dialog();
                    delDialog.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
                        @Override
                        public void ok() {
                            tongguotype = "1";
                            tongGuoHttp("通过");
                        }

                        @Override
                        public void cancel() {
                            listthrem.clear();
                            Intent intent = new Intent(context,
                                    Activity_OrderByProduct_List.class);
                            for (int i = 0; i < list.get(currentPos).getChongtuproductlist().size(); i++) {
                                Entity_Client entity = new Entity_Client();
                                entity.setOrderids(list.get(currentPos).getChongtuproductlist().get(i).getProductid());
                                entity.setOrderids(list.get(currentPos).getChongtuproductlist().get(i).getOrderids());
                                entity.setName(list.get(currentPos).getChongtuproductlist().get(i).getProductname());
                                entity.setGuige(list.get(currentPos).getChongtuproductlist().get(i).getGuige());
                                entity.setProductid(list.get(currentPos).getChongtuproductlist().get(i).getProductid());
                                entity.setBak(list.get(currentPos).getChongtuproductlist().get(i).getCategory() + ","
                                        + list.get(currentPos).getChongtuproductlist().get(i).getSeries() + ","
                                        + list.get(currentPos).getChongtuproductlist().get(i).getAttr());
                                listthrem.add(entity);
                            }
                            intent.putExtra("data", listthrem);
                            intent.putExtra("type", "1");
                            intent.putExtra("customerid", list.get(currentPos).getCustomerid());
                            intent.putExtra("wldzid", list.get(currentPos).getWldzid());
                            context.startActivity(intent);
                        }
                    });
                }

            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }

    }

    private List<GeenDao_CityInfo> dataFromShengId = null;

    private List<Entity_Work> list;
    private Context context;
}
