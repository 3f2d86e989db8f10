package com.pelreren.pelreren.work.xsnq;
import android.util.Log;
import android.view.View;
import com.iostyle.trigger.ContinuousTrigger;
import com.iostyle.trigger.Trigger;
import com.iostyle.trigger.UtilKt;
import com.pelreren.pelreren.databinding.ActivityselectproductBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_Product;
import com.pelreren.pelreren.entity.eadapter.Entity_KaiDanChanPin;
import com.pelreren.pelreren.ui.base.BaseRecyActivity;
import com.pelreren.pelreren.utils.LogUtil;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import java.util.ArrayList;

//选择产品
public class ActivitySelectProduct extends BaseRecyActivity<ActivityselectproductBinding> implements View.OnClickListener, View.OnFocusChangeListener{

    ArrayList<Entity_KaiDanChanPin> list = new ArrayList<>();//选中的大商品list
    private ArrayList<Db_Product> listtj=new ArrayList<>();//总的推荐商品列表


    private String allmoney = "0";//总价格
    private String allcj = "0";//总厂价
    private String zdata = "10";//折扣

    private String moLingid = "0";//抹零方式的id
    private String manmoney;//返利对应金额
    private String jianmoney;//返利对应金额
    private String molMoney = "";//当前抹零金额

    private String carryfeecdtype = "";//承担的方式
    private String carryfeepercent = "";//承担的百分比
    private String carryfeetypedetail3 = "";
    private String carryfeetypedetail4 = "";

    private String src = "";//从哪个页面过来

    private int sendtype = 1;//默认代收款

    private ContinuousTrigger trigger = null;
    private boolean kehuflag = false;//客户完善标记


