package com.pelreren.pelreren.work.xsnq;

import android.app.Dialog;
import android.util.Log;
import android.view.View;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iostyle.trigger.ContinuousTrigger;
import com.iostyle.trigger.Trigger;
import com.iostyle.trigger.UtilKt;
import com.pelreren.pelreren.databinding.ActivityselectproductBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_City;
import com.pelreren.pelreren.entity.DbFlow.Db_KeHu;
import com.pelreren.pelreren.entity.DbFlow.Db_User;
import com.pelreren.pelreren.entity.DbFlow.Db_WuLiu;
import com.pelreren.pelreren.entity.DbFlow.Db_XsOrder;
import com.pelreren.pelreren.entity.E_WldzWl;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.entity.eadapter.Entity_Dao_wldz;
import com.pelreren.pelreren.entity.eadapter.Entity_KaiDanChanPin;
import com.pelreren.pelreren.entity.eadapter.Entity_User;
import com.pelreren.pelreren.filedialog.Dialog_TiaoCenter;
import com.pelreren.pelreren.ui.base.BaseRecyActivity;
import com.pelreren.pelreren.utils.ActivitySkipUtil;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.work.khgl.ActivityKeHuAdd;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ActivityBianJiOrder extends BaseRecyActivity<ActivityselectproductBinding> implements View.OnClickListener, View.OnFocusChangeListener {
    ArrayList<Entity_KaiDanChanPin> list=new ArrayList<>();
    private String allmoney="0";
    private String allcj="0";
    private String zdata="10";
    private String moLingid="0";
    private String molMoney="";
    private String address="";
    private String jianmoney,manmoney;
    private String carryfeecdtype="";
    private String carryfeepercent="";
    private String carryfeetypedetail3="";
    private String carryfeetypedetail4="";
    private Db_User db_user;
    private Db_XsOrder db_xsorder;
    private Entity_User entity_user;
    private String src="";
    private Db_KeHu db_keHu;
    private int sendtype=1;

    private int dialogtype=0;
    private ArrayList<Edialog> listSelect = new ArrayList<>();
    private ArrayList<E_WldzWl> listWldz = new ArrayList<>();
    private Edialog edialog=null;
    private ContinuousTrigger trigger=null;

    private Dialog dialog=null;
    private boolean kehuflag=false;


    //汇总已选产品的厂价
    private String getAllCj() {
        String cj = "";
        for (int i = 0; i < list.size(); i++) {
            Entity_KaiDanChanPin chanPin = list.get(i);
            if (!chanPin.getSelectCount().equals("0")) {
                cj = Utils.add(cj, chanPin.getAllcj());
            }
        }
        return cj;
    }

    private void setMoney() {
        if (TextUtil.isEmpty(allmoney) && TextUtil.isEmpty(allcj)) {
            vb.titleselectproduct.cjallmoney.setText("");//成本价
            vb.titleselectproduct.allmoney.setText("");
        } else {
            vb.titleselectproduct.cjallmoney.setText("厂价:" + allcj + "元");//成本价
            String allmoneyBack = allmoney;
            String str = "金额:" + Utils.getStringByFolat(allmoney) + "元,";
            String allmoney1 = allmoney;
            // zdata is a discount in tenths, and "0" and "10" both mean no discount. For example,
            // allmoney 200 with zdata "8" gives 200 * 8 / 10 = 160.
            if (!TextUtil.isEmpty(zdata)) {
                if (!zdata.equals("0") && !zdata.equals("10")) {
                    allmoney1 = "" + Double.parseDouble(allmoney) * Double.parseDouble(zdata) / 10;
                }
            }
            // Modes 1 to 4 drop the amount down to a whole 1, 10, 100 or 1000. An amount not above
            // that unit becomes 0. For example, 1234.5 in mode 2 gives 1230.
            if (moLingid.equals("1")) {
                if (Double.parseDouble(allmoney1) > 1) {
                    allmoney1 = "" + ((int) Math.floor(Double.parseDouble(allmoney1) / 1)) * 1;
                } else {
                    allmoney1 = "0";
                }
                //此处修改momlingmoney
                molMoney = Utils.sub(allmoney, allmoney1);
            } else if (moLingid.equals("2")) {
                if (Double.parseDouble(allmoney1) > 10) {
                    allmoney1 = "" + ((int) Math.floor(Double.parseDouble(allmoney1) / 10)) * 10;
                } else {
                    allmoney1 = "0";
                }
                molMoney = Utils.sub(allmoney, allmoney1);
            } else if (moLingid.equals("3")) {
                if (Double.parseDouble(allmoney1) > 100) {
                    allmoney1 = "" + ((int) Math.floor(Double.parseDouble(allmoney1) / 100)) * 100;
                } else {
                    allmoney1 = "0";
                }
                molMoney = Utils.sub(allmoney, allmoney1);
            } else if (moLingid.equals("4")) {
                if (Double.parseDouble(allmoney1) > 1000) {
                    allmoney1 = "" + ((int) Math.floor(Double.parseDouble(allmoney1) / 1000)) * 1000;
                } else {
                    allmoney1 = "0";
                }
                molMoney = Utils.sub(allmoney, allmoney1);
            } else if (moLingid.equals("5")) {
                //满多少减多少
                if (Float.parseFloat(allmoney1) >= Float.parseFloat(TextUtil.nullToFloat(manmoney))) {
                    allmoney1 = Utils.sub(allmoney1, jianmoney);
                    molMoney = jianmoney;
                }
            } else if (moLingid.equals("6")) {
                //满多少减多少
                int allmolds = (int) Math.floor(Float.parseFloat(allmoney1) / Float.parseFloat(TextUtil.nullToFloat(manmoney)));
                if (allmolds > 0) {
                    allmoney1 = Utils.sub(allmoney1, "" + Float.parseFloat(jianmoney) * allmolds);
                    molMoney = Utils.getStringByFolat("" + Float.parseFloat(jianmoney) * allmolds);
                }
            } else if (moLingid.equals("7")) {
                // Mode 7 subtracts whatever molMoney already holds, without recomputing it.
                allmoney1 = Utils.sub(allmoney1, molMoney);
            }


            // This is a string comparison, so a number formatted differently from the original
            // also counts as a change and is shown.
            if (!allmoney1.equals(allmoneyBack)) {
                str += "优惠后:" + Utils.getStringByFolat(allmoney1) + "元,";
            }
            vb.titleselectproduct.totalPrice.setText(allmoney1);

            String shoukuan = "代收";
            if (sendtype != 1) {
                shoukuan = "自提付";
            }
            if (!TextUtil.isEmpty(vb.titleselectproduct.edit1.getText().toString())) {
                str += "应打款:" + vb.titleselectproduct.edit1.getText().toString() + "元,";
            }
            //判断应打款金额
            String money = vb.titleselectproduct.money.getText().toString();
            if (!TextUtil.isEmpty(money)) {
                str += shoukuan + ":" + money + "元,";
                // An equal amount falls into the debt branch and shows a debt of 0.
                if (Double.parseDouble(money)>Double.parseDouble(allmoney1)) {
                    //多出多少元
                    str += "超额收款:" + Utils.sub(money,allmoney1) + "元,";
                } else {
                    str += "欠款:" + Utils.sub(allmoney1, money) + "元,";
                }
            } else {
                str += "欠款:" + Utils.getStringByFolat(allmoney1) + "元,";
            }
            // Each part ends with a comma, so the last one is trimmed before display.
            if (str.endsWith(",")) {
                str = str.substring(0, str.length() - 1);
            }
            // allmoney is overwritten with the reduced total. A later call starts from this value
            // and applies zdata and the rounding again.
            allmoney = allmoney1;
            vb.titleselectproduct.allmoney.setText(str);
            vb.titleselectproduct.totalPrice.setText(allmoney);

            // Freight text is refreshed only while its layout is shown.
            if (vb.titleselectproduct.layout1.getVisibility()== View.VISIBLE){
                setYunFeiByType();
            }
        }

    }

    private void setYunFeiByType() {
        // carryfeecdtype "-1" and "1" show company, "0" customer, "2" salesman, and "3" shared by
        // percentage.
        if (carryfeecdtype.equals("-1")) {
            vb.titleselectproduct.chengdan.setText("公司");

        } else if (carryfeecdtype.equals("0")) {
            vb.titleselectproduct.chengdan.setText("客户");

        } else if (carryfeecdtype.equals("1")) {//公司
            vb.titleselectproduct.chengdan.setText("公司");
            // The detail strings have the form "bearer_percent"; when empty they default to
            // "-1_0", so the split always yields two fields.
            if (TextUtil.isEmpty(carryfeetypedetail3)) {
                carryfeetypedetail3 = "-1_0";
            }
            if (TextUtil.isEmpty(carryfeetypedetail4)) {
                carryfeetypedetail4 = "-1_0";
            }
            String[] chengdan3 = TextUtil.strToArray(carryfeetypedetail3, "_");
            String[] chengdan4 = TextUtil.strToArray(carryfeetypedetail4, "_");
            if (chengdan3[0].equals("-1")) {//公司
                //如果第二种承担方式为空的话
                if (chengdan4[0].equals("-1")) {

                } else {
                    // The second rule's percentage applies to allmoney. For example, "0_5" with
                    // allmoney 2000 gives a threshold of 2000 * 5 / 100 = 100.
                    String money = Utils.mul(Utils.div(chengdan4[1], "100"), allmoney);
                    if (chengdan4[0].equals("0")) {//客户
                        vb.titleselectproduct.chengdan2Layout.setVisibility(View.VISIBLE);
                        vb.titleselectproduct.chengdan2.setText("客户承担超出" + Utils.formatComma0BigDecimal(money) + "元部分");

                    } else if (chengdan4[0].equals("2")) {//业务员
                        vb.titleselectproduct.chengdan2Layout.setVisibility(View.VISIBLE);
                        vb.titleselectproduct.chengdan2.setText("业务员承担超出" +Utils.formatComma0BigDecimal(money) + "元部分");

                    }
                }
            } else if (chengdan3[0].equals("0")) {//客户
                // The first rule's percentage applies to allcj, the factory price total, not to
                // the order amount.
                String money = Utils.mul(Utils.div(chengdan3[1], "100"), allcj);
                vb.titleselectproduct.chengdan2Layout.setVisibility(View.VISIBLE);
                vb.titleselectproduct.chengdan2.setText("客户承担超出" + Utils.formatComma0BigDecimal(money) + "元部分");
            } else if (chengdan3[0].equals("2")) {//业务员
                String money = Utils.mul(Utils.div(chengdan3[1], "100"), allcj);
                vb.titleselectproduct.chengdan2Layout.setVisibility(View.VISIBLE);
                vb.titleselectproduct.chengdan2.setText("业务员承担超出" + Utils.formatComma0BigDecimal(money) + "元部分");

            }

        } else if (carryfeecdtype.equals("2")) {//业务员
            vb.titleselectproduct.chengdan.setText("业务员");


        } else if (carryfeecdtype.equals("3")) { //按比例承担
            vb.titleselectproduct.chengdan.setText("按比例共同承担");
            if (!TextUtil.isEmpty(carryfeepercent)) {
                vb.titleselectproduct.chengdan2Layout.setVisibility(View.VISIBLE);
                // carryfeepercent must hold three "_"-separated values in the order customer,
                // company, salesman.
                String[] persons = TextUtil.strToArray(carryfeepercent, "_");
                vb.titleselectproduct.chengdan2.setText("客户:" + persons[0] + "%\t公司:" + persons[1] + "%\t" + "业务员:" + persons[2] + "%");
            }

        }
        // The more icon is hidden whenever the second freight line is shown. In "bianji" mode it
        // is shown only for the listed order states.
        if (vb.titleselectproduct.chengdan2Layout.getVisibility() == View.VISIBLE) {
            vb.titleselectproduct.imgMore.setVisibility(View.GONE);
        } else {
            //判断是编辑还是查看
            if (src.equals("bianji")) {
                if (db_xsorder.getStateint().equals("0") || db_xsorder.getStateint().equals("1") || db_xsorder.getStateint().equals("2")
                        || db_xsorder.getStateint().equals("3") || db_xsorder.getStateint().equals("9") || db_xsorder.getStateint().equals("12")
                        || db_xsorder.getStateint().equals("13")) {
                    vb.titleselectproduct.imgMore.setVisibility(View.VISIBLE);
                } else {
                    vb.titleselectproduct.imgMore.setVisibility(View.GONE);
                }
            } else if (src.equals("myjiagou") || src.equals("mybianji")) {
                vb.titleselectproduct.imgMore.setVisibility(View.GONE);
            } else {

                vb.titleselectproduct.imgMore.setVisibility(View.VISIBLE);
            }
        }
    }

    private String pinjieData(String str, String danwei) {
        // The string is split before the empty check, so a non-empty value must hold at least 15
        // fields. Even positions are type markers ("2" to "8") and the field after each is a
        // count. Type "3" also carries a discount in tenths at position 4.
        String[] first = TextUtil.strToArray(str, "_");
        if (TextUtil.isEmpty(str)) {
            return "";
        }
        String newStr = "";
        if (first[0].equals("2")) {
            // An empty count or "0" adds nothing for that type.
            if (TextUtil.isEmpty(first[1]) || first[1].equals("0")) {

            } else {
                newStr += first[1] + danwei + "为破损补发或其他补发,";
            }
        }
        if (first[2].equals("3")) {
            if (TextUtil.isEmpty(first[3]) || first[3].equals("0")) {
            } else {
                newStr += first[3] + danwei + first[4] + "折,";
            }
        }
        if (first[5].equals("4")) {
            if (TextUtil.isEmpty(first[6]) || first[6].equals("0")) {
            } else {
                newStr += first[6] + danwei + "业务员赠送给客户,";
            }
        }
        if (first[7].equals("5")) {
            if (TextUtil.isEmpty(first[8]) || first[8].equals("0")) {
            } else {
                newStr += first[8] + danwei + "公司优惠赠送给客户,";
            }
        }
        if (first[9].equals("6")) {
            if (TextUtil.isEmpty(first[10]) || first[10].equals("0")) {

            } else {
                newStr += first[10] + danwei + "公司优惠赠送给业务员,";
            }
        }
        if (first[11].equals("7")) {
            if (TextUtil.isEmpty(first[12]) || first[12].equals("0")) {

            } else {
                newStr += first[12] + danwei + "促销礼品或试用品赠给客户,";
            }
        }
        if (first[13].equals("8")) {
            if (TextUtil.isEmpty(first[14]) || first[14].equals("0")) {

            } else {
                newStr += first[14] + danwei + "促销礼品或试用品赠送给业务员,";
            }
        }
        // Only a non-empty result gets the prefix and loses its trailing comma.
        if (TextUtil.isEmpty(newStr) || !newStr.endsWith(",")) {

        } else {
            newStr = "优惠:" + "含" + newStr.substring(0, newStr.length() - 1);
        }
        return newStr;
    }

    /**
     * x选择物流标识
     */

    private void showDialogByNext() {
        // The two triggers share the chain "Triggers" and are in choke mode, so step "1" waits
        // until step "0" calls next.
        Trigger trigger0=new Trigger();
        trigger0.setId("0");
        trigger0.setChokeMode(true);
        Trigger trigger1=new Trigger();
        trigger1.setId("1");
        trigger1.setChokeMode(true);
        trigger= new ContinuousTrigger.Builder("Triggers")
                .with(trigger0).with(trigger1).create();


        // With no scheduler given, this runs on the calling thread. The customer check and its
        // emission happen before the logistics list is built.
        Observable.create((ObservableOnSubscribe<Integer>) emitter -> {
                    //先判断是否完善了客户物流信息
                    checkKeHu();
                    emitter.onNext(1);
                    checkWlDz();
                    emitter.onNext(2);
                    emitter.onComplete();
                }
        )
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Integer data) {
                        if (data==1){
                            // Only an incomplete customer gets the completion dialog; otherwise
                            // the chain is advanced right away so step "1" can run.
                            if (kehuflag){
                                UtilKt.getTriggerInstance("Triggers").attach("0", () -> {
                                    Log.e("trigger","test0");
                                    showWanShan();
                                });
                            }else{
                                triggerNext();
                            }
                        }else if (data==2){

                            if (trigger==null){

                            }else{
                                UtilKt.getTriggerInstance("Triggers").attach("1",() -> {
                                    Log.e("trigger","test1");
                                    setwldzselect();
                                });
                            }
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                    }
                    @Override
                    public void onComplete() {
                    }
                });

    }

    /**
     * 跳转到完善客户信息
     */
    private void showWanShan() {

        Dialog_TiaoCenter dialog = new Dialog_TiaoCenter(this, "请完善客户物流到站信息");
        dialog.setOkstr("完善信息");
        dialog.setCancelstr("取消");
        dialog.dialog();
        // Confirm opens the customer editor without advancing the chain itself. Cancel advances
        // it, and so does dismissing the dialog.
        dialog.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
            @Override
            public void ok() {
                HashMap<String, Object> map = new HashMap<>();
                map.put("data", db_keHu);
                map.put("userid", "" + db_user.getUserid());
                map.put("username", db_user.getUsername());
                ActivitySkipUtil.skipAnotherActivity(mContext, ActivityKeHuAdd.class, map);
            }

            @Override
            public void cancel() {
               triggerNext();
            }
        });
        dialog.setDismisslistener(() -> triggerNext());

    }

    private void checkKeHu() {
        // 1.判断客户的地址是否完成
        List<Entity_Dao_wldz> wldzs = null;
        // detail_wuliu is a JSON list; an empty field leaves wldzs null, which is treated like an
        // empty list.
        if (!TextUtil.isEmpty(db_keHu.getDetail_wuliu())) {
            Type t = new TypeToken<List<Entity_Dao_wldz>>() {
            }.getType();
            Gson gson = new Gson();
            wldzs = gson.fromJson(db_keHu.getDetail_wuliu(), t);
        }
        if (wldzs == null || wldzs.size() == 0) {//如果一个都没有 显示添加提醒
            kehuflag=true;
        } else {
            boolean t = false;
            for (int i = 0; i < wldzs.size(); i++) {
                Entity_Dao_wldz wldz = wldzs.get(i);
                // One entry missing receiver, phone, area, province or city marks the whole
                // customer as incomplete.
                if (TextUtil.isEmpty(wldz.getTakeuser()) || TextUtil.isEmpty(wldz.getTakephone()) ||
                        TextUtil.isEmpty(wldz.getArea()) || TextUtil.isEmpty(wldz.getProvince()) || TextUtil.isEmpty(wldz.getCity())) {
                    t = true;
                    break;
                }
            }
            if (t) {
                kehuflag=true;
            } else {//客户信息完善了 判断物流信息的走向
                kehuflag=false;
            }
        }

    }
    private void triggerNext(){
        // trigger is created in showDialogByNext and must exist before this is called.
        trigger.next();
    }

    private void checkWlDz() {
        listSelect.clear();
        listWldz.clear();
        ArrayList<Entity_Dao_wldz> listWl = entity_user.getWldzs();
        // dialogtype is set to 2 only when the user has at least one logistics address; otherwise
        // it keeps its previous value.
        if (listWl.size() > 0) {
            dialogtype=2;
            for (int j = 0; j < listWl.size(); j++) {
                Entity_Dao_wldz e = listWl.get(j);
                edialog = new Edialog();
                E_WldzWl e_wldzWl = new E_WldzWl();
                edialog.setEntity_dao_wldz(e);
                e_wldzWl.setEntity_dao_wldz(e);
                if (!TextUtil.isEmpty(e.getLogisticsid())) {
                    // Entries with logistics id "12" look up record "119" instead and get ratetype
                    // "2".
                    if (e.getLogisticsid().equals("12")) {
                        Db_WuLiu w = db_xsOrderDao.finWlById("119");
                        if (w != null) {
                            e_wldzWl.setDb_wuLiu(w);
                            e_wldzWl.setWlname(w.getLogisticsNickName() + "-快运");
                            e_wldzWl.setRatetype("2");
                            edialog.setWlname(w.getLogisticsNickName() + "-快运");
                        }
                    } else {
                        Db_WuLiu w = db_xsOrderDao.finWlById(e.getLogisticsid());
                        if (w != null) {
                            e_wldzWl.setDb_wuLiu(w);
                            // rate_type "1" gives ratetype "1" with the nickname; any other value
                            // gives ratetype "0" with the full name.
                            if (!TextUtil.isEmpty(w.getRate_type()) && w.getRate_type().equals("1")) {//快递
                                e_wldzWl.setWlname(w.getLogisticsNickName() + "-快递");
                                e_wldzWl.setRatetype("1");
                                edialog.setWlname(w.getLogisticsNickName() + "-快递");

                            } else {
                                e_wldzWl.setWlname(w.getLogisticsName());
                                e_wldzWl.setRatetype("0");
                                edialog.setWlname(w.getLogisticsName());
                            }
                        }
                    }
                }
                Db_City city = db_xsOrderDao.findCityById(e.getArea());
                // An entry is listed only when its area resolves to a city. The dialog id is the
                // index in the user's list, so ids can skip numbers. The address field is left
                // holding the last listed entry's address.
                if (city != null) {
                    address = city.getParentname0() + city.getParentname1() + city.getName() + e.getPostsite();
                    e_wldzWl.setDb_city(city);
                    e_wldzWl.setAddress(address);
                    edialog.setName(address);
                    edialog.setId(""+j);
                    listSelect.add(edialog);
                    listWldz.add(e_wldzWl);
                }
            }
        }
    }





}
