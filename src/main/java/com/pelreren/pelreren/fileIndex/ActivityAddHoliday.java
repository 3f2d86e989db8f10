/*
 * Collects a leave request (leave type, start and end dates, half-day period or day count, reason,
 * and up to three photos), validates it, and submits it for approval. Taps on the row layouts open
 * either a shared list dialog or a shared calendar popup. The fields dialogtype and timeType tell
 * each popup's single callback which value is being picked. Saving runs from a confirm dialog to
 * checkOutLeaderUser, which resolves approvers, then to SaveHttpJieZhi, which uploads the form and
 * photos, stores the returned approval orders and pushes a notice to the approvers. Photos return
 * from the camera screen through onActivityResult into list, which the grid Adapter shares by
 * reference.
 */
package com.pelreren.pelreren.fileIndex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelreren.pelreren.App;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.ActivityAddholidayBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_BenDi;
import com.pelreren.pelreren.entity.DbFlow.Db_ShenHeOrder;
import com.pelreren.pelreren.entity.DbFlow.Db_User;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.entity.Entity_Response;
import com.pelreren.pelreren.entity.eadapter.E_ShenHeXinXi;
import com.pelreren.pelreren.entity.eone.EJiGuangJson;
import com.pelreren.pelreren.filedialog.Dialog_Center;
import com.pelreren.pelreren.okhttp.DisposeDataListener;
import com.pelreren.pelreren.okhttp.HttpConstants;
import com.pelreren.pelreren.okhttp.RequestCenter;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.shorder.CheckUserShenHe;
import com.pelreren.pelreren.shorder.SheHeDateBack;
import com.pelreren.pelreren.ui.base.BaseActivity;
import com.pelreren.pelreren.ui.base.event.EventMsg;
import com.pelreren.pelreren.ui.base.event.MsgCode;
import com.pelreren.pelreren.utils.DateUtil;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.time.CalendarSelect;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

public class ActivityAddHoliday extends BaseActivity<ActivityAddholidayBinding> implements View.OnClickListener  {

    /**
     * Parallel to ftypeArray: the leave name at index i is sent as code ftypeArray[i]. So 事假
     * (index 4) becomes "5" and 病假 (index 5) becomes "6", the two codes that require a reason and
     * photos on save.
     */
    private String[] moreArray =  {"调休", "年假","婚假", "产假", "事假","病假"};
    private String[] ftypeArray =  {"1", "2","3", "4", "5","6"};
    /**
     * Period names for a same-day leave, paired by index with ftype2Array: full day "0", morning
     * "1", afternoon "2".
     */
    private String[] more2Array =  {"全天休", "上午休" ,  "下午休"};
    private String[] ftype2Array =  {"0", "1" ,  "2"};

    private Edialog edialog;
    private ArrayList<Edialog> listSelect = new ArrayList<>();
    private Dialog_List dialog_list;
    /**
     * Selected leave-type code. It stays empty until chosen, and both the end-date picker and save
     * refuse to proceed while it is empty.
     */
    private String ftype = "";
    /**
     * Period code sent as ftype2. It falls back to "0" whenever the start or end date changes.
     */
    private String ftype2 = "0";
    private String sdate = "";
    private String edate = "";
    /**
     * Duration sent as the time parameter: "1" or "0.5" for a single day, the inclusive day count
     * for a range, and empty while undetermined.
     */
    private String times = "";
    private CalendarSelect calendarSelect;
    /**
     * The shared Dialog_List has one callback, so this must be set before dialogInit for the
     * selection to land in the right field.
     */
    private int dialogtype = 0; //类型1=选择请假类型，2=选择休假时段
    private int timeType = 0; //类型1=选择是结束时间
    /**
     * Paths of captured photos. The same list object is handed to Adapter, so additions here and
     * removals there are seen by both.
     */
    private ArrayList<String> list = new ArrayList<>();
    private Adapter adapter;
    /**
     * Grid position of the add tile that was tapped; ocrClickByType uses it to choose the output
     * file location.
     */
    private int currentPos = 0;
    /**
     * Output path handed to the camera screen, kept so onActivityResult can append it once the
     * capture succeeds.
     */
    private String filePic = "";
    /**
     * Loading dialog opened by checkOutLeaderUser and dismissed by whichever network callback ends
     * the save.
     */
    private Dialog dialog;
    /**
     * Loaded in initData; its getUptimetc value is passed to the approver check, so it must exist
     * before a save is confirmed.
     */
    private Db_BenDi mcTime;

