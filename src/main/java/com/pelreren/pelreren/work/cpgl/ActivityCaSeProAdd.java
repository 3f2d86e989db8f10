/*
 * Form for saving one entry name, in either add mode ("add") or edit mode ("bianji"), for the kind
 * given by the "type" extra. Saving checks that the name is not empty, asks for confirmation,
 * shows a loading dialog and posts to ADDPRODUCTATTR. On a "true" state, the JSON data is parsed
 * with Gson into the matching entity list and inserted into the local table on a background
 * thread. Edit mode then returns the updated row and its position under result code 101, while add
 * mode just closes.
 */
package com.pelreren.pelreren.work.cpgl;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.ActivityCaseproaddBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_LeiBie;
import com.pelreren.pelreren.entity.DbFlow.Db_ShuXing;
import com.pelreren.pelreren.entity.DbFlow.Db_XiLie;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.entity.Entity_Response;
import com.pelreren.pelreren.filedialog.Dialog_Center;
import com.pelreren.pelreren.okhttp.DisposeDataListener;
import com.pelreren.pelreren.okhttp.HttpConstants;
import com.pelreren.pelreren.okhttp.RequestCenter;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.ui.base.BaseActivity;
import com.pelreren.pelreren.utils.AppThreadManager;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.RxView;

import java.lang.reflect.Type;
import java.util.List;

public class ActivityCaSeProAdd extends BaseActivity<ActivityCaseproaddBinding> implements View.OnClickListener {
    /**
     * src is the mode, type is the kind ("1", "2", "3"), and pos is the caller's list index as a
     * string, which is passed back unchanged.
     */
    private String src,ftype,type,pos;
    private Dialog dialog;
    /**
     * The row being edited, taken from the "data" extra; in edit mode it is updated in place from
     * the server's answer and sent back.
     */
    private Edialog edialog;

    @Override
    public void onClick(View view) {
        if (vb.title.back==view){
            mContext.finish();
        }else if (vb.title.save==view){
            // An empty name stops the save with a prompt before any dialog or request.
            if (TextUtils.isEmpty(vb.edit1.getText().toString())){
                DialogFactory.showDialog(mContext,"请输入名称");
                return;
            }
            Dialog_Center center=new Dialog_Center(mContext,"确定要保存吗?");
            center.dialog();
            center.setOnAlertListener(new Dialog_Center.AlertListener() {
                @Override
                public void ok() {
                    // The loading dialog is stored in the field so the response callbacks can
                    // dismiss it.
                    dialog= DialogFactory.loadDialogBlack(mContext,getString(R.string.isSaveing));
                    saveHttp();
                }

                @Override
                public void cancel() {
                }
            });
        }
    }

    private void saveHttp() {
        RequestParams params=new RequestParams();
        params.put("comid",comid);
        params.put("name",vb.edit1.getText().toString());
        // Only edit mode sends the existing row's id with the request.
        if (src.equals("bianji")){
            params.put("id",edialog.getId());
        }
        params.put("type",type);
        params.put("ftype",ftype);
        RequestCenter.requestRecommand(HttpConstants.ADDPRODUCTATTR, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                Entity_Response response= (Entity_Response) responseObj;
                // The state is compared as the string "true". The data is cast to a String and
                // parsed through a TypeToken, because Gson needs the generic list type for the
                // kind. A failed cast or parse lands in the catch and shows the error view.
                if (response.getState().equals("true")){
                    try{
                        String data= (String) response.getData();
                        if (type.equals("1")){
                            Type type1=new TypeToken<List<Db_LeiBie>>(){}.getType();
                            List<Db_LeiBie> list=new Gson().fromJson(data,type1);
                            saveList(list,"1");
                        }else if (type.equals("2")){
                            Type type1=new TypeToken<List<Db_XiLie>>(){}.getType();
                            List<Db_XiLie> list=new Gson().fromJson(data,type1);
                            saveList(list,"2");
                        }else if (type.equals("3")){
                            Type type1=new TypeToken<List<Db_ShuXing>>(){}.getType();
                            List<Db_ShuXing> list=new Gson().fromJson(data,type1);
                            saveList(list,"3");
                        }
                        DialogFactory.dialogDismiss(mContext,dialog);
                    }catch (Exception e){
                        System.out.println(e.toString());
                        showErrorView(dialog);
                    }
                }else {
                    showFalseView(response.getMsg(),dialog);
                }
            }

            // Insertion happens only for a non-empty list and runs on its own background thread,
            // so it may finish after the screen closes. The UI step dismisses the dialog; in edit
            // mode the first returned entity overwrites the row's id and name, while an empty list
            // sends the row back unchanged.
            private void saveList(List list,String type) {
                if (list.size()!=0){
                    AppThreadManager.get().start(() -> {
                        if (type.equals("1")){
                            db_xsOrderDao.insertLeiBie(list);
                        }else if (type.equals("2")){
                            db_xsOrderDao.insertXilie(list);
                        }else if (type.equals("3")){
                            db_xsOrderDao.insertShuXing(list);
                        }
                    });
                }
                mContext.runOnUiThread(() -> {
                    DialogFactory.dialogDismiss(mContext,dialog);
                    if (src.equals("bianji")){
                        if (list.size()!=0) {
                            if (type.equals("1")){
                                Db_LeiBie leiBie= (Db_LeiBie) list.get(0);
                                edialog.setId(""+leiBie.getId());
                                edialog.setName(leiBie.getName());
                            }else if (type.equals("2")){
                                Db_XiLie xiLie= (Db_XiLie) list.get(0);
                                edialog.setId(""+xiLie.getId());
                                edialog.setName(xiLie.getName());
                            }else if (type.equals("3")){
                                Db_ShuXing shuXing= (Db_ShuXing) list.get(0);
                                edialog.setId(""+shuXing.getId());
                                edialog.setName(shuXing.getName());
                            }
                        }
                        Intent intent=new Intent();
                        intent.putExtra("data",edialog);
                        intent.putExtra("pos",pos);
                        setResult(101,intent);
                        mContext.finish();
                    }else {
                        // Add mode closes without setting a result.
                        finish();
                    }
                });
            }

            @Override
            public void onFailure(Object reasonObj) {
                showErrorView(dialog);
            }
        });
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
    }

    @Override
    public void initData() {
        // Reads the mode, kind, position and row from the extras. The title follows mode and kind,
        // and edit mode pre-fills the name field from the passed row.
        Bundle bundle=getIntent().getExtras();
        if (bundle!=null){
            src=bundle.getString("src");
            ftype=bundle.getString("ftype");
            type=bundle.getString("type");
            pos=bundle.getString("pos");
            edialog= (Edialog) bundle.getSerializable("data");
        }
        if (src.equals("add")){
            if (type.equals("1")){
                vb.title.titleName.setText("添加类别");
            }else if (type.equals("2")){
                vb.title.titleName.setText("添加系列");
            }else if (type.equals("3")){
                vb.title.titleName.setText("添加属性");
            }
        }else  if (src.equals("bianji")){
            if (type.equals("1")){
                vb.title.titleName.setText("编辑类别");
            }else if (type.equals("2")){
                vb.title.titleName.setText("编辑系列");
            }else if (type.equals("3")){
                vb.title.titleName.setText("编辑属性");
            }
            vb.edit1.setText(edialog.getName());
        }
    }
}
