/*
 * Shows a web page in a WebView and, for a sales order, lets the user change its receipt state
 * through a list dialog. initData reads the URL, title name and src from the extras, and reads
 * statistical_type from company settings. Only src "xsorder" sets the order and shows the menu
 * button. The menu lists actions that depend on the current receipt_type, and the dialog listener
 * maps the chosen action to a code. checkQianShou then sends the change to the server and, on
 * success, saves it locally, posts BIANJICHENGGONG and closes. Back steps through the page history
 * before leaving.
 */
package com.pelreren.pelreren.work;

import android.app.Dialog;
import android.net.http.SslError;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelreren.pelreren.App;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.ActivityWebBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_XsOrder;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.entity.Entity_Response;
import com.pelreren.pelreren.entity.eadapter.Entity_XiaoShouOrder;
import com.pelreren.pelreren.okhttp.DisposeDataListener;
import com.pelreren.pelreren.okhttp.HttpConstants;
import com.pelreren.pelreren.okhttp.RequestCenter;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.ui.base.BaseActivity;
import com.pelreren.pelreren.ui.base.event.EventMsg;
import com.pelreren.pelreren.ui.base.event.MsgCode;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.SPUtils;

import java.util.ArrayList;

/**
 * 网页加载
 */
public class Activity_Web extends BaseActivity<ActivityWebBinding> implements View.OnClickListener {
    private Entity_XiaoShouOrder entity_xiaoShouOrder;
    private Dialog dialog;

    private Dialog_List dialog_list;
    private Edialog edialog;
    private ArrayList<Edialog> listSelect = new ArrayList<>();
    /**
     * Company setting. When it is 4, receipt changes also set or clear the order's senddate and
     * send it with the update.
     */
    private int statistical_type;

    @Override
    public void initView() {
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.title.back, this::onClick);
        RxView.clicks(vb.title.imgAdd, this::onClick);