    //通过每种商品数量获取当前大类的总价格
    private Entity_KaiDanChanPin getOneMoneyByData(Entity_KaiDanChanPin ent) {
        String unitype = ent.getUnitype();//拆分类型
        String youhuiStr = ent.getYouhuiStr();//优惠内容
        Db_Product product = ent.getDb_product();//除去单价外的所有内容
        String xsprice1 = ent.getXsprice1();//常规品小规格
        String xsprice2 = ent.getXsprice2();//常规品大规格
        String cjprice1 = ent.getCjprice1();//厂价小规格
        String cjprice2 = ent.getCjprice2();//厂价大规格

        //赠送部分的折扣，默认10
        String zdata1 = "10";
        if (TextUtil.isEmpty(ent.getZdata1())) {
            zdata1 = "10";
        } else {
            zdata1 = ent.getZdata1();
        }

        String zdata2 = "10";
        if (TextUtil.isEmpty(ent.getZdata2())) {
            zdata2 = "10";
        } else {
            zdata2 = ent.getZdata2();
        }


        // An empty selected count counts as 0.
        int count = Integer.parseInt(TextUtil.nullToZero(ent.getSelectCount()));
        String onemoney = "";
        String cj = "";
        LogUtil.e(youhuiStr);
        // Indexes 0 to 14 are read below, so a non-empty youhuiStr must split into at least 15
        // fields: tags at 0, 2, 5, 7, 9, 11 and 13, each followed by its count, with the discount
        // rate at 4.
        String[] strings = TextUtil.strToArray(youhuiStr, "_");

        if (TextUtil.isEmpty(youhuiStr)) {//如果为空，无优惠
            // Only unitype "1" and "2" are priced; any other value leaves both totals as empty
            // strings.
            switch (unitype) {
                case "1":
                    onemoney=Utils.mul(""+count,xsprice1);
                    cj=Utils.mul(""+count,cjprice1);
                    break;
                case "2":
                    onemoney=Utils.mul(""+count,xsprice2);
                    cj=Utils.mul(""+count,cjprice2);
                    break;
            }

        } else {//如果有优惠

            //2表示补发
            int buCount = 0;
            if (strings[0].equals("2") && !TextUtil.isEmpty(strings[1])) {
                buCount = Integer.parseInt(TextUtil.nullToZero(strings[1]));
            }

            //优惠
            int youhuiCount1 = 0;//折扣数量
            String zk = "10";//默认是10折
            if (strings[2].equals("3") && !TextUtil.isEmpty(strings[3])) {
                youhuiCount1 = Integer.parseInt(TextUtil.nullToZero(strings[3]));
                zk = strings[4];
                ent.setZdata(strings[4]);//折扣变量
            }

            int youhuiCount2 = 0;
            if (strings[5].equals("4") && !TextUtil.isEmpty(strings[6])) {
                youhuiCount2 = Integer.parseInt(TextUtil.nullToZero(strings[6]));
            }

            int youhuiCount3 = 0;
            if (strings[7].equals("5") && !TextUtil.isEmpty(strings[8])) {
                youhuiCount3 = Integer.parseInt(TextUtil.nullToZero(strings[8]));
            }

            int youhuiCount4 = 0;
            if (strings[9].equals("6") && !TextUtil.isEmpty(strings[10])) {
                youhuiCount4 = Integer.parseInt(TextUtil.nullToZero(strings[10]));
            }

            int youhuiCount5 = 0;
            if (strings[11].equals("7") && !TextUtil.isEmpty(strings[12])) {
                youhuiCount5 = Integer.parseInt(TextUtil.nullToZero(strings[12]));
            }

            int youhuiCount6 = 0;
            if (strings[13].equals("8") && !TextUtil.isEmpty(strings[14]) && !strings[14].equals("0")) {
                youhuiCount6 = Integer.parseInt(TextUtil.nullToZero(strings[14]));
            }


            //常规品
            int addcount = count - youhuiCount2 - youhuiCount3 - youhuiCount5 - youhuiCount6 - buCount - youhuiCount1 - youhuiCount4;

            //厂家品
            int cjcount = count - youhuiCount3 - youhuiCount4 - youhuiCount5 - youhuiCount6 - buCount;

            switch (unitype) {
                case "1":
                    // Rates are out of 10, so "8" means 80%. For example, price 5, youhuiCount1 2
                    // at zk "8", addcount 8 gives 2*5*0.8 + 8*5 = 48. youhuiCount2, 3 and 5 and
                    // the reissued pieces add nothing here.
                    onemoney=Utils.getStringByFolat(""+ (Double.parseDouble(zk)*Double.parseDouble(xsprice1)/10*youhuiCount1
                            +Double.parseDouble(xsprice1)*Double.parseDouble(zdata1)/10*youhuiCount4
                            +Double.parseDouble(xsprice1)*Double.parseDouble(zdata2)/10*youhuiCount6
                            +Double.parseDouble(xsprice1)* addcount));
                    cj=Utils.mul(""+cjcount,cjprice1);
                    break;
                case "2":
                    onemoney=Utils.getStringByFolat(""+ (Double.parseDouble(zk)*Double.parseDouble(xsprice2)/10*youhuiCount1
                            +Double.parseDouble(xsprice2)*Double.parseDouble(zdata1)/10*youhuiCount4
                            +Double.parseDouble(xsprice2)*Double.parseDouble(zdata2)/10*youhuiCount6
                            +Double.parseDouble(xsprice2)* addcount));
                    cj=Utils.mul(""+cjcount,cjprice2);
                    break;
            }
        }
        ent.setAllmoney(onemoney);
        ent.setAllcj(cj);
        return ent;
    }




//合计所有商品的总价格
    private String getAllMoney() {
        String allmoney = "";
        for (int i = 0; i < list.size(); i++) {
            Entity_KaiDanChanPin ent = list.get(i);
            //当总数量是0的直接跳过
            if (!ent.getSelectCount().equals("0")) {
                allmoney = Utils.add(allmoney, ent.getAllmoney());
            }
        }
        return allmoney;
    }

//计算总厂价
    private String getAllCj() {
        String allmoney = "";
        for (int i = 0; i < list.size(); i++) {
            Entity_KaiDanChanPin ent = list.get(i);
            //当总数量是0的直接跳过
            if (!ent.getSelectCount().equals("0")) {
                allmoney = Utils.add(allmoney, ent.getAllcj());
            }
        }
        return allmoney;
    }

