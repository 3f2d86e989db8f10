package com.pelreren.pelreren.qunzu;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.ActivityAddxiaoxiBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_QunZu;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.entity.Entity_Response;
import com.pelreren.pelreren.okhttp.DisposeDataListener;
import com.pelreren.pelreren.okhttp.HttpConstants;
import com.pelreren.pelreren.okhttp.RequestCenter;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.ui.base.BaseActivity;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.TextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes a new message to a group (gid) for its members (ids). On success the saved rows go back
 * to Activity_XiaoXi as "data" (ArrayList of Db_QunZu).
 */
public class ActivityAddXiaoXi extends BaseActivity<ActivityAddxiaoxiBinding> implements View.OnClickListener {

    private static final String[] TYPE_NAMES = {"一月可见", "三天可见", "阅后即焚"};
    private static final String[] TYPE_IDS = {"0", "2", "1"};

    private String ids;
    private String gid;
    private String msgtype = "0";
    private Dialog dialog;
    private Dialog_List dialog_list;

    @Override
    public void initView() {
        vb.title.titleName.setText(getIntent().getStringExtra("titlename"));
        vb.title.save.setText("发送");
        vb.title.save.setVisibility(View.VISIBLE);
        vb.text1.setText(getIntent().getStringExtra("names"));
        vb.text2.setText(TYPE_NAMES[0]);
        vb.edit1.setHint("请输入消息内容");
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.title.back, this::onClick);
        RxView.clicks(vb.title.save, this::onClick);
        RxView.clicks(vb.text2, this::onClick);
        dialog_list = new Dialog_List(mContext);
        dialog_list.setDialogSortListListener((id, name) -> {
            msgtype = id;
            vb.text2.setText(name);
        });
    }

    @Override
    public void initData() {
        ids = getIntent().getStringExtra("ids");
        gid = getIntent().getStringExtra("gid");
    }

    @Override
    public void onClick(View v) {
        if (vb.title.back == v) {
            mContext.finish();
        } else if (vb.text2 == v) {
            List<Edialog> types = new ArrayList<>();
            for (int a = 0; a < TYPE_IDS.length; a++) {
                Edialog e = new Edialog();
                e.setId(TYPE_IDS[a]);
                e.setName(TYPE_NAMES[a]);
                types.add(e);
            }
            dialog_list.dialogInit(types);
        } else if (vb.title.save == v) {
            if (TextUtil.isEmpty(vb.edit1.getText().toString().trim())) {
                DialogFactory.showDialog(mContext, "请输入消息内容");
                return;
            }
            dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isSaveing));
            saveHttpBack();
        }
    }

    private void saveHttpBack() {
        RequestParams params = new RequestParams();
        params.put("comid", comid);
        params.put("currentuserid", userid);
        params.put("currentusername", username);
        params.put("message", vb.edit1.getText().toString().trim());
        params.put("groupid", gid);
        params.put("userids", ids);
        params.put("msgtype", msgtype);
        RequestCenter.UploadFile(HttpConstants.SENDGROUPCHATMESSAGE, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object response) {
                Entity_Response e = (Entity_Response) response;
                if (!e.getState().equals("true")) {
                    showFalseView(e.getMsg(), dialog);
                    return;
                }
                ArrayList<Db_QunZu> list = new ArrayList<>();
                ArrayList<Db_QunZu> saved = new Gson().fromJson((String) e.getData(),
                        new TypeToken<ArrayList<Db_QunZu>>() {
                        }.getType());
                if (saved != null) list.addAll(saved);
                db_xsOrderDao.insertQunZu(list);
                mContext.runOnUiThread(() -> {
                    DialogFactory.dialogDismiss(mContext, dialog);
                    setResult(RESULT_OK, new Intent().putExtra("data", list));
                    finish();
                });
            }

            @Override
            public void onFailure(Object reasonObj) {
                showErrorView(dialog);
            }
        }, Entity_Response.class);
    }
}
