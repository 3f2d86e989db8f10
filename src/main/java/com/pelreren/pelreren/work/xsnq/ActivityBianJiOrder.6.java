package com.pelreren.pelreren.work.xsnq;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.sqlite.db.SimpleSQLiteQuery;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.ActivityselectproductBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_BenDi;
import com.pelreren.pelreren.entity.DbFlow.Db_City;
import com.pelreren.pelreren.entity.DbFlow.Db_KeHu;
import com.pelreren.pelreren.entity.DbFlow.Db_XsOrder;
import com.pelreren.pelreren.entity.E_WldzWl;
import com.pelreren.pelreren.entity.eadapter.Entity_KaiDanChanPin;
import com.pelreren.pelreren.entity.eadapter.Entity_User;
import com.pelreren.pelreren.filedialog.Dialog_TiaoCenter;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.serviceinfo.GetWhereByData;
import com.pelreren.pelreren.serviceinfo.HttpBackLinisting;
import com.pelreren.pelreren.ui.base.BaseRecyActivity;
import com.pelreren.pelreren.ui.base.event.EventMsg;
import com.pelreren.pelreren.ui.base.event.MsgCode;
import com.pelreren.pelreren.utils.AppThreadManager;
import com.pelreren.pelreren.utils.DateUtil;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.LogUtil;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;
import java.util.ArrayList;
import java.util.List;