    //设置价格和厂价
    private void setMoney() {
        // Clears the display only when both totals are empty; if just one is empty, the code goes
        // on to parse it.
        if (TextUtil.isEmpty(allmoney) && TextUtil.isEmpty(allcj)) {
            vb.titleselectproduct.cjallmoney.setText("");
            vb.titleselectproduct.allmoney.setText("");
            return;
        }
        vb.titleselectproduct.cjallmoney.setText("厂价:" + allcj + "元");
        String showAllMoney = "";
        showAllMoney = "金额:" + Utils.getStringByFolat(allmoney) + "元,";
        String zhekouMoney = allmoney;
        // A zdata of "0" or "10" means no discount; any other value is a rate out of 10 applied to
        // the total.
        if (!TextUtil.isEmpty(zdata) && !zdata.equals("0") && !zdata.equals("10")) {
            //说明输入折扣
            zhekouMoney = "" + (Double.parseDouble(allmoney) * Double.parseDouble(zdata) / 10);
        }

        //抹零方式为0时不处理
        if (!moLingid.equals("0")) {
            if (moLingid.equals("0")) {
                molMoney = "";
            } else if (moLingid.equals("1")) {
                String money1 = "0";
                if (Double.parseDouble(zhekouMoney) > 1) {
                    money1 = "" + ((int) Math.floor(Double.parseDouble(zhekouMoney) / 1)) * 1;
                }
                // molMoney is measured from the undiscounted allmoney, so it also includes the
                // discount. For example, allmoney 100 with zdata "9" gives 90; rounding to 1 keeps
                // 90, and molMoney is 10.
                molMoney = Utils.sub(allmoney, money1);
                zhekouMoney = money1;
            } else if (moLingid.equals("2")) {
                String money1 = "0";
                // Rounds down to a multiple of 10, so 1234.5 becomes 1230. An amount of 10 or less
                // becomes 0, and all of it counts as the rounding.
                if (Double.parseDouble(zhekouMoney) > 10) {
                    money1 = "" + ((int) Math.floor(Double.parseDouble(zhekouMoney) / 10)) * 10;
                }
                molMoney = Utils.sub(allmoney, money1);
                zhekouMoney = money1;
            } else if (moLingid.equals("3")) {
                String money1 = "0";
                if (Double.parseDouble(zhekouMoney) > 100) {
                    money1 = "" + ((int) Math.floor(Double.parseDouble(zhekouMoney) / 100)) * 100;
                }
                molMoney = Utils.sub(allmoney, money1);
                zhekouMoney = money1;
            } else if (moLingid.equals("4")) {
                String money1 = "0";
                if (Double.parseDouble(zhekouMoney) > 1000) {
                    money1 = "" + ((int) Math.floor(Double.parseDouble(zhekouMoney) / 1000)) * 1000;
                }
                molMoney = Utils.sub(allmoney, money1);
                zhekouMoney = money1;
            } else if (moLingid.equals("5")) {
                // Spend-and-reduce, applied once: jianmoney is taken off only when the amount
                // reaches manmoney.
                if (Float.parseFloat(zhekouMoney) >= Float.parseFloat(TextUtil.nullToFloat(manmoney))) {
                    zhekouMoney = Utils.sub(zhekouMoney, jianmoney);
                    molMoney = jianmoney;
                }
            } else if (moLingid.equals("6")) {
                // Applied once per full manmoney. For example, 250 with manmoney 100 and jianmoney
                // 10 gives num 2, so 20 comes off and 230 remains.
                int num = (int) Math.floor(Float.parseFloat(zhekouMoney) / Float.parseFloat(TextUtil.nullToFloat(manmoney)));
                if (num > 0) {
                    zhekouMoney = Utils.sub(zhekouMoney, "" + Float.parseFloat(jianmoney) * num);
                    molMoney = Utils.getStringByFolat("" + Float.parseFloat(jianmoney) * num);
                }
            } else if (moLingid.equals("7")) {
                //金额计算
                zhekouMoney = Utils.sub(zhekouMoney, molMoney);
            }
        }

        //判断是否优惠
        if (!zhekouMoney.equals(allmoney)) {
            //有优惠之后
            showAllMoney += "优惠后:" + Utils.getStringByFolat(zhekouMoney) + "元,";
        }

        //实际支付金额就是优惠后的金额
        vb.titleselectproduct.totalPrice.setText(zhekouMoney);

        //付款方式
        String money2Text = "代收";
        if (sendtype == 1) {
            money2Text = "代收";
        } else {
            money2Text = "自提付";
        }

        String strmoney1 = vb.titleselectproduct.edit1.getText().toString();//应打款金额
        if (!TextUtil.isEmpty(strmoney1)) {
            showAllMoney += "应打款:" + strmoney1 + "元,";
        }

        String strmoney2 = vb.titleselectproduct.money.getText().toString();//已收金额
        //处理金额的欠款和覆盖问题
        if (!TextUtil.isEmpty(strmoney2)) {
            showAllMoney += money2Text + ":" + strmoney2 + "元,";
            //根据是否有支付金额，就是判断
            if (Double.parseDouble(strmoney2) > Double.parseDouble(zhekouMoney)) {
                showAllMoney += "超额收款:" + Utils.sub(strmoney2, zhekouMoney) + "元,";
            } else {
                showAllMoney += "欠款:" + Utils.sub(zhekouMoney, strmoney2) + "元,";
            }
        } else {
            //如果没有支付金额就是全部欠款
            showAllMoney += "欠款:" + Utils.getStringByFolat(zhekouMoney) + "元,";
        }

        //判断最后一个字符是否是，如果是就去掉
        if (showAllMoney.endsWith(",")) {
            showAllMoney = showAllMoney.substring(0, showAllMoney.length() - 1);
        }

        // allmoney now holds the discounted, rounded amount. Calling this again without first
        // resetting allmoney from getAllMoney would apply the discount and rounding a second time.
        allmoney = zhekouMoney;
        vb.titleselectproduct.allmoney.setText(showAllMoney);

        //显示出来了实际支付金额
        vb.titleselectproduct.totalPrice.setText(allmoney);

        //更新运费
        if(vb.titleselectproduct.layout1.getVisibility() == View.VISIBLE){
            setYunFeiByType();
        }
    }

