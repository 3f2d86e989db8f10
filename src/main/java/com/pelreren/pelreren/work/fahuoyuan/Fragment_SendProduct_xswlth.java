/*
 * Collects the details of a logistics pickup (carrier, tracking number, counts, amounts,
 * consignee, address and fee options) and submits them to a remote endpoint as query parameters.
 * Carrier, scanned tracking number and address come back from child activities through
 * onActivityResult. The three fee and pickup options come from one shared list dialog, routed by
 * dialogType. saveDataToList validates required fields, asks for confirmation, and saveData sends
 * the request. The reply arrives as a Message on handlerHolder, and handlerMessage either shows
 * the server's error or closes the host activity.
 */
package com.pelreren.pelreren.work.fahuoyuan;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_Wuliu_List;
import com.pelreren.pelreren.zxing.CommonScanActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 物流信息
 */
public class Fragment_SendProduct_xswlth extends Fragment implements View.OnClickListener,
        HandlerUtils.OnReceiveMessageListener {

    /**
     * Root view inflated once and kept, so a recreated view hierarchy reuses it and keeps whatever
     * the user already entered.
     */
    private View view;
    private String src;

    private ImageView wuliusao;
    private TextView text1;
    private EditText text2;
    private TextView text3,text5,text6,text7,text8;
    private EditText edit1, edit2,edit3, edit4,edit5,
            edit13, edit14, edit15, edit16,
            edit11,edit12,
            edit6,edit8,edit10;
    private EditText edit9,edit7;

    /**
     * Carrier id and type, and province, city and county ids, filled only by onActivityResult;
     * they stay null until the matching selection is made.
     */
    private String wuliutype, shengid, shiid, xianid, wuliuid;
    /**
     * Id of the chosen pickup option ("1" or "2"); empty until chosen, and sent as is.
     */
    private String type_tihuo = "";
    private String type_money = "";

    private RequestParams params;
    private XutilsHttpUtil xhu = null;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    protected Dialog dialog;
    /**
     * Cleared in onDestroy so late network messages are ignored once the fragment is gone.
     */
    private boolean ispay = true;

    /**
     * Reused for every option dialog; cleared and refilled on each open.
     */
    private ArrayList<Entity_Sign> listSelect = new ArrayList<>();
    private Entity_Sign entity_sign = null;
    private String[] more1Array = {"提付","已付", "扣付"},
            more2Array = {"自提", "送货上门"},
            more3Array = {"重量计费", "体积计费"};
    private Dialog_List dialog_list = null;
    /**
     * Tells the shared list dialog's callback which field to fill: 1 payment, 2 pickup, 3 billing.
     */
    private int dialogType = 0;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Setup runs only on the first call, so listeners and handlerHolder are created once per
        // fragment instance.
        if (null == view) {
            view = inflater.inflate(R.layout.fragment_sendproduct_xswlth, container, false);
            findById();
            click();
            otherInit();
        }
        return view;
    }

    public void findById() {
        wuliusao = (ImageView) view.findViewById(R.id.wuliusao);
        text1 = (TextView) view.findViewById(R.id.text1);
        text2 = (EditText) view.findViewById(R.id.text2);
        text3 = (TextView) view.findViewById(R.id.text3);
        text8 = (TextView) view.findViewById(R.id.text8);
        text7 = (TextView) view.findViewById(R.id.text7);
        text6 = (TextView) view.findViewById(R.id.text6);
        text5 = (TextView) view.findViewById(R.id.text5);
        edit1 = (EditText) view.findViewById(R.id.edit1);
        edit2 = (EditText) view.findViewById(R.id.edit2);
        edit3 = (EditText) view.findViewById(R.id.edit3);
        edit4 = (EditText) view.findViewById(R.id.edit4);
        edit5 = (EditText) view.findViewById(R.id.edit5);
        edit16 = (EditText) view.findViewById(R.id.edit16);
        edit15 = (EditText) view.findViewById(R.id.edit15);
        edit14 = (EditText) view.findViewById(R.id.edit14);
        edit13 = (EditText) view.findViewById(R.id.edit13);
        edit12 = (EditText) view.findViewById(R.id.edit12);
        edit11 = (EditText) view.findViewById(R.id.edit11);
        edit10 = (EditText) view.findViewById(R.id.edit10);
        edit9 = (EditText) view.findViewById(R.id.edit9);
        edit8 = (EditText) view.findViewById(R.id.edit8);
        edit6 = (EditText) view.findViewById(R.id.edit6);
        edit7 = (EditText) view.findViewById(R.id.edit7);
    }

    public void click() {
        wuliusao.setOnClickListener(this);
        text1.setOnClickListener(this);
        text3.setOnClickListener(this);
        text5.setOnClickListener(this);
        text7.setOnClickListener(this);
        text8.setOnClickListener(this);
        // Restricts the collected amount to digits and a dot, so the server gets only
        // numeric-looking text.
        edit4.setKeyListener(DigitsKeyListener.getInstance("0123456789."));

        dialog_list = new Dialog_List(getContext());
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String id, String name) {
                // dialogType must be set before dialogInit, otherwise a selection lands in the
                // previously opened field.
                if (dialogType == 1) {
                    text5.setText(name);
                } else if (dialogType == 2) {
                    type_tihuo = id;
                    text7.setText(name);
                } else if (dialogType == 3) {
                    type_money = id;
                    text8.setText(name);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Request codes 1, 2 and 3 here must match the cases in onActivityResult.
        if (view == text1) {
            startActivityForResult(new Intent(getActivity(), Activity_Wuliu_List.class), 1);
        } else if (view == text3) {
            startActivityForResult(new Intent(getActivity(), Activity_Select_SendAddress.class), 3);
        } else if (view == wuliusao) {
            Intent intent = new Intent(getActivity(), CommonScanActivity.class);
            intent.putExtra("ScanMode", 256);
            startActivityForResult(intent, 2);
        } else if (view == text5) {
            dialogType = 1;
            // Payment entries get no id, so the callback's id is not stored for dialogType 1.
            listSelect.clear();
            for (int i = 0; i < more1Array.length; i++) {
                entity_sign = new Entity_Sign();
                entity_sign.setName(more1Array[i]);
                listSelect.add(entity_sign);
            }
            dialog_list.dialogInit(listSelect);
        } else if (view == text7) {
            dialogType = 2;
            listSelect.clear();
            for (int i = 0; i < more2Array.length; i++) {
                entity_sign = new Entity_Sign();
                // Id is position plus one, e.g. the second entry "送货上门" gets "2", which becomes
                // type_tihuo.
                entity_sign.setId(i + 1 + "");
                entity_sign.setName(more2Array[i]);
                listSelect.add(entity_sign);
            }
            dialog_list.dialogInit(listSelect);
        } else if (view == text8) {
            dialogType = 3;
            listSelect.clear();
            for (int i = 0; i < more3Array.length; i++) {
                entity_sign = new Entity_Sign();
                entity_sign.setId(i + 1 + "");
                entity_sign.setName(more3Array[i]);
                listSelect.add(entity_sign);
            }
            dialog_list.dialogInit(listSelect);
        }
    }

    /**
     * Checks required fields in a fixed order and shows a message only for the first empty one;
     * the request is sent only after every check passes and the user confirms.
     */
    public void saveDataToList() {
        if (Utils.isEmpty(text1.getText().toString())) {
            DialogFactory.showDialog(getContext(), "请选择物流公司");
        } else if (Utils.isEmpty(text2.getText().toString())) {
            DialogFactory.showDialog(getContext(), "请填写物流单号");
        } else if (Utils.isEmpty(edit3.getText().toString())) {
            DialogFactory.showDialog(getContext(), "请填写件数");
        } else if (Utils.isEmpty(edit4.getText().toString())) {
            DialogFactory.showDialog(getContext(), "请填写代收金额");
        } else if (Utils.isEmpty(edit5.getText().toString())) {
            DialogFactory.showDialog(getContext(), "请填写运费");
        } else if (Utils.isEmpty(text5.getText().toString())) {
            DialogFactory.showDialog(getContext(), "请选择支付方式");
        } else if (Utils.isEmpty(edit7.getText().toString())) {
            DialogFactory.showDialog(getContext(), "请填写摘要");
        } else if (Utils.isEmpty(edit6.getText().toString())) {
            DialogFactory.showDialog(getContext(), "请填写收货人");
        } else if (Utils.isEmpty(edit8.getText().toString())) {
            DialogFactory.showDialog(getContext(), "请填写收货人电话");
        } else {
            Dialog_Center exit = new Dialog_Center(getActivity(), "确定要物流提货吗？");
            exit.dialog();
            exit.setOnAlertListener(new Dialog_Center.AlertListener() {
                @Override
                public void ok() {
                    // Sending happens only from the confirmation's ok; cancel leaves the form
                    // untouched.
                    saveData();
                }

                @Override
                public void cancel() {
                }
            });
        }
    }

    private void saveData() {
        // The loading dialog is kept in a field so handlerMessage can dismiss it when the reply
        // arrives.
        dialog = DialogFactory.loadDialogBlack(getActivity(), getString(R.string.isSaveing));
        // Replies are posted to handlerHolder, which otherInit must already have created.
        xhu = new XutilsHttpUtil(getActivity(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("userid", UserData.UserId(getActivity()));
        // Carrier and region ids may be null if no selection was made; only the visible text
        // fields are validated.
        params.addQueryStringParameter("logisticsid", wuliuid);
        params.addQueryStringParameter("logisticsname", text1.getText().toString());
        params.addQueryStringParameter("logisticsstr", wuliutype);
        params.addQueryStringParameter("expressnum", text2.getText().toString());
        params.addQueryStringParameter("fahuoren", edit1.getText().toString());
        params.addQueryStringParameter("fahuorenphone", edit2.getText().toString());
        params.addQueryStringParameter("province", shengid);
        params.addQueryStringParameter("city", shiid);
        params.addQueryStringParameter("area", xianid);
        params.addQueryStringParameter("address", text3.getText().toString());
        params.addQueryStringParameter("takeuser", edit6.getText().toString());
        params.addQueryStringParameter("takephone", edit8.getText().toString());
        params.addQueryStringParameter("jian", edit3.getText().toString());
        params.addQueryStringParameter("agencyprice", edit4.getText().toString());
        params.addQueryStringParameter("tifuyunfei", edit5.getText().toString());
        params.addQueryStringParameter("paytype", text5.getText().toString());
        params.addQueryStringParameter("carryfee", edit5.getText().toString());
        params.addQueryStringParameter("bak", edit7.getText().toString());
        params.addQueryStringParameter("address_sh", edit9.getText().toString());
        params.addQueryStringParameter("senddate_real", text6.getText().toString());
        // Pickup and billing ids default to an empty string when the user never opened those
        // dialogs.
        params.addQueryStringParameter("type_tihuo", type_tihuo);
        params.addQueryStringParameter("wd_tihuo", edit10.getText().toString());
        params.addQueryStringParameter("name_products", edit11.getText().toString());
        params.addQueryStringParameter("pack_products", edit12.getText().toString());
        params.addQueryStringParameter("money_insure", edit13.getText().toString());
        params.addQueryStringParameter("type_money", type_money);
        params.addQueryStringParameter("weight", edit14.getText().toString());
        params.addQueryStringParameter("volume", edit15.getText().toString());
        params.addQueryStringParameter("rate", edit16.getText().toString());
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Save_xiaoshouwuliutuihuo_new&",
                "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);

    }


    private ArrayList<Entity_Sign> listSave;

    /**
     * Reads "state"; the text "false" marks failure, and any other value counts as success and
     * closes the host activity.
     */
    private void httpBackinfo(String resBack) {
        String retruns;
        try {
            JSONObject jsonobject = new JSONObject(resBack);
            retruns = jsonobject.getString("state");
            if (retruns.equals("false")) {
                // The duplicate tracking-number message gets a dialog the user must dismiss; other
                // errors only get a toast.
                if (jsonobject.getString("msg").contains("该物流单号已存在，请修改物流单号后重新保存")) {
                    DialogFactory.showDialog(getActivity(), jsonobject.getString("msg"));
                } else {
                    DialogFactory.showToast(getActivity(), jsonobject.getString("msg"));
                }
            } else {
                getActivity().finish();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    public void otherInit() {
        // Must run before any save, because saveData hands this holder to the HTTP helper.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        Bundle data = getArguments();
        if (null != data) {
            src = data.getString("src");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (null != data) {
                    wuliuid = data.getStringExtra("id");
                    text1.setText(data.getStringExtra("name"));
                    wuliutype = data.getStringExtra("type");
                }
                break;
            case 2:
                if (null != data) {
                    String code = data.getStringExtra("data");
                    text2.setText(code);
                }
                break;
            case 3:
                if (null != data) {
                    // Only the first entry of the returned address list is used.
                    listSave = (ArrayList<Entity_Sign>) data.getSerializableExtra("data");
                    if (!listSave.isEmpty()) {
                        // Shown text is province name, city name and the entry's own name joined
                        // without separators.
                        text3.setText(listSave.get(0).getShengname() + listSave.get(0).getShiname() + listSave.get(0).getName());
                        // Ids are taken from differently named getters: type gives city, address
                        // gives province, id gives county.
                        shiid = listSave.get(0).getType();
                        shengid = listSave.get(0).getAddress();
                        xianid = listSave.get(0).getId();
                    }
                }
                break;
        }
    }


    @Override
    public void handlerMessage(Message msg) {
        // Every message closes the loading dialog; only 202 is parsed as a server reply, and 404
        // shows a network toast.
        if (ispay) {
            DialogFactory.dialogDismiss(getActivity(), dialog);
            switch (msg.what) {
                case 200:

                    break;
                case 202:
                    httpBackinfo(msg.obj.toString());
                    break;
                case 404:
                    DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
                    break;
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued messages and stops the request so no callback touches a destroyed fragment.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }
}
