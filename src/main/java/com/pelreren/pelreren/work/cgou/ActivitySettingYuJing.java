/*
 * Lets the user choose minimum and maximum stock-cover day counts for one product passed in the
 * launching intent, previews the stock quantity each choice implies, and saves both to the server.
 * initData reads the product from the "data" extra, totals its available stock from the l1..l72
 * fields minus their _zy counterparts, and seeds tian1/tian2 from the stored days. layout1 and
 * layout2 open one shared list dialog, and dialogtype tells the selection callback which row to
 * update. Save checks that min does not exceed max, asks for confirmation, then saveHttp posts
 * both values and returns the updated product with result code 101.
 */
package com.pelreren.pelreren.work.cgou;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.ActivitySettingyujingBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_Product;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.entity.Entity_Response;
import com.pelreren.pelreren.entity.eadapter.E_KaiDanKuCun;
import com.pelreren.pelreren.filedialog.Dialog_Center;
import com.pelreren.pelreren.okhttp.DisposeDataListener;
import com.pelreren.pelreren.okhttp.HttpConstants;
import com.pelreren.pelreren.okhttp.RequestCenter;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.ui.base.BaseActivity;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

public class ActivitySettingYuJing extends BaseActivity<ActivitySettingyujingBinding> implements View.OnClickListener {
    private Db_Product db_product;
    private ArrayList<Edialog> listSelect = new ArrayList<>();
    private Edialog edialog;
    /**
     * Day choices offered by both pickers. Each is shown with the "天" suffix, which the selection
     * callback strips off again before doing arithmetic.
     */
    private String[] moreArray = {"0","7","15","30","45","60","90","120","180"};
    /**
     * 1 means the minimum row opened the list and 2 means the maximum row. The shared selection
     * listener reads it to decide which fields to update.
     */
    private int dialogtype;
    private Dialog_List dialog_list;
    /**
     * Current minimum and maximum day counts as bare numeric strings. initData overwrites the
     * empty defaults, and they are compared on save and sent as mindays/maxdays.
     */
    private String tian1="",tian2="";
    private Dialog dialog;