    private void setYunFeiByType() {
        if (carryfeecdtype.equals("-1")) {
            vb.titleselectproduct.chengdan.setText("公司");
        } else if (carryfeecdtype.equals("0")) {
            vb.titleselectproduct.chengdan.setText("客户");
        } else if (carryfeecdtype.equals("1")) {
            vb.titleselectproduct.chengdan.setText("公司");
            //type3优先

            if(TextUtil.isEmpty(carryfeetypedetail3)){
                carryfeetypedetail3 = "-1_0";
            }

            if(TextUtil.isEmpty(carryfeetypedetail4)){
                carryfeetypedetail4 = "-1_0";
            }

            String[] strings3 = TextUtil.strToArray(carryfeetypedetail3,"_");
            String[] strings4 = TextUtil.strToArray(carryfeetypedetail4,"_");
            // detail3 takes priority. detail4 is used only when detail3's type is "-1", which is
            // also the value filled in when a field is empty.
            if(!strings3[0].equals("-1")){
                //type3
                if(strings3[0].equals("0")){
                    //客户
                    String redmoney = Utils.mul(Utils.div(strings3[1],"100"),allcj);
                    vb.titleselectproduct.chengdan2Layout.setVisibility(View.VISIBLE);
                    vb.titleselectproduct.chengdan2.setText("客户承担超出"+ Utils.formatComma0BigDecimal(redmoney)+"元部分");
                }else if(strings3[0].equals("2")){
                    String redmoney = Utils.mul(Utils.div(strings3[1],"100"),allcj);
                    vb.titleselectproduct.chengdan2Layout.setVisibility(View.VISIBLE);
                    vb.titleselectproduct.chengdan2.setText("业务员承担超出"+ Utils.formatComma0BigDecimal(redmoney)+"元部分");
                }
            }else{
                if(!strings4[0].equals("-1")){
                    // detail4 is a percentage of allmoney, which after setMoney is the discounted
                    // amount rather than the factory total.
                    String redmoney = Utils.mul(Utils.div(strings4[1],"100"),allmoney);
                    if(strings4[0].equals("0")){
                        vb.titleselectproduct.chengdan2Layout.setVisibility(View.VISIBLE);
                        vb.titleselectproduct.chengdan2.setText("客户承担超出"+ Utils.formatComma0BigDecimal(redmoney)+"元部分");
                    }else if(strings4[0].equals("2")){
                        vb.titleselectproduct.chengdan2Layout.setVisibility(View.VISIBLE);
                        vb.titleselectproduct.chengdan2.setText("业务员承担超出"+ Utils.formatComma0BigDecimal(redmoney)+"元部分");
                    }
                }
            }

        } else if (carryfeecdtype.equals("2")) {
            vb.titleselectproduct.chengdan.setText("业务员");
        } else if (carryfeecdtype.equals("3")) {
            vb.titleselectproduct.chengdan.setText("按比例共同承担");
            if(!TextUtil.isEmpty(carryfeepercent)){
                vb.titleselectproduct.chengdan2Layout.setVisibility(View.VISIBLE);
                String[] strings = TextUtil.strToArray(carryfeepercent,"_");
                // carryfeepercent must have three "_" parts, in the order customer, company,
                // salesperson.
                vb.titleselectproduct.chengdan2.setText("客户:"+strings[0]+"%\t公司:"+strings[1]+"%\t业务员:"+strings[2]+"%");
            }
        }

        if(vb.titleselectproduct.chengdan2Layout.getVisibility() == View.VISIBLE){
            //已经显示，隐藏跟更多有关的东西
            vb.titleselectproduct.imgMore.setVisibility(View.GONE);
        }else{
            //未显示
            if(!src.equals("my")){
                vb.titleselectproduct.imgMore.setVisibility(View.VISIBLE);
            }
        }
    }