        dialog_list = new Dialog_List(mContext);
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String tag, String name) {
                // Maps each action name to a receipt_type code: 已签收 gives 1, 已退货 gives 3, and both
                // cancellations give 0. With statistical_type 4, signing or returning copies
                // createdate into senddate and cancelling clears it, before checkQianShou reads
                // it.
                if (name.equals("已签收")) {
                    if (statistical_type == 4) {
                        entity_xiaoShouOrder.getGeenDao_order().setSenddate(entity_xiaoShouOrder.getGeenDao_order().getCreatedate());
                    }
                    checkQianShou("1");
                } else if (name.equals("取消签收")) {
                    if (statistical_type == 4) {
                        entity_xiaoShouOrder.getGeenDao_order().setSenddate(null);
                    }
                    checkQianShou("0");
                } else if (name.equals("已退货")) {
                    if (statistical_type == 4) {
                        entity_xiaoShouOrder.getGeenDao_order().setSenddate(entity_xiaoShouOrder.getGeenDao_order().getCreatedate());
                    }
                    checkQianShou("3");
                } else if (name.equals("取消退货")) {
                    if (statistical_type == 4) {
                        entity_xiaoShouOrder.getGeenDao_order().setSenddate(null);
                    }
                    checkQianShou("0");
                }

            }
        });

    }

    @Override
    public void initData() {
        //获取传递过来的url
        String url = getIntent().getExtras().getString("dataurl");
        //获取传递过来的名字
        String name = getIntent().getExtras().getString("name");
        String src = getIntent().getExtras().getString("src");
        statistical_type = SPUtils.getCompanyInFo(mContext).getStatistical_type();

        vb.title.titleName.setText(name + "官网");
        // Only xsorder sets entity_xiaoShouOrder and shows the menu button, which is what lets
        // onClick use the order. wlorder hides the button, and any other src leaves it as the
        // layout sets it.
        if (src.equals("xsorder")) {
            entity_xiaoShouOrder = (Entity_XiaoShouOrder) getIntent().getSerializableExtra("data");
            //是销售订单
            Db_XsOrder db_xsOrder = entity_xiaoShouOrder.getGeenDao_order();
            vb.title.imgAdd.setVisibility(View.VISIBLE);
        } else if (src.equals("wlorder")) {
            vb.title.imgAdd.setVisibility(View.GONE);
        }

        WebSettings webSettings = vb.webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.supportMultipleWindows();  //多窗口
        webSettings.setAllowContentAccess(true); // 是否可访问Content Provider的资源
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);//支持内容重新布局
        //支持通过JS打开新窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //允许https页面加载http资源 (setMixedContentMode exists only from API 21)
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        vb.webview.setWebViewClient(new webViewClient());
        vb.webview.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        if (vb.title.back == v) {
            mContext.finish();
        } else if (vb.title.imgAdd == v) {
            listSelect.clear();
            // The offered actions follow receipt_type. 1 (signed) offers cancel-sign and returned,
            // 3 (returned) offers cancel-return and signed, and any other value offers returned
            // and signed. Each entry needs its own Edialog object because the list keeps every
            // reference added.
            if (entity_xiaoShouOrder.getGeenDao_order().getReceipt_type().equals("1")) {
                //已签收
                edialog = new Edialog();
                edialog.setName("取消签收");
                listSelect.add(edialog);

                edialog = new Edialog();
                edialog.setName("已退货");
                listSelect.add(edialog);
            } else if (entity_xiaoShouOrder.getGeenDao_order().getReceipt_type().equals("3")) {
                //已退货
                edialog = new Edialog();
                edialog.setName("取消退货");
                listSelect.add(edialog);

                edialog = new Edialog();
                edialog.setName("已签收");
                listSelect.add(edialog);
            } else {
                //未签收
                edialog = new Edialog();
                edialog.setName("已退货");
                listSelect.add(edialog);

                edialog = new Edialog();
                edialog.setName("已签收");
                listSelect.add(edialog);
            }
            // The user's choice comes back through the listener set in initClick.
            dialog_list.dialogInit(listSelect);
        }
    }

    @Override
    protected void onDestroy() {
        if (vb.webview != null) {
            vb.webview.destroy();
        }
        ViewGroup rootView = (ViewGroup) this.getWindow().getDecorView();
        if (rootView != null) {
            rootView.removeAllViews();
        }
        super.onDestroy();
    }

    /**
     * Back first steps through the page history. When there is no history, back finishes the
     * activity and returns false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键优先在网页内后退
        if (keyCode == KeyEvent.KEYCODE_BACK && vb.webview.canGoBack()) {
            vb.webview.goBack();
            return true;
        }
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        finish();
        return false;
    }


    /**
     * 内部类，自定义Web视图客户端
     */
    private class webViewClient extends WebViewClient {
        /*
        证书有误的页面不加载
         */
        @Override
        public void onReceivedSslError(WebView view,
                                       SslErrorHandler handler, SslError error) {
            handler.cancel();
        }

        /**
         * 页面跳转时在当前WebView中加载
         *
         * @param view A WebView instance
         * @param url  A String instance
         * @return True or false
         */
        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            view.loadUrl(url);
            // Returning true tells the WebView that the host handled the URL, so the WebView does
            // not load it itself or pass it to another app.
            return true;
        }
    }


    /**
     * 确认签收信息
     */
    private void checkQianShou(final String receipt_type) {
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isSaveing));
        String xiahua = getString(R.string.xiahua);
        String douhao = getString(R.string.douhao);
        Db_XsOrder db_xsOrder = entity_xiaoShouOrder.getGeenDao_order();
        // detail holds the id, field name and value joined by the xiahua resource; for id 7 and
        // code 1 it is 7, xiahua, receipt_type, xiahua and 1 concatenated. With statistical_type
        // 4, a second id/senddate/value triple follows after the douhao resource.
        String detail = db_xsOrder.getId() + xiahua + "receipt_type" + xiahua + receipt_type;
        if (statistical_type == 4) {
            detail = detail + douhao + db_xsOrder.getId() + xiahua + "senddate" + xiahua + db_xsOrder.getSenddate();
        }
        RequestParams requestParams = new RequestParams();
        requestParams.put("comid", "0");
        requestParams.put("detail", detail);
        requestParams.put("currentuserid", userid);
        requestParams.put("currentusername", username);
        // comid, tableid and flag are fixed values sent with every receipt update.
        requestParams.put("tableid", "7");
        requestParams.put("flag", "1");
        requestParams.put("mark", mark);
        RequestCenter.requestRecommand(HttpConstants.UPDATETABLEDATABYTABLEID, requestParams, new DisposeDataListener() {
            @Override
            public void onSuccess(Object o) {
                Entity_Response response = (Entity_Response) o;
                // Only a state of "true" updates the order. receipt_type is set and the local row
                // saved, then the edited entity is posted as BIANJICHENGGONG, the dialog dismissed
                // and the screen finished.
                if (response.getState().equals("true")) {
                    entity_xiaoShouOrder.getGeenDao_order().setReceipt_type(receipt_type);
                    db_xsOrderDao.updateDb_XsOrder(entity_xiaoShouOrder.getGeenDao_order());
                    App.post(new EventMsg(MsgCode.BIANJICHENGGONG, entity_xiaoShouOrder));
                    DialogFactory.dialogDismiss(mContext, dialog);
                    mContext.finish();
                } else {
                    // Any other state shows the server message and leaves the local receipt_type
                    // unchanged.
                    showFalseView(response.getMsg(), dialog);
                }
            }

            @Override
            public void onFailure(Object o) {
                // A request failure shows the error view and does not change receipt_type locally.
                showErrorView(dialog);
            }
        });

    }


}
