/*
 * Runs an inventory count for one product at one storage location. initData shows the recorded
 * stock in base units and splits it into whole packs and loose units. The user enters the actual
 * count either in base units or as packs plus loose units; three text watchers keep those fields
 * in sync, and changePanKuiPanYing recomputes the gain or loss after each edit. Saving first
 * validates the form and asks for confirmation, then fetches approver data through CheckUserShenHe
 * and uploads the count and any voucher photo to the INVENTORYCHECK endpoint. The methods share
 * allkc, allzy, shenhesate, mcTime and picUrl.
 */
package com.pelreren.pelreren.work.cg;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.pelreren.pelreren.App;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.ActivitykcpandianBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_BenDi;
import com.pelreren.pelreren.entity.DbFlow.Db_KcShuoMing;
import com.pelreren.pelreren.entity.DbFlow.Db_Product;
import com.pelreren.pelreren.entity.DbFlow.Db_ShenHeOrder;
import com.pelreren.pelreren.entity.DbFlow.Db_User;
import com.pelreren.pelreren.entity.Entity_Response;
import com.pelreren.pelreren.entity.eadapter.E_ShenHeXinXi;
import com.pelreren.pelreren.entity.eadapter.Entity_XiaoShouOrder;
import com.pelreren.pelreren.entity.Entity_TuiKu;
import com.pelreren.pelreren.filedialog.Dialog_Center;
import com.pelreren.pelreren.okhttp.DisposeDataListener;
import com.pelreren.pelreren.okhttp.HttpConstants;
import com.pelreren.pelreren.okhttp.RequestCenter;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.shorder.CheckUserShenHe;
import com.pelreren.pelreren.shorder.SheHeDateBack;
import com.pelreren.pelreren.ui.base.BaseActivity;
import com.pelreren.pelreren.ui.base.event.EventMsg;
import com.pelreren.pelreren.ui.base.event.MsgCode;
import com.pelreren.pelreren.utils.ActivitySkipUtil;
import com.pelreren.pelreren.utils.AppThreadManager;
import com.pelreren.pelreren.utils.DateUtil;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.GlideImageLoader;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.work.ActivityImgToSee;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityKcPanDian extends BaseActivity<ActivitykcpandianBinding> implements View.OnClickListener,View.OnFocusChangeListener {

    /**
     * Arrives as the "data" extra and supplies the name, the units, the pack size and the
     * per-location stock fields that initData reads through Utils.objToMap.
     */
    private Db_Product db_product;
    /**
     * Arrives as the "data2" extra; its columnnameid selects which of the product's stock columns
     * this count applies to.
     */
    private Db_KcShuoMing db_kcShuoMing;
    /**
     * pcount goes through Integer.parseInt in every pack/loose split, so it must be a whole-number
     * string or a NumberFormatException is thrown.
     */
    private String  punit1,punit4 ,pcount; //基本单位  大单位  件装数量
    private Dialog dialog;
    /**
     * Set to "1" for a loss and "0" for a gain or no change by changePanKuiPanYing;
     * saveCheckLeader passes it to CheckUserShenHe as the second element of its array.
     */
    private String shenhesate="0";
    /**
     * Stays "0" until the background lookup in initData finds a stored value; a save started
     * before that lookup ends sends "0".
     */
    private String mcTime="0";
    /**
     * Empty means no voucher photo. onActivityResult sets it, the clear button empties it, and a
     * loss cannot be saved while it is empty.
     */
    private String picUrl="";
    /**
     * Recorded occupied (allzy) and total (allkc) stock in base units, captured once in initData;
     * every later gain/loss and post-count figure is measured against these two values.
     */
    private double allzy=0,allkc=0;
    @Override
    public void onClick(View view) {
        if(vb.title.back==view)
        {
            mContext.finish();
        }else if(vb.title.save==view)
        {
            // A loss is detected by the label text that changePanKuiPanYing writes, so that label
            // is the state deciding whether a reason and a photo are required.
            if(TextUtil.isEmpty(vb.minStockTwo.getText().toString()))
            {
                DialogFactory.showDialog(mContext,"请填写实际库存");
                return;
            }
            if(vb.beizhuTitle.getText().toString().equals("报损原因"))  ////当为报损时
            {
                if(TextUtil.isEmpty(vb.remarks.getText().toString()))
                {
                    DialogFactory.showDialog(mContext,"请填写报损原因");
                    return;
                }
                if(TextUtil.isEmpty(picUrl))
                {
                    DialogFactory.showDialog(mContext,"请选择凭证");
                    return;
                }

            }
            // Nothing is sent until the user confirms; cancel leaves the form as it is.
            Dialog_Center dialogCenter = new Dialog_Center(mContext,"确定要保存吗?");
            dialogCenter.dialog();
            dialogCenter.setOnAlertListener(new Dialog_Center.AlertListener() {
                @Override
                public void ok() {
                    saveCheckLeader();
                }

                @Override
                public void cancel() {

                }
            });

        }else if(vb.btn1==view)
        {
            // Opens ActivityCgSee with src "cpshenhe" and the product id as string extras.
            HashMap<String,String> maps = new HashMap<>();
            maps.put("src","cpshenhe");
            maps.put("ids",""+db_product.getId());
            ActivitySkipUtil.skipAnotherActivity(mContext,ActivityCgSee.class,maps);
        }else if(vb.clear==view)
        {
            picUrl="";
            vb.image3.setImageResource(R.mipmap.take_phone2);
        }else if(vb.image3==view)
        {
            // With no photo a tap opens the picker; once a photo exists the same tap opens a
            // preview with src "2" instead, so replacing a photo requires clearing it first.
            if(TextUtil.isEmpty(picUrl))
            {
                startPhotos();
            }else {
                HashMap<String,String> maps = new HashMap<>();
                maps.put("src","2");
                maps.put("picUrl",picUrl);
                ActivitySkipUtil.skipAnotherActivity(mContext, ActivityImgToSee.class,maps);
            }

        }
    }

    /**
     * Configures the shared ImagePicker singleton for a single cropped image with a camera option,
     * then starts the grid with request code 300, which onActivityResult must match.
     */
    private void startPhotos() {

        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);  //显示拍照按钮
        imagePicker.setCrop(true);        //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(true); //是否按矩形区域保存
        imagePicker.setSelectLimit(1);    //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        // The crop frame follows the screen size minus fixed margins, e.g. a 1080x1920 display
        // gives a 1030x1720 frame; the saved file is 720x1280.
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        imagePicker.setFocusWidth(width-50);   //裁剪框的宽度
        imagePicker.setFocusHeight(height-200);   //裁剪框的高度
        imagePicker.setOutPutX(720);  //保存文件的宽度
        imagePicker.setOutPutY(1280); //保存文件的高度
        imagePicker.setMultiMode(false);
        Intent intent = new Intent(mContext, ImageGridActivity.class);
        intent.putExtra("TAKE", true);
        startActivityForResult(intent,300);

    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if(hasFocus)
        {
            vb.remarks.setCursorVisible(true);
            vb.minStockTwo.setCursorVisible(true);
            vb.maxStockTwo.setCursorVisible(true);
            vb.littleStockTwo.setCursorVisible(true);
        }else {
            vb.remarks.setCursorVisible(false);
            vb.minStockTwo.setCursorVisible(false);
            vb.maxStockTwo.setCursorVisible(false);
            vb.littleStockTwo.setCursorVisible(false);
        }
    }

    @Override
    public void initView() {
        vb.title.save.setVisibility(View.VISIBLE);
        vb.title.save.setText("保存");
        vb.title.titleName.setText("库存核对盘点");
    }

    @Override
    public void initClick() {
        // Only these five views reach onClick; the edit fields get focus and text listeners
        // instead.
        RxView.clicks(vb.title.back, this::onClick);
        RxView.clicks(vb.title.save, this::onClick);
        RxView.clicks(vb.btn1, this::onClick);
        RxView.clicks(vb.image3, this::onClick);
        RxView.clicks(vb.clear, this::onClick);
        vb.minStockTwo.setOnFocusChangeListener(this::onFocusChange);
        vb.maxStockTwo.setOnFocusChangeListener(this::onFocusChange);
        vb.littleStockTwo.setOnFocusChangeListener(this::onFocusChange);
        vb.remarks.setOnFocusChangeListener(this::onFocusChange);
        vb.minStockTwo.addTextChangedListener(minStockTwoWatcher);
        vb.maxStockTwo.addTextChangedListener(maxStockTwoWatcher);
        vb.littleStockTwo.addTextChangedListener(litteStockTwoWatcher);

        // Base and loose fields take fractional amounts, but the pack field is set up with 0
        // decimals because litteStockTwoWatcher reads it with Integer.parseInt.
        Utils.setPoint(vb.minStockTwo,6);  //只能输入6位小数
        Utils.setPoint(vb.maxStockTwo,0);
        Utils.setPoint(vb.littleStockTwo,6);
    }

    @Override
    public void initData() {
        // Both extras are required: every line below dereferences db_product and db_kcShuoMing.
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null)
        {
            db_product= (Db_Product) bundle.getSerializable("data");
            db_kcShuoMing=(Db_KcShuoMing) bundle.getSerializable("data2");
        }
        vb.text1.setText(db_product.getName());
        punit1 = db_product.getUnit1();
        punit4 = db_product.getUnit4();
        pcount = db_product.getCount();
        String guige = db_product.getUnit3() + "x" + pcount + punit1 + "/" + punit4;
        vb.text2.setText(guige);
        vb.text3.setText("有效期:" + db_product.getBaozhiqi() + "天");
        vb.text4.setText("存放位置:" + db_kcShuoMing.getN1());
        // Stock per location lives under key "l"+lid and occupied stock under "l"+lid+"_zy"; with
        // lid "3" these are "l3" and "l3_zy". Both keys must be present, because toString is
        // called on each result.
        Map<String,Object> mf = Utils.objToMap(db_product);

        String lid= db_kcShuoMing.getColumnnameid();
        String zy = mf.get("l"+lid+"_zy").toString();
        String kc = mf.get("l"+lid).toString();
        // Available stock is total minus occupied, e.g. kc 25 and zy 5 show 20.
        String kc1 = Utils.sub(kc,zy);
        allzy =Double.parseDouble(zy);
        allkc = Double.parseDouble(kc);


        vb.text5.setText("盘点前可用库存:" + kc1+db_product.getUnit1());
        vb.text7.setText("生产日期:" + db_kcShuoMing.getN2());
        vb.minStockUnitOne.setText(punit1);
        vb.minStockUnitTwo.setText(punit1);
        vb.minStockUnitThree.setText(punit1);
        vb.litleStockUnitOne.setText(punit1);
        vb.litleStockUnitTwo.setText(punit1);
        vb.litleStockUnitThree.setText(punit1);
        vb.maxUnit1.setText(punit4);
        vb.maxUnit2.setText(punit4);
        vb.maxUnit3.setText(punit4);

        // Splits total stock into packs and loose units: kc 25 with pcount 12 gives maxInt1 2, mu
        // 24 and stg 1, shown as 25 base, 2 packs and 1 loose.
        int maxInt1 = (int) Math.floor(Double.parseDouble(kc) / Integer.parseInt(pcount));
        int mu = Integer.parseInt(pcount) * maxInt1;
        String stg = Utils.formatCommaxiaoshuBigDecimal(Double.parseDouble(kc) - mu, 6).toString();
        vb.minStockOne.setText(Utils.getPoint2Num(kc));//基本单位总数
        vb.maxStockOne.setText(maxInt1 + "");//大单位
        vb.littleStockOne.setText(Utils.getPoint2Num(stg));//散装n

        // The gain/loss panel stays hidden until an actual count is entered.
        vb.layout.setVisibility(View.GONE);//盘亏盘盈

       // Loads the stored time for key 2 off the main thread; mcTime keeps "0" when no row or no
       // time is found.
       AppThreadManager.get().start(new Runnable() {
           @Override
           public void run() {
               Db_BenDi  db_benDi = db_xsOrderDao.findMcTime(2);
               if(db_benDi!=null  && !TextUtil.isEmpty(db_benDi.getUptimetc()))
               {
                   mcTime=db_benDi.getUptimetc();
               }
           }
       });
    }

    /**
     * yk is the actual count minus recorded total stock, and its sign chooses gain, loss or no
     * change; dqzye is the actual count minus occupied stock, shown as available after the count.
     * Example: allkc 25, allzy 5, actual 20 gives yk -5, a loss, shenhesate "1", a difference of 0
     * packs and 5 loose (pcount 12), and 15 available.
     */
    private void changePanKuiPanYing() {  //盘亏盘盈

        // Clearing the count resets the panel and labels but leaves shenhesate at its last value.
        if(TextUtil.isEmpty(vb.minStockTwo.getText().toString()))
        {
            vb.layout.setVisibility(View.GONE);
            vb.img1.setVisibility(View.GONE);
            vb.beizhuTitle.setText("备注");
            vb.text6.setText("");
            vb.img.setVisibility(View.GONE);
        }else {
            vb.layout.setVisibility(View.VISIBLE);
            double yk = Double.parseDouble(TextUtil.isEmpty(vb.minStockTwo.getText().toString())?"0":vb.minStockTwo.getText().toString())-allkc;
            double dqzye = Double.parseDouble(TextUtil.isEmpty(vb.minStockTwo.getText().toString())?"0":vb.minStockTwo.getText().toString())-allzy;
            if(yk>0)   //盘盈
            {
                vb.titleYK.setText("报盈");
                vb.beizhuTitle.setText("备注");
                vb.img.setVisibility(View.GONE);
                vb.img1.setVisibility(View.GONE);
                shenhesate="0";
            }else if(yk<0) //盘亏
            {
                vb.titleYK.setText("报损");
                vb.beizhuTitle.setText("报损原因");
                vb.img.setVisibility(View.VISIBLE);
                vb.img1.setVisibility(View.VISIBLE);
                shenhesate="1";
            }else {
                vb.layout.setVisibility(View.GONE);
                vb.img1.setVisibility(View.GONE);
                vb.beizhuTitle.setText("备注");
                vb.text6.setText("");
                vb.img.setVisibility(View.GONE);
                shenhesate="0";
            }
            // The difference is shown as a magnitude; the direction is carried only by titleYK.
            yk=Math.abs(yk);
            vb.minStockThree.setText(Utils.getPoint2Num(""+Utils.formatCommaxiaoshuBigDecimal(yk,6)));
            // Same pack/loose split as initData, e.g. yk 30 with pcount 12 gives 2 packs and 6
            // loose.
            int maxInt2 = (int) Math.floor(yk / Integer.parseInt(pcount));
            double mu = yk - Integer.parseInt(pcount) * maxInt2;
            vb.maxStockThree.setText(maxInt2 + "");//大单位
            vb.littleStockThree.setText(Utils.getPoint2Num(""+mu));//散装n
            vb.text6.setText("盘点后可用库存:" + Utils.getPoint2Num(dqzye+"")+punit1);
        }
    }
    //////实际库存变化了
    private TextWatcher minStockTwoWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            vb.littleStockTwo.removeTextChangedListener(litteStockTwoWatcher);
            vb.maxStockTwo.removeTextChangedListener(maxStockTwoWatcher);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String value=s.toString();
            if(TextUtil.isEmpty(value))
            {
                vb.littleStockTwo.setText("");
                vb.maxStockTwo.setText("");
            }else {
                // value "30" with pcount 12 gives 2 packs and 6 loose; text that parseDouble
                // cannot read throws here.
                int maxInt1 = (int) Math.floor(Double.parseDouble(value) / Integer.parseInt(pcount));
                int mu = Integer.parseInt(pcount) * maxInt1;
                String stg = Utils.formatCommaxiaoshuBigDecimal(Double.parseDouble(value) - mu, 6).toString();
                vb.littleStockTwo.setText( Utils.getPoint2Num(""+stg));
                vb.maxStockTwo.setText(Utils.getPoint2Num(maxInt1 + ""));
            }
            changePanKuiPanYing();
            vb.littleStockTwo.addTextChangedListener(litteStockTwoWatcher);
            vb.maxStockTwo.addTextChangedListener(maxStockTwoWatcher);
        }
    };
    ///////////件装
    private TextWatcher maxStockTwoWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            vb.littleStockTwo.removeTextChangedListener(litteStockTwoWatcher);
            vb.minStockTwo.removeTextChangedListener(minStockTwoWatcher);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String value=s.toString();
            if(TextUtil.isEmpty(value))
            {
                // Falls back to the loose amount alone so that deleting the packs does not blank
                // the base total while loose units remain.
                if(TextUtil.isEmpty(vb.littleStockTwo.getText().toString()))
                {
                    vb.minStockTwo.setText("");
                }else {
                    vb.minStockTwo.setText(vb.littleStockTwo.getText().toString());
                }
            }else {
                double max = Double.parseDouble(value) * Integer.parseInt(pcount)+Double.parseDouble(TextUtil.isEmpty(vb.littleStockTwo.getText().toString())?"0":vb.littleStockTwo.getText().toString());
                vb.minStockTwo.setText(Utils.getPoint2Num(max+""));
            }
            changePanKuiPanYing();
            vb.littleStockTwo.addTextChangedListener(litteStockTwoWatcher);
            vb.minStockTwo.addTextChangedListener(minStockTwoWatcher);
        }
    };
    ///////////散装
    private TextWatcher litteStockTwoWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            vb.minStockTwo.removeTextChangedListener(minStockTwoWatcher);
            vb.maxStockTwo.removeTextChangedListener(maxStockTwoWatcher);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String value=s.toString();
            if(TextUtil.isEmpty(value))
            {
                // With loose cleared the base equals whole packs only, e.g. 2 packs and pcount 12
                // give 24.
                if(TextUtil.isEmpty(vb.maxStockTwo.getText().toString()))
                {
                    vb.minStockTwo.setText("");
                }else {
                    int max = Integer.parseInt(vb.maxStockTwo.getText().toString()) * Integer.parseInt(pcount);
                    vb.minStockTwo.setText(max + "");
                }
            }else {
                if(TextUtil.isEmpty(vb.maxStockTwo.getText().toString()))
                {
                    vb.minStockTwo.setText(value);
                }else {
                    int max = Integer.parseInt(vb.maxStockTwo.getText().toString())*Integer.parseInt(pcount);
                    double baseUnits = Double.parseDouble(value) + max;
                    vb.minStockTwo.setText(Utils.getPoint2Num(baseUnits + ""));
                }

            }
            changePanKuiPanYing();
            vb.minStockTwo.addTextChangedListener(minStockTwoWatcher);
            vb.maxStockTwo.addTextChangedListener(maxStockTwoWatcher);
        }
    };
    //---------------------保存----------------------------------
    private void saveCheckLeader()
    {
        dialog = DialogFactory.loadDialogBlack(mContext,getString(R.string.loading));
        CheckUserShenHe.checkUserByType("2","0",new String[]{userid,shenhesate}, db_xsOrderDao,comid,userid,username,"","",mcTime,new SheHeDateBack(){
            @Override
            public void setShenheMap(HashMap map) {  ///审核员bean
                // The callback map carries state_shenhe, userids_shenhe, touserids and the
                // approving Db_User under "data"; the user becomes the single entry of the
                // approval log sent as detail_shenhelog.
                String mshenhestate = (String) map.get("state_shenhe");
                String muserids_shenhe = (String) map.get("userids_shenhe");
                String mtouserids = (String) map.get("touserids");
                Db_User  db_user= (Db_User) map.get("data");
                List<E_ShenHeXinXi> mlist =new ArrayList<>();
                mlist.clear();
                E_ShenHeXinXi shenhe=new E_ShenHeXinXi();
                shenhe.setUid(db_user.getUserid()+"");
                shenhe.setCdate(DateUtil.getCurrentTime());
                shenhe.setType("0");
                shenhe.setHandleType("采购");
                shenhe.setName(db_user.getUsername());
                shenhe.setRanklevel(db_user.getRanklevel());
                shenhe.setRankid(db_user.getRankid());
                shenhe.setRankTitle("");
                mlist.add(shenhe);
                Gson gson = new Gson();
                String moldjosn1 = gson.toJson(mlist);
                SaveHttpJieZhi(mshenhestate,muserids_shenhe,mtouserids,moldjosn1);
            }

            @Override
            public void showErrorView(String s) {
                // UI work is marshalled to the main thread before touching the dialog or showing
                // the Toast.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (dialog != null) {
                            DialogFactory.dialogDismiss(mContext,dialog);
                        }
                        Toast.makeText(mContext, "亲，您的网络不佳!", Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void showFalseView(String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (dialog != null) {
                            DialogFactory.dialogDismiss(mContext,dialog);
                        }
                        DialogFactory.showDialog(mContext,msg);
                    }
                });
            }
        });
    }
    private void SaveHttpJieZhi(String mshenhestate,String muserids_shenhe,String mtouserids,String moldjosn1)
    {

        // Product, unit, location and production-date details are serialised into otherjson
        // alongside the flat request fields.
        Entity_TuiKu wtk=new Entity_TuiKu();
        wtk.setUnit1(db_product.getUnit1());
        wtk.setUnit4(db_product.getUnit4());
        wtk.setGuige(vb.text2.getText().toString());
        wtk.setLibraryname(db_kcShuoMing.getN1());
        wtk.setUnit3(db_product.getUnit3());
        wtk.setLibraryid(db_kcShuoMing.getLibraryid());
        wtk.setStartdate(db_kcShuoMing.getN2());
        wtk.setProductcount(db_product.getCount());
        Gson gson = new Gson();
        String jsonwtk = gson.toJson(wtk);

        // minStockTwo was checked non-empty in onClick before saving. money is the signed
        // difference (negative for a loss), unlike the absolute value on screen: actual 20 against
        // allkc 25 sends about -5.
        double yk = Double.parseDouble(vb.minStockTwo.getText().toString())-allkc;
        RequestParams requestParams = new RequestParams();
        requestParams.put("comid", comid);
        requestParams.put("currentuserid", userid);
        requestParams.put("currentusername", username);
        requestParams.put("money",Utils.getPoint2Num(""+yk+""));
        requestParams.put("bak", vb.remarks.getText().toString());
        requestParams.put("state_shenhe", mshenhestate);
        requestParams.put("userids_shenhe", muserids_shenhe);
        requestParams.put("touserids", mtouserids);
        requestParams.put("directionname", db_product.getName());
        requestParams.put("directionid", "" + db_product.getId());  //产品ID
        requestParams.put("savetype", "0");
        requestParams.put("ftype", db_kcShuoMing.getColumnnameid());  //库存的ID
        requestParams.put("ftype2", db_product.getFtype());
        requestParams.put("detail_shenhelog", moldjosn1);
        requestParams.put("otherjson", jsonwtk);
        // The voucher is attached as "file" only when a photo was picked; gains can be saved
        // without one.
        if(!TextUtil.isEmpty(picUrl))
        {
            try {
                File mimg = new File(picUrl);
                requestParams.put("file",mimg);
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        // On state "true" the data string is parsed as a list of Db_ShenHeOrder and stored
        // locally. If the first order's state_shenhe is not "100", its approvers get a push
        // notification. Whether parsing succeeds or throws, the dialog closes, CHANGEKUCUN is
        // posted and the screen finishes.
        RequestCenter.UploadFile(HttpConstants.INVENTORYCHECK, requestParams, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                Entity_Response jo = (Entity_Response) responseObj;
                if (jo.getState().equals("true")) {
                    try {
                        String data = (String) jo.getData();
                        Type type = new TypeToken<List<Db_ShenHeOrder>>() {
                        }.getType();
                        Gson gson = new Gson();
                        List<Db_ShenHeOrder> orderList = gson.fromJson(data, type);
                        db_xsOrderDao.insertShenHeOrder(orderList);
                        if(orderList.size()!=0)
                        {
                            Db_ShenHeOrder db  = orderList.get(0);
                            if(!db.getState_shenhe().equals("100"))
                            {
                                Entity_XiaoShouOrder entity =new Entity_XiaoShouOrder();
                                entity.setDb_shenHeOrder(db);
                                String hintinformation = "请您及时审核/批准" + db.getDirectionname() + "的" +entity.GetShStateType(1);
                                createJiGuang(db.getId().toString(),db.getUserids_shenhe(),hintinformation,db.getMoneytype()+"_"+db.getActtype());
                            }
                        }

                        mContext.runOnUiThread(()->{
                            DialogFactory.dialogDismiss(mContext,dialog);
                            App.post(new EventMsg<String>(MsgCode.CHANGEKUCUN));
                            mContext.finish();
                        });

                    }catch (Exception e)
                    {
                        System.out.println(e.toString());
                        mContext.runOnUiThread(()->{
                            DialogFactory.dialogDismiss(mContext,dialog);
                            App.post(new EventMsg<String>(MsgCode.CHANGEKUCUN));
                            mContext.finish();
                        });
                    }
                }else {
                    // A reply with any state other than "true" hands the server message and the
                    // loading dialog to showFalseView; a transport failure goes to showErrorView.
                    showFalseView(jo.getMsg(),dialog);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                showErrorView(dialog);
            }
        },Entity_Response.class);
    }
    //---------------请求极光推送------------------------------
    private void createJiGuang(String did,String receiverId,String msg,String type)
    {
        String jgpush = Utils.jpushJson("check", "审批", did, receiverId, "0", type, "21", msg, "");
        Utils.sendJpush(mContext,jgpush);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (requestCode == 300) {
                ArrayList<ImageItem> imgList = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if(imgList.size()!=0)
                {
                    try {
                        picUrl=imgList.get(0).path;
                        int digree=Utils.readPictureDegree(picUrl);
                        BitmapFactory.Options opts=new BitmapFactory.Options();
                        opts.inSampleSize = 2;
                        Bitmap bitmap=Utils.rotaingImageView(digree,BitmapFactory.decodeFile(picUrl,opts));
                        vb.image3.setImageBitmap(bitmap);
                    }catch (Exception e)
                    {
                        System.out.println(e.toString());
                    }
                }
            }
        }
    }
}