    //拼接数据
//返回格式：优惠:含数量+单位+优惠说明，多项以逗号分隔
    private String pinjieData(String youhuiStr, String type) {
        String[] strings = TextUtil.strToArray(youhuiStr, "_");
        String youhuiText = "";
        if (TextUtil.isEmpty(youhuiStr)) {
            //无优惠
            return "";
        } else {
            //2表示补发
            if (strings[0].equals("2") && !TextUtil.isEmpty(strings[1]) && !strings[1].equals("0")) {
                youhuiText += strings[1] + type + "为破损补发或其他补发,";
            }

            //优惠
            if (strings[2].equals("3") && !TextUtil.isEmpty(strings[3]) && !strings[3].equals("0")) {
                youhuiText += strings[3] + type + strings[4] + "折,";
            }
            if (strings[5].equals("4") && !TextUtil.isEmpty(strings[6]) && !strings[6].equals("0")) {
                youhuiText += strings[6] + type + "业务员赠送给客户,";
            }
            if (strings[7].equals("5") && !TextUtil.isEmpty(strings[8]) && !strings[8].equals("0")) {
                youhuiText += strings[8] + type + "公司优惠赠送给客户,";
            }
            if (strings[9].equals("6") && !TextUtil.isEmpty(strings[10]) && !strings[10].equals("0")) {
                youhuiText += strings[10] + type + "公司优惠赠送给业务员,";
            }
            if (strings[11].equals("7") && !TextUtil.isEmpty(strings[12]) && !strings[12].equals("0")) {
                youhuiText += strings[12] + type + "促销礼品或试用品赠给客户,";
            }
            if (strings[13].equals("8") && !TextUtil.isEmpty(strings[14]) && !strings[14].equals("0")) {
                youhuiText += strings[14] + type + "促销礼品或试用品赠送给业务员,";
            }
        }
        if (youhuiText.isEmpty()) {
            return "";
        }
        // Every entry ends with a comma, so any non-empty text gets the "优惠:含" prefix and loses
        // its last comma.
        if (youhuiText.endsWith(",")) {
            return "优惠:含" + youhuiText.substring(0, youhuiText.length() - 1);
        }
        return youhuiText;
    }


    //判断是否有下一步
    private void showDialogByNext() {

        //客户完善
        Trigger trigger1 = new Trigger();
        trigger1.setId("0");
        trigger1.setChokeMode(true);

        //物流地址
        Trigger trigger2 = new Trigger();
        trigger2.setId("1");
        trigger2.setChokeMode(true);

        //推荐商品
        Trigger trigger3 = new Trigger();
        trigger3.setId("2");
        trigger3.setChokeMode(true);


        //触发器注册
        trigger = new ContinuousTrigger.Builder("Triggers")
                .with(trigger1)
                .with(trigger2)
                .with(trigger3)
                .create();


        //依次检查，每步检查后发出对应的步骤号
        Observable.<Integer>create(emitter -> {
            //检查客户
            checkKeHu();
            emitter.onNext(1);

            //检查物流地址
            checkWlDz();
            emitter.onNext(2);

            //推荐商品
            checkTjproduct();
            emitter.onNext(3);


            emitter.onComplete();
        }).subscribe(new Observer<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Integer integer) {
                if(integer == 1){
                    // kehuflag is read right after checkKeHu. When it is false, trigger "0" is
                    // never attached, and triggerNext is called instead.
                    if(kehuflag){
                        //客户未完善
                        UtilKt.getTriggerInstance("Triggers").attach("0",
                                () -> {
                                    Log.e("trigger","test0");
                                    //没有完善就提示
                                    showWanShan();
                        });

                    }else{
                        //客户已完善，直接进入下一步
                        triggerNext();
                    }
                }else if(integer == 2){
                    // trigger was assigned just above, so this attach always happens.
                    if(trigger != null){
                        UtilKt.getTriggerInstance("Triggers").attach("1",
                                () -> {
                                    Log.e("trigger","test1");
                                    //物流地址选择
                                    setwldzselect();
                                });
                    }

                }else if(integer == 3){
                    // With no recommended products, trigger "2" is never attached.
                    if(listtj.size() != 0){
                        //有推荐商品，触发2显示推荐商品选择
                        UtilKt.getTriggerInstance("Triggers").attach("2",
                                () -> {
                                    Log.e("trigger","test2");
                                    setTjDialog();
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
}
