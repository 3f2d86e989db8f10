package com.pelreren.pelreren.work.xsnq;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import com.iostyle.trigger.UtilKt;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.ActivityselectproductBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_BenDi;
import com.pelreren.pelreren.entity.DbFlow.Db_KeHu;
import com.pelreren.pelreren.entity.DbFlow.Db_User;
import com.pelreren.pelreren.entity.DbFlow.Db_WuLiu;
import com.pelreren.pelreren.entity.DbFlow.Db_XsOrder;
import com.pelreren.pelreren.entity.E_WldzWl;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.entity.Entity_Response;
import com.pelreren.pelreren.entity.eadapter.E_WuLiu;
import com.pelreren.pelreren.entity.eadapter.Entity_KaiDanChanPin;
import com.pelreren.pelreren.entity.eadapter.Entity_User;
import com.pelreren.pelreren.entity.eadapter.Entity_XiaoShouOrder;
import com.pelreren.pelreren.okhttp.DisposeDataListener;
import com.pelreren.pelreren.okhttp.HttpConstants;
import com.pelreren.pelreren.okhttp.RequestCenter;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.serviceinfo.GetWhereByData;
import com.pelreren.pelreren.serviceinfo.HttpBackLinisting;
import com.pelreren.pelreren.ui.base.BaseRecyActivity;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityBianJiOrder extends BaseRecyActivity<ActivityselectproductBinding> implements View.OnClickListener, View.OnFocusChangeListener {
    private Db_KeHu db_keHu;
    private Db_User db_user;
    private Db_XsOrder db_xsorder;
    private Entity_User entity_user;
    private Entity_XiaoShouOrder entity_xiaoShouOrder;
    ArrayList<Entity_KaiDanChanPin> list = new ArrayList<>();
    private String allmoney = "0";
    private String allcj = "0";
    private String carryfeecdtype = "";
    private String carryfeepercent = "";
    private String carryfeetypedetail2 = "";
    private String carryfeetypedetail3 = "";
    private String carryfeetypedetail4 = "";
    private String src = "";

    private Dialog_List dialog_list = null;
    private ArrayList<Edialog> listSelect = new ArrayList<>();
    private ArrayList<E_WldzWl> listWldz = new ArrayList<>();
    private E_WldzWl e_wldzWl = null;
    private Edialog edialog = null;
    private Dialog dialog = null;

    private void setwldzselect() {
        if (listSelect.size() == 1) {
            Edialog edialog = listSelect.get(0);

            String odrate_type = entity_xiaoShouOrder.getGeenDao_order().getRate_type();

            String zdlogisticsid = entity_xiaoShouOrder.getGeenDao_order().getZdlogisticsid();

            Db_WuLiu db_wuLiu = db_xsOrderDao.finWlById(zdlogisticsid);
            listWldz.get(0).setDb_wuLiu(db_wuLiu);

            listWldz.get(0).getEntity_dao_wldz().setLogisticsid(zdlogisticsid);


            if (!TextUtil.isEmpty(odrate_type) && !odrate_type.equals("1") && !odrate_type.equals("0")) {
                listWldz.get(0).setRatetype("2");
                listWldz.get(0).setWlname(db_wuLiu.getLogisticsNickName() + "-快运");
                edialog.setWlname(db_wuLiu.getLogisticsNickName() + "-快运");
            } else if (db_wuLiu.getRate_type().equals("1")) {//快递
                listWldz.get(0).setRatetype("1");
                listWldz.get(0).setWlname(db_wuLiu.getLogisticsNickName() + "-快递");
                edialog.setWlname(db_wuLiu.getLogisticsNickName() + "-快递");
            } else {
                listWldz.get(0).setRatetype("0");
                listWldz.get(0).setWlname(db_wuLiu.getLogisticsName());
                edialog.setWlname(db_wuLiu.getLogisticsName());
            }
            e_wldzWl = listWldz.get(0);
            vb.titleselectproduct.wuliu.setText(edialog.getWlname());
            UtilKt.removeTriggerInstance("Triggers");
        } else if (listSelect.size() > 1) {

            dialog_list.dialogInit(listSelect);
        } else {

            UtilKt.removeTriggerInstance("Triggers");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 103 && resultCode == 103) {
            carryfeecdtype = data.getStringExtra("carryfeecdtype");
            carryfeepercent = data.getStringExtra("carryfeepercent");
            carryfeetypedetail2 = data.getStringExtra("carryfeetypedetail2");
            carryfeetypedetail3 = data.getStringExtra("carryfeetypedetail3");
            carryfeetypedetail4 = data.getStringExtra("carryfeetypedetail4");
            setYunFeiGuiZe();
        } else if (requestCode == 102 && resultCode == 102) {
            E_WuLiu e_wuLiu = (E_WuLiu) data.getSerializableExtra("data");
            e_wldzWl.setWlname(e_wuLiu.getWlname());
            e_wldzWl.getEntity_dao_wldz().setLogisticsid("" + e_wuLiu.getDb_wuLiu().getId());
            e_wldzWl.setDb_wuLiu(e_wuLiu.getDb_wuLiu());
            e_wldzWl.setRatetype(e_wuLiu.getRatetype());
            vb.titleselectproduct.wuliu.setText(e_wuLiu.getWlname());
        }
    }

    private void setYunFeiGuiZe() {
        if (carryfeecdtype.equals("0")) {
            if (TextUtil.isEmpty(carryfeetypedetail2)) {
                vb.titleselectproduct.chengdan2Layout.setVisibility(View.GONE);
                if (src.equals("bianji")) {
                    if (db_xsorder.getStateint().equals("0")
                            || db_xsorder.getStateint().equals("1")
                            || db_xsorder.getStateint().equals("2")
                            || db_xsorder.getStateint().equals("3")
                            || db_xsorder.getStateint().equals("9")
                            || db_xsorder.getStateint().equals("12")
                            || db_xsorder.getStateint().equals("13"))
                    {
                        vb.titleselectproduct.imgMore.setVisibility(View.VISIBLE);
                    } else {
                        vb.titleselectproduct.imgMore.setVisibility(View.GONE);
                    }
                } else if (src.equals("myjiagou") || src.equals("mybianji")) {
                    vb.titleselectproduct.imgMore.setVisibility(View.GONE);
                } else {
                    vb.titleselectproduct.imgMore.setVisibility(View.VISIBLE);
                }

            } else
            {
                vb.titleselectproduct.chengdan2Layout.setVisibility(View.VISIBLE);
                vb.titleselectproduct.imgMore.setVisibility(View.GONE);

                String carryfeetypedetail2s[] = TextUtil.strToArray(carryfeetypedetail2, "_");
                String Str = "由";
                if (!TextUtil.isEmpty(carryfeetypedetail2s[1])) {
                    if (carryfeetypedetail2s[0].equals("1")) {
                        Str += "公司分摊" + carryfeetypedetail2s[1] + "元 ";
                    } else {
                        Str += "业务员分摊" + carryfeetypedetail2s[1] + "元 ";
                    }
                }

                if (!TextUtil.isEmpty(carryfeetypedetail2s[3])) {
                    if (carryfeetypedetail2s[2].equals("1")) {
                        Str += "公司分摊" + carryfeetypedetail2s[3] + "元 ";
                    } else {
                        Str += "业务员分摊" + carryfeetypedetail2s[3] + "元 ";
                    }
                }

                vb.titleselectproduct.chengdan2.setText(Str);
            }
        }
        else if (carryfeecdtype.equals("1")) {
            if (TextUtil.isEmpty(carryfeetypedetail2)) {
                String carryfeetypedetail3s[] = TextUtil.strToArray(carryfeetypedetail3, "_");
                String carryfeetypedetail4s[] = TextUtil.strToArray(carryfeetypedetail4, "_");
                if (!carryfeetypedetail3s[0].equals("-1")) {//超出部分按总出厂价计算
                    String cha = "0";
                    if (carryfeetypedetail3s[0].equals("0")) {
                        cha = Utils.mul(Utils.div(carryfeetypedetail3s[1], "100"), allcj);
                        vb.titleselectproduct.chengdan2Layout.setVisibility(View.VISIBLE);
                        vb.titleselectproduct.imgMore.setVisibility(View.GONE);
                        vb.titleselectproduct.chengdan2.setText("客户承担超出" + Utils.formatComma0BigDecimal(cha) + "元部分");
                    } else if (carryfeetypedetail3s[0].equals("2")) {
                        cha = Utils.mul(Utils.div(carryfeetypedetail3s[1], "100"), allcj);
                        vb.titleselectproduct.chengdan2Layout.setVisibility(View.VISIBLE);
                        vb.titleselectproduct.imgMore.setVisibility(View.GONE);
                        vb.titleselectproduct.chengdan2.setText("业务员承担超出" + Utils.formatComma0BigDecimal(cha) + "元部分");
                    }
                } else {
                    if (carryfeetypedetail4s[0].equals("-1")) {
                        vb.titleselectproduct.chengdan2Layout.setVisibility(View.GONE);
                        if (src.equals("bianji")) {
                            if (db_xsorder.getStateint().equals("0")
                                    || db_xsorder.getStateint().equals("1")
                                    || db_xsorder.getStateint().equals("2")
                                    || db_xsorder.getStateint().equals("3")
                                    || db_xsorder.getStateint().equals("9")
                                    || db_xsorder.getStateint().equals("12")
                                    || db_xsorder.getStateint().equals("13"))
                            {
                                vb.titleselectproduct.imgMore.setVisibility(View.VISIBLE);
                            } else {
                                vb.titleselectproduct.imgMore.setVisibility(View.GONE);
                            }
                        } else if (src.equals("myjiagou") || src.equals("mybianji")) {
                            vb.titleselectproduct.imgMore.setVisibility(View.GONE);
                        } else {
                            vb.titleselectproduct.imgMore.setVisibility(View.VISIBLE);
                        }

                    } else {
                        vb.titleselectproduct.chengdan2Layout.setVisibility(View.VISIBLE);
                        vb.titleselectproduct.imgMore.setVisibility(View.GONE);

                        String cha = "0";
                        cha = Utils.mul(Utils.div(carryfeetypedetail4s[1], "100"), allmoney);

                        if (carryfeetypedetail4s[0].equals("0")) {
                            vb.titleselectproduct.chengdan2Layout.setVisibility(View.VISIBLE);
                            vb.titleselectproduct.imgMore.setVisibility(View.GONE);
                            vb.titleselectproduct.chengdan2.setText("客户承担超出" + Utils.formatComma0BigDecimal(cha) + "元部分");

                        } else if (carryfeetypedetail4s[0].equals("2")) {
                            vb.titleselectproduct.chengdan2Layout.setVisibility(View.VISIBLE);
                            vb.titleselectproduct.imgMore.setVisibility(View.GONE);
                            vb.titleselectproduct.chengdan2.setText("业务员承担超出" + Utils.formatComma0BigDecimal(cha) + "元部分");

                        }
                    }
                }
            } else {
                vb.titleselectproduct.chengdan2Layout.setVisibility(View.VISIBLE);
                vb.titleselectproduct.imgMore.setVisibility(View.GONE);

                String carryfeetypedetail2s[] = TextUtil.strToArray(carryfeetypedetail2, "_");
                String Str = "由";
                if (!TextUtil.isEmpty(carryfeetypedetail2s[1])) {
                    if (carryfeetypedetail2s[0].equals("0")) {
                        Str += "客户分摊" + carryfeetypedetail2s[1] + "元 ";
                    } else {
                        Str += "业务员分摊" + carryfeetypedetail2s[1] + "元 ";
                    }
                }

                if (!TextUtil.isEmpty(carryfeetypedetail2s[3])) {
                    if (carryfeetypedetail2s[2].equals("0")) {
                        Str += "客户分摊" + carryfeetypedetail2s[3] + "元 ";
                    } else {
                        Str += "业务员分摊" + carryfeetypedetail2s[3] + "元 ";
                    }
                }

                vb.titleselectproduct.chengdan2.setText(Str);
            }
        }
        else if (carryfeecdtype.equals("2")) {
            if (TextUtil.isEmpty(carryfeetypedetail2)) {
                vb.titleselectproduct.chengdan2Layout.setVisibility(View.GONE);
                if (src.equals("bianji")) {
                    if (db_xsorder.getStateint().equals("0")
                            || db_xsorder.getStateint().equals("1")
                            || db_xsorder.getStateint().equals("2")
                            || db_xsorder.getStateint().equals("3")
                            || db_xsorder.getStateint().equals("9")
                            || db_xsorder.getStateint().equals("12")
                            || db_xsorder.getStateint().equals("13"))
                    {
                        vb.titleselectproduct.imgMore.setVisibility(View.VISIBLE);
                    } else {
                        vb.titleselectproduct.imgMore.setVisibility(View.GONE);
                    }
                } else if (src.equals("myjiagou") || src.equals("mybianji")) {
                    vb.titleselectproduct.imgMore.setVisibility(View.GONE);
                } else {
                    vb.titleselectproduct.imgMore.setVisibility(View.VISIBLE);
                }
            } else {
                vb.titleselectproduct.chengdan2Layout.setVisibility(View.VISIBLE);
                vb.titleselectproduct.imgMore.setVisibility(View.GONE);

                String carryfeetypedetail2s[] = TextUtil.strToArray(carryfeetypedetail2, "_");
                String Str = "由";
                if (!TextUtil.isEmpty(carryfeetypedetail2s[1])) {
                    if (carryfeetypedetail2s[0].equals("0")) {
                        Str += "客户分摊" + carryfeetypedetail2s[1] + "元 ";
                    } else {
                        Str += "公司分摊" + carryfeetypedetail2s[1] + "元 ";
                    }
                }

                if (!TextUtil.isEmpty(carryfeetypedetail2s[3])) {
                    if (carryfeetypedetail2s[2].equals("0")) {
                        Str += "客户分摊" + carryfeetypedetail2s[3] + "元 ";
                    } else {
                        Str += "公司分摊" + carryfeetypedetail2s[3] + "元 ";
                    }
                }

                vb.titleselectproduct.chengdan2.setText(Str);
            }
        }
        else if (carryfeecdtype.equals("3")) {
            if (!TextUtil.isEmpty(carryfeepercent)) {
                vb.titleselectproduct.chengdan2Layout.setVisibility(View.VISIBLE);
                vb.titleselectproduct.imgMore.setVisibility(View.GONE);
                String carryfeepercents[] = TextUtil.strToArray(carryfeepercent, "_");
                vb.titleselectproduct.chengdan2.setText("客户:" + carryfeepercents[0] + "%\t公司:" + carryfeepercents[1] + "%\t业务员:" + carryfeepercents[2] + "%");
            }
        }
    }

    public void UpKeHuDatePid(String productids) {

        String xiahua = getString(R.string.xiahua);
        String douhao = getString(R.string.douhao);
        String jsonString = db_xsorder.getCustomerid() + xiahua + "ntsproductids" + xiahua + productids;

        RequestParams params_login_exchange = new RequestParams();
        params_login_exchange.put("comid", "0");
        params_login_exchange.put("currentuserid", userid);
        params_login_exchange.put("currentusername", "");
        params_login_exchange.put("detail", jsonString);
        params_login_exchange.put("tableid", "3");
        params_login_exchange.put("flag", "1");

        RequestCenter.requestRecommand(HttpConstants.UPDATETABLEDATABYTABLEID, params_login_exchange, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {

                Entity_Response entity_response = (Entity_Response) responseObj;

                if (entity_response.getState().equals("true")) {
                    db_keHu.setNtsproductids(productids);
                    db_xsOrderDao.updateKehu(db_keHu);
                    DialogFactory.dialogDismiss(mContext, dialog);

                } else {
                    showFalseView(entity_response.getMsg(), dialog);
                }
            }


            @Override
            public void onFailure(Object reasonObj) {
                showErrorView(dialog);
            }
        });

    }

    private static Map<String, Object> objToMap(Object obj) {
        Map<String, Object> map = new HashMap<String, Object>();
        Field[] fields = getAllFields(obj);//反射获取所有字段
        for (int i = 0; i < fields.length; i++) {//循环字段，获取字段对应的属性值
            String fieldName = fields[i].getName().toLowerCase();
            try {
                boolean accessFlag = fields[i].isAccessible();//获取权限
                fields[i].setAccessible(true);//开启访问
                Object object = fields[i].get(obj);//通过反射获取值
                if (object != null) {
                    map.put(fieldName, object.toString());
                }
                fields[i].setAccessible(accessFlag);//还原权限
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    public static Field[] getAllFields(Object object) {
        Class clazz = object.getClass();
        List<Field> fieldList = new ArrayList<>();
        while (clazz != null) {//当父类存在的时候
            fieldList.addAll(new ArrayList<>(Arrays.asList(clazz.getDeclaredFields())));
            clazz = clazz.getSuperclass(); //得到父类,然后赋给自己
        }
        Field[] fields = new Field[fieldList.size()];
        fieldList.toArray(fields);
        return fields;
    }

    private void getUserByYwyids(String ywyids) {
        Db_BenDi db_benDi = db_xsOrderDao.findMcTime(Integer.parseInt("2"));
        Utils.checkBenDiBiao(db_benDi);
        String tc = "0";
        if (db_benDi != null && !TextUtil.isEmpty(db_benDi.getUptimetc())) {
            tc = db_benDi.getUptimetc();
        }
        String whereStr = "where companyid = '" + comid + "' and id in (" + ywyids + ")";
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("username", username);
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("tableid", "2");
        params.put("maxtc", tc);
        params.put("whereStr", whereStr);


        GetWhereByData.getInstance().getWhereDataByMap(params, 2, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean statistic, List list) {
                if (statistic) {
                    if (list == null || list.size() == 0) {
                        return;

                    }
                    db_user = (Db_User) list.get(0);
                    entity_user.setDb_user(db_user);

                } else {
                    List<Db_User> db_users = db_xsOrderDao.findUserByIds(TextUtil.strToList(ywyids));
                    if (db_users != null && db_users.size() != 0) {
                        db_user = db_users.get(0);
                        entity_user.setDb_user(db_user);
                    }
                }
            }

            @Override
            public void ErroResult(String msgString) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String msg) {
                showFalseView(msg, dialog);
            }
        });
    }

}
