/*
 * Shows one product's name, spec, two description texts and first image, taken from the launching
 * Intent's extras, with both text fields read-only at first. Pulling to refresh reloads the
 * product by id from the server, sending the maxtc time that initData reads on a background
 * thread, and falls back to the local database copy when the request reports no data. The title's
 * more button opens a list: edit unlocks the fields and shows save, and share checks permissions,
 * captures the scroll view as an image and hands its path to the share helper. Saving asks for
 * confirmation, posts the URL-encoded texts, stores the returned products locally, and returns the
 * updated entity with its pos under result code 101.
 */
package com.pelreren.pelreren.work.cpgl;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.ActivityChanpinyulanBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_BenDi;
import com.pelreren.pelreren.entity.DbFlow.Db_Product;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.entity.Entity_Response;
import com.pelreren.pelreren.entity.eadapter.Entity_KaiDanChanPin;
import com.pelreren.pelreren.filedialog.Dialog_Center;
import com.pelreren.pelreren.okhttp.DisposeDataListener;
import com.pelreren.pelreren.okhttp.HttpConstants;
import com.pelreren.pelreren.okhttp.RequestCenter;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.serviceinfo.GetWhereByData;
import com.pelreren.pelreren.serviceinfo.HttpBackLinisting;
import com.pelreren.pelreren.ui.base.BaseActivity;
import com.pelreren.pelreren.utils.AppThreadManager;
import com.pelreren.pelreren.utils.Class_UmengInit;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.GlideUtil;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.ScreenUtils;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * @描述 产品预览
 */
public class ActivityChanPinYuLan extends BaseActivity<ActivityChanpinyulanBinding> implements View.OnClickListener, View.OnFocusChangeListener {
    /**
     * Entity received under the "data" extra; after a successful save its product is replaced and
     * it is sent back to the caller.
     */
    private Entity_KaiDanChanPin entity_kaiDanChanPin;
    /**
     * The product currently shown; first taken from the entity, then replaced by refresh results
     * or a local lookup by id.
     */
    private Db_Product db_product;
    private Dialog_List dialog_list = null;
    /**
     * The list listener in initClick matches the chosen item by these exact strings, so renaming
     * an entry here means changing that comparison too.
     */
    private String[] moreArray = {"编辑", "分享给微信好友"};
    /**
     * Rebuilt on every tap of the more button; onClick clears it first so repeated taps do not
     * stack duplicate entries.
     */
    private ArrayList<Edialog> listSelect = new ArrayList<>();
    private Edialog edialog;
    /**
     * Position string from the caller, returned unchanged with the result so the caller can find
     * the edited item.
     */
    private String pos;
    /**
     * Sync time sent as maxtc; it stays "0" until initData's background read replaces it, so a
     * refresh before that read finishes sends "0".
     */
    private String maxtc = "0";
    private Dialog dialog;

    @Override
    public void initView() {
        setingSmart(vb.refrelayout);
        vb.title.titleName.setText("产品中心");
        vb.title.save.setText("保存");
        // The more button is shown in view mode; onClick's edit branch later hides it and shows
        // save.
        vb.title.imgAdd.setVisibility(View.VISIBLE);
    }

    /**
     * 设置刷新方式样式
     */
    private void setingSmart(SmartRefreshLayout refrelayout) {
        // Only pull-down refresh is used; load-more and over-scroll effects are turned off.
        refrelayout.setEnableLoadMore(false);
        refrelayout.setEnableAutoLoadMore(false);
        refrelayout.setEnableOverScrollDrag(false);//是否启用越界拖动（仿苹果效果）
        refrelayout.setEnableOverScrollBounce(false);//是否启用越界回弹
        refrelayout.setOnRefreshListener(refreshLayout -> onRefreshs());
    }

    /**
     * Focus is cleared and the keyboard hidden before reloading, since the response overwrites
     * both edit fields.
     */
    private void onRefreshs() {
        vb.edit1.clearFocus();
        vb.edit2.clearFocus();
        Utils.hideInput(mContext, vb.refrelayout);
        getHttpData();
    }

