/*
 * Shows the outside (field) sign-in addresses near a location and signs the user in at the one
 * they tap. initData reads lat, lng and address from the Intent extras and fetches the address
 * list with them. Tapping a row either blocks an address whose state is "0" or posts a SIGNIN
 * request with that row's id and name. On success the activity returns result code 20 to its
 * caller.
 */
package com.pelreren.pelreren.filesign;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.ActivityAllcomBinding;
import com.pelreren.pelreren.entity.Entity_Response;
import com.pelreren.pelreren.entity.eone.E_SignAddress;
import com.pelreren.pelreren.okhttp.DisposeDataListener;
import com.pelreren.pelreren.okhttp.HttpConstants;
import com.pelreren.pelreren.okhttp.RequestCenter;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.ui.base.BaseRecyActivity;
import com.pelreren.pelreren.utils.DateUtil;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.GlideUtil;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.SPUtils;
import com.pelreren.pelreren.utils.Utils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ActivityOutSign extends BaseRecyActivity<ActivityAllcomBinding> implements View.OnClickListener {

    private Adapter adapter;
    /**
     * Holds whichever loading dialog is showing: first the list-loading one, then the saving one
     * that commintSign creates.
     */
    private Dialog dialog;
    /**
     * The same instance is handed to the adapter, so rows and onItems positions index the same
     * data.
     */
    private List<E_SignAddress> list;
    private String lat;
    private String lng;
    private String address;
    /**
     * Set in onItems just before commintSign reads it.
     */
    private String outsidesignid;

    /**
     * All location fields start null and stay null if no extras arrive.
     */
    public ActivityOutSign() {
        list = new ArrayList<>();
        lat = null;
        lng = null;
        address = null;
        outsidesignid = null;
    }

    @Override
    public void initView() {
        setingRecyclView(1,vb.refrelayout,vb.recy);
        // The adapter is built over the list field, so later addAll calls change what the adapter
        // shows.
        setingAdapterNoLoad(adapter=new Adapter(list),vb.recy);
        vb.recy.setNestedScrollingEnabled(false);
        vb.recy.setAdapter(adapter);
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.title.back,this);
        vb.title.titleName.setText("请选择外勤签到地址");
    }

    @Override
    public void initData() {
        Bundle extras = getIntent().getExtras();
        if (extras!=null){
            lat = extras.getString("lat");
            lng = extras.getString("lng");
            address = extras.getString("address");
        }
        // The dialog is dismissed on success, or passed to showFalseView or showErrorView on
        // failure.
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
        getDataList();
    }

    private void getDataList(){
        String mark = SPUtils.getParam(this,"mark","");
        RequestParams requestParams = new RequestParams();
        requestParams.put("comid",comid);
        requestParams.put("lng",lng);
        requestParams.put("lat",lat);
        requestParams.put("currentuserid", userid);
        requestParams.put("currentusername", username);
        requestParams.put("mark",mark);
        RequestCenter.requestRecommand(HttpConstants.GETOUTSIDEADDRESS,requestParams, new DisposeDataListener() {
            @Override
            public void onSuccess(Object preference) {
                Entity_Response<String> entityRes = (Entity_Response<String>) preference;
                if (entityRes.getState().equals("true")){
                    String data = entityRes.getData();
                    // A TypeToken keeps the generic List<E_SignAddress> type so Gson can parse the
                    // JSON array into E_SignAddress objects.
                    Type type = new TypeToken<List<E_SignAddress>>() {}.getType();
                    List<E_SignAddress> signAddresses=new Gson().fromJson(data,type);
                    // Results are appended to the existing list, then setNewData hands that same
                    // list back to the adapter.
                    list.addAll(signAddresses);
                    adapter.setNewData(list);
                    DialogFactory.dialogDismiss(mContext,dialog);
                }else {
                    showFalseView(entityRes.getMsg(),dialog);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                showErrorView(dialog);
            }
        });
    }

    @Override
    public void onItems(int position) {
        E_SignAddress signAddress = list.get(position);
        // An address whose state is "0" is under review; tapping it only shows a message and sends
        // nothing.
        if (signAddress.getState().equals("0")) {
            DialogFactory.showDialog(mContext, "您选择的签到地点正在审核，请稍后再试");
            return;
        }
        outsidesignid = signAddress.getId();
        commintSign(signAddress.getAddress(),signAddress.getName());
    }

    @Override
    public void onItemChilds(int position, View view) {

    }

    @Override
    public void onLoads() {

    }

    @Override
    public void onLongItems(int position) {

    }

    @Override
    public void onRefreshs() {

    }

    @Override
    public void onClick(View view) {
        if (vb.title.back == view) {
            mContext.finish();
        }
    }

    private void commintSign(String signAddressText,String signName) {
        // Replaces the dialog field with a saving dialog, which the callbacks below then close.
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isSaveing));
        RequestParams requestParams = new RequestParams();
        requestParams.put("comid",comid);
        requestParams.put("userid",userid);
        requestParams.put("lng",lng);
        requestParams.put("lat",lat);
        requestParams.put("address",address);
        requestParams.put("signaddress",signName);
        // autotype "0" and position "1" are fixed values sent with every sign-in; time is taken
        // from DateUtil when the request is built.
        requestParams.put("autotype","0");
        requestParams.put("outsidesignid",outsidesignid);
        requestParams.put("deviceName",Utils.getPhoneModle(mContext));
        requestParams.put("position","1");
        requestParams.put("time", DateUtil.getCurrentTime());
        RequestCenter.requestRecommand(HttpConstants.SIGNIN, requestParams, new DisposeDataListener() {
            @Override
            public void onSuccess(Object preference) {
                Entity_Response<String> entityRes = (Entity_Response<String>) preference;
                if (entityRes.getState().equals("true")) {
                    try {
                        DialogFactory.dialogDismiss(mContext, dialog);
                        Intent intent = new Intent();
                        // Returns result code 20 with an empty Intent so the caller can tell that
                        // a sign-in succeeded.
                        setResult(20, intent);
                        mContext.finish();
                    } catch (Exception e) {
                        System.out.println(e.toString());
                    }
                } else {
                    showFalseView(entityRes.getMsg(), dialog);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                showErrorView(dialog);
            }
        });
    }

    /**
     * Binds each E_SignAddress to adapter_outsign: the image via Glide, the name, the address and
     * the creation date with a prefix.
     */
    private class Adapter extends BaseQuickAdapter<E_SignAddress, BaseViewHolder> {

        public Adapter(List<E_SignAddress> data) {
            super(R.layout.adapter_outsign, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, E_SignAddress item) {
            GlideUtil.loadImage(mContext,item.getImg(),(ImageView) helper.getView(R.id.img1));
            helper.setText(R.id.text1,item.getName())
                    .setText(R.id.text2,item.getAddress())
                    .setText(R.id.text3,"创建日期:"+item.getCreatedate())
            ;
        }
    }

}
