/*
 * A screen for adding or editing one service entry. It reads an optional entity, a source tag and
 * a position from the launching Intent, and prefills the name, unit, price and content fields when
 * an entity is given. On save it checks the three required fields, asks for confirmation, then
 * posts the values to the product-editing endpoint. A successful reply carries a JSON list of
 * products, which is written to the local DAO on a worker thread while the UI thread closes the
 * loading dialog and finishes. When src is "bianji", the updated entity and its position go back
 * to the caller with result code 101; saving expects src to have been supplied in the Intent.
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
import com.pelreren.pelreren.databinding.ActivityfuwuinfoBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_Product;
import com.pelreren.pelreren.entity.Entity_Response;
import com.pelreren.pelreren.entity.eadapter.Entity_KaiDanChanPin;
import com.pelreren.pelreren.filedialog.Dialog_Center;
import com.pelreren.pelreren.okhttp.DisposeDataListener;
import com.pelreren.pelreren.okhttp.HttpConstants;
import com.pelreren.pelreren.okhttp.RequestCenter;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.ui.base.BaseActivity;
import com.pelreren.pelreren.utils.AppThreadManager;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.List;

public class ActivityFuWuInfo extends BaseActivity<ActivityfuwuinfoBinding> implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * The item being edited, or null when adding; in initData, whether it is null alone picks the
     * edit title and the prefill.
     */
    private Entity_KaiDanChanPin entity_kaiDanChanPin;
    /**
     * Source tag from the Intent; only the value "bianji" sends an id with the request and returns
     * a result to the caller.
     */
    private String src;
    /**
     * Position string passed through unchanged into the result Intent, so the caller can locate
     * the edited item.
     */
    private String pos;
    /**
     * Loading dialog shown after confirmation, kept as a field so the response callbacks can
     * dismiss it or hand it to the error views.
     */
    private Dialog dialog;


    @Override
    public void initView() {
        vb.title.save.setText("保存");
        vb.title.save.setVisibility(View.VISIBLE);
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.title.back, this::onClick);
        RxView.clicks(vb.title.save, this::onClick);
        // All four inputs share one focus listener, which shows or hides the cursor on all of them
        // at once.
        vb.edit1.setOnFocusChangeListener(this::onFocusChange);
        vb.edit2.setOnFocusChangeListener(this::onFocusChange);
        vb.edit3.setOnFocusChangeListener(this::onFocusChange);
        vb.contentEve.setOnFocusChangeListener(this::onFocusChange);
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            src = bundle.getString("src");
            entity_kaiDanChanPin = (Entity_KaiDanChanPin) bundle.getSerializable("data");
            pos = bundle.getString("pos");
        }
        if (entity_kaiDanChanPin != null) {
            vb.title.titleName.setText("编辑服务类型");
            vb.edit1.setText(entity_kaiDanChanPin.getDb_product().getName());
            vb.edit2.setText(entity_kaiDanChanPin.getDb_product().getUnit1());
            // The stored price is turned back into text through Utils before it is shown.
            vb.edit3.setText(Utils.getStringByFolat(entity_kaiDanChanPin.getDb_product().getPrice1()));
            vb.contentEve.setText(entity_kaiDanChanPin.getDb_product().getContent1());
        } else {
            vb.title.titleName.setText("添加服务类型");
        }
    }

    @Override
    public void onClick(View v) {
        if (vb.title.back == v) {
            mContext.finish();
        } else if (vb.title.save == v) {
            Utils.hideInput(mContext, v);
            // Checks run in order, so only the first empty required field is reported; the content
            // field is optional.
            if (TextUtils.isEmpty(vb.edit1.getText().toString())) {
                DialogFactory.showDialog(mContext, "请输入服务名称");
            } else if (TextUtils.isEmpty(vb.edit2.getText().toString())) {
                DialogFactory.showDialog(mContext, "请输入服务单位");
            } else if (TextUtils.isEmpty(vb.edit3.getText().toString())) {
                DialogFactory.showDialog(mContext, "请输入服务单价");
            } else {
                // Nothing is sent until the user confirms; cancel leaves the screen as it is.
                Dialog_Center dialog_save = new Dialog_Center(mContext, "确定要保存吗?");
                dialog_save.dialog();
                dialog_save.setOnAlertListener(new Dialog_Center.AlertListener() {
                    @Override
                    public void ok() {
                        // The dialog is assigned before the request starts so that the success and
                        // failure callbacks can close it.
                        dialog = DialogFactory.loadDialogBlack(mContext, mContext.getString(R.string.isSaveing));
                        saveHttpInfo();
                    }

                    @Override
                    public void cancel() {

                    }
                });
            }
        }
    }

    private void saveHttpInfo() {
        RequestParams params = new RequestParams();
        params.put("comid", comid);
        params.put("userid", userid);
        params.put("name", vb.edit1.getText().toString().trim());
        params.put("unit1", vb.edit2.getText().toString().trim());
        params.put("price1", vb.edit3.getText().toString().trim());
        // 服务内容
        String content = "";
        // Non-empty content is URL-encoded as UTF-8; if encoding throws, content stays the empty
        // string and is still sent.
        if (!TextUtil.isEmpty(vb.contentEve.getText().toString().trim())) {
            try {
                content = URLEncoder.encode(vb.contentEve.getText().toString().trim(), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        params.put("content1", content);
        // Only the edit case sends the existing product id; an add request carries no id.
        if (src.equals("bianji")) {
            params.put("id", entity_kaiDanChanPin.getDb_product().getId() + "");
        }
        params.put("mark", mark);

        RequestCenter.requestRecommand(HttpConstants.EDITPRODUCTFUWU, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object data) {
                Entity_Response entity_response = (Entity_Response) data;
                // State is compared as the string "true"; any other value shows the server's
                // message instead.
                if (entity_response.getState().equals("true")) {
                    try {
                        // Data is expected to be a JSON string holding a product array; a failed
                        // cast or parse lands in the catch and shows the error view.
                        String gson = (String) entity_response.getData();
                        Type listType = new TypeToken<List<Db_Product>>() {
                        }.getType();
                        Gson gson2 = new Gson();
                        List<Db_Product> list = gson2.fromJson(gson, listType);

                        saveList(list);

                    } catch (Exception e) {
                        System.out.println(e.toString());
                        showErrorView(dialog);
                    }
                } else {
                    showFalseView(entity_response.getMsg(), dialog);
                }
            }

            private void saveList(List<Db_Product> list) {
                // The insert runs on a background thread and is not awaited, so the UI block below
                // may finish the activity before it completes.
                AppThreadManager.get().start(() -> db_xsOrderDao.insertProduct(list));
                mContext.runOnUiThread(() -> {
                    DialogFactory.dialogDismiss(mContext, dialog);
                    if (src.equals("bianji")) {
                        // An empty list leaves the entity unchanged, but it is still returned to
                        // the caller.
                        if (list.size() != 0) {
                            entity_kaiDanChanPin.setDb_product(list.get(0));
                            // The spec text is the price, then "元/", then the unit, taken from the
                            // first returned product.
                            entity_kaiDanChanPin.setGuige(list.get(0).getPrice1() + "元/" + list.get(0).getUnit1());
                        }
                        Intent intent = new Intent();
                        intent.putExtra("data", entity_kaiDanChanPin);
                        intent.putExtra("pos", pos);
                        // Result code 101 carries the entity under "data" and the position under
                        // "pos".
                        setResult(101, intent);
                        mContext.finish();
                    } else {
                        mContext.finish();
                    }
                });
            }

            @Override
            public void onFailure(Object reasonObj) {
                // A request failure shows the error view with the loading dialog, and the screen
                // stays open.
                showErrorView(dialog);
            }
        });
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus on any input shows the cursor on all four; losing it hides them on all
        // four.
        if (hasFocus) {
            vb.edit1.setCursorVisible(true);
            vb.edit2.setCursorVisible(true);
            vb.edit3.setCursorVisible(true);
            vb.contentEve.setCursorVisible(true);
        } else {
            vb.edit1.setCursorVisible(false);
            vb.edit2.setCursorVisible(false);
            vb.edit3.setCursorVisible(false);
            vb.contentEve.setCursorVisible(false);
        }
    }
}
