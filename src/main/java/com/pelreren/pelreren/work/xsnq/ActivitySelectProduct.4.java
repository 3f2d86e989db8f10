package com.pelreren.pelreren.work.xsnq;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.ActivityselectproductBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_Product;
import com.pelreren.pelreren.entity.E_WldzWl;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.entity.eadapter.Entity_KaiDanChanPin;
import com.pelreren.pelreren.entity.eadapter.Entity_User;
import com.pelreren.pelreren.ui.base.BaseRecyActivity;
import com.pelreren.pelreren.utils.ActivitySkipUtil;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.work.cpgl.ActivityChanPin;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Product picking screen for an order. Every button funnels through onClick, and most actions
 * first require a customer with at least one delivery address and then a chosen address.
 */
public class ActivitySelectProduct extends BaseRecyActivity<ActivityselectproductBinding> implements View.OnClickListener,View.OnFocusChangeListener{

    Adapter adapter;
    ArrayList<Entity_KaiDanChanPin> list=new ArrayList<>();
    private Entity_User entity_user;
    private String allmoney="0";
    private String allcj="0";
    /**
     * "10" means no whole-order discount.
     */
    private String zdata="10";
    private String moLingid="0";
    private String molMoney="";
    String tjpids="";
    private String carryfeecdtype="";
    private String carryfeepercent="";
    private String carryfeetypedetail2="";
    private String carryfeetypedetail3="";
    private String carryfeetypedetail4="";
    private String src="";
    private int sendtype=1;
    private PopupWindow popupWindow;
    private PopupWindow popupWindow2;
    private EditText minPrice;
    private TextView minUnit;
    private EditText popCount1;
    private EditText popCount2;
    private TextView titletext1;
    private TextView typename;
    private String manmoney;
    private String jianmoney;
    private int sendtype2=0;
    private int poptype=0;
    private int dialogtype=0;
    private int currentPos=0;
    private Dialog_List dialog_list=null;
    private ArrayList<Edialog> listSelect=new ArrayList<>();
    private ArrayList<E_WldzWl> listWldz=new ArrayList<>();
    private E_WldzWl e_wldzWl=null;
    private Edialog edialog=null;
    private boolean kehuflag=false;
    private boolean youhuifist=true;
    private boolean dialogflag=true;
    /**
     * Positions 0 to 3 become the ids in the freight-bearer list, so the order matters.
     */
    private String[] yunfeiArray={"客户","公司","业务员","按比例共同承担"};
    @Override
    public void onClick(View view) {
        if(vb.title.back==view){
            mContext.finish();
        }else if(vb.title.save==view){
            boolean flag=false;
            for(int i=0;i<list.size();i++){
                Entity_KaiDanChanPin pin=list.get(i);
                // The check is a plain string comparison, so only the exact text "0" counts as not
                // selected.
                if(!pin.getSelectCount().equals("0")){
                    flag=true;
                    break;
                }
            }
            if(!flag){
                DialogFactory.showDialog(mContext,"请至少选择一项产品");
                return;
            }
            // Customer completeness is checked before address choice. A missing address list also
            // sends the user to showWanShan instead of an empty picker.
            if(kehuflag||listWldz.size()==0){
                showWanShan();
                return;
            }
            if(e_wldzWl==null){
                dialogtype=2;
                listSelect.clear();
                for(int i=0;i<listWldz.size();i++){
                    edialog=new Edialog();
                    edialog.setEntity_dao_wldz(listWldz.get(i).getEntity_dao_wldz());
                    edialog.setWlname(listWldz.get(i).getWlname());
                    edialog.setName(listWldz.get(i).getAddress());
                    // The id is the index into listWldz as text, so a picked row maps straight
                    // back to its address.
                    edialog.setId(""+i);
                    listSelect.add(edialog);
                }
                dialog_list.dialogInit(listSelect);
                return;
            }
           // With sendtype 1 the freight is checked before the preview. Any other value goes
           // straight to the preview.
           if(sendtype==1){
                checkYunFei();
           }else{
               activityskipYuLan();
           }
        }else if(vb.addLayout==view){
            if(kehuflag||listWldz.size()==0){
                showWanShan();
                return;
            }
            if(e_wldzWl==null){
                dialogtype=2;
                listSelect.clear();
                for(int i=0;i<listWldz.size();i++){
                    edialog=new Edialog();
                    edialog.setEntity_dao_wldz(listWldz.get(i).getEntity_dao_wldz());
                    edialog.setWlname(listWldz.get(i).getWlname());
                    edialog.setName(listWldz.get(i).getAddress());
                    edialog.setId(""+i);
                    listSelect.add(edialog);
                }
                dialog_list.dialogInit(listSelect);
                return;
            }
            HashMap<String ,Object> map=new HashMap<>();
            map.put("data",entity_user);
            map.put("noids",tjpids);
            map.put("src","xskdadd");
            // When src is "my", no "ftype" extra is passed.
            if(!src.equals("my")){
                map.put("ftype","addnew");
            }
            ActivitySkipUtil.skipAnotherActivity(mContext, ActivityChanPin.class,map);
        }else if(vb.topLayout==view){
            // Items with a non-empty selectci move to the top and keep their relative order. For
            // example [A, B*, C, D*] becomes [B*, D*, A, C].
            ArrayList<Entity_KaiDanChanPin> listZhiding=new ArrayList<>();
            listZhiding.clear();
            for(int i=0;i<list.size();i++){
                Entity_KaiDanChanPin pin=list.get(i);
                if(!TextUtil.isEmpty(pin.getSelectci())){
                    listZhiding.add(pin);
                }
            }
            list.removeAll(listZhiding);
            list.addAll(0,listZhiding);
            adapter.setNewData(list);
        }else if(vb.titleselectproduct.order2Type==view){
            if(src.equals("my")){
                return;
            }
            // dialogtype tells the shared dialog_list which list it is showing: 0 moreArray, 1
            // moLingArray, 2 addresses, 3 the extra menu, 4 yunfeiArray. It stays set until the
            // next opening.
            dialogtype=0;
            listSelect.clear();
            for(int i=0;i<moreArray.length;i++){
                edialog=new Edialog();
                edialog.setName(moreArray[i]);
                edialog.setId(""+i);
                listSelect.add(edialog);
            }
            dialog_list.dialogInit(listSelect);
        }else if(vb.titleselectproduct.youHui==view){
            clearAllFoucs();
            Utils.hideInput(mContext,view);
            // poptype must be set before showPop, because both showPop and the save handler branch
            // on it.
            poptype=0;
            Utils.toggleInput(mContext);
            showPop(view,zdata,"折(1-10)折");
        }else if(vb.titleselectproduct.moLing==view){
            // sendtype2 1 or 2 blocks the discount list, matching the message that a whole-order
            // gift cannot be combined with a per-item discount.
            if(sendtype2==1||sendtype2==2){
                DialogFactory.showDialog(mContext,"整单赠送时不能同时选择单品优惠");
                return;
            }
            clearAllFoucs();
            dialogtype=1;
            Utils.hideInput(mContext,view);
            listSelect.clear();
            for(int i=0;i<moLingArray.length;i++){
                edialog=new Edialog();
                edialog.setId(""+i);
                edialog.setName(moLingArray[i]);
                listSelect.add(edialog);
            }
            dialog_list.dialogInit(listSelect);
        }else if(vb.titleselectproduct.imgMore==view){
            dialogtype=3;
            listSelect.clear();
            edialog=new Edialog();
            edialog.setName("运费分摊");
            listSelect.add(edialog);
            dialog_list.dialogInit(listSelect);
        }else if(vb.titleselectproduct.chengdanLayout==view){
            if(src.equals("my")){
                return;
            }
            dialogtype=4;
            listSelect.clear();
            for(int i=0;i<yunfeiArray.length;i++){
                edialog=new Edialog();
                edialog.setId(""+i);
                edialog.setName(yunfeiArray[i]);
                listSelect.add(edialog);
            }
            dialog_list.dialogInit(listSelect);
        }else if(vb.titleselectproduct.chengdan2Layout==view){
            if(src.equals("my")){
                return;
            }
            Intent intent=new Intent();
            intent.setClass(mContext, ActivityYunFei.class);
            intent.putExtra("carryfeecdtype",carryfeecdtype);
            intent.putExtra("carryfeepercent",carryfeepercent);
            intent.putExtra("carryfeetypedetail2",carryfeetypedetail2);
            intent.putExtra("carryfeetypedetail3",carryfeetypedetail3);
            intent.putExtra("carryfeetypedetail4",carryfeetypedetail4);
            // Request code 103 identifies the freight-sharing result when it comes back.
            mContext.startActivityForResult(intent,103);
        }else if(vb.titleselectproduct.layout==view){
            if(kehuflag||listWldz.size()==0){
                showWanShan();
                return;
            }
            if(e_wldzWl==null){
                dialogtype=2;
                listSelect.clear();
                for(int i=0;i<listWldz.size();i++){
                    edialog=new Edialog();
                    edialog.setEntity_dao_wldz(listWldz.get(i).getEntity_dao_wldz());
                    edialog.setWlname(listWldz.get(i).getWlname());
                    edialog.setName(listWldz.get(i).getAddress());
                    edialog.setId(""+i);
                    listSelect.add(edialog);
                }
                dialog_list.dialogInit(listSelect);
                return;
            }
            // This path checks the address before the product count, the reverse of the save
            // button's order.
            boolean flagnum=false;
            for(int i=0;i<list.size();i++){
                Entity_KaiDanChanPin pin=list.get(i);
                if(!pin.getSelectCount().equals("0")){
                    flagnum=true;
                    break;
                }
            }
            if(!flagnum){
                DialogFactory.showDialog(mContext,"请至少选择一项产品");
                return;
            }
            Intent intent=new Intent();
            intent.setClass(mContext, ActivityWuLiu.class);
            intent.putExtra("src","kaidanwuliu");
            intent.putExtra("jianshu",getJianShu());
            intent.putExtra("citydata",e_wldzWl.getDb_city());
            // Request code 102 identifies the logistics result.
            mContext.startActivityForResult(intent,102);
        }
    }
    