    @Override
    public void onClick(View v) {
        if (vb.title.back == v) {
            mContext.finish();
        }else if (vb.layout1 == v) {
            dialogtype=1;
            // The list is reused by both pickers, so it is cleared before rebuilding; otherwise a
            // second opening would show every option twice.
            listSelect.clear();
            for (int i = 0; i < moreArray.length; i++) {
                // A fresh Edialog is made for each option because the list stores references, so
                // reusing one object would make every entry show the last name.
                edialog= new Edialog();
                edialog.setName(moreArray[i]+"天");
                listSelect.add(edialog);
            }
            dialog_list.dialogInit(listSelect);
        }else if (vb.layout2 == v) {
            dialogtype=2;
            listSelect.clear();
            for (int i = 0; i < moreArray.length; i++) {
                edialog= new Edialog();
                edialog.setName(moreArray[i]+"天");
                listSelect.add(edialog);
            }
            dialog_list.dialogInit(listSelect);
        }else if(vb.title.save==v){
            // The comparison is numeric, not string-based: "7" vs "15" compares as 7 < 15 and
            // passes, whereas a string comparison would rank "7" above "15". For example, min 30
            // with max 15 shows the warning and stops here.
            if(Double.parseDouble(tian1)>Double.parseDouble(tian2)){
                DialogFactory.showDialog(mContext,"最低库存天数不得大于最高库存天数");
                return;
            }

            Dialog_Center dialog_center = new Dialog_Center(mContext, "确定要保存吗?");
            dialog_center.dialog();
            dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {

                @Override
                public void ok() {
                    // The loading dialog is kept in a field so the success, false-state and
                    // failure paths of saveHttp can each dismiss it.
                    dialog= DialogFactory.loadDialogBlack(mContext, getResources().getString(R.string.loading));
                    saveHttp();
                }

                @Override
                public void cancel() {

                }
            });
        }

    }

    @Override
    public void initView() {
        vb.title.save.setVisibility(View.VISIBLE);
        vb.title.save.setText("保存");

    }


    @Override
    public void initClick() {
        RxView.clicks(vb.title.back,this::onClick);
        RxView.clicks(vb.title.save,this::onClick);
        RxView.clicks(vb.layout1,this::onClick);
        RxView.clicks(vb.layout2,this::onClick);

        // One Dialog_List serves both rows. The listener below tells them apart only through
        // dialogtype, which onClick sets before opening the list.
        dialog_list= new Dialog_List(mContext);
        dialog_list.setDialogSortListListener((key, select) -> {
            if(dialogtype==1){
                // Example: picking "30天" leaves tian1 as "30". The preview is 30 times
                // getRijun_chuku via Utils.mul, then formatted by daxiaodanwei3 using the
                // product's count and units.
                tian1=select.replace("天","");
                vb.text2.setText(select);
                String max= Utils.mul(tian1,db_product.getRijun_chuku());
                String getkcs=Utils.daxiaodanwei3(max, db_product.getCount(),db_product.getUnit1(),db_product.getUnit4(),1);

                vb.text3.setText(getkcs);
            }else if(dialogtype==2){
                tian2=select.replace("天","");
                vb.text4.setText(select);
                String max= Utils.mul(tian2,db_product.getRijun_chuku());
                String getkcs=Utils.daxiaodanwei3(max, db_product.getCount(),db_product.getUnit1(),db_product.getUnit4(),1);

                vb.text5.setText(getkcs);
            }


        });
    }

    @Override
    public void initData() {
        Bundle bundle=this.getIntent().getExtras();
        if(bundle!=null){
            // The cast assumes the "data" extra holds an E_KaiDanKuCun.
            E_KaiDanKuCun e_kaiDanKuCun=(E_KaiDanKuCun) bundle.getSerializable("data");
            db_product=e_kaiDanKuCun.getDb_product();
        }
        vb.title.titleName.setText(db_product.getName());
        //可用库存
        Map<String, Object> map = Utils.objToMap(db_product);
        String kysuOld="";
        String kysuOldZy="";
        // Covers l1 through l72 in the map built from the product's fields. Each ruSu value is
        // added into the running total.
        for(int i=1;i<73;i++){
            String ruSu=map.get("l"+i).toString();
            String chuSuZy=map.get("l"+i+"_zy").toString();
            kysuOld=Utils.add(kysuOld,ruSu);
            // When ftype is "0", each matching _zy value is summed too. Otherwise kysuOldZy is set
            // to l1_zy alone on every pass, so only that one value is subtracted below.
            if(db_product.getFtype().equals("0")) {
                kysuOldZy = Utils.add(kysuOldZy, chuSuZy);
            }else{
                kysuOldZy=map.get("l1_zy").toString();
            }
        }
        String rk=Utils.sub(kysuOld,kysuOldZy);
        String getkcs=Utils.daxiaodanwei3(rk, db_product.getCount(),db_product.getUnit1(),db_product.getUnit4(),1);
        vb.text1.setText("规格:"+db_product.getUnit3()+"x"+db_product.getCount()+db_product.getUnit1()+"/"+db_product.getUnit4()+"\n可用库存:"+getkcs);

        //最低库存
        String ri2= Utils.mul(db_product.getMindays(),db_product.getRijun_chuku());
        String kcs=Utils.daxiaodanwei3(ri2, db_product.getCount(),db_product.getUnit1(),db_product.getUnit4(),1);
        vb.text2.setText(db_product.getMindays()+"天");
        tian1=db_product.getMindays();
        vb.text3.setText(kcs);

        //最高库存天
        vb.text4.setText(db_product.getMaxdays()+"天");
        tian2=db_product.getMaxdays();
        String max= Utils.mul(db_product.getMaxdays(),db_product.getRijun_chuku());
        String kcs1=Utils.daxiaodanwei3(max, db_product.getCount(),db_product.getUnit1(),db_product.getUnit4(),1);
        vb.text5.setText(kcs1);

    }


    /**
     * Must run after the loading dialog is created, because every outcome below dismisses it. The
     * product id is turned into a string by concatenating an empty string.
     */
    private void saveHttp() {
        RequestParams params = new RequestParams();
        params.put("currentuserid",userid);
        params.put("currentusername",username);
        params.put("comid",comid);
        params.put("productid",db_product.getId()+"");
        params.put("mark",mark);
        params.put("mindays", tian1);
        params.put("maxdays", tian2);

        RequestCenter.requestRecommand(HttpConstants.SAVEKUCUNYUJING, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                Entity_Response<String> entityResponse = (Entity_Response<String>) responseObj;
                setResultByState(entityResponse, entityResponse.getState());
            }

            private void setResultByState(Entity_Response<String> entityResponse, String state) {
                // The state is compared as the literal string "true"; any other value goes to
                // showFalseView with the server message.
                if (state.equals("true")) {
                    db_product.setMindays(tian1);
                    db_product.setMaxdays(tian2);
                    // The stored local copy is updated with the new day counts before the screen
                    // closes.
                    db_xsOrderDao.insertProduct(Collections.singletonList(db_product));

                    // The dismissal, setResult and finish calls are wrapped so they run on the UI
                    // thread, whichever thread delivered the response.
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogFactory.dialogDismiss(mContext,dialog);

                            Intent intent = new Intent();
                            intent.putExtra("data",db_product);
                            // The caller receives the updated product under "data" with result
                            // code 101.
                            setResult(101, intent);
                            mContext.finish();
                        }
                    });
                }else {
                    showFalseView(entityResponse.getMsg(),dialog);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                showErrorView(dialog);
            }
        });

    }


}
