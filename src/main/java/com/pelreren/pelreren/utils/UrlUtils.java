package com.pelreren.pelreren.utils;

import android.content.Context;

import com.pelreren.pelreren.work.ChangeYunFei_Money;
import com.pelreren.pelreren.work.Save_XunYou_TongOrBo;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * SignAPI.ashx posts (through OKHttpUtils) whose reply text goes to a success/failure callback.
 */
public class UrlUtils {

    /** Posts params to the act named in url ("account=...&act=Name&"). */
    public static void getHttpBack(String url, Context context, Map<String, String> params, Save_XunYou_TongOrBo back) {
        OKHttpUtils.doPostRequest(context, url, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                back.failure();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                back.success(response.body().string());
            }
        });
    }

    /** Approves, rejects or withdraws an approval order. */
    public static void getHttpTongOrBoHui(Context context, Map<String, String> params, Save_XunYou_TongOrBo back) {
        getHttpBack("account=PINDAN_MOBILE_CLIENT&act=Save_Check_Shenhe&", context, params, back);
    }

    /** Saves changed freight terms of orders. */
    public static void getHttpChangeYunFei(Context context, Map<String, String> params, ChangeYunFei_Money back) {
        getHttpBack("account=PINDAN_MOBILE_CLIENT&act=Save_OrderCarryfee&", context, params, new Save_XunYou_TongOrBo() {
            @Override
            public void success(String res) {
                back.success(res);
            }

            @Override
            public void failure() {
                back.failure();
            }
        });
    }
}
