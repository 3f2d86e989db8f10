/*
 * Lists caller-supplied Entity_Store items by name in a dropdown; picking one sends its name to
 * the listener. Each row's delete icon records the row in currentPos and sends an HTTP delete
 * request for that item's id. The reply comes back as a Message through HandlerUtils to
 * handlerMessage, which parses the JSON and removes the row at currentPos when the state is not
 * "false". A second delete started before the first reply arrives replaces currentPos.
 */
package com.pelreren.pelreren.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.entity.Entity_Store;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PopSelectProductUnit implements HandlerUtils.OnReceiveMessageListener{
    private View view;
    private Context context;
    private ListView listView;
    private PopupWindow popupWindow;

    private Adapter_Mobile adapter;
    /**
     * The index of the row whose delete is pending; it is set in the click handler and read both
     * when building the request and when handling the reply.
     */
    private int currentPos;

    private Dialog dialog;
    private List<Entity_Store> list=new ArrayList<Entity_Store>();

    /**Http、Handler*/
    private XutilsHttpUtil xhu = null;
    private RequestParams params;
    private HandlerUtils.HandlerHolder handlerHolder=null;

    public PopSelectProductUnit(Activity context) {
        this.context = context;
        // Routes HTTP result messages back to handlerMessage on this instance.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        viewInit();
    }

    private void viewInit() {
        view = LayoutInflater.from(context).inflate(R.layout.pop_notice_native, null);
        popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(false);
        popupWindow.update();

        listViewLeftInit();
    }

    private void listViewLeftInit() {
        listView = (ListView) view.findViewById(R.id.listView);
        adapter = new Adapter_Mobile(context, list);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onItemGetListListener.getPos(list.get(position).getName());
                popupWindow.dismiss();
            }
        });
    }


    public void showAsDropDown(View v, ArrayList<Entity_Store> list0, String content) {
        // An empty input list returns at once and leaves the previous rows and popup state as they
        // were.
        if (list0.size()==0)
            return;
        list.clear();
        // Copies the elements into this object's own list, so removals after a delete do not
        // change the caller's list.
        for (int i=0;i<list0.size();i++){
            list.add(list0.get(i));
        }
        adapter = new Adapter_Mobile(context, list);
        listView.setAdapter(adapter);

        if (!popupWindow.isShowing()){
            popupWindow.showAsDropDown(v);
        }

    }

    /**
     * Needed because outside touches do not close this popup.
     */
    public void dismiss() {
        popupWindow.dismiss();
    }

    public class Adapter_Mobile extends BaseAdapter {
        private Context context;
        private List<Entity_Store> list;

        public Adapter_Mobile(Context context, List<Entity_Store> list) {
            super();
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_product_pop_size, null);
                holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.del = (ImageView) convertView.findViewById(R.id.delete);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.name.setText(list.get(position).getName());
            holder.del.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    currentPos=position;
                    deleteHttp();
                }
            });
            return convertView;
        }

        private class ViewHolder {
            private TextView name;
            private ImageView del;
        }
    }

    private OnItemGetListListener onItemGetListListener;

    public void SetOnItemGetListListener(OnItemGetListListener mOnItemGetListListener) {
        this.onItemGetListListener = mOnItemGetListListener;
    }

    public interface OnItemGetListListener {

        public void getPos(String content);
    }



    private void deleteHttp() {
        // The loading dialog stays up until handlerMessage dismisses it, whatever the result code.
        dialog = DialogFactory.loadDialogBlack(context, context.getString(R.string.isdeleteing));
        xhu = new XutilsHttpUtil(context, handlerHolder);
        params =new RequestParams();
        // Sends the id of the clicked row as a query parameter.
        params.addQueryStringParameter("id", list.get(currentPos).getId());
        // Passes the action query fragment, the endpoint and the parameters; the result arrives
        // later as a Message through handlerHolder.
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=delete_danweiandguige&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    @Override
    public void handlerMessage(Message msg) {
        // 根据Message对象中what的值来判断是哪个请求
        DialogFactory.dialogDismiss(context, dialog);
        // A 404 reports a network failure, and a 200 carries the response body in msg.obj; any
        // other code only closes the dialog.
        switch (msg.what) {
            // 请求错误,或服务器没有响应
            case 404:
                DialogFactory.showToast(context, context.getResources().getString(R.string.internet_less));
                break;
            // 请求成功
            case 200:
                httpBackInfo(msg.obj.toString());
                break;
        }
    }

    /** 数据处理:删除结果 */
    private void httpBackInfo(String jsonString) {
        try {
            // The reply must have "state" and "msg" fields; msg is shown as a toast for both
            // success and failure.
            JSONObject jsonObject = new JSONObject(jsonString);
            String state = jsonObject.getString("state");
            DialogFactory.showToast(context, jsonObject.getString("msg"));
            // Any state other than the string "false" counts as success and removes the row at
            // currentPos.
            if (state.equals("false")) return;

            /**成功处理*/
            list.remove(currentPos);
            adapter.notifyDataSetChanged();

        } catch (JSONException e) {
            // A parse failure is only printed, and the row stays in the list.
            System.out.println(e.toString());
        }

    }
}