    private void getHttpData() {
        // The clause quotes both values; for comid "7" and product id 15 it reads where comid= '7'
        // and id= '15'.
        String where = "where comid= '" + comid + "' and id= '" + db_product.getId() + "'";
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("username", username);
        params.put("comid", comid);
        params.put("dcount", "300");
        // The table number "4" matches the 4 passed to getWhereDataByMap and the table looked up
        // in initData's findMcTime call.
        params.put("tableid", "4");
        params.put("maxtc", maxtc);
        params.put("whereStr", where);
        GetWhereByData.getInstance().getWhereDataByMap(params, 4, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean state, List mlist) {
                // A true state with a non-null list uses its first product; an empty list keeps
                // the current product but still refreshes the view and ends the spinner.
                if (state) {//表示有网络请求到的数据
                    if (mlist != null) {
                        ArrayList<Db_Product> productList = (ArrayList) mlist;
                        if (productList.size() != 0) {
                            db_product = productList.get(0);
                            setDataToView();
                        } else {
                            setDataToView();
                        }
                    }
                } else {
                    //如果这个时候状态是false,说明网络请求不到数据,那么就只有依靠本地数据库的数据
                    db_product = db_xsOrderDao.findProductById("" + db_product.getId());
                    setDataToView();
                }
            }

            // Posted to the UI thread so the views are updated there, whichever thread delivers
            // the callback.
            private void setDataToView() {
                runOnUiThread(() -> {
                    vb.refrelayout.finishRefresh();
                    vb.text1.setText(db_product.getName());
                    // Spec text is unit3, "x", count, unit1, "/", unit4; for unit3 "A", count 12,
                    // unit1 "B" and unit4 "C" it shows Ax12B/C.
                    vb.text2.setText(db_product.getUnit3() + "x" + db_product.getCount() + db_product.getUnit1() + "/" + db_product.getUnit4());
                    vb.edit1.setText(db_product.getContent1());
                    vb.edit2.setText(db_product.getContent2());
                    // Only the first comma-separated image is loaded; an empty array leaves the
                    // header image unchanged.
                    String[] mlist = TextUtil.strToArray(db_product.getImgs(), ",");
                    if (mlist.length != 0) {
                        GlideUtil.loadImage(mContext, mlist[0], vb.headimg);
                    }
                });
            }

            @Override
            public void ErroResult(String erro) {
                // The refresh spinner is stopped on errors too, so the layout does not stay in the
                // refreshing state.
                runOnUiThread(() -> vb.refrelayout.finishRefresh());
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String msg) {
                runOnUiThread(() -> vb.refrelayout.finishRefresh());
                showFalseView(msg, dialog);
            }
        });
    }

    @Override
    public void initClick() {
        // Clicks on the three title views are routed to onClick.
        RxView.clicks(vb.title.imgAdd, this);
        RxView.clicks(vb.title.save, this);
        RxView.clicks(vb.title.back, this);
        dialog_list = new Dialog_List(mContext);
        // The key argument is ignored; the chosen entry is identified by its text alone.
        dialog_list.setDialogSortListListener((key, content) -> {
            if (content.equals("编辑")) {
                // Edit mode re-enables focus and cursor on both fields, which initData turned off,
                // then swaps the more button for save.
                vb.edit1.setCursorVisible(true);//再次点击显示光标
                vb.edit1.setFocusable(true);
                vb.edit1.setFocusableInTouchMode(true);

                vb.edit2.setCursorVisible(true);//再次点击显示光标
                vb.edit2.setFocusable(true);
                vb.edit2.setFocusableInTouchMode(true);

                vb.edit2.setTextColor(ContextCompat.getColor(mContext, R.color.black_light));
                vb.edit1.setTextColor(ContextCompat.getColor(mContext, R.color.black_light));

                vb.img1.setVisibility(View.VISIBLE);
                vb.img2.setVisibility(View.VISIBLE);
                vb.title.imgAdd.setVisibility(View.GONE);
                vb.title.save.setVisibility(View.VISIBLE);
            } else if (content.equals("编辑和审核日志")) {

            } else if (content.equals("分享给微信好友")) {
                checkPermissionByState();
            }
        });
    }

    /**
     * 检测权限后分享到微信
     */
    private void checkPermissionByState() {
        // If both permissions are already granted the share runs at once; otherwise they are
        // requested first.
        if (XXPermissions.isGranted(mContext, Manifest.permission.READ_PHONE_STATE) && XXPermissions.isGranted(mContext, Permission.Group.STORAGE)) {
            //分享图片
            String path = ScreenUtils.savePic(mContext, ScreenUtils.compressImage(ScreenUtils.getBitmapByView(vb.nextedScrollview)));
            Class_UmengInit umengInit = new Class_UmengInit(mContext);
            umengInit.wxShare(path);
        } else {
            XXPermissions.with(mContext)
                    .permission(Manifest.permission.READ_PHONE_STATE)
                    .permission(Permission.Group.STORAGE)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            // Sharing happens only when every requested permission was granted; a
                            // partial grant does nothing.
                            if (all) {
                                //分享图片
                                String path = ScreenUtils.savePic(mContext, ScreenUtils.compressImage(ScreenUtils.getBitmapByView(vb.nextedScrollview)));
                                Class_UmengInit umengInit = new Class_UmengInit(mContext);
                                umengInit.wxShare(path);
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            // On denial a dialog offers to open the system permission page for the
                            // denied permissions; cancel does nothing.
                            Dialog_Center dc = new Dialog_Center(mContext, "为了更加方便使用该功能,请打开所需要的手机状态、存储权限");
                            dc.dialog();
                            dc.setOnAlertListener(new Dialog_Center.AlertListener() {
                                @Override
                                public void ok() {
                                    XXPermissions.startPermissionActivity(mContext, permissions);
                                }

                                @Override
                                public void cancel() {
                                }
                            });
                        }
                    });
        }
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The entity's product becomes db_product, which refresh and save both read
            // afterwards.
            entity_kaiDanChanPin = (Entity_KaiDanChanPin) bundle.getSerializable("data");
            pos = bundle.getString("pos");
            db_product = entity_kaiDanChanPin.getDb_product();
            // Initial name and spec come from the entity's own fields; a refresh later replaces
            // them with text built from the product.
            vb.text1.setText(entity_kaiDanChanPin.getProductname());
            vb.text2.setText(entity_kaiDanChanPin.getGuige());
            vb.edit1.setText(db_product.getContent1());
            vb.edit2.setText(db_product.getContent2());
            // Both fields start read-only: no cursor and no focus by touch until edit is chosen.
            vb.edit1.setCursorVisible(false);
            vb.edit1.setFocusable(false);
            vb.edit1.setFocusableInTouchMode(false);

            vb.edit2.setCursorVisible(false);
            vb.edit2.setFocusable(false);
            vb.edit2.setFocusableInTouchMode(false);

            String[] mlist = TextUtil.strToArray(db_product.getImgs(), ",");
            if (mlist.length != 0) {
                GlideUtil.loadImage(mContext, mlist[0], vb.headimg);
            }
        }
        // Reads the stored sync time for table 4 off the UI thread; with no row maxtc keeps its
        // value, and with an empty time it becomes "0".
        AppThreadManager.get().start(() -> {
            //查询数据库数据,得到修改的时间
            Db_BenDi sysData = db_xsOrderDao.findMcTime(Integer.parseInt("4"));
            if (sysData != null) {
                if (!TextUtil.isEmpty(sysData.getUptimetc())) {
                    maxtc = sysData.getUptimetc();
                } else {
                    maxtc = "0";
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Dispatches on which title view was clicked: back finishes, more opens the list, save
        // confirms.
        if (vb.title.back == view) {
            mContext.finish();
        } else if (vb.title.imgAdd == view) {
            listSelect.clear();
            for (int i = 0; i < moreArray.length; i++) {
                edialog = new Edialog();
                edialog.setName(moreArray[i]);
                listSelect.add(edialog);
            }
            dialog_list.dialogInit(listSelect);
        } else if (vb.title.save == view) {
            // The keyboard is hidden before the confirmation dialog appears.
            Utils.hideInput(mContext, view);
            Dialog_Center dc = new Dialog_Center(mContext, "确定要保存吗?");
            dc.dialog();
            dc.setOnAlertListener(new Dialog_Center.AlertListener() {
                @Override
                public void ok() {
                    // The request is sent only after confirmation; cancel leaves everything
                    // unchanged.
                    saveHttp();
                }

                @Override
                public void cancel() {
                }
            });
        }
    }

    /**
     * 保存数据
     */
    private void saveHttp() {
        //客户端发送的参数：comid、id、simpleDesc、desc、mark
        //返回参数：保存成功后的商品数据。
        String content1 = "";
        // Blank texts are sent as ""; others are trimmed and URL-encoded as UTF-8, so "a b"
        // becomes "a+b".
        String content2 = "";
        //客户端发送的参数中文需要编码
        if (!TextUtil.isEmpty(vb.edit1.getText().toString().trim())) {
            try {
                content1 = URLEncoder.encode(vb.edit1.getText().toString().trim(), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        if (!TextUtil.isEmpty(vb.edit2.getText().toString().trim())) {
            try {
                content2 = URLEncoder.encode(vb.edit2.getText().toString().trim(), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // 实例化请求参数对象
        RequestParams params = new RequestParams();
        params.put("comid", comid);
        // The id is sent as text by appending it to an empty string.
        params.put("id", db_product.getId() + "");
        params.put("simpleDesc", content1);
        params.put("desc", content2);
        params.put("mark", mark);
        RequestCenter.requestRecommand(HttpConstants.EDITPRODUCTDESC, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                Entity_Response entity = (Entity_Response) responseObj;
                // State is compared as the string "true"; any other value shows the server's
                // message.
                if (entity.getState().equals("true")) {
                    try {
                        // Data is expected to be a JSON array of products as a string; any cast or
                        // parse exception shows the error view.
                        String str = (String) entity.getData();
                        Type listType = new TypeToken<List<Db_Product>>() {
                        }.getType();
                        Gson gson = new Gson();
                        List<Db_Product> productList = gson.fromJson(str, listType);
                        saveList(productList);
                    } catch (Exception e) {
                        System.out.println(e.toString());
                        showErrorView(dialog);
                    }
                } else {
                    showFalseView(entity.getMsg(),dialog);
                }
            }

            // The local insert runs in the background and is not waited for; the UI thread
            // dismisses the dialog and finishes at the same time.
            private void saveList(List<Db_Product> productList) {
                AppThreadManager.get().start(() -> db_xsOrderDao.insertProduct(productList));
                mContext.runOnUiThread(() -> {
                    DialogFactory.dialogDismiss(mContext, dialog);
                    // An empty list leaves the entity's existing product in place before it is
                    // returned.
                    if (productList.size() != 0) {
                        entity_kaiDanChanPin.setDb_product(productList.get(0));
                    }
                    Intent intent = new Intent();
                    intent.putExtra("data", entity_kaiDanChanPin);
                    intent.putExtra("pos", pos);
                    // The caller receives result code 101 with the entity under "data" and the
                    // position under "pos".
                    setResult(101, intent);
                    mContext.finish();
                });
            }

            @Override
            public void onFailure(Object reasonObj) {
                showErrorView(dialog);
            }
        });
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Both cursors are shown or hidden together, whichever field's focus changed.
        if (hasFocus) {
            vb.edit1.setCursorVisible(true);
            vb.edit2.setCursorVisible(true);
        } else {
            vb.edit1.setCursorVisible(false);
            vb.edit2.setCursorVisible(false);
        }
    }
}
