/*
 * Lets a user fill in and submit an expense claim, or a small-treasury payout when the launch
 * extra src is "2", made of detail rows that each carry up to two receipt photos. On start the
 * activity loads the allowed expense types into listSelect, and the photo dialog, camera, gallery
 * and crop screen feed image paths back into the row and slot held in currentPos and currentType.
 * Saving checks the form, posts the header, then uploads the detail rows one at a time. Each reply
 * arrives through handlerMessage and starts the next request, and the reply for the last row
 * closes the activity. The nested adapter reads and edits the same list field and shared selection
 * fields.
 */
package com.pelreren.pelreren.main.user;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.nanchen.compresshelper.CompressHelper;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.BaseApplication;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.common.Activity_Skim_Image1;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.Bitmap_Compress;
import com.pelreren.pelreren.utils.Bitmap_Orientation;
import com.pelreren.pelreren.utils.Bitmap_WaterMark;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.Dialog_Photo;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.ListViewForScrollView;
import com.pelreren.pelreren.utils.LogUtils;
import com.pelreren.pelreren.utils.ProviderUtil;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.chuna.Activity_Cashier_JinKu;
import com.pelreren.pelreren.work.feiyongguanli.Activity_KeMu_Add;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请报销
 */
public class Activity_User_Expense_Add extends BaseActivity implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {
    private ImageView back, img;
    private TextView save, minUnit;
    private LinearLayout addLayout, layout2;
    private XutilsHttpUtil xhu = null;
    private RequestParams params;
    /**
     * Amount shown in the popup when it opens; the popup's save keeps this value when its field is
     * left blank, so an untouched popup writes the row's previous amount back.
     */
    private String yuancount = "";
    /**
     * Id returned from the treasury picker under request code 2; it must be set before saving when
     * src is "2", and it is sent as jinkuid.
     */
    private String jinkuid = "";
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Set true when a row amount is saved from the popup or a row is deleted; getView clears it
     * again when it draws the last row.
     */
    private Boolean isCalculate = true;
    private Uri originalUri;
    private File originalFile;
    private File newFile;
    private Uri newUri;
    private String originalImageName;
    private String newImageName;
    /**
     * Row index and image slot (1 for fdate, 2 for fdate2) chosen in the adapter. onActivityResult
     * and getImage read them later to decide where a returned photo path goes, so both must be set
     * before the photo dialog opens.
     */
    private int currentPos;
    private int currentType;
    /**
     * Request code handed to Utils.startPhotoZoom when a camera or gallery image is sent on for
     * cropping.
     */
    private final int CUT_IMAGE = 3;
    private PopupWindow popupWindow;
    private EditText changeEditPop;
    private TextView savePop;
    private Dialog_Photo dialog_Photo;
    private Dialog_List dialog_List;
    /**
     * Type choices shown by dialog_List, rebuilt from list2 after each successful type-list load;
     * while it is empty, tapping the type field offers setup instead of a picker.
     */
    private ArrayList<Entity_Sign> listSelect = new ArrayList<>();
    private ArrayList<Entity_Work> list2 = new ArrayList<>();
    private ListViewForScrollView listView;
    private Adapter_Expense_Add adapter;
    /**
     * Header id returned by the first save request. Every detail upload sends it as expenseid, so
     * detail uploads may start only after saveBackInfo has stored it.
     */
    private String expenseid;
    /**
     * Detail rows shared by reference with the adapter. The list starts with one empty row, and
     * additions, deletions, amounts and photo paths all change this list and are then redrawn with
     * notifyDataSetChanged.
     */
    private ArrayList<Entity_Work> list = new ArrayList<>();
    private EditText expenseTotal, expenseMark;
    private TextView expenseTotal_title, expenseType, titleName;
    /**
     * typeid is the chosen expense type id and src is the mode taken from the launch extras.
     * getstate and getmsg keep a failed type-list reply so that tapping the type field can show
     * its message again.
     */
    private String typeid = "", src = "", getstate, getmsg;
    private BitmapUtils bitmap;
    private LinearLayout layout;
    private Entity_Sign entity_Sign;
    private String[] typeArray = {"招待费"};
    /**
     * Index of the detail row whose upload is in flight; the upload reply handler uses it to
     * choose between the next row and finishing.
     */
    private int currentHandler;
    private TextView jinku;

