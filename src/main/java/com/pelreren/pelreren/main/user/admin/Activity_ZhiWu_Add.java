/*
 * Form for adding or editing a job title with a name and a level. The intent extra "src" picks the
 * mode: "1" for add, "2" for edit with id, title, pos and level preloaded. Levels come from two
 * parallel string-array resources, names and ids matched by index, and the picker leaves out id
 * "99". Saving asks for confirmation and sends id, company id, level and title. On success it
 * hands the returned records to GeenDao_ZhiWuUtils.insertMultMeizi and returns to the caller with
 * result 1 for edit or 2 for add.
 */
package com.pelreren.pelreren.main.user.admin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_ZhiWu;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List_Img;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_ZhiWuUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 职务添加修改
 */
public class Activity_ZhiWu_Add extends BaseActivity implements View.OnClickListener,HandlerUtils.OnReceiveMessageListener{
    private ImageView back;
    private TextView titleName,header;
    private TextView save;

    private EditText zhiwu;

    private TextView  departTitle;
    private TextView jibie;

    private RequestParams params;

    private XutilsHttpUtil xhu = null;//http请求

    /**
     * In add mode id, title and level start unassigned, and level gets a value only once a level
     * is picked; pos is only returned in edit mode.
     */
    private String id,title,pos="",level,src,type;

    /**
     * Parallel arrays: moreArray[i] is the display name for the id in moreArrayid[i].
     */
    private  String[] moreArray = null ;
    private  String[] moreArrayid = null ;
    private ArrayList<Entity_Sign> listSelect =new ArrayList<>();
    private Entity_Sign entity_sign = null;
    private Dialog_List_Img dialog_list_img = null;

    private HandlerUtils.HandlerHolder handlerHolder = null;
    private boolean ispay = true;
    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_zhiwu_add, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        titleName = (TextView) findViewById(R.id.titleName);
        header = (TextView) findViewById(R.id.header);
        save = (TextView) findViewById(R.id.save);

        zhiwu = (EditText) findViewById(R.id.zhiwu);
        jibie= (TextView) findViewById(R.id.jibie);

        save.setVisibility(View.VISIBLE);

    }
    private void receiveVaule() {
        // Creates the holder that saveProductHttp later passes to XutilsHttpUtil, so this must run
        // before any save.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        Bundle bundle = getIntent().getExtras();
        moreArray = getResources().getStringArray(R.array.ganbuname);
        moreArrayid = getResources().getStringArray(R.array.ganbuid);
        // Without extras the fields stay unset and the title text keeps its layout value.
        if (bundle != null) {
            src = bundle.getString("src");
            if (src.equals("1")) {
                titleName.setText("添加职务");
            } else if (src.equals("2")){
                id = bundle.getString("id");
                title = bundle.getString("title");
                pos = bundle.getString("pos");
                level = bundle.getString("level");
                titleName.setText("编辑职务");
                // Maps the stored level id back to its display name by index. If no id matches,
                // jibie keeps its layout text.
                for(int i=0;i< moreArrayid.length;i++){
                    if (level.equals(moreArrayid[i])){
                        jibie.setText(moreArray[i]);
                        break;
                    }
                }
                zhiwu.setText(title);
                // Puts the cursor after the preloaded title.
                zhiwu.setSelection(title.length());
            }
        }
    }
    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        jibie.setOnClickListener(this);
        save.setOnClickListener(this);

        receiveVaule();
        //级别选择
        dialog_list_img = new Dialog_List_Img(this);
        dialog_list_img.setDialogSortListListener(new Dialog_List_Img.DialogSortListListener() {
            @Override
            public void itemClick(String id, String name) {
                level = id;
                jibie.setText(name);
            }
        });
    }

    @Override
    protected void initDate() {
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            Utils.hideInput(this, v);
            finish();
         }else if (v == jibie){
            // The choice list is rebuilt on every tap from the two arrays, skipping id "99".
            listSelect.clear();
            for (int i = 0; i < moreArray.length; i++) {
                if (!moreArrayid[i].equals("99")){
                    entity_sign = new Entity_Sign();
                    entity_sign.setId(moreArrayid[i]);
                    entity_sign.setName(moreArray[i]);
                    listSelect.add(entity_sign);
                }
            }
            dialog_list_img.dialogInit(listSelect);
        }else if (v == save) {
            Utils.hideInput(this, v);
            // An empty name stops the save before the confirm dialog appears.
            if (Utils.isEmpty(zhiwu.getText().toString())) {
                DialogFactory.showToast(this, "请填写职务名称");
                return;
            }
            Dialog_Center d = new Dialog_Center(this, "确定保存吗？");
            d.dialog();
            d.setOnAlertListener(new Dialog_Center.AlertListener() {

                @Override
                public void ok() {
                    saveProductHttp();
                }

                @Override
                public void cancel() {

                }

            });
        }
    }
    /**
     * A new XutilsHttpUtil is made for each save. The loading dialog is stored in dialog so
     * handlerMessage can dismiss it.
     */
    private void saveProductHttp() {
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
        xhu = new XutilsHttpUtil(this,handlerHolder);
        params = new RequestParams();
        // In edit mode this is the id passed in; in add mode it has not been assigned.
        params.addQueryStringParameter("id", id);
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("level", level);
        params.addQueryStringParameter("title",zhiwu.getText().toString());
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Save_rank&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void saveBackInfo(String str) {
        try {
            JSONObject jo = new JSONObject(str);
            String state = jo.getString("state");
            DialogFactory.showToast(this, jo.getString("msg"));
            // A "false" state keeps the form open after the server message is shown.
            if (state.equals("false")){
                return;
            }
            Type type = new TypeToken<List<GeenDao_ZhiWu>>() {}.getType();
            ArrayList<GeenDao_ZhiWu> list = (ArrayList<GeenDao_ZhiWu>) new Gson().fromJson(jo.getString("data"), type);
            new GeenDao_ZhiWuUtils(this).insertMultMeizi(list);
            Intent intent= new Intent();
            // Edit mode returns pos and a joined string: id "12", level "3", title "Manager" give
            // "12_3_Manager", with result 1. Add mode returns the parsed list itself with result
            // 2.
            if (src.equals("2")){
                intent.putExtra("pos", pos);
                intent.putExtra("data", id+"_"+level+"_"+zhiwu.getText().toString());
                setResult(1, intent);
            }else {
                intent.putExtra("data", list);
                setResult(2, intent);
            }
            finish();
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued replies, marks the screen gone so handlerMessage ignores late messages, and
        // ends any request still running in xhu.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        if (!ispay) {
            return;
        }
        // Dismissed before dispatch, so a 404 or an unknown code also closes the saving dialog.
        DialogFactory.dialogDismiss(this, dialog);
        switch (msg.what) {
            case 200:// 请求成功
                saveBackInfo(msg.obj.toString());
                break;
            case 404:
                DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                break;

            default:
                break;
        }
    }
}
