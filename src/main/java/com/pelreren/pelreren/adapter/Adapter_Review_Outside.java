/*
 * Shows a list of Entity_Outside records and lets the user act on them through a remote API.
 * getView fills each row in one of two layouts chosen by src: a record view when src is "jilu", or
 * a review view where rows can be approved, rejected, deleted or renamed. Each action stores the
 * row index in currentPos, shows a loading dialog and sends a request through XutilsHttpUtil. The
 * reply comes back to handlerMessage, which closes the dialog and hands the JSON text to a parser
 * that removes or renames the row at currentPos and refreshes the list. Renaming goes through a
 * bottom PopupWindow that the constructor builds once.
 */
package com.pelreren.pelreren.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.common.Activity_Baidu_Display;
import com.pelreren.pelreren.common.Activity_Skim_Image;
import com.pelreren.pelreren.entity.Entity_Outside;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnReceiveMessageListener so that the HandlerHolder created in the constructor can
 * deliver request results to handlerMessage on this adapter.
 */
public class Adapter_Review_Outside extends BaseAdapter  implements HandlerUtils.OnReceiveMessageListener{

    /**
     * The same list object the caller passes in; a successful review or delete removes entries
     * from it directly, so the caller's list shrinks too.
     */
    private List<Entity_Outside> list=null;
    private Context context=null;
    /**
     * Loading dialog of the request in flight; each request method replaces it, and handlerMessage
     * dismisses it whatever the result.
     */
    private Dialog dialog = null;

    /**
     * Selects the row layout: "jilu" gives the record view, "1" the reviewed view with the delete
     * and rename icons, and any other value the pending view, where piZhunBtn and boHuiBtn keep
     * their layout visibility.
     */
    private String src="0";
    /**
     * Index of the row the last action started on. The response parsers and popShow read it rather
     * than a captured position, so it must be set before each request and still point at that row
     * when the reply arrives.
     */
    private int currentPos = 0;

    private XutilsHttpUtil xhu = null;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    private BitmapUtils bitmap = null;
    /**
     * Rebuilt by each of the three request methods, so parameters from an earlier call do not
     * carry over.
     */
    private RequestParams params = null;

    /**
     * popupInit must run here, before any click in getView can reach popShow, because the popup
     * fields stay null until it does. The loading image and the load-failure image of BitmapUtils
     * use the same default drawable.
     */
    public Adapter_Review_Outside(Context context, List<Entity_Outside> list, String src) {
        this.list = list;
        this.context = context;
        this.src = src;

        popupInit();

        handlerHolder = new HandlerUtils.HandlerHolder(this);
        xhu = new XutilsHttpUtil(context,handlerHolder);

        bitmap = new BitmapUtils(context);
        bitmap.configDefaultLoadFailedImage(R.drawable.img_default_load);
        bitmap.configDefaultLoadingImage(R.drawable.img_default_load);

    }

    /**
     * The rename popup and its controls are created once by popupInit and reused for every row.
     */
    private PopupWindow popupWindow = null;
    private Button btnSendReply = null;
    private Button btnSendDefault = null;
    private Button btnCancel = null;
    private EditText editCount = null;

    /**
     * Builds the rename popup. It is focusable so the EditText can take keyboard input, and a
     * touch outside it closes it.
     */
    private void popupInit(){
        // 名称修改弹窗
        View popupWindow_view = LayoutInflater.from(context).inflate(
                R.layout.dialog_review_outside_editname, null);

        btnSendReply = (Button) popupWindow_view
                .findViewById(R.id.btn_send);
        btnSendDefault = (Button) popupWindow_view
                .findViewById(R.id.btn_default);
        btnCancel = (Button) popupWindow_view
                .findViewById(R.id.btn_cancel);

        editCount = (EditText) popupWindow_view
                .findViewById(R.id.editChukuCount);

        popupWindow = new PopupWindow(popupWindow_view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // 防止弹出软键盘后PopupWindow被盖住
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.update();


        // Swaps the two buttons so that only one is visible: an empty field shows btnSendDefault
        // and any text shows btnSendReply. The setText call in popShow also fires this, so the
        // buttons match the prefilled name when the popup opens.
        editCount.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if(s.length()==0){
                    btnSendReply.setVisibility(View.GONE);
                    btnSendDefault.setVisibility(View.VISIBLE);
                }else{
                    btnSendReply.setVisibility(View.VISIBLE);
                    btnSendDefault.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Hides the keyboard before dismissing, so it does not stay open after the popup closes.
        btnCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideInput(context, v);
                popupWindow.dismiss();
            }
        });