    @Override
    public void initView() {
        vb.title.titleName.setText("请假");
        vb.title.save.setText("确定");
        vb.title.save.setVisibility(View.VISIBLE);
    }


    @Override
    public void initClick() {
        // All six clickable views route to onClick, which tells them apart by identity.
        RxView.clicks(vb.title.save,this::onClick);
        RxView.clicks(vb.title.back,this::onClick);
        RxView.clicks(vb.layout1,this::onClick);
        RxView.clicks(vb.layout2,this::onClick);
        RxView.clicks(vb.layout3,this::onClick);
        RxView.clicks(vb.layout5,this::onClick);

        dialog_list = new Dialog_List(mContext);
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String type, String name) {
                // Changing the leave type clears the reason, end date, duration and period,
                // because the day-count title and the reason/photo requirement depend on the type.
                // The layout6 section shows only for 事假 and 病假.
                if (dialogtype == 1) {
                    ftype = type;
                    vb.text1.setText(name);
                    vb.edit1.setText("");
                    if (name.equals("病假") || name.equals("事假")){
                        vb.layout6.setVisibility(View.VISIBLE);
                    }else{
                        vb.layout6.setVisibility(View.GONE);
                    }
                    edate = "";
                    vb.text3.setText("");

                    vb.layout4.setVisibility(View.GONE);
                    vb.layout5.setVisibility(View.GONE);
                    times = "";
                    vb.text5.setText("");
                } else if (dialogtype == 2) {
                    ftype2 = type;
                    // Full day ("0") counts as one day; morning or afternoon counts as half.
                    if (type.equals("0")) {
                        times = "1";
                    } else {
                        times = "0.5";
                    }
                    vb.text5.setText(name);
                }
            }
        });
        calendarSelect = new CalendarSelect(mContext);
        // The lambda parameter shadows the sdate field, hence the qualified
        // ActivityAddHoliday.this.sdate below.
        calendarSelect.SetOnCalendarTime(sdate -> {
            // A timeType of 0 means a start date was picked. It must not be before today, and
            // accepting it wipes the end date, duration and period, since those were derived from
            // the old start.
            if (timeType == 0) {
                if (!Utils.compareDateYMD1(DateUtil.getCurrentDate(), sdate)) {
                    DialogFactory.showDialog(mContext, "开始时间不得早于今日");
                    vb.text2.setText("");
                    vb.text3.setText("");
                } else {
                    ActivityAddHoliday.this.sdate = sdate;
                    vb.text2.setText(ActivityAddHoliday.this.sdate);
                    edate = "";

                    vb.text3.setText("");
                    times = "";
                    ftype2 = "0";
                    vb.text5.setText("");
                    vb.layout4.setVisibility(View.GONE);
                    vb.layout5.setVisibility(View.GONE);
                }
            } else {
                if (!Utils.compareDateYMD1(DateUtil.getCurrentDate(), sdate)) {
                    DialogFactory.showDialog(mContext, "结束时间不得早于今日");
                    vb.text3.setText("");
                } else {
                    // The end must not precede the start. A valid end also resets the period, so
                    // it has to be chosen again.
                    if (!Utils.compareDateYMD(ActivityAddHoliday.this.sdate, sdate)) {
                        DialogFactory.showDialog(mContext, "结束时间不得早于开始时间");
                        vb.text3.setText("");
                    } else {
                        edate = sdate;
                        times = "";
                        ftype2 = "0";
                        vb.text5.setText("");
                        vb.text3.setText(edate);

                        // A same-day leave shows the full-day/morning/afternoon chooser (layout5).
                        // A multi-day leave hides it and shows a computed day count instead
                        // (layout4).
                        if (ActivityAddHoliday.this.sdate.equals(edate)) {
                            vb.layout5.setVisibility(View.VISIBLE);
                            vb.layout4.setVisibility(View.GONE);
                        }else {
                            vb.layout4.setVisibility(View.VISIBLE);
                            vb.layout5.setVisibility(View.GONE);

                            // The count is inclusive: if differ_time6 returns 2 for the two dates,
                            // times becomes "3" and the label reads "3天".
                            int time = DateUtil.differ_time6(ActivityAddHoliday.this.sdate,edate);
                            vb.title1.setText("请"+vb.text1.getText().toString()+"天数:");
                            times = time+1 + "";
                            vb.text4.setText(time+1 + "天");
                        }
                    }
                }
            }
        });


    }

    @Override
    public void initData() {
        getIntent().getExtras();

        mcTime = db_xsOrderDao.findMcTime(2);

        // The grid allows at most three photos. The adapter reads list directly, so later changes
        // need only notifyDataSetChanged.
        adapter = new Adapter(mContext,list,3);
        vb.gridView.setAdapter(adapter);

    }


    @Override
    public void onClick(View v) {
        if (vb.title.back == v) {
            Utils.hideInput(mContext,v);
            finish();
        }else if (vb.layout1 == v) {
            Utils.hideInput(mContext,v);

            dialogtype = 1;
            listSelect.clear();
            // The option list is rebuilt on every open, since the same listSelect also serves the
            // period chooser.
            for (int i = 0; i < moreArray.length;i++){
                edialog = new Edialog();
                edialog.setName(moreArray[i]);
                edialog.setId(ftypeArray[i]);
                listSelect.add(edialog);
            }
            dialog_list.dialogInit(listSelect);
        }else if (v == vb.layout2) {
            Utils.hideInput(mContext,v);
            timeType = 0;
            calendarSelect.showAsDropDown(v);
        }else if (v == vb.layout3) {
            Utils.hideInput(mContext,v);
            // The end date needs a start to compare against. It also needs a type, because
            // choosing a type afterwards would clear the end date, and the day-count title uses
            // the type name.
            if (TextUtil.isEmpty(sdate)) {
                DialogFactory.showToast(mContext,"请先选择开始时间");
                return;
            }
            if (TextUtil.isEmpty(ftype)) {
                DialogFactory.showToast(mContext,"请先选择请假类型");
                return;
            }
            timeType = 1;
            calendarSelect.showAsDropDown(v);
        }else if (vb.layout5 == v) {
            Utils.hideInput(mContext,v);

            dialogtype = 2;
            listSelect.clear();
            for (int i = 0; i < more2Array.length;i++){
                edialog = new Edialog();
                edialog.setId(ftype2Array[i]);
                edialog.setName(more2Array[i]);
                listSelect.add(edialog);
            }
            dialog_list.dialogInit(listSelect);
        }
        else if (vb.title.save == v) {
            Utils.hideInput(mContext,v);
            if (TextUtil.isEmpty(ftype)) {
                DialogFactory.showDialog(mContext,"请选择请假类型");
                return;
            }
            if (TextUtil.isEmpty(sdate)) {
                DialogFactory.showDialog(mContext,"请选择开始时间");
                return;
            }
            if (TextUtil.isEmpty(edate)) {
                DialogFactory.showDialog(mContext,"请选择结束时间");
                return;
            }
            // The period is required only while the single-day chooser is showing; for ranges,
            // times was already set from the day count.
            if (vb.layout5.getVisibility() == View.VISIBLE) {
                if (TextUtil.isEmpty(times)) {
                    DialogFactory.showDialog(mContext,"请选择请假时间");
                    return;
                }
            }
            // Codes "5" and "6" (事假, 病假) require a written reason and at least one photo; the same
            // codes decide whether photos are uploaded.
            if (ftype.equals("5") || ftype.equals("6")) {
                if (TextUtil.isEmpty(vb.edit1.getText().toString())) {
                    DialogFactory.showDialog(mContext,"请填写请假事由");
                    return;
                }
                if (list.size() == 0) {
                    DialogFactory.showDialog(mContext,"请至少选择一张图片");
                    return;
                }
            }
            // Nothing is sent until the user confirms; only ok() starts the approver lookup.
            Dialog_Center dialog_center = new Dialog_Center(mContext,"确定要保存吗?");
            dialog_center.dialog();

            dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
                @Override
                public void ok() {
                    checkOutLeaderUser();
                }
                @Override
                public void cancel() {

                }
            });

        }

    }


    private void checkOutLeaderUser() {
        dialog = DialogFactory.loadDialogBlack(mContext,getString(R.string.loading));
        // The requester is passed as a one-element user-id array.
        String[] userid_temp = new String[1];
        userid_temp[0] = userid;

        // The callback returns the approval state, approver ids and recipients in a map, with the
        // current user under "data". On success, control moves on to SaveHttpJieZhi. Both failure
        // paths dismiss the loading dialog on the UI thread.
        CheckUserShenHe.checkUserByType("0","0", userid_temp,db_xsOrderDao, comid, userid, username, "", "", mcTime.getUptimetc(), new SheHeDateBack() {
            @Override
            public void setShenheMap(HashMap map) {
                String state_shenhe = (String) map.get("state_shenhe");
                String userids_shenhe = (String) map.get("userids_shenhe");
                String touserids = (String) map.get("touserids");

                Db_User user = (Db_User) map.get("data");

                // The approval log starts with a single entry marking the requester's submission,
                // serialized with Gson as detail_shenhelog.
                ArrayList<E_ShenHeXinXi> arrayList = new ArrayList<>();
                arrayList.clear();

                E_ShenHeXinXi item = new E_ShenHeXinXi();
                item.setUid(user.getUserid() + "");
                item.setCdate(DateUtil.getCurrentTime());
                item.setType("0");
                item.setHandleType("发起");
                item.setName(user.getUsername());
                item.setRanklevel(user.getRanklevel());
                item.setRankTitle("");
                arrayList.add(item);

                Gson gson = new Gson();
                String detail_shenhelog = gson.toJson(arrayList);

                // savetype "0" marks a first attempt; "1" is sent only after the server asks to
                // overwrite.
                SaveHttpJieZhi(state_shenhe,userids_shenhe,touserids,detail_shenhelog,"0");
            }

            @Override
            public void showErrorView(String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (dialog != null) {
                            DialogFactory.dialogDismiss(mContext,dialog);
                        }
                        Toast.makeText(mContext,"亲，您的网络不佳!",Toast.LENGTH_LONG).show();
                    }
                });

            }

            @Override
            public void showFalseView(String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (dialog != null) {
                            DialogFactory.dialogDismiss(mContext,dialog);
                        }
                        DialogFactory.showDialog(mContext,msg);
                    }
                });

            }
        });

    }



    /**
     * Posts the leave form as a file upload; savetype separates a normal save ("0") from a
     * confirmed overwrite ("1"). The approval arguments are kept final so the overwrite retry can
     * resend them unchanged.
     */
    private void SaveHttpJieZhi(final String state_shenhe, final String userids_shenhe,
                                final String touserid, final String detail_shenhelog, final String savetype) {
        RequestParams params = new RequestParams();
        params.put("comid",comid);
        params.put("currentuserid",userid);
        params.put("currentusername",username);

        params.put("bak",vb.edit1.getText().toString());
        params.put("state_shenhe",state_shenhe);
        params.put("userids_shenhe",userids_shenhe);
        params.put("touserids",touserid);
        params.put("directionname",username);
        params.put("directionid",userid);
        params.put("detail_shenhelog",detail_shenhelog);

        params.put("ftype",ftype);
        params.put("ftype2",ftype2);
        params.put("date_start",sdate);
        params.put("date_end",edate);
        params.put("time",times);
        params.put("savetype",savetype);

        // Files named file0, file1, … are attached only for the codes that require photos. A path
        // that cannot be added is printed and skipped.
        if (ftype.equals("5") || ftype.equals("6")) {
            for (int i = 0; i < list.size(); i++) {
                try {
                    params.put("file" + i, new File(list.get(i)));
                } catch (Exception ex) {
                    System.out.println(ex.toString());
                }
            }
        }

        RequestCenter.UploadFile(HttpConstants.EMPLEAVE, params, new DisposeDataListener() {
            @Override
            public void onSuccess(final Object responseObj) {
                Entity_Response response = (Entity_Response) responseObj;
                // On success the state is the string "true", and data holds a JSON array of
                // approval orders.
                if (response.getState().equals("true")) {
                    try {
                        String jsonstring = (String) response.getData();
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<Db_ShenHeOrder>>() {}.getType();
                        List<Db_ShenHeOrder> list_work = gson.fromJson(jsonstring, type);

                        // Orders are stored locally before the ADDSHENHEORDER event is posted and
                        // the screen closes.
                        db_xsOrderDao.insertShenHeOrder(list_work);

                        if (list_work.size() !=0) {
                            // A first order whose state is "100" gets no approver push; any other
                            // state notifies the ids in its userids_shenhe.
                            if (!list_work.get(0).getState_shenhe().equals("100")) {
                                String content = "请您及时审核/批准"+username+"的"+vb.text1.getText().toString();
                                // flag_detail joins moneytype and acttype with an underscore.
                                createJiGuang(list_work.get(0).getId().toString(),list_work.get(0).getUserids_shenhe(),content,
                                        list_work.get(0).getMoneytype() +"_"+list_work.get(0).getActtype());
                            }
                        }

                        // Dismissing the dialog, posting the event and finishing run as one
                        // UI-thread task, so the screen closes only after the loading dialog is
                        // gone.
                        mContext.runOnUiThread(() -> {
                            DialogFactory.dialogDismiss(mContext,dialog);
                            App.post(new EventMsg(MsgCode.ADDSHENHEORDER));
                            mContext.finish();
                        });
                    }catch (Exception ex) {
                        System.out.println(ex.toString());
                    }
                }else {
                    // A server message containing 是否覆盖保存 asks whether to overwrite. Confirming
                    // resends the same request with savetype "1"; cancelling leaves the form open.
                    if (response.getMsg().contains("是否覆盖保存")) {
                        DialogFactory.dialogDismiss(mContext,dialog);
                        Dialog_Center dialog = new Dialog_Center(mContext,response.getMsg());
                        dialog.dialog();
                        dialog.setOnAlertListener(new Dialog_Center.AlertListener() {
                            @Override
                            public void ok() {
                                SaveHttpJieZhi(state_shenhe,userids_shenhe,touserid,detail_shenhelog,"1");
                            }

                            @Override
                            public void cancel() {

                            }
                        });
                    }else {
                        showFalseView(response.getMsg(),dialog);
                    }

                }
            }

            @Override
            public void onFailure(final Object reasonObj) {
                showErrorView(dialog);
            }
        }, Entity_Response.class);
    }


    /**
     * Opens the camera screen with request code 107, which onActivityResult matches. The first
     * tile (currentPos 0) writes to the getOcrPicFiles location and later tiles write to
     * GetOcrImageFile.
     */
    private void ocrClickByType() {
        Intent intent = new Intent(mContext, CameraActivity.class);
        if (currentPos == 0) {
            intent.putExtra("outputFilePath", Utils.getOcrPicFiles(mContext).getAbsolutePath());
            filePic = Utils.getOcrPicFiles(mContext).getAbsolutePath();
        }else {
            intent.putExtra("outputFilePath", Utils.GetOcrImageFile(mContext).getAbsolutePath());
            filePic = Utils.GetOcrImageFile(mContext).getAbsolutePath();
        }
        intent.putExtra("contentType", "general");
        startActivityForResult(intent, 107);
    }

    /**
     * Sends a push to each approver alias. The comma-separated ids are quoted and rejoined, so a,b
     * becomes "a","b" inside the alias array. The EJiGuangJson extras carry the record id, table
     * 21 and flag_detail for the receiving app.
     */
    private void createJiGuang(String id,String userids_shenhe,String content,String flag_detail) {
        String[] s_str = userids_shenhe.split(",");
        String s_arr = Arrays.stream(s_str).map(s -> "\""+s+"\"")
                .collect(Collectors.joining(","));

        EJiGuangJson jiguang = new EJiGuangJson();
        jiguang.setFlag("check");
        jiguang.setId(id);
        jiguang.setSound("0");
        jiguang.setFlag_detail(flag_detail);
        jiguang.setGroupid("");
        jiguang.setTableid("21");
        Gson gson = new Gson();
        String str = gson.toJson(jiguang);
        // 内容作为JSON字符串转义（含引号）
        String contentJson = gson.toJson(content);

        String authvalue = "Basic " + "JPUSH_AUTH_PLACEHOLDER";

        // Authorization, Accept and Content-Type are placed in params, separate from the raw body
        // string.
        RequestParams params = new RequestParams();
        params.put("Authorization", authvalue);
        params.put("Accept", "application/json");
        params.put("Content-Type", "text/plain");

        String http = "https://api.jpush.cn/v3/push";

        // The body is built by concatenation. The same escaped content and extras appear in the
        // custom message, the Android notification and the iOS alert, with iOS badge "+1" and
        // apns_production false.
        String soundcontent = "{\"platform\":[\"android\",\"ios\"],\"audience\":{\"alias\":["
                +s_arr+"]},\"message\":{\"msg_content\":" +contentJson+",\"title\":\"审批\",\"extras\":"+str+"},"
                +"\"notification\":{\"android\":{\"title\":\"审批\",\"alert\":" +contentJson+",\"extras\":"+str+"},"
                +"\"ios\":{\"alert\":{\"title\":\"审批\",\"body\":" +contentJson+"},"
                +"\"sound\":\"default\",\"badge\":\"+1\",\"content-available\":\"1\",\"extras\":"+str+"}},\"options\":{\"apns_production\":false}}";

        RequestCenter.creatJiGuang(http,soundcontent,params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogFactory.showToast(mContext,"发送成功");
                    }
                });
            }

            @Override
            public void onFailure(Object reasonObj) {
                // A failed push uses the same error display as a failed save.
                showErrorView(dialog);
            }
        });
    }

    //适配器
    public class Adapter extends BaseAdapter {
        /**
         * Holds the activity's photo list by reference. Positions 0 to size-1 show photos, and
         * position size shows the add tile while fewer than three photos exist.
         */
        private ArrayList<String> list = new ArrayList<>();
        private Context context;
        private int maxPhoto = 0;

        public Adapter(Context context, ArrayList<String> list, int maxPhoto) {
            this.list = list;
            this.context = context;
            this.maxPhoto = maxPhoto;
        }
        @Override
        public int getCount() {
            // With three photos the grid shows exactly three thumbnails; otherwise it shows one
            // extra cell. For example, two photos give a count of 3, with the add tile at position
            // 2.
            if (list.size() == 3) {
                return 3;
            }else{
                return list.size() + 1;
            }
        }
        @Override
        public Object getItem(int position) {
            // A position past the photos (the add tile) is mapped to the last photo's path.
            if (list.size() != 3 && position >= list.size()) {
                position = list.size() - 1;
            }
            return list.get(position);
        }
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            // Rows are recycled, so each branch below resets visibility, image and click listener.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.adapter_gridview_img, null);
            }
            ImageView headImage = (ImageView) convertView.findViewById(R.id.unitHead);
            ImageView deleteImg = (ImageView) convertView.findViewById(R.id.deleteImg);
            if (position == list.size()) {
                deleteImg.setVisibility(View.GONE);
                headImage.setImageResource(R.drawable.image_add);
                //添加图片
                headImage.setOnClickListener(view -> {
                    Utils.hideInput(context,view);
                    // The limit is checked against maxPhoto again before the camera opens.
                    if (list.size() >= maxPhoto) {
                        DialogFactory.showToast(context,"最多可选择"+maxPhoto+"张图片");
                        return;
                    }
                    // Records which tile opened the camera so ocrClickByType picks the matching
                    // output file.
                    currentPos = position;
                    ocrClickByType();
                });
            }else{
                deleteImg.setVisibility(View.VISIBLE);
                // The thumbnail is decoded from the stored path each time the view is bound.
                Bitmap bitmap = BitmapFactory.decodeFile(list.get(position));
                headImage.setImageBitmap(bitmap);
                headImage.setOnClickListener(view -> {
                    Utils.hideInput(context,view);
                });

                deleteImg.setOnClickListener(view -> {
                    Utils.hideInput(context,view);
                    // Removing by the bound position shifts later photos down;
                    // notifyDataSetChanged rebinds so each delete button gets its new position.
                    list.remove(position);
                    notifyDataSetChanged();
                });

            }
            convertView.setTag(position);
            return convertView;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful return from the camera (code 107) appends the remembered filePic path;
        // a cancelled capture leaves the list unchanged.
        if (requestCode ==  107) {
            if (resultCode == Activity.RESULT_OK) {
                list.add(filePic);
                adapter.notifyDataSetChanged();
            }
        }
    }



}
