/*
 * Form screen that creates or edits one of three records: a group (ftype "1"), a scene (ftype "2")
 * or a standard with a score (ftype "3"). Edit mode applies when an Entity_Health was passed as
 * the "data" extra. receiveVaule reads the extras and shapes the form, onClick validates and asks
 * for confirmation, and saveSalesDepartHttp sends the request for that ftype and mode. The reply
 * comes back through handlerHolder to handlerMessage and saveBackInfo. Creating a scene chains
 * into a second instance of this screen with ftype "3", and success is reported to the caller as
 * result code 0 with a non-null Intent.
 */
package com.pelreren.pelreren.work.weishengkaohe;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Health;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Health_Add extends BaseActivity implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {

    private ImageView back;
    private EditText content2;
    private EditText content;
    private Button btn_save;
    private TextView titleName,title;
    private LinearLayout content2Layout;

    /**
     * Built in initDate with handlerHolder, which receiveVaule creates during setListener, so
     * setListener must run before initDate for the holder passed here to be non-null.
     */
    private XutilsHttpUtil xhu = null;
    private HandlerUtils.HandlerHolder handlerHolder = null;

    /**
     * Set false in onDestroy, and handlerMessage ignores every reply while it is false, so a late
     * network result neither touches the dialog nor starts another screen.
     */
    private boolean ispay = true;
    private RequestParams params;

    /**
     * ftype picks the record kind ("1", "2" or "3"). parentid is the owner id sent when creating a
     * scene (as "id") or a standard (as "qyid"); edit requests do not use it.
     */
    private String ftype,parentid;
    /**
     * Null in create mode. When set, the form is in edit mode and the id sent comes from getZid,
     * getQyid or getBzid according to ftype.
     */
    private Entity_Health entity;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_wuliu_add, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) this.findViewById(R.id.img_back);
        content = (EditText) this.findViewById(R.id.content);
        btn_save = (Button) this.findViewById(R.id.btn_save);
        titleName = (TextView) this.findViewById(R.id.titleName);
        content2Layout =  (LinearLayout) this.findViewById(R.id.content2Layout);
        content2 = (EditText) this.findViewById(R.id.content2);
        title = (TextView) this.findViewById(R.id.title);
    }

    /**
     * With no bundle nothing is set, and an ftype outside "1"–"3" leaves the default title and
     * layout. Only ftype "3" shows content2Layout, and that visibility is what makes onClick
     * require a score.
     */
    private void receiveVaule(){
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            ftype = bundle.getString("ftype");
            parentid = bundle.getString("parentid");
            entity = (Entity_Health) bundle.getSerializable("data");
            if(entity==null) {
                if (ftype.equals("1")) {
                    titleName.setText("创建卫生分组");
                } else if (ftype.equals("2")) {
                    titleName.setText("创建新的场景");
                    // A new scene is saved without the confirm dialog and then goes straight on to
                    // the standard form, hence the "next step" label.
                    btn_save.setText("下一步");
                } else if (ftype.equals("3")) {
                    titleName.setText("创建卫生标准");
                    title.setText("标准");
                    content2Layout.setVisibility(View.VISIBLE);
                }
            }else{
                if (ftype.equals("1")) {
                    titleName.setText("修改卫生分组");
                    content.setText(entity.getZname());
                    // Moves the cursor to the end of the prefilled name; for example, a
                    // 4-character name puts it at index 4.
                    content.setSelection(entity.getZname().length());
                } else if (ftype.equals("2")) {
                    titleName.setText("修改场景");
                    content.setText(entity.getQyname());
                    content.setSelection(entity.getQyname().length());
                } else if (ftype.equals("3")) {
                    titleName.setText("修改卫生标准");
                    title.setText("标准");
                    content2Layout.setVisibility(View.VISIBLE);
                    content.setText(entity.getBzname());
                    content.setSelection(entity.getBzname().length());
                    // The stored score is shown as-is, and the same field is sent back as "score"
                    // on save.
                    content2.setText(entity.getScore());
                }
            }
        }
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        btn_save.setOnClickListener(this);
        // Only digits and '.' can be typed into the score field; Utils.setPoint is also applied to
        // it with 2.
        content2.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
        Utils.setPoint(content2,2);
        // Runs here, after the views are found, because it writes to titleName, title, btn_save
        // and content2Layout, and it also creates handlerHolder.
        receiveVaule();
    }

    @Override
    protected void initDate() {
        xhu = new XutilsHttpUtil(this,handlerHolder);
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            Utils.hideInput(this,v);
            this.finish();
        } else if (v == btn_save) {
            Utils.hideInput(this,v);
            // The name is required for every ftype; the score is required only while its layout is
            // visible, which happens only for ftype "3".
            if (Utils.isEmpty(content.getText().toString())) {
                DialogFactory.showToast(this, "请填写内容");
                return;
            }
            if(content2Layout.getVisibility() == View.VISIBLE && Utils.isEmpty(content2.getText().toString())){
                DialogFactory.showToast(this, "请填写考核分数");
                return;
            }
            // Creating a scene skips the confirmation; every other save, including editing a
            // scene, asks first.
            if(ftype.equals("2")&&entity==null){
                saveSalesDepartHttp();
            }else {
                final Dialog_Center dc1 = new Dialog_Center(this,"确定保存吗？");
                dc1.dialog();
                dc1.setOnAlertListener(new Dialog_Center.AlertListener() {
                    public void ok() {
                        saveSalesDepartHttp();
                    }
                    public void cancel() {

                    }
                });
            }

        }
    }

    /**
     * Shows a loading dialog in the inherited dialog field, which handlerMessage dismisses on any
     * reply, then fills a fresh RequestParams and sends one of six act values chosen by ftype and
     * mode. With an ftype outside "1"–"3", the dialog is shown but no request is sent.
     */
    private void saveSalesDepartHttp() {
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
        params = new RequestParams();
        if(ftype.equals("1")) {
            if (entity == null) {
                // A new group is tied to the signed-in user's company id rather than to a parent
                // id.
                params.addQueryStringParameter("comid", UserData.CompanyId(this));
                params.addQueryStringParameter("zname", content.getText().toString());
                xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Add_weisheng_zu&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
            }else{
                params.addQueryStringParameter("id", entity.getZid());
                params.addQueryStringParameter("zname", content.getText().toString());
                xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Edit_weisheng_zu&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
            }
        }else if(ftype.equals("2")){
            if (entity == null){
                params.addQueryStringParameter("id",parentid);
                params.addQueryStringParameter("qyname", content.getText().toString());
                // A new scene is sent with an empty qyid, with parentid going as "id".
                params.addQueryStringParameter("qyid", "");
                xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Save_Hweisheng_zuquyu&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
            }else {
                params.addQueryStringParameter("id", entity.getQyid());
                params.addQueryStringParameter("qyname", content.getText().toString());
                xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Edit_Hweisheng_quyu&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
            }
        }else if(ftype.equals("3")){
            if (entity == null) {
                params.addQueryStringParameter("qyid", parentid);
                params.addQueryStringParameter("bzname", content.getText().toString());
                params.addQueryStringParameter("score", content2.getText().toString());
                xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Add_weisheng_biaozhun&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
            }else{
                params.addQueryStringParameter("id", entity.getBzid());
                params.addQueryStringParameter("bzname", content.getText().toString());
                params.addQueryStringParameter("score", content2.getText().toString());
                xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Edit_weisheng_biaozhun&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
            }
        }
    }

    /**
     * 获取返回值中的信息
     *
     * @param json
     */
    private void saveBackInfo(String json) {
        try {
            JSONObject jobj = new JSONObject(json);
            // Any state other than the string "false" counts as success.
            String state = jobj.getString("state");
            if (state.equals("false")) {
                DialogFactory.showToast(this, jobj.getString("msg"));
                return;
            } else{
                // For a newly created scene, the reply's "data" is taken as the new scene id and
                // becomes the parentid of a chained standard form opened with ftype "3".
                if(ftype.equals("2")&&entity == null){
                    Intent intent = new Intent(this,Activity_Health_Add.class);
                    intent.putExtra("ftype","3");
                    intent.putExtra("parentid",jobj.getString("data"));
                    startActivityForResult(intent,0);
                }else{
                    // The non-null Intent is what the caller's onActivityResult checks for;
                    // leaving with back gives null data, so the caller does not reload.
                    setResult(0, new Intent());
                    finish();
                }
            }
        } catch (JSONException e) {
            // Malformed JSON or a missing "state", "msg" or "data" key ends here with a toast.
            System.out.println(e.toString());
            DialogFactory.showToast(this, "数据解析失败");
        }
    }

    /**
     * Passes the chained standard form's success upward: when it finishes with result 0 and an
     * Intent, this screen also finishes with result 0 so the list that opened it can refresh. A
     * back press in the child gives null data and leaves this form open.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (resultCode == 0) {
                setResult(0, new Intent());
                finish();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing null clears every pending callback and message, not just one kind.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if(xhu!=null) {
            xhu.httpFinish();
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        // Code 200 carries the reply body for saveBackInfo, 404 only shows the network toast, and
        // any other code just closes the loading dialog.
        if (ispay) {
            DialogFactory.dialogDismiss(this,dialog);
            switch (msg.what) {
                case 200:
                    saveBackInfo(msg.obj.toString());
                    break;
                case 404:
                    DialogFactory.showToast(this,getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }
}