    /**
     * One popup serves three inputs chosen by poptype: 0 whole-order discount, 1 discount amount,
     * 2 a product count at currentPos.
     */
    private void popupInit() {
        View popview=LayoutInflater.from(mContext).inflate(R.layout.dialog_order_change_price,null);
        minPrice = popview.findViewById(R.id.minPrice);
        minUnit = popview.findViewById(R.id.minUnit);
        typename = popview.findViewById(R.id.typename);
        TextView save = popview.findViewById(R.id.save);
        popupWindow = new PopupWindow(popview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is set so that outside touches can dismiss the popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // These settings let the keyboard open and resize the layout so the field stays visible
        // above it.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.update();
        save.setOnClickListener(v->{
            String data=minPrice.getText().toString().trim();
            if(poptype==0){
                // The accepted discount range is above 0 and at most 10.
                if(TextUtil.isEmpty(data)||Double.parseDouble(data)==0){
                    DialogFactory.showDialog(mContext,"折扣不能为空且不能为0");
                    return;
                }
                if(Double.parseDouble(data)>10){
                    DialogFactory.showDialog(mContext,"折扣不能大于10折");
                    return;
                }
                // Totals are recalculated with the entered value before the label is chosen.
                zdata=data;
                allmoney=getAllMoney();
                allcj=getAllCj();
                setMoney();
                // The exact text "10" shows as no discount, so "10.0" is labelled as a 10.0
                // discount.
                if(TextUtil.isEmpty(zdata)||zdata.equals("0")||zdata.equals("10")){
                    zdata="10";
                    vb.titleselectproduct.youHui.setText("不优惠");
                }else{
                    vb.titleselectproduct.youHui.setText("整单优惠"+zdata+"折");
                }
            }else if(poptype==1){
                if(TextUtil.isEmpty(data)){
                    DialogFactory.showDialog(mContext,"请输入优惠金额");
                    return;
                }
                // The amount is stored as entered text. Only emptiness is checked here.
                molMoney=data;
                vb.titleselectproduct.moLing.setText("优惠"+molMoney+"元");
                allmoney=getAllMoney();
                allcj=getAllCj();
                setMoney();
            }else if(poptype==2){
               if(TextUtil.isEmpty(data)){
                   DialogFactory.showDialog(mContext,"请输入产品数量");
                   return;
               }
               // subData must be taken before setSelectCount overwrites the old count, since it is
               // computed from the old and new counts.
               Entity_KaiDanChanPin pin=list.get(currentPos);
               Db_Product product=pin.getDb_product();
               String subData=Utils.sub(pin.getSelectCount(),data);
               pin.setSelectCount(data);
                // A zero count clears selectci, so the item no longer moves up with the pin-to-top
                // action.
                if(Double.parseDouble(Utils.nullToZero(data))==0){
                    pin.setSelectci("");
                }
                String yfyf="";
                if(youhuifist){
                    String youhuiStr=pin.getYouhuiStr();
                    if(!TextUtil.isEmpty(youhuiStr)){
                        String[] youhuiarray= TextUtil.strToArray(youhuiStr,"_");
                        String youhuiCount="";
                        // Only an entry whose third field is "3" and whose fifth field is set and
                        // is neither "10" nor "0" gets the new count. For example "a_b_3_2_8" with
                        // data "4" becomes "a_b_3_4_8".
                        if(youhuiarray[2].equals("3")&&!TextUtil.isEmpty(youhuiarray[4])&&!youhuiarray[4].equals("10")&&
                                !youhuiarray[4].equals("0")){
                            youhuiCount=data;
                        }
                        if(!TextUtil.isEmpty(youhuiCount)&&!youhuiCount.equals("0")){
                           // the fourth field takes the new count, the others are copied over
                           for(int i=0;i<youhuiarray.length;i++){
                               if(i==3){
                                   yfyf+=(youhuiCount+"_");
                               }else{
                                   yfyf+=(youhuiarray[i]+"_");
                               }
                           }
                            // Drops the trailing "_" left by the loop.
                            yfyf=yfyf.substring(0,yfyf.length()-1);
                            pin.setYouhuiStr(yfyf);
                            // The unit text is unit4 when unitype is "2", otherwise unit1.
                            pin.setYouhuitxt(pinjieData(yfyf,pin.getUnitype().equals("2")?
                                    pin.getDb_product().getUnit4():pin.getDb_product().getUnit1()));
                        }
                    }
                }else{
                   String youhuiStr=pin.getYouhuiStr();
                   if(!TextUtil.isEmpty(youhuiStr)){
                       yfyf=getSubByCount(youhuiStr,subData);
                       pin.setYouhuiStr(yfyf);
                       pin.setYouhuitxt(pinjieData(yfyf,pin.getUnitype().equals("2")?
                               pin.getDb_product().getUnit4():pin.getDb_product().getUnit1()));
                   }
                }
                // The line's own money is recalculated before the order totals, because
                // getAllMoney and getAllCj run after it.
                getOneMoneyByData(pin);
                int unitype=Integer.parseInt(pin.getUnitype());
               String allData= Utils.daxiaodanwei(data,product.getCount(),product.getUnit1(),product.getUnit4(),unitype);
               pin.setAllcount(allData);
               adapter.setNewData(list);
                allmoney=getAllMoney();
                allcj=getAllCj();
                setMoney();
            }
            Utils.hideInput(mContext,v);
            popupWindow.dismiss();
        });
    }

    /**
     * The text is set after requestFocus, and the cursor is placed at its end.
     */
    private void showPop(View view,String data,String minUnittext){
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        minPrice.requestFocus();
        minPrice.setText(data);
        minPrice.setSelection(minPrice.getText().toString().length());
        minUnit.setText(minUnittext);
        // Only the amount popup gets the decimal key listener and the two-place limit.
        if(poptype==1){
            typename.setText("优惠金额:");
            typename.setVisibility(View.VISIBLE);
            minPrice.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
            minPrice.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
            Utils.setPoint(minPrice,2);
        }else{
            typename.setVisibility(View.GONE);
            typename.setText("");
        }
    }

    /**
     * Second popup, for the threshold discounts: moLingid "5" is a single threshold, "6" is per
     * threshold.
     */
    private void popupInit2() {
        View popview=LayoutInflater.from(mContext).inflate(R.layout.dialog_pop_product_add,null);
        TextView save = popview.findViewById(R.id.save);
        titletext1 = popview.findViewById(R.id.text1);
        TextView unitMin1 = popview.findViewById(R.id.unitMin1);
        TextView unitMin2 = popview.findViewById(R.id.unitMin2);
        popCount1 = popview.findViewById(R.id.count1);
        popCount2 = popview.findViewById(R.id.count2);
        unitMin1.setText("元\t\t减");
        unitMin2.setText("元");
        popupWindow2 = new PopupWindow(popview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow2.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow2.setFocusable(true);
        popupWindow2.setOutsideTouchable(true);
        popupWindow2.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow2.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow2.update();
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both fields are stored before validation, so a rejected save still replaces the
                // values shown on the next opening.
                manmoney=ActivitySelectProduct.this.popCount1.getText().toString();
                jianmoney=ActivitySelectProduct.this.popCount2.getText().toString();
                if(TextUtil.isEmpty(manmoney)){
                    DialogFactory.showDialog(mContext,"请输入满足金额");
                    return;
                }
                if(TextUtil.isEmpty(jianmoney)){
                    DialogFactory.showDialog(mContext,"请输入减去金额");
                    return;
                }
                // The label changes only for ids "5" and "6", but the totals are recalculated
                // either way.
                if(moLingid.equals("5")){
                    String text="满"+ActivitySelectProduct.this.popCount1.getText().toString()+"元减"+
                            ActivitySelectProduct.this.popCount2.getText().toString()+"元";
                   vb.titleselectproduct.moLing.setText(text);
                }else if(moLingid.equals("6")){
                    String text="每满"+ActivitySelectProduct.this.popCount1.getText().toString()+"元减"+
                            ActivitySelectProduct.this.popCount2.getText().toString()+"元";
                    vb.titleselectproduct.moLing.setText(text);
                }
                allmoney=getAllMoney();
                allcj=getAllCj();
                setMoney();
                Utils.hideInput(mContext,view);
                popupWindow2.dismiss();
            }
        });
    }

    private void showPop2(View view){
        // Fields are prefilled only for ids "5" and "6". Otherwise they keep whatever they last
        // held.
        if(moLingid.equals("5")){
            titletext1.setText("满");
            popCount1.setText(manmoney);
            popCount2.setText(jianmoney);
        }else if(moLingid.equals("6")){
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
        // dialogflag is reset before the customer is reloaded.
        dialogflag=true;
        getKeHuById();
    }

}
