/*
 * Shows the signed-in user's current sign-in and sign-out record, and opens a monthly or history
 * table from the header. initDate loads the avatar, creates the handler holder and then the HTTP
 * helper that is given that holder, and sends one request. The reply comes back through
 * handlerMessage with code 200 or 404. httpBackInfo then parses the JSON and shows either the
 * no-data layout or the data layout, with one row each for sign-in and sign-out. onDestroy clears
 * ispay and pending messages so that late replies are ignored.
 */
package com.pelreren.pelreren.main.sign;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.main.tongshi.Activity_TableMonth_Staff_One;
import com.pelreren.pelreren.main.tongshi.Activity_Table_History_SaleMan;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Sign_List_My extends BaseActivity implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {

    private ImageView back,head,monthImg;
    private RelativeLayout nodataLayout;
    private LinearLayout dataLayout,upLayout,downLayout;
    private TextView state,upTime,upType,downTime,downType;
    private BitmapUtils bitmap;

    private XutilsHttpUtil xhu = null;
    private RequestParams params = null;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Starts true and is cleared only in onDestroy. While it is false, handlerMessage skips all
     * work, so a reply that arrives after destruction never touches the views or the dialog.
     */
    private boolean ispay = true;


    @Override
    protected void setConvertView(Bundle bundle) {
        view = inflater.inflate(R.layout.activity_sign_list_my, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) view.findViewById(R.id.img_back);
        head = (ImageView) view.findViewById(R.id.head);
        monthImg = (ImageView) view.findViewById(R.id.imgRight);
        state = (TextView) view.findViewById(R.id.state);
        upTime = (TextView) view.findViewById(R.id.upTime);
        upType = (TextView) view.findViewById(R.id.upType);
        downTime = (TextView) view.findViewById(R.id.downTime);
        downType = (TextView) view.findViewById(R.id.downType);
        nodataLayout = (RelativeLayout) view.findViewById(R.id.nodataLayout);
        dataLayout = (LinearLayout) view.findViewById(R.id.dataLayout);
        upLayout = (LinearLayout) view.findViewById(R.id.upLayout);
        downLayout = (LinearLayout) view.findViewById(R.id.downLayout);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        monthImg.setOnClickListener(this);
    }

    @Override
    protected void initDate() {
        // The holder must exist before xhu is built, because xhu is given it and the reply is
        // delivered through it to handlerMessage.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        bitmap = new BitmapUtils(this);
        // Both the loading image and the failure image are the default head image. The avatar
        // source is read from the stored user_info headimg value.
        bitmap.configDefaultLoadFailedImage(R.drawable.img_head);
        bitmap.configDefaultLoadingImage(R.drawable.img_head);
        bitmap.display(head, Utils.Get_Data_From(Activity_Sign_List_My.this, "user_info", "headimg"));

        xhu = new XutilsHttpUtil(this, handlerHolder);
        getPeopleListHttp();
    }


    private void getPeopleListHttp() {
        // The dialog goes into the inherited field, and handlerMessage dismisses it for every
        // reply code.
        dialog = DialogFactory.loadDialogTran(this, getString(R.string.isloading));
        params = new RequestParams();
        params.addQueryStringParameter("userid", UserData.UserId(Activity_Sign_List_My.this));
        params.addQueryStringParameter("companyid", UserData.CompanyId(Activity_Sign_List_My.this));

        // The account and act pairs go in as a query-string prefix, and userid and companyid are
        // sent as the request parameters.
        xhu.xutilsHttp("account=" + "PINDAN_MOBILE_CLIENT&" + "act=" + "reportCurrentRecord2&",
                "http://203.0.113.1:6013/tools/SignAPI.ashx?", params);
    }

    private void httpBackInfo(String result) {
        try {
            JSONObject redObj = new JSONObject(result);
            // Only the exact string "false" counts as failure, and any other state value goes on
            // to the data branch. A missing key throws, and the catch below handles it.
            if (redObj.getString("state").equals("false")) {
                String msg = redObj.getString("msg");
                DialogFactory.showToast(Activity_Sign_List_My.this, msg);
            } else {
                // The data value is read as text and parsed again as its own object.
                JSONObject userDataObj = new JSONObject(redObj.getString("data"));

                // With neither a sign-in nor a sign-out time there is nothing to show. A missing
                // key makes getString throw, and then the no-data layout is shown.
                if (Utils.isEmpty(userDataObj.getString("updatetime")) &&
                        Utils.isEmpty(userDataObj.getString("downdatetime"))) {
                    nodataLayout.setVisibility(View.VISIBLE);
                } else {
                    dataLayout.setVisibility(View.VISIBLE);
                    state.setText(userDataObj.getString("state"));

                    // The sign-in and sign-out rows are shown separately. For example, a record
                    // with updatetime set and downdatetime empty shows only upLayout.
                    if (!Utils.isEmpty(userDataObj.getString("updatetime"))) {
                        upLayout.setVisibility(View.VISIBLE);
                        upTime.setText("签到时间: " + userDataObj.getString("updatetime"));
                        upType.setText(userDataObj.getString("uptype"));
                    }
                    if (!Utils.isEmpty(userDataObj.getString("downdatetime"))) {
                        downLayout.setVisibility(View.VISIBLE);
                        downTime.setText("签退时间: " + userDataObj.getString("downdatetime"));
                        downType.setText(userDataObj.getString("downtype"));

                    }
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
            // A parse error can occur after dataLayout was already made visible, for example when
            // uptype is missing. Hiding dataLayout here keeps the two layouts from showing at
            // once.
            dataLayout.setVisibility(View.GONE);
            nodataLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == back){
            finish();
        }else if (v == monthImg){
            // Role "6" opens the salesman history table, and every other role opens the staff
            // month table. Both get the user's id and the same name label.
            if (!UserData.UserRole(Activity_Sign_List_My.this).equals("6")){
                Intent intent = new Intent(Activity_Sign_List_My.this, Activity_TableMonth_Staff_One.class);
                intent.putExtra("id", UserData.UserId(Activity_Sign_List_My.this));
                intent.putExtra("name", "个人");
                startActivity(intent);
            }else{
                Intent intent = new Intent(Activity_Sign_List_My.this, Activity_Table_History_SaleMan.class);
                intent.putExtra("id", UserData.UserId(Activity_Sign_List_My.this));
                intent.putExtra("name", "个人");
                startActivity(intent);
            }
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Passing null removes every pending callback and message, not only a specific one.
        if (handlerHolder != null)
            handlerHolder.removeCallbacksAndMessages(null);
        ispay = false;
        // xhu is null only if initDate never ran.
        if (xhu != null)
            xhu.httpFinish();
    }

    @Override
    public void handlerMessage(Message msg) {
        if (ispay) {
            DialogFactory.dialogDismiss(this, dialog);
            // Codes other than 200 and 404 change nothing on screen, though the dialog has already
            // been dismissed.
            switch (msg.what) {
                case 200:
                    httpBackInfo(msg.obj.toString());
                    break;
                case 404:
                    // A failed request shows the no-data layout together with the network toast.
                    nodataLayout.setVisibility(View.VISIBLE);
                    DialogFactory.showToast(Activity_Sign_List_My.this, getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }
}