    /**
     * Cleared in onDestroy so that handlerMessage ignores any reply that arrives after the
     * activity is gone.
     */
    private boolean ispay = true;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_expense_add, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) view.findViewById(R.id.img_back);
        img = (ImageView) view.findViewById(R.id.img);
        addLayout = (LinearLayout) view.findViewById(R.id.addLayout);
        layout = (LinearLayout) view.findViewById(R.id.layout);
        layout2 = (LinearLayout) view.findViewById(R.id.layout2);
        save = (TextView) view.findViewById(R.id.save);
        titleName = (TextView) view.findViewById(R.id.titleName);

        jinku = (TextView) view.findViewById(R.id.jinku);

        expenseTotal_title = (TextView) view.findViewById(R.id.expenseTotal_title);
        expenseType = (TextView) view.findViewById(R.id.expenseType);
        expenseTotal = (EditText) view.findViewById(R.id.expenseTotal);
        expenseMark = (EditText) view.findViewById(R.id.expenseMark);
        listView = (ListViewForScrollView) view.findViewById(R.id.listView);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        jinku.setOnClickListener(this);
        addLayout.setOnClickListener(this);
        expenseType.setOnClickListener(this);
        expenseMark.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    expenseMark.setCursorVisible(true);

                } else {
                    expenseMark.setCursorVisible(false);
                }
            }
        });
        expenseTotal.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    expenseTotal.setCursorVisible(true);

                } else {
                    expenseTotal.setCursorVisible(false);
                }
            }
        });

        bitmap = new BitmapUtils(this);

        // The amount field takes only digits and the dot; popupInit gives the popup's amount field
        // the same setup.
        expenseTotal.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // digits="0123456789." 设置只允許使用小數點
        expenseTotal.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
        //特殊字符处理
        Utils.setPoint(expenseTotal, 2);
    }

    @Override
    protected void initDate() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);

        // Without extras, src stays empty, the titles keep their layout text and the add-row
        // button stays visible. With extras, src "2" switches to the treasury layout and any other
        // value uses the expense titles.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            src = bundle.getString("src");
            if (!Utils.isEmpty(src) && src.equals("2")) {
                layout.setVisibility(View.GONE);
                layout2.setVisibility(View.VISIBLE);
                titleName.setText("申请小金库支出");
                expenseTotal_title.setText("小金库支出");
            } else {
                titleName.setText("申请报销");
                expenseTotal_title.setText("报销");
            }
            // With any extras present the add-row button is hidden, so the form keeps only the
            // single row created below.
            addLayout.setVisibility(View.GONE);
        }
        // The adapter is given this same list object, so later changes to list appear after
        // notifyDataSetChanged.
        list.clear();
        list.add(new Entity_Work());
        adapter = new Adapter_Expense_Add(this, list);
        listView.setAdapter(adapter);


        popupInit();
        dialog_Photo = new Dialog_Photo(this);
        dialog_Photo.setPhotoClick(new Dialog_Photo.PhotoClick() {
            @Override
            public void takePhoto() {
                // The camera writes to a timestamped file under BaseApplication.PATH_IMAGE.
                // originalFile is kept in a field because the 1001 result handler reads the photo
                // back from this file, not from the returned intent.
                originalImageName = BaseApplication.PATH_IMAGE + getCurrentTime() + ".png";
                originalFile = new File(originalImageName);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                Uri uri;
                if (Build.VERSION.SDK_INT <= 23) {
                    uri = Uri.fromFile(originalFile);
                } else {
                    uri = FileProvider.getUriForFile(Activity_User_Expense_Add.this, ProviderUtil.getFileProviderName(Activity_User_Expense_Add.this), originalFile);
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(intent, 1001);
            }

            @Override
            public void selectPhoto() {
                // The gallery result comes back under request code 1002, with the picked image's
                // Uri in the returned intent's data.
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, 1002);
            }
        });

        dialog_List = new Dialog_List(this);
        dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String typeid_, String expenseType_) {
                typeid = typeid_;
                expenseType.setText(expenseType_);
            }
        });

        // The type list starts loading at once; operateData parses its reply, which arrives as
        // message 203.
        getReviewList();

    }

    @SuppressLint("SimpleDateFormat")
    private String getCurrentTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        return sdf.format(new Date());
    }

    /**
     * Builds the bottom popup for editing one row's amount. It is created once here, and showPop
     * reuses it for whichever row currentPos points to.
     */
    private void popupInit() {
        View view_ = LayoutInflater.from(this).inflate(R.layout.dialog_order_change_price, null);
        savePop = (TextView) view_.findViewById(R.id.save);
        minUnit = (TextView) view_.findViewById(R.id.minUnit);
        changeEditPop = (EditText) view_.findViewById(R.id.minPrice);

        changeEditPop.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // digits="0123456789." 设置只允許使用小數點
        changeEditPop.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
        //特殊字符处理
        Utils.setPoint(changeEditPop, 2);

        minUnit.setText("元");

        popupWindow = new PopupWindow(view_, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable, here fully transparent, is set together with outside-touchable so
        // that a tap outside the popup dismisses it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.update();

        savePop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rejects only when both the typed value and the previous amount are empty. For
                // example, opening a row that shows "50" and saving with a blank field writes "50"
                // back, while typing "80" writes "80".
                if (Utils.isEmpty(changeEditPop.getText().toString()) && Utils.isEmpty(yuancount)) {
                    DialogFactory.showToast(Activity_User_Expense_Add.this, "请填写凭证金额");
                    return;
                }
                isCalculate = true;
                yuancount = Utils.isEmpty(changeEditPop.getText().toString()) ? yuancount : changeEditPop.getText().toString();
                // currentPos was set by the row's amount click just before showPop, so the value
                // lands in that row.
                list.get(currentPos).setAllmoney(yuancount);
                adapter.notifyDataSetChanged();
                Utils.hideInput(Activity_User_Expense_Add.this, v);
                popupWindow.dismiss();
            }
        });

    }

    /**
     * Opens the popup at the bottom of the window, shows the row's current amount as the hint, and
     * stores it in yuancount so that a blank save keeps it.
     */
    private void showPop(View parent, String minPrice) {
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        changeEditPop.setHint(minPrice);
        changeEditPop.requestFocus();
        yuancount = minPrice;
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        } else if (v == addLayout) {
            // A new row starts with no photos and no amount; it is reachable only when the add-row
            // button stayed visible.
            list.add(new Entity_Work());
            adapter.notifyDataSetChanged();
        } else if (v == jinku) {
            //跳转到金库
            Intent it = new Intent();
            // The reply is read under request code 2 in onActivityResult, which takes jinkuid and
            // jinkuname from the returned intent.
            it.setClass(this,Activity_Cashier_JinKu.class);
            it.putExtra("src", "4");//4金库為判断的从报销处的
            startActivityForResult(it, 2);
        } else if (v == expenseType) {
            // A failed type-list load is remembered in getstate, so its server message is shown
            // again instead of opening the picker.
            if (!Utils.isEmpty(getstate) && getstate.equals("false")) {
                DialogFactory.showDialog(this, getmsg);
            } else if (listSelect.isEmpty()) {
                // Only role values "3" and "2" get the offer to open the subject setup screen. Its
                // result, under request code 1, reloads the type list.
                if (UserData.UserRole(this).equals("3") || UserData.UserRole(this).equals("2")) {
                    final Dialog_Center center = new Dialog_Center(this, "无报销类型,是否设置报销科目？");
                    center.dialog();
                    center.setOnAlertListener(new Dialog_Center.AlertListener() {
                        @Override
                        public void ok() {
                            Intent outIntent = new Intent(Activity_User_Expense_Add.this, Activity_KeMu_Add.class);
                            outIntent.putExtra("type", "deladd");
                            Activity_User_Expense_Add.this.startActivityForResult(outIntent, 1);
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                } else {
                    DialogFactory.showDialog(this, "请联系管理员设置报销类型");
                }
            } else {
                dialog_List.dialogInit(listSelect);
            }
        } else if (v == save) {

            //判断单据类型和报销信息是否填写
            if (!Utils.isEmpty(src) && src.equals("1")) {
                // Expense mode needs a chosen type and a total; treasury mode below needs a chosen
                // treasury and a total.
                if (Utils.isEmpty(typeid)) {
                    DialogFactory.showDialog(this, "请选择报销类型");
                    return;
                }
                if (Utils.isEmpty(expenseTotal.getText().toString())) {
                    DialogFactory.showDialog(this, "请填写报销金额");
                    return;
                }
            } else if (!Utils.isEmpty(src) && src.equals("2")) {
                if (Utils.isEmpty(jinkuid)) {
                    DialogFactory.showDialog(this, "请选择小金库");
                    return;
                }
                if (Utils.isEmpty(expenseTotal.getText().toString())) {
                    DialogFactory.showDialog(this, "请填写小金库支出金额");
                    return;
                }
            }
            // The summary is required in every mode, including an empty or unknown src, where the
            // checks above are skipped.
            if (Utils.isEmpty(expenseMark.getText().toString())) {
                DialogFactory.showDialog(this, "请填写摘要");
                return;
            }

            //判断详情信息是否填写、添加详情金额
            boolean isWriting = false;
            // The loop stops at the first row without a first photo and reports it one-based, so a
            // missing photo in the second row shows 2. Each checked row's amount is replaced by
            // the header total, so each detail upload carries the full total.
            for (int i = 0; i < list.size(); i++) {
                if (Utils.isEmpty(list.get(i).getFdate())) {
                    isWriting = true;
                    DialogFactory.showToast(this, "请上传第" + (i + 1) + "个纸质凭证");
                    break;
                } else {
                    list.get(i).setAllmoney(expenseTotal.getText().toString());
                }
            }
            if (!isWriting) {
                saveHttp();
            }
        }
    }

    /**
     * Posts the claim header and opens a blocking dialog that stays up across the whole
     * header-and-details chain; saveBackInfo handles the reply, which arrives as message 200.
     */
    private void saveHttp() {
        //实例化网络访问的方法
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("companyid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));//申请人
        // Treasury mode sends the fixed type -2 together with the treasury id; otherwise the
        // selected typeid is sent as ftype.
        if (!Utils.isEmpty(src) && src.equals("2")) {
            //代表小金库
            params.addQueryStringParameter("ftype", "-2");//报销类型
            params.addQueryStringParameter("jinkuid", jinkuid);//小金库ID
        } else {
            params.addQueryStringParameter("ftype", typeid);//报销类型
        }
        params.addQueryStringParameter("context", expenseMark.getText().toString());//摘要
        params.addQueryStringParameter("allmoney", expenseTotal.getText().toString());
        String httpName = "account=PINDAN_MOBILE_CLIENT&act=SaveExpense&";
        String url = "http://203.0.113.10:6013/tools/SignAPI.ashx?";
        xhu.xutilsHttp(httpName, url, params);
    }

    /**
     * On success the data field is taken as the new header id, and detail uploads start at row 0.
     * On a false state or a reply that cannot be parsed, the loading dialog is dismissed and
     * nothing more is sent.
     */
    private void saveBackInfo(String info) {
        try {
            JSONObject json = new JSONObject(info);
            String state = json.getString("state");
            //假如网络请求失败
            if (state.equals("false")) {
                //返回失败
                DialogFactory.dialogDismiss(this, dialog);
                DialogFactory.showToast(this, json.getString("msg"));
            } else {
                //返回正常数据
                //获取报销ID
                expenseid = json.getString("data");
                //操作详情
                saveHttpDetail(0);
            }
        } catch (JSONException ex) {
            DialogFactory.dialogDismiss(this, dialog);
            System.out.println(ex.toString());
        }
    }

    /**
     * Uploads one detail row with its amount, code and photos, and records the row index in
     * currentHandler so that the reply can go on to the next row. Each call builds new params and
     * a new XutilsHttpUtil, replacing those of the previous request.
     */
    private void saveHttpDetail(int position) {
        //实例化网络访问的方法
        currentHandler = position;
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("expenseid", expenseid);//主表ID
        params.addQueryStringParameter("companyid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));//申请人
        params.addQueryStringParameter("money", list.get(position).getAllmoney());
        // pcode is the cropped image path stored by the crop result, or empty when the photo was
        // stored through getImage.
        params.addQueryStringParameter("pcode", list.get(position).getCode());

        //图片压缩
        String imageStr1 = "";//图片路径
        try {
            // The photo is compressed twice: first by Bitmap_Compress, then by CompressHelper,
            // which fits it into 1140 by 1140 as JPEG at quality 40 in the public Pictures folder.
            // A failure is only printed, and the row is still sent without its file1 part.
            imageStr1 = Bitmap_Compress.getCompressImage(list.get(position).getFdate());
            File newFile_ = new File(imageStr1);
            newFile_ = new CompressHelper.Builder(this).setMaxWidth(1140).setMaxHeight(1140).setQuality(40).setFileName(newFile_.getName()).setCompressFormat(Bitmap.CompressFormat.JPEG)
                    .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath())
                    .build().compressToFile(newFile_);
            FileInputStream is = new FileInputStream(newFile_);
            // The part name carries the row index: row 0 sends file10 and row 3 sends file13.
            params.addBodyParameter("file1" + position, is, newFile_.length(), newFile_.getName(), "application/octet-stream");
        } catch (Exception e) {
            e.printStackTrace();
        }

        //图片2压缩
        String imageStr2 = "";//图片路径
        // A missing second photo is sent as an empty file2 field rather than left out.
        if (Utils.isEmpty(list.get(position).getFdate2())) {
            params.addBodyParameter("file2" + position, "");
        } else {
            try {
                imageStr2 = Bitmap_Compress.getCompressImage(list.get(position).getFdate2());
                File newFile_ = new File(imageStr2);
                newFile_ = new CompressHelper.Builder(this).setMaxWidth(1140).setMaxHeight(1140).setQuality(40).setFileName(newFile_.getName()).setCompressFormat(Bitmap.CompressFormat.JPEG)
                        .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath())
                        .build().compressToFile(newFile_);
                FileInputStream is = new FileInputStream(newFile_);
                params.addBodyParameter("file2" + position, is, newFile_.length(), newFile_.getName(), "application/octet-stream");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String httpName = "account=PINDAN_MOBILE_CLIENT&act=SaveExpenseDetail&";
        String url = "http://203.0.113.10:6013/tools/SignAPI.ashx?";
        // xutilsHttp_2 is used because this request carries file parts; its reply arrives as
        // message 202.
        xhu.xutilsHttp_2(httpName, url, params);//图片上传要用这个
    }

    /**
     * Continues the chain. While currentHandler is below the last index, the next row is uploaded;
     * after the last row, result code 0 is set and the activity closes. With three rows, the
     * replies for rows 0 and 1 start rows 1 and 2, and the reply for row 2 finishes. A false state
     * or a reply that cannot be parsed stops the chain.
     */
    private void saveDetailBackInfo(String info) {
        try {
            JSONObject json = new JSONObject(info);
            String state = json.getString("state");
            //假如网络请求失败
            if (state.equals("false")) {
                //返回失败
                DialogFactory.dialogDismiss(this, dialog);
                DialogFactory.showToast(this, json.getString("msg"));
            } else {
                //返回正常数据
                if (currentHandler < list.size() - 1) {
                    saveHttpDetail(currentHandler + 1);
                } else {
                    setResult(0, new Intent());
                    finish();
                }
            }
        } catch (JSONException ex) {
            DialogFactory.dialogDismiss(this, dialog);
            System.out.println(ex.toString());
        }
    }

    /**
     * Resolves originalUri to a file path: a Uri with an authority is queried for the media DATA
     * column, and a bare Uri uses its path. If the file exists, it goes through
     * Bitmap_WaterMark.cav and its path is stored in the slot chosen by currentType, with the
     * row's code cleared.
     */
    private void getImage() {
        String filePath;
        ContentResolver resolver = getContentResolver();
        if (!Utils.isEmpty(originalUri.getAuthority())) {
            //Cursor，字符串从上至下的到Cursor
            Cursor cursor = resolver.query(originalUri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor == null) {
                LogUtils.e("啥也没扫出来，");
                return;
            } else if (cursor.moveToFirst()) {
                //获取Cursor对象的某一位置
                filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                cursor.close();
            } else {
                // With no row in the cursor, filePath stays empty, the exists check below fails
                // and the row is left unchanged.
                filePath = "";
            }
        } else {
            filePath = originalUri.getPath();
        }

        Utils.getCurrentTime_date();
        File file = new File(filePath);
        if (file.exists()) {
            list.get(currentPos).setCode("");
            Bitmap_WaterMark.cav(this, filePath, "");
            //设置具体图片的值
            if (currentType == 1) {
                list.get(currentPos).setFdate(filePath);
            } else if (currentType == 2) {
                list.get(currentPos).setFdate2(filePath);
            }
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Routes each returned screen by request code: 1 reloads types after subject setup, 2 stores
     * the chosen treasury, 1001 and 1002 pass a camera or gallery image to the crop screen, and 69
     * stores the cropped file in the selected row and slot.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 1:
                // A subject screen that returns no intent does not trigger a reload of the type
                // list.
                if (data == null) {
                    return;
                }
                getReviewList();
                break;
            case 2:
                if (data == null) {
                    return;
                }
                jinkuid = data.getStringExtra("jinkuid");
                jinku.setText(data.getStringExtra("jinkuname"));
                break;
            case 1001://拍照
                try {
                    // 防止没有找到照片
                    if ((null != originalFile) && originalFile.exists()) {
                        originalUri = Uri.fromFile(originalFile);
                        // If Bitmap_Orientation reports a nonzero degree, the bitmap is rotated by
                        // that amount and saved over the original file, so cropping starts from
                        // the rotated image.
                        if (Bitmap_Orientation.getBitmapDegree(originalFile.getPath()) != 0) {
                            Bitmap bitmap = Bitmap_Orientation.getBitmapFromUri(this, originalUri);
                            int digree = Bitmap_Orientation.getBitmapDegree(originalFile.getPath());
                            Bitmap bitmap1 = Bitmap_Orientation.rotateBitmapByDegree(bitmap, digree);
                            Bitmap_Orientation.saveBitmapFile(bitmap1, originalFile.getPath());
                        }
                        // The crop output goes to a new timestamped file, so the original photo is
                        // not overwritten.
                        newImageName = BaseApplication.PATH_IMAGE + getCurrentTime() + ".png";
                        newFile = new File(newImageName);
                        newUri = Uri.fromFile(newFile);
                        Utils.startPhotoZoom(this, originalUri, newUri, originalFile, CUT_IMAGE);
                    } else {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1002://选照片
                try {
                    if (null != data) {
                        originalUri = data.getData();
                        ContentResolver resolver = getContentResolver();
                        String filePath = "";
                        // The same path lookup as in getImage: a content Uri is queried for the
                        // DATA column, and a Uri without an authority uses its path directly.
                        if (!Utils.isEmpty(originalUri.getAuthority())) {
                            //Cursor，字符串从上至下的到Cursor
                            Cursor cursor = resolver.query(originalUri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                            if (cursor == null) {
                                LogUtils.e("啥也没扫出来，");
                                return;
                            } else if (cursor.moveToFirst()) {
                                //获取Cursor对象的某一位置
                                filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                            }
                            cursor.close();
                        } else {
                            filePath = originalUri.getPath();
                        }
                        // originalFile is pointed at the picked image, so the crop call gets a
                        // file as well as the Uri.
                        originalFile = new File(filePath);
                        newImageName = BaseApplication.PATH_IMAGE + getCurrentTime() + ".png";
                        newFile = new File(newImageName);
                        newUri = Uri.fromFile(newFile);
                        Utils.startPhotoZoom(this, originalUri, newUri, originalFile, CUT_IMAGE);
                    }
                } catch (Exception e) {
                    System.out.println(e.toString());
                }
                break;
            case 69://剪切
                // Only a successful crop is applied. The cropped file's path becomes both the
                // row's code and the chosen photo slot, using currentPos and currentType set when
                // the photo dialog was opened.
                if (resultCode == RESULT_OK) {
                    newUri = UCrop.getOutput(data);
                    list.get(currentPos).setCode(newUri.getPath());
                    //设置具体图片的值
                    if (currentType == 1) {
                        list.get(currentPos).setFdate(newUri.getPath());
                    } else if (currentType == 2) {
                        list.get(currentPos).setFdate2(newUri.getPath());
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @SuppressLint("SimpleDateFormat")
    public String getTime() {
        // Same yyyyMMdd_HHmmss format as getCurrentTime.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        return sdf.format(new Date());
    }

    /**
     * While ispay is true, replies are routed by message code: 200 to the header parser, 202 to
     * the detail parser, 203 to the type-list parser, and 404 for a failed request.
     */
    @Override
    public void handlerMessage(Message msg) {
        if (ispay) {
            switch (msg.what) {
                case 200:
                    saveBackInfo(msg.obj.toString());
                    break;
                case 202:
                    //隐藏加载
                    if (currentHandler == list.size() - 1) {
                        DialogFactory.dialogDismiss(this, dialog);
                    }
                    saveDetailBackInfo(msg.obj.toString());
                    break;
                case 404://网络请求失败
                    DialogFactory.dialogDismiss(this, dialog);
                    save.setEnabled(true);
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;
                case 203:
                    //隐藏加载
                    DialogFactory.dialogDismiss(this, dialog);
                    //解析数据
                    operateData(msg.obj.toString());
                    break;
            }
        }
    }

    /**
     * 合计张数及金额总计
     */
    private void getTotalCount() {
        // Sums every non-empty row amount as a float and writes the result, formatted by
        // Utils.get2PointNum, into the total field; for example, rows "12.5", "" and "7.25" give
        // 19.75.
        Float total = 0f;
        for (int i = 0; i < list.size(); i++) {
            if (!Utils.isEmpty(list.get(i).getAllmoney())) {
                total = total + Float.valueOf(list.get(i).getAllmoney());
            }
        }
        expenseTotal.setText("" + Utils.get2PointNum(String.valueOf(total)));
    }


    /**
     * Requests this company's expense types, opening the loading dialog that the 203 reply closes.
     * It runs on start and again after the subject setup screen returns with data.
     */
    private void getReviewList() {
        //dialog显示
        dialog = DialogFactory.loadDialogBlack(this, getResources().getString(R.string.isloading));
        //获取网络访问的实体
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("ishide", "0");//是否隐藏，0为可见，1为不可见
        params.addQueryStringParameter("tousertype", "1");
        params.addQueryStringParameter("checktype", "1");
        String httpName = "account=PINDAN_MOBILE_CLIENT&act=Get_Expensetype&";
        String url = "http://203.0.113.10:6013/tools/SignAPI.ashx?";
        xhu.xutilsHttp_3(httpName, url, params);
    }

    /**
     * Parses the type-list reply. On a false state the message is kept in getstate and getmsg; one
     * specific no-permission message is shown as a dialog and any other message as a toast. On
     * success the data array is read as Entity_Work items and copied into listSelect as id and
     * ftype pairs, and an empty array brings up the same setup prompt as the type field.
     */
    private void operateData(String info) {
        try {
            JSONObject json = new JSONObject(info);
            String state = json.getString("state");
            //假如网络请求失败
            if (state.equals("false")) {
                //返回失败
                getstate = state;
                getmsg = json.getString("msg");
                if (json.getString("msg").equals("您暂无报销权限，请联系管理员设置相关报销权限")) {
                    DialogFactory.showDialog(this, json.getString("msg"));
                } else {
                    DialogFactory.showToast(this, json.getString("msg"));
                }
            } else {
                //返回正常数据
                Type listType = new TypeToken<List<Entity_Work>>() {
                }.getType();
                Gson gson = new Gson();
                list2 = gson.fromJson(json.getString("data"), listType);
                if (list2.isEmpty()) {
                    if (UserData.UserRole(this).equals("3") || UserData.UserRole(this).equals("2")) {
                        final Dialog_Center center = new Dialog_Center(this, "无报销类型,是否设置报销科目？");
                        center.dialog();
                        center.setOnAlertListener(new Dialog_Center.AlertListener() {
                            @Override
                            public void ok() {
                                Intent outIntent = new Intent(Activity_User_Expense_Add.this, Activity_KeMu_Add.class);
                                outIntent.putExtra("type", "deladd");
                                Activity_User_Expense_Add.this.startActivityForResult(outIntent, 1);
                            }

                            @Override
                            public void cancel() {

                            }
                        });
                    } else {
                        DialogFactory.showDialog(this, "请联系管理员设置报销类型");
                    }
                } else {
                    // Cleared first, so a reload after subject setup replaces the earlier choices
                    // instead of appending to them.
                    listSelect.clear();
                    for (int i = 0; i < list2.size(); i++) {
                        entity_Sign = new Entity_Sign();
                        entity_Sign.setId(list2.get(i).getId());
                        entity_Sign.setName(list2.get(i).getFtype());
                        listSelect.add(entity_Sign);
                    }
                }
            }
        } catch (JSONException ex) {
            System.out.println(ex.toString());
        }
    }

    /**
     * Draws each detail row with two photo slots, an amount and a delete button. It works directly
     * on the activity's list and on the shared fields currentPos, currentType, dialog_Photo and
     * isCalculate.
     */
    public class Adapter_Expense_Add extends BaseAdapter {
        private List<Entity_Work> list;
        private Context context;

        public Adapter_Expense_Add(Context context, List<Entity_Work> list) {
            this.context = context;
            this.list = list;
            // Replaces the activity's bitmap field, so the instance set up here with the
            // placeholder images is the one getView uses.
            bitmap = new BitmapUtils(context);
            //加载失败时显示的图片
            bitmap.configDefaultLoadFailedImage(R.drawable.imgadd);
            //设置默认加载时候的图片
            bitmap.configDefaultLoadingImage(R.drawable.imgadd);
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
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_expense_add, null);
                viewHolder = new ViewHolder();
                viewHolder.money = (TextView) convertView.findViewById(R.id.money);
                viewHolder.code = (TextView) convertView.findViewById(R.id.code);
                viewHolder.img1 = (ImageView) convertView.findViewById(R.id.img1);
                viewHolder.img2 = (ImageView) convertView.findViewById(R.id.img2);
                viewHolder.delete = (ImageView) convertView.findViewById(R.id.delete);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The first row never shows a delete button, so the list cannot shrink below one row.
            if (position == 0) {
                viewHolder.delete.setVisibility(View.GONE);
            } else {
                viewHolder.delete.setVisibility(View.VISIBLE);
            }
            bitmap.display(viewHolder.img1, "file://" + list.get(position).getFdate());
            bitmap.display(viewHolder.img2, "file://" + list.get(position).getFdate2());
            viewHolder.money.setText(list.get(position).getAllmoney());

            if (position == list.size() - 1 && isCalculate) {
                isCalculate = false;
            }

            // A tap on an empty slot records the row and slot, then opens the photo dialog; a tap
            // on a filled slot opens the image viewer with that single file.
            viewHolder.img1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Utils.isEmpty(list.get(position).getFdate())) {
                        currentPos = position;
                        currentType = 1;
                        dialog_Photo.dialog();
                    } else {
                        ArrayList<String> imageUrls_ = new ArrayList<>();
                        imageUrls_.add("file://" + list.get(position).getFdate());
                        Intent intent_ = new Intent(context, Activity_Skim_Image1.class);
                        intent_.putExtra("image_index", position);
                        intent_.putExtra("image_urls", imageUrls_);
                        context.startActivity(intent_);
                    }
                }
            });
            viewHolder.img2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Utils.isEmpty(list.get(position).getFdate2())) {
                        currentPos = position;
                        currentType = 2;
                        dialog_Photo.dialog();
                    } else {
                        ArrayList<String> imageUrls_ = new ArrayList<>();
                        imageUrls_.add("file://" + list.get(position).getFdate2());
                        Intent intent_ = new Intent(context, Activity_Skim_Image1.class);
                        intent_.putExtra("image_index", position);
                        intent_.putExtra("image_urls", imageUrls_);
                        context.startActivity(intent_);
                    }
                }
            });
            // The amount popup needs currentPos set first, since its save writes into that row;
            // the soft keyboard is toggled open together with it.
            viewHolder.money.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentPos = position;
                    showPop(v, list.get(position).getAllmoney());
                    Utils.toggleInput(context);
                }
            });
            viewHolder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isCalculate = true;
                    // Removing by the captured position works because notifyDataSetChanged redraws
                    // every visible row and binds new listeners with current positions.
                    list.remove(position);
                    notifyDataSetChanged();
                }
            });

            // A long press on a filled first slot asks for confirmation and then clears its path;
            // a long press on an empty slot does nothing but still consumes the event.
            viewHolder.img1.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (Utils.isEmpty(list.get(position).getFdate())) {
                        return true;
                    }
                    final Dialog_Center center = new Dialog_Center(context, "确定删除吗？");
                    center.dialog();
                    center.setOnAlertListener(new Dialog_Center.AlertListener() {
                        @Override
                        public void ok() {
                            list.get(position).setFdate("");
                            notifyDataSetChanged();
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                    return true;
                }
            });

            // Same as the first slot's long press, but it clears fdate2.
            viewHolder.img2.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (Utils.isEmpty(list.get(position).getFdate2())) {
                        return true;
                    }
                    final Dialog_Center center = new Dialog_Center(context, "确定删除吗？");
                    center.dialog();
                    center.setOnAlertListener(new Dialog_Center.AlertListener() {
                        @Override
                        public void ok() {
                            list.get(position).setFdate2("");
                            notifyDataSetChanged();
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                    return true;
                }
            });

            return convertView;
        }

        private class ViewHolder {
            private TextView money, code;
            private ImageView img1, img2, delete;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending handler messages are removed and ispay is cleared, so late replies no longer
        // touch this destroyed activity; the running request is then ended through httpFinish.
        if (null != handlerHolder) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (null != xhu) {
            xhu.httpFinish();
        }
    }


}