public class ActivityBianJiOrder extends BaseRecyActivity<ActivityselectproductBinding> implements View.OnClickListener,
        View.OnFocusChangeListener {

    Adapter adapter;
    private Db_KeHu db_keHu;
    private Db_XsOrder db_xsorder;
    private Entity_User entity_user;
    ArrayList<Entity_KaiDanChanPin> list = new ArrayList<>();
    private String allmoney = "0";
    private String allcj = "0";
    String tjpids = "";
    private E_WldzWl e_wldzWl = null;
    private Dialog dialog = null;
    private boolean youhuifist = true;
    private boolean dialogflag = true;

    private PopupWindow popupWindow2;
    private TextView titletext1;
    private EditText popCount1, popCount2;
    private void popupInit2() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_pop_product_add, null);
        TextView save = view.findViewById(R.id.save);
        titletext1 = view.findViewById(R.id.text1);
        TextView unitMin1 = view.findViewById(R.id.unitMin1);
        TextView unitMin2 = view.findViewById(R.id.unitMin2);
        popCount1 = view.findViewById(R.id.count1);
        popCount2 = view.findViewById(R.id.count2);
        unitMin1.setText("元\t\t减");
        unitMin2.setText("元");
        popupWindow2 = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow2.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); // 背景透明
        popupWindow2.setFocusable(true); // 点击空白部分消失
        popupWindow2.setOutsideTouchable(true);
        popupWindow2.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow2.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow2.update();
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                manmoney = popCount1.getText().toString();
                jianmoney = popCount2.getText().toString();
                if (TextUtil.isEmpty(manmoney)) {
                    DialogFactory.showDialog(mContext, "请输入满足金额");
                    return;
                }
                if (TextUtil.isEmpty(jianmoney)) {
                    DialogFactory.showDialog(mContext, "请输入减去金额");
                    return;
                }
                if (moLingid.equals("5")) {
                    String s = "满" + popCount1.getText().toString() + "元减" + popCount2.getText().toString() + "元";
                    vb.titleselectproduct.moLing.setText(s);
                } else if (moLingid.equals("6")) {
                    String s = "每满" + popCount1.getText().toString() + "元减" + popCount2.getText().toString() + "元";
                    vb.titleselectproduct.moLing.setText(s);
                }
                allmoney = getAllMoney();
                allcj = getAllCj();
                setMoney();
                Utils.hideInput(mContext, view);
                popupWindow2.dismiss();
            }
        });
    }

    private void showPop2(View view) {
        if (moLingid.equals("5")) {
            titletext1.setText("满");
            popCount1.setText(manmoney);
            popCount2.setText(jianmoney);
        } else if (moLingid.equals("6")) {
            titletext1.setText("每满");
            popCount1.setText(manmoney);
            popCount2.setText(jianmoney);
        }
        popupWindow2.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        popCount1.requestFocus();
        popCount1.setSelection(popCount1.getText().toString().length());
    }

    @Override
    public void onRefreshs() {
        dialogflag = true;
        getKeHuById(db_xsorder.getCustomerid());
    }

    private String manmoney, jianmoney;
    private String moLingid = "0";

    @Override
    public void handleEventMsg(EventMsg msg) {
        super.handleEventMsg(msg);
        if (msg.code == MsgCode.KAIDAN_PRODUCT) {
            Entity_KaiDanChanPin pin = (Entity_KaiDanChanPin) msg.obj;
            youhuifist = false;
            pin = getOneMoneyByData(pin);
            list.set(msg.pos, pin);
            adapter.setNewData(list);
            allmoney = getAllMoney();
            allcj = getAllCj();
            setMoney();
        } else if (msg.code == MsgCode.KAIDANADD_PRODUCT) {
            Entity_KaiDanChanPin pin = (Entity_KaiDanChanPin) msg.obj;
            addProductByAd(pin);
        } else if (msg.code == MsgCode.KEHUCHANGE) {
            db_keHu = (Db_KeHu) msg.obj;
            entity_user.setDb_keHu(db_keHu);
            showDialogByNext();
        } else if (msg.code == MsgCode.BIANJICHENGGONG) {
            mContext.finish();
        } else if (msg.code == MsgCode.KAIDANCHENGGONG) {
            mContext.finish();
        }
    }

    private void addProductByAd(Entity_KaiDanChanPin pin) {
        AppThreadManager.get().start(new Runnable() {
            @Override
            public void run() {
                Db_BenDi db_benDi = db_xsOrderDao.findMcTime(7);
                boolean benDi = Utils.checkBenDiBiao(db_benDi);
                //先查询 地址 判断 市场保护
                String parentid0 = e_wldzWl.getDb_city().getParentid0();
                String cityId = String.valueOf(e_wldzWl.getDb_city().getId());
                String areaId = "" + cityId;
                String gettctime="0";
                if (db_benDi != null) {
                    if (!TextUtil.isEmpty(db_benDi.getUptimetc())) {
                        gettctime = db_benDi.getUptimetc();
                    }
                }
                String sql = "select * from Db_City where parentid0=? and iscapital='" + 1 + "'";
                SimpleSQLiteQuery query = new SimpleSQLiteQuery(sql, new Object[]{parentid0});
                List<Db_City> citys = db_xsOrderDao.getCityBySql(query);
                String cpar = "";
                if (citys == null || citys.size() == 0) {

                } else {
                    Db_City db_city = citys.get(0);
                    cpar = db_city.getParentid1();
                }
                if (!TextUtil.isEmpty(cpar)) {
                    if (benDi) {
                        String sql2 = "select * from Db_XsOrder where STATEINT not in (5,19,26) AND CUSTOMERID != ? AND (','||PRODUCTIDS||',' LIKE '%,' || ? || ',%' ) AND CREATEDATE > ? AND (city = ? OR AREA = ?) limit 1";
                        SimpleSQLiteQuery query2 = new SimpleSQLiteQuery(sql2, new Object[]{db_xsorder.getCustomerid(), pin.getProductid(),
                                DateUtil.getUpOrNextMonthYMD(DateUtil.getCurrentTime(), -6), cpar, areaId});
                        List<Db_XsOrder> list2 = db_xsOrderDao.getXsOrderBySql(query2);
                        if (list2 == null || list2.size() == 0) {
                            if (TextUtil.isEmpty(tjpids)) {
                                tjpids = pin.getProductid();
                            } else {
                                tjpids = tjpids + "," + pin.getProductid();
                            }
                            list.add(0, pin);
                            mContext.runOnUiThread(() -> {
                                adapter.setNewData(list);
                            });
                        } else {
                            showDialogByChongTu(list2, pin);
                        }
                    } else {
                        //需要在线查询
                        getOrderByCity(pin, cpar, areaId,gettctime);
                    }
                } else {
                    if (TextUtil.isEmpty(tjpids)) {
                        tjpids = pin.getProductid();
                    } else {
                        tjpids = tjpids + "," + pin.getProductid();
                    }
                    list.add(0, pin);
                    mContext.runOnUiThread(() -> {
                        adapter.setNewData(list);
                    });
                }
            }

            private void getOrderByCity(Entity_KaiDanChanPin pin, String cpar, String areaId,String gettctime) {
                String strjson = "where comid = '" + comid + "' and state not in (5,19,26) and customerid != '" + db_xsorder.getCustomerid() + "' and CONCAT(',',productids,',') like '%," + pin.getProductid() + ",%' and (area = '" + areaId + "' or city = '" + cpar + "')";
                RequestParams requestParams = new RequestParams();
                requestParams.put("comid", comid);
                requestParams.put("dcount", "300");
                requestParams.put("tableid", "7");
                requestParams.put("whereStr", strjson);
                requestParams.put("maxtc", gettctime);
                GetWhereByData.getInstance().getWhereDataByMap(requestParams,7, db_xsOrderDao, new HttpBackLinisting() {
                    @Override
                    public void resultToList(boolean iswhich, List list) {
                        if (iswhich) {
                            if (list != null) {
                                if (list.size() > 0) {
                                    showDialogByChongTu(list, pin);
                                } else {
                                    if (TextUtil.isEmpty(tjpids)) {
                                        tjpids = pin.getProductid();
                                    } else {
                                        tjpids = tjpids + "," + pin.getProductid();
                                    }
                                    ActivityBianJiOrder.this.list.add(0, pin);
                                    mContext.runOnUiThread(() -> {
                                        adapter.setNewData(ActivityBianJiOrder.this.list);
                                    });
                                }
                            }
                        } else {
                            String sql2 = "select * from Db_XsOrder where STATEINT not in (5,19,26) AND CUSTOMERID != ? AND (','||PRODUCTIDS||',' LIKE '%,' || ? || ',%' ) AND CREATEDATE > ?" +
                                    " AND (city = ? OR AREA = ?) limit 1";

                            SimpleSQLiteQuery query2 = new SimpleSQLiteQuery(sql2, new Object[]{db_xsorder.getCustomerid(), pin.getProductid(),
                                    DateUtil.getUpOrNextMonthYMD(DateUtil.getCurrentTime(), -6), cpar, areaId});
                            List<Db_XsOrder> list2 = db_xsOrderDao.getXsOrderBySql(query2);

                            if (list2 == null || list2.size() == 0) {
                                if (TextUtil.isEmpty(tjpids)) {
                                    tjpids = pin.getProductid();
                                } else {
                                    tjpids = tjpids + "," + pin.getProductid();
                                }
                                ActivityBianJiOrder.this.list.add(0, pin);
                                mContext.runOnUiThread(() -> {
                                    adapter.setNewData(ActivityBianJiOrder.this.list);
                                });
                            } else {
                                showDialogByChongTu(list2, pin);
                            }
                        }
                    }

                    @Override
                    public void ErroResult(String errmsg) {
                        showErrorView(dialog);
                    }

                    @Override
                    public void StateFalseResult(String errmsg) {
                        showFalseView(errmsg, dialog);
                    }
                });

            }
        });

    }

    private void showDialogByChongTu(List<Db_XsOrder> list2, Entity_KaiDanChanPin pin ) {
        mContext.runOnUiThread(() -> {
            Dialog_TiaoCenter dialog_tiaoCenter = new Dialog_TiaoCenter(mContext, "该区/县或省会城市六个月内有其他客户销售过该产品,是否忽略市场保护,仍然继续添加产品");
            dialog_tiaoCenter.setOkstr("仍然添加");
            dialog_tiaoCenter.setCancelstr("查看详情");
            dialog_tiaoCenter.dialog();
            dialog_tiaoCenter.setOnAlertListener(new Dialog_TiaoCenter.OnAlertListener() {
                @Override
                public void OnOkClick() {
                    if (TextUtil.isEmpty(tjpids)) {
                        tjpids = pin.getProductid();
                    } else {
                        tjpids = tjpids + "," + pin.getProductid();
                    }
                    list.add(0, pin);
                    adapter.setNewData(list);
                }

                @Override
                public void OnCancelClick() {
                }
            });
        });
    }

    private Entity_KaiDanChanPin getOneMoneyByData(Entity_KaiDanChanPin pin) {
        String unitype = pin.getUnitype();
        String youhuiStr = pin.getYouhuiStr();
        pin.getDb_product();
        String xsprice1 = pin.getXsprice1();
        String xsprice2 = pin.getXsprice2();
        String cjprice1 = pin.getCjprice1();
        String cjprice2 = pin.getCjprice2();
        String zdata1 = pin.getZdata1();
        if (TextUtil.isEmpty(zdata1)) {
            zdata1 = "10";
        } else {
            zdata1 = pin.getZdata1();
        }
        String zdata2 = pin.getZdata2();
        if (TextUtil.isEmpty(zdata2)) {
            zdata2 = "10";
        } else {
            zdata2 = pin.getZdata2();
        }
        int count = Integer.parseInt(TextUtil.nullToZero(pin.getSelectCount()));
        String allmoney = "";
        String allcj = "";
        LogUtil.e(youhuiStr);
        String[] strings = TextUtil.strToArray(youhuiStr, "_");
        if (TextUtil.isEmpty(youhuiStr)) {
            switch (unitype) {
                case "1":
                    allmoney = Utils.mul(count + "", xsprice1);
                    allcj = Utils.mul(count + "", cjprice1);
                    break;
                case "2":
                    allmoney = Utils.mul(count + "", xsprice2);
                    allcj = Utils.mul(count + "", cjprice2);
                    break;
            }
        } else {
            int slitnum1 = 0, slitnum2 = 0, slitnum3 = 0, slitnum4 = 0, slitnum5 = 0, slitnum6 = 0, slitnum7 = 0;
            if (strings[0].equals("2") && !TextUtil.isEmpty(strings[1])) {
                int split1 = Integer.parseInt(TextUtil.nullToZero(strings[1]));
                slitnum1 = split1;
            }
            String zdata = "10";
            if (strings[2].equals("3") && !TextUtil.isEmpty(strings[3])) {
                int split2 = Integer.parseInt(TextUtil.nullToZero(strings[3]));
                slitnum2 = split2;
                zdata = strings[4];
                pin.setZdata(strings[4]);
            }
            if (strings[5].equals("4") && !TextUtil.isEmpty(strings[6])) {
                int split3s = Integer.parseInt(TextUtil.nullToZero(strings[6]));
                slitnum3 = split3s;
            }
            if (strings[7].equals("5") && !TextUtil.isEmpty(strings[8])) {
                int split4 = Integer.parseInt(TextUtil.nullToZero(strings[8]));
                slitnum4 = split4;
            }
            if (strings[9].equals("6") && !TextUtil.isEmpty(strings[10])) {
                int split5 = Integer.parseInt(TextUtil.nullToZero(strings[10]));
                slitnum5 = split5;
            }
            if (strings[11].equals("7") && !TextUtil.isEmpty(strings[12])) {
                int split6 = Integer.parseInt(TextUtil.nullToZero(strings[12]));
                slitnum6 = split6;
            }
            if (strings[13].equals("8") && !TextUtil.isEmpty(strings[14]) && !strings[14].equals("0")) {
                int parseInt = Integer.parseInt(TextUtil.nullToZero(strings[14]));
                slitnum7 = parseInt;
            }
            int i = count - slitnum3 - slitnum4 - slitnum6 - slitnum1 - slitnum2 - slitnum5 - slitnum7;
            int cjcount = count - slitnum4 - slitnum5 - slitnum6 - slitnum7 - slitnum1;

            switch (unitype) {
                case "1":
                    allmoney = Utils.getStringByFolat((Double.parseDouble(xsprice1) * Double.parseDouble(zdata) / 10 * slitnum2 + Double.parseDouble(xsprice1) * Double.parseDouble(zdata1) / 10 * slitnum5 + Double.parseDouble(xsprice1) * Double.parseDouble(zdata2) / 10 * slitnum7 + Double.parseDouble(xsprice1) * i) + "");
                    allcj = Utils.mul(cjcount + "", cjprice1);
                    break;
                case "2":
                    allmoney = Utils.getStringByFolat((Double.parseDouble(xsprice2) * Double.parseDouble(zdata) / 10 * slitnum2 + Double.parseDouble(xsprice2) * Double.parseDouble(zdata1) / 10 * slitnum5 + Double.parseDouble(xsprice2) * Double.parseDouble(zdata2) / 10 * slitnum7 + Double.parseDouble(xsprice2) * i) + "");
                    allcj = Utils.mul(cjcount + "", cjprice2);
                    break;
            }
        }

        pin.setAllmoney(allmoney);
        pin.setAllcj(allcj);
        return pin;
    }

    /**
     * 获取所有订货价格
     */
    private String getAllMoney() {
        String sum = "";
        for (int i = 0; i < list.size(); i++) {
            Entity_KaiDanChanPin pin = list.get(i);
            if (!pin.getSelectCount().equals("0")) {
                sum = Utils.add(sum, pin.getAllmoney());
            }
        }
        return sum;
    }

}