        // Checks the text with Utils.isEmpty before sending. When the check passes, the popup
        // closes first and the field text goes to editNameHttp, which takes the row id from
        // currentPos.
        btnSendReply.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Utils.isEmpty(editCount.getText().toString())){
                    DialogFactory.showToast(context, "请填写名称");
                }else{
                    Utils.hideInput(context, v);
                    popupWindow.dismiss();
                    editNameHttp(editCount.getText().toString());
                }
            }
        });
    }

    /**
     * Opens the popup at the bottom of the window that holds the clicked view, fills the field
     * with the name of the row at currentPos and moves the cursor to the end, so callers must set
     * currentPos first. For example, a 6-character name gives setSelection(6), which puts the
     * cursor after the last character.
     */
    private void popShow(View view){
        popupWindow.showAtLocation(view,
                Gravity.BOTTOM, 0, 0);

        editCount.requestFocus();
        editCount.setText(list.get(currentPos).getName());
        editCount.setSelection(editCount.getText().toString().length());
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
        // Uses the position as the id, so ids shift when a row is removed.
        return position;
    }

    /**
     * Reuses convertView through the ViewHolder tag, and looks up views only when a row is
     * inflated. Both branches then rebind text, visibility and listeners from the entity at
     * position, because a recycled view still holds values from its previous row.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_review_client, null);
            holder = new ViewHolder();
            holder.salesName = (TextView) convertView.findViewById(R.id.salesName);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.text2 = (TextView) convertView.findViewById(R.id.text2);
            holder.text1 = (TextView) convertView.findViewById(R.id.text1);
            holder.type =  (TextView) convertView.findViewById(R.id.type);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.salesName = (TextView) convertView.findViewById(R.id.salesman);
            holder.addr = (TextView) convertView.findViewById(R.id.addr);
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.piZhunBtn = (TextView) convertView.findViewById(R.id.piZhunBtn);
            holder.boHuiBtn = (TextView) convertView.findViewById(R.id.boHuiBtn);
            holder.state = (TextView) convertView.findViewById(R.id.state);
            holder.imgDel = (ImageView) convertView.findViewById(R.id.delete);
            holder.imgNameEdit = (ImageView) convertView.findViewById(R.id.imgNameEdit);

            holder.layout8 = (LinearLayout) convertView.findViewById(R.id.layout8);
            holder.name2 = (TextView) convertView.findViewById(R.id.name2);
            holder.type2 = (TextView) convertView.findViewById(R.id.type2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Record mode hides the review controls and shows text2, name2 and type2 instead.
        if(!Utils.isEmpty(src) && src.equals("jilu")){
            holder.imgDel.setVisibility(View.GONE);
            holder.name.setVisibility(View.GONE);
            holder.state.setVisibility(View.GONE);
            holder.salesName.setVisibility(View.GONE);
            holder.piZhunBtn.setVisibility(View.GONE);
            holder.boHuiBtn.setVisibility(View.GONE);
            holder.layout8.setVisibility(View.GONE);
            holder.text2.setVisibility(View.VISIBLE);
            holder.name2.setVisibility(View.VISIBLE);
            holder.type2.setVisibility(View.VISIBLE);

            holder.text2.setText(list.get(position).getName());

            // text1 shows the bak remark only when it is non-empty. For state "2" it is
            // overwritten below with the rejection label, which is still built from bak.
            if(Utils.isEmpty(list.get(position).getBak())){
                holder.text1.setText("");
                holder.text1.setVisibility(View.GONE);
            }else{
                holder.text1.setText("备注:"+list.get(position).getBak());
                holder.text1.setVisibility(View.VISIBLE);
            }

            holder.addr.setText(list.get(position).getAddress());

            // Each date loses its last 3 characters, so a 19-character value keeps its first 16.
            // States "1" and "2" show a creator line and a reviewer line, and "0" shows only the
            // creation date in time. Any other state leaves these views as they were before, which
            // may be values from a recycled row.
            if(list.get(position).getState().equals("1")){
                holder.type2.setText("已审核");
                holder.name2.setText("创建人:"+list.get(position).getRealname()+"\t"+list.get(position).getCreatedate().substring(0, list.get(position).getCreatedate().length()-3));
                holder.time.setText("审核人:"+list.get(position).getUsername_shenhe() + "\t" + list.get(position).getDate_shenhe().substring(0, list.get(position).getDate_shenhe().length()-3));
            }else if(list.get(position).getState().equals("2")){
                holder.type2.setText("已驳回");
                holder.name2.setText("创建人:"+list.get(position).getRealname()+"\t"+list.get(position).getCreatedate().substring(0, list.get(position).getCreatedate().length()-3));
                holder.time.setText("驳回人:"+list.get(position).getUsername_shenhe() + "\t" + list.get(position).getDate_shenhe().substring(0, list.get(position).getDate_shenhe().length()-3));
                holder.text1.setText("驳回原因:"+list.get(position).getBak());
            }else if(list.get(position).getState().equals("0")){
                holder.type2.setText("待审核");
                holder.time.setText(list.get(position).getCreatedate().substring(0, list.get(position).getCreatedate().length()-3));
                holder.name2.setText("创建人:"+list.get(position).getRealname());
            }

            // Splits the img field on commas; only the first element is displayed in the row.
            final List listimg = Arrays.asList(Utils.strToArray(list.get(position).getImg(), ","));
            final List listimg_Edit = new ArrayList();
            listimg_Edit.addAll(listimg);

            final List listimgIntent = new ArrayList();
            final List list_id = new ArrayList();
            final List list_name = new ArrayList();

            // Builds parallel lists over all rows (first image, id and name) so that
            // Activity_Skim_Image can page through every entry starting at this row. For example,
            // with three rows a click on position 1 opens index 1 of three URLs. Each row's split
            // must yield at least one element, or get(0) throws.
            for(int i=0;i<list.size();i++){
                listimgIntent.add(Arrays.asList(Utils.strToArray(list.get(i).getImg(), ",")).get(0));

                list_id.add(list.get(i).getId());
                list_name.add(list.get(i).getName());
            }

            // listimg_Edit is a copy of listimg; the image is loaded only when the split is not
            // empty.
            if(listimg.size()>0){
                bitmap.display(holder.img, ((String) listimg_Edit.get(0)));
            }

            // Started for a result with request code 0 through a cast to Activity, so context must
            // be an Activity or the cast throws. In record mode stateid is always "1".
            holder.img.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, Activity_Skim_Image.class);
                    intent.putExtra("image_index", position);
                    intent.putExtra("image_urls", (Serializable)listimgIntent);

                    intent.putExtra("Entity_Outside", (Serializable)list_id);
                    intent.putExtra("name", (Serializable)list_name);

                    intent.putExtra("src",  "1");
                    intent.putExtra("stateid",  "1");;
                    ((Activity) context).startActivityForResult(intent, 0);
                }
            });

            // Opens Activity_Baidu_Display with the row's lat, lng and address read from the list
            // at click time.
            holder.addr.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context,Activity_Baidu_Display.class);
                    intent.putExtra("lat",list.get(position).getLat());
                    intent.putExtra("lng",list.get(position).getLng());
                    intent.putExtra("address",list.get(position).getAddress());
                    context.startActivity(intent);
                }
            });

        } else {
            // In review mode imgDel is hidden first and shown again only when src is "1", so rows
            // in the pending view keep it hidden.
            holder.imgDel.setVisibility(View.GONE);
            holder.name.setText(list.get(position).getName());
            holder.time.setText(list.get(position).getCreatedate().substring(0, list.get(position).getCreatedate().length()-3));
            holder.salesName.setText("创建人:"+list.get(position).getRealname());
            holder.addr.setText(list.get(position).getAddress());

            // When src is "1" every row is labeled as reviewed, and piZhunBtn and boHuiBtn give
            // way to the delete and rename icons; other values only set the pending label.
            if(src.equals("1")){
                holder.type.setText("已审核");
                holder.piZhunBtn.setVisibility(View.GONE);
                holder.boHuiBtn.setVisibility(View.GONE);
                holder.imgDel.setVisibility(View.VISIBLE);
                holder.imgNameEdit.setVisibility(View.VISIBLE);
            }else{
                holder.type.setText("待审核");
            }

            final List listimg = Arrays.asList(Utils.strToArray(list.get(position).getImg(), ","));
            final List listimg_Edit = new ArrayList();
            listimg_Edit.addAll(listimg);

            final List listimgIntent = new ArrayList();
            final List list_id = new ArrayList();
            final List list_name = new ArrayList();

            for(int i=0;i<list.size();i++){
                listimgIntent.add(Arrays.asList(Utils.strToArray(list.get(i).getImg(), ",")).get(0));

                list_id.add(list.get(i).getId());
                list_name.add(list.get(i).getName());
            }

            if(listimg.size()>0){
                bitmap.display(holder.img, ((String) listimg_Edit.get(0)));
            }

            holder.img.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, Activity_Skim_Image.class);
                    intent.putExtra("image_index", position);
                    intent.putExtra("image_urls", (Serializable)listimgIntent);

                    intent.putExtra("Entity_Outside", (Serializable)list_id);
                    intent.putExtra("name", (Serializable)list_name);

                    intent.putExtra("src",  "1");
                    // Here stateid carries src instead of the fixed "1" used in record mode.
                    intent.putExtra("stateid",  src);
                    ((Activity) context).startActivityForResult(intent, 0);
                }
            });

            // Each action listener stores position in currentPos before it opens the confirm
            // dialog, because the request and response methods read that field.
            holder.piZhunBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentPos = position;
                    Dialog_Center dc = new Dialog_Center(context, "确定审核批准吗？");
                    dc.dialog();
                    dc.setOnAlertListener(new Dialog_Center.AlertListener() {
                        @Override
                        public void ok() {
                            // piZhunBtn sends "0", which reviewHttp maps to the OutSide_yes
                            // action; boHuiBtn below sends "1" for OutSide_no.
                            reviewHttp(list.get(position).getId(), "0");
                        }

                        @Override
                        public void cancel() {
                        }
                    });
                }
            });

            holder.boHuiBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentPos = position;
                    Dialog_Center dc = new Dialog_Center(context, "确定审核驳回吗？");
                    dc.dialog();
                    dc.setOnAlertListener(new Dialog_Center.AlertListener() {
                        @Override
                        public void ok() {
                            reviewHttp(list.get(position).getId(), "1");
                        }

                        @Override
                        public void cancel() {
                        }
                    });
                }
            });

            holder.imgDel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentPos = position;
                    Dialog_Center dc = new Dialog_Center(context, "确定删除吗？");
                    dc.dialog();
                    dc.setOnAlertListener(new Dialog_Center.AlertListener() {
                        @Override
                        public void ok() {
                            // A confirmed delete sends only this row's id; a successful reply
                            // removes the row at currentPos.
                            deleteHttp(list.get(position).getId());
                        }

                        @Override
                        public void cancel() {
                        }
                    });
                }
            });

            // The rename icon and the name text both open the same popup for this row, and
            // toggleInput runs before the popup appears.
            holder.imgNameEdit.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentPos = position;
                    Utils.toggleInput(context);
                    popShow(v);
                }
            });

            holder.name.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentPos = position;
                    Utils.toggleInput(context);
                    popShow(v);
                }
            });

            holder.addr.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context,Activity_Baidu_Display.class);
                    intent.putExtra("lat",list.get(position).getLat());
                    intent.putExtra("lng",list.get(position).getLng());
                    intent.putExtra("address",list.get(position).getAddress());
                    context.startActivity(intent);
                }
            });
        }
        return convertView;
    }

    /**
     * Holds the row views so findViewById runs only when a row is first inflated; layout8, name2
     * and type2 serve the record mode.
     */
    private class ViewHolder {
        private TextView name;
        private TextView text2;
        private TextView text1;
        private TextView type;
        private TextView time;
        private TextView salesName;
        private TextView addr;
        private TextView state;
        private ImageView img;
        private TextView piZhunBtn;
        private TextView boHuiBtn;
        private ImageView imgDel;
        private ImageView imgNameEdit;

        private LinearLayout layout8;
        private TextView name2;
        private TextView type2;
    }

    /**
     * Dismisses the loading dialog for every message, unknown codes included, then passes msg.obj
     * as text to the matching parser. msg.obj must be non-null for the three handled codes.
     */
    @Override
    public void handlerMessage(Message msg) {
        DialogFactory.dialogDismiss(context, dialog);
        switch (msg.what) {
            case 200:// 审核结果
                reviewBackInfo(msg.obj.toString());
                break;
            case 202:// 删除结果
                deleteBackInfo(msg.obj.toString());
                break;
            case 203:// 修改名称结果
                editBackInfo(msg.obj.toString());
                break;
            default:
                break;
        }
    }

    /**
     * count selects the action: "0" sends OutSide_yes and any other value sends OutSide_no. Both
     * send the row id together with the company and user ids from UserData.
     */
    private void reviewHttp(String id,String count) {
        dialog = DialogFactory.loadDialogBlack(context,context.getString(R.string.isSaveing));
        params = new RequestParams();
        params.addQueryStringParameter("id", id);
        params.addQueryStringParameter("comid", UserData.CompanyId(context));
        params.addQueryStringParameter("userid", UserData.UserId(context));

        if(count.equals("0")){
            xhu.xutilsHttp("account=YOUR_ACCOUNT&act=OutSide_yes&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }else{
            xhu.xutilsHttp("account=YOUR_ACCOUNT&act=OutSide_no&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }
    }

    /**
     * Expects JSON with "state" and "msg". Once both keys parse, msg is shown, and any state other
     * than the exact string "false" counts as success and removes the row at currentPos. For
     * example, {"state":"true","msg":"ok"} removes the row. A reply without either key throws
     * JSONException, which shows only the parse-failure toast and leaves the list unchanged.
     */
    private void reviewBackInfo(String result) {
        try {
            JSONObject jo = new JSONObject(result);
            String state = jo.getString("state");
            String msg = jo.getString("msg");

            DialogFactory.showToastLong(context, msg);

            if (state.equals("false")){

            }else{
                list.remove(currentPos);
                notifyDataSetChanged();
            }

        } catch (JSONException e) {
            System.out.println(e.toString());
            DialogFactory.showToastLong(context, "审核结果解析失败，请刷新列表");
        }
    }

    /**
     * Sends only the id, with no company or user id, through xutilsHttp_2.
     */
    private void deleteHttp(String id) {
        dialog = DialogFactory.loadDialogBlack(context,context.getString(R.string.isdeleteing));
        params = new RequestParams();
        params.addQueryStringParameter("id", id);
        xhu.xutilsHttp_2("account=YOUR_ACCOUNT&act=DeleteOutSide&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Follows the same reply rules as reviewBackInfo; on success the row at currentPos is removed
     * and the list refreshes.
     */
    private void deleteBackInfo(String result) {
        try {
            JSONObject jo = new JSONObject(result);
            String state = jo.getString("state");
            String msg = jo.getString("msg");

            DialogFactory.showToastLong(context, msg);

            if (state.equals("false")){

            }else{
                list.remove(currentPos);
                notifyDataSetChanged();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
            DialogFactory.showToastLong(context, "删除结果解析失败，请刷新列表");
        }
    }

    /**
     * Sends the id of the row at currentPos, the company id and the new name through xutilsHttp_3.
     */
    private void editNameHttp(String name) {
        dialog = DialogFactory.loadDialogBlack(context,context.getString(R.string.isSaveing));
        params = new RequestParams();
        params.addQueryStringParameter("id", list.get(currentPos).getId());
        params.addQueryStringParameter("comid", UserData.CompanyId(context));
        params.addQueryStringParameter("name", name);
        xhu.xutilsHttp_3("account=YOUR_ACCOUNT&act=UpdateOutSideName&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * On success the new name is read from editCount when the reply arrives, not taken from the
     * value that was sent. The row therefore shows whatever the field holds at that moment.
     */
    private void editBackInfo(String result) {
        try {
            JSONObject jo = new JSONObject(result);
            String state = jo.getString("state");
            String msg = jo.getString("msg");

            DialogFactory.showToastLong(context, msg);

            if (state.equals("false")){

            }else{
                list.get(currentPos).setName(editCount.getText().toString());
                notifyDataSetChanged();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
            DialogFactory.showToastLong(context, "修改结果解析失败，请刷新列表");
        }
    }
}
