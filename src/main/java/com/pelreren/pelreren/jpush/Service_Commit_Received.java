/*
 * Reports to the server that a pushed notice was received. onStartCommand stores the "noticeid"
 * extra, creates a handler holder, and sends a request with the notice id and the user id through
 * XutilsHttpUtil. The result comes back through handlerMessage: a 200 carries the response body,
 * and a 404 stops the service.
 */
package com.pelreren.pelreren.jpush;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class Service_Commit_Received extends Service implements HandlerUtils.OnReceiveMessageListener {

    private XutilsHttpUtil xhu = null;
    private RequestParams params;
    private String noticeid;
    private HandlerUtils.HandlerHolder handlerHolder = null;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            return -1;
        }
        noticeid = intent.getStringExtra("noticeid");
        // The holder must exist before getNoticeNoRead, because XutilsHttpUtil takes it and
        // delivers the response through it.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        getNoticeNoRead();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void getNoticeNoRead() {
        xhu = new XutilsHttpUtil(this,handlerHolder);
        params = new RequestParams();
        // Both the notice id and the user id go in the query string. If the extra is missing, the
        // id is null.
        params.addQueryStringParameter("id", noticeid);
        params.addQueryStringParameter("userid", UserData.UserId(this));

        xhu.xutilsHttp("account=EXAMPLE_MOBILE_CLIENT&act=HasReceive_Content&",
                "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * The body is only checked to see whether it parses as JSON. The service stops itself whether
     * parsing succeeds or fails.
     */
    private void httpBackInfo(String info) {
        try {
            new JSONObject(info);
            stopSelf();
        } catch (JSONException e) {
            System.out.println(e.toString());
            stopSelf();
        }
    }

    @Override
    public void handlerMessage(Message message) {

        switch(message.what){
            case 200:
                httpBackInfo(message.obj.toString());
                break;
            case 404:
                stopSelf();
                break;
        }

    }
}
