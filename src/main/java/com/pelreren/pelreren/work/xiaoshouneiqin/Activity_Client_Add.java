/*
 * Drives a screen that creates a new customer or edits an existing one. It collects a name,
 * phones, sex, company details, contacts, photos and one or more delivery-address rows, then posts
 * everything in one save request. The intent bundle picks the mode: add mode starts with one blank
 * address row, while edit mode sends a load request whose reply fills the form. A user lookup and
 * a region list limit which provinces, cities and areas can be picked. Every request reply comes
 * back through handlerMessage, which passes it to a parser by message code. The inner adapters
 * edit the activity's own lists in place, and one shared list dialog serves several pickers; the
 * type field and the row-index fields record which value a pick updates.
 */
package com.pelreren.pelreren.work.xiaoshouneiqin;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.PermissionListener;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_Photo_SendDisplay;
import com.pelreren.pelreren.common.PopSelectNativeMobile;
import com.pelreren.pelreren.common.PopSelectNativeMobile.OnItemGetListListener;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.Entity_Client.AddressDetail;
import com.pelreren.pelreren.entity.Entity_File;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.utils.Bitmap_Compress;
import com.pelreren.pelreren.utils.Bitmap_Orientation;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.filedialog.Dialog_TiaoCenter;
import com.pelreren.pelreren.utils.HandlerUtils.HandlerHolder;
import com.pelreren.pelreren.utils.HandlerUtils.OnReceiveMessageListener;
import com.pelreren.pelreren.utils.ListViewForScrollView;
import com.pelreren.pelreren.utils.LogUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.Utils.SwpipeListViewOnScrollListener;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：添加或编辑客户对象
 */
public class Activity_Client_Add extends BaseActivity implements OnClickListener,
        OnFocusChangeListener, TextWatcher, OnReceiveMessageListener {
    private ImageView back;
    private ImageView password_see;
    private TextView save;
    private TextView sex;
    private TextView salesman;
    private TextView xiugai;

    private GridView gridView;
    private ListViewForScrollView listView;
    private ScrollView sv;
    private LinearLayout addLayout;

    private EditText name;
    private EditText companyName;
    private EditText companyAddr;
    private EditText remarks;
    //通讯录号码选择
    private PopSelectNativeMobile popNativeMobile;
    private ListView listViewAddress;
    private ListView listViewPhone;
    private ListView listViewContacts;
    private SwipeRefreshLayout swipeRefreshLayout;

    private TextView titleName;

    /**
     * Row of listPhone whose text changed last; the contact popup's getPos callback writes the
     * chosen number back into this row.
     */
    private int currentPos;
    /**
     * Address row targeted by the pickup-phone, pickup-person and logistics pickers, and by the
     * logistics result that comes back with request code 2.
     */
    private int currentPosPerple;
    /**
     * Address row targeted by the province, city and area pickers in the shared itemClick
     * callback.
     */
    private int currentPosAddress;
    /**
     * Province, city and area ids of the latest pick, or of the loaded customer. The city and area
     * pickers filter by these rather than by the row's own ids, and saveDataHttp sends them as the
     * top-level location.
     */
    private String shengid;
    private String shiid;
    private String areaid;

    //修改业务员后的新业务员id
    private String salesmanid;

    //修改业务员前的原业务员id
    private String ysalesmanid;

    /**
     * User whose region names limit the pickers. It comes from the GetUserById reply, or from
     * entityUser when that reply lists no user or when the province picker opens before the reply
     * arrives.
     */
    private Entity_User entity_User;
    /**
     * Labels for the sex picker. httpBackInfo maps the codes "0", "1" and "4" to these labels, and
     * saveDataHttp maps them back.
     */
    private String[] sexArray = new String[]{"女", "男", "公司/单位"};
    /**
     * Delivery-address rows. Adapter_Address holds this same list object, so its edits are already
     * here when saveDataHttp reads it.
     */
    private ArrayList<Entity_Client.AddressDetail> AddressDetatil = new ArrayList<>();
    //联系人数据
    private ArrayList<Entity_Client.Contacts> contactsList = new ArrayList<>();
    //弹出框
    private Dialog_List dialog_List;
    /**
     * Items of whichever picker is about to open; it is cleared and refilled before each
     * dialog_List.dialogInit call.
     */
    private ArrayList<Entity_Sign> listSelect = new ArrayList<>();
    /**
     * Flat region list parsed from the "city" JSON. Entries point to their parent through
     * getParentid, which the city and area pickers match against shengid and shiid.
     */
    private ArrayList<Entity_Sign> listCity = new ArrayList<>();

    //窗口已获得焦点标记
    private Boolean isViewFinish = false;

    //图片
    private ArrayList<String> imgList = new ArrayList<>();
    /**
     * Gets one Entity_File per compressed upload; saveDataHttp appends to it on every save attempt
     * without clearing it.
     */
    private ArrayList<Entity_File> fileList = new ArrayList<>();

    /**
     * Customer phone numbers, one per row of Adapter_AddContacts, which reads and writes this list
     * directly; an empty string is a blank row.
     */
    private List<String> listPhone = new ArrayList<>();
    private Adapter_AddContacts adapter_AddContacts;
    private Adapter_Address adapter_Address;
    private XutilsHttpUtil xhu = null;
    /**
     * Rebuilt by each request method just before it sends.
     */
    private RequestParams params;
    private Adapter_Photo_SendDisplay adapterPhoto;
    private Adapter_Contacts adapter_Contacts;
    private ArrayList<Entity_Client.RiZhiDetail> rizhilist = new ArrayList<>();
    private Adapter_Pro_Log adapter1;
    private Boolean falg = false;
    private int nextpage = 1;
    private String fcount = "10";
    /**
     * Caller tag from the bundle. "Activity_User_Work" adds sh=1 to save and hide requests,
     * "Fragment_Main_User" hides the hide toggle, and "3" shows the salesman-change link.
     */
    private String src = "";
    /**
     * Compared with "1" before the hide or show confirmation opens; nothing in this class assigns
     * it after initialization.
     */
    private String hideState = "1";


    private String cameraImgPath;

    /**
     * Empty in add mode. In edit mode it holds the bundle's clientid, which the load, save, hide
     * and salesman requests all send.
     */
    private String clientid = "";

    //相关实体类
    private Entity_Sign entitySign;

    private ArrayList<Entity_User> list = new ArrayList<>();
    private Entity_User entityUser;
    private Entity_Client entityClient;
    private ArrayList<Entity_Client> list1 = new ArrayList<>();
    private ArrayList<Entity_Client> listall = new ArrayList<>();
    private Entity_File entityFile;
    /**
     * Names the picker that opened dialog_List, so the single itemClick callback knows which field
     * or address row to update.
     */
    private String type;
    /**
     * Set once a different salesman is chosen; on leaving, it makes the activity return result
     * code 3 with the client id.
     */
    private Boolean changeheadId = false;
    /**
     * Receives the reply of every request. It is created first in initDate, before any request can
     * be sent.
     */
    private HandlerHolder handlerHolder = null;
    /**
     * Logistics id sent at the top level of a save; it is loaded from the customer and replaced by
     * a scan result (request code 1).
     */
    private String wuliuId = "";
    private String wuliuIdBianHao;
    /**
     * Cleared in onDestroy so that handlerMessage ignores replies that arrive after the activity
     * is gone.
     */
    private boolean ispay=true;

    /**
     * Inflates the whole screen into the base class's view field; findViewById then looks up each
     * widget inside that view.
     */
    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_client_add, null);
    }

    /**
     * Must run before setListener and initDate, because both use the widget fields assigned here.
     */
    @Override
    protected void findViewById() {
        back = (ImageView) view.findViewById(R.id.img_back);
        password_see = (ImageView) view.findViewById(R.id.password_see);
        addLayout = (LinearLayout) view.findViewById(R.id.addLayout);

        save = (TextView) view.findViewById(R.id.save);
        sv = (ScrollView) view.findViewById(R.id.sv);

        companyAddr = (EditText) view.findViewById(R.id.companyAddr);
        sex = (TextView) view.findViewById(R.id.sex);
        salesman = (TextView) view.findViewById(R.id.salesman);
        xiugai = (TextView) view.findViewById(R.id.xiugai);
        name = (EditText) view.findViewById(R.id.name);
        companyName = (EditText) view.findViewById(R.id.companyName);
        remarks = (EditText) view.findViewById(R.id.remarks);
        gridView = (GridView) view.findViewById(R.id.gridView);
        listViewContacts = (ListView) view.findViewById(R.id.listViewContacts);
        listViewPhone = (ListView) view.findViewById(R.id.listViewPhone);
        listViewAddress = (ListView) view.findViewById(R.id.listViewAddress);
        titleName = (TextView) view.findViewById(R.id.titleName);
        listView = (ListViewForScrollView) view.findViewById(R.id.listView);


    }

    /**
     * Registers click handling for back, save, sex, the address field, the hide toggle and the
     * add-contact row. xiugai gets its listener in receiveValue, and only when src is "3".
     */
    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        sex.setOnClickListener(this);
        companyAddr.setOnClickListener(this);
        password_see.setOnClickListener(this);

        addLayout.setOnClickListener(this);

        name.setOnFocusChangeListener(this);
        companyName.setOnFocusChangeListener(this);
        remarks.setOnFocusChangeListener(this);
        name.addTextChangedListener(this);
    }

    /**
     * Sets up pull-to-refresh so that a pull sends the user lookup again. The three lists pass
     * their scroll events to the refresh layout through Utils.SwpipeListViewOnScrollListener.
     */
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        // The spinner scales in and comes to rest 100 pixels from the top of the layout.
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                GetCityListHttp();
            }
        });

        listView.setOnScrollListener(new SwpipeListViewOnScrollListener(swipeRefreshLayout));
        listViewPhone.setOnScrollListener(new SwpipeListViewOnScrollListener(swipeRefreshLayout));
        listViewContacts.setOnScrollListener(new SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    /**
     * Shared by name, companyName and remarks. A focus change in any of them shows or hides the
     * cursor in all four text fields, companyAddr included.
     */
    @Override
    public void onFocusChange(View view, boolean b) {
        if (b) {
            name.setCursorVisible(true);
            companyName.setCursorVisible(true);
            remarks.setCursorVisible(true);
            companyAddr.setCursorVisible(true);
        } else {
            name.setCursorVisible(false);
            companyName.setCursorVisible(false);
            remarks.setCursorVisible(false);
            companyAddr.setCursorVisible(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }


    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        name.isFocused();
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    /**
     * Latches isViewFinish on the first window focus and never clears it; until then, typing in a
     * phone row does not open the contact popup.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            isViewFinish = true;
        }
    }

    /**
     * Sets up the data side in a fixed order. The handler comes first because every request reply
     * goes through it; then the delayed region load, the bundle read (which may send requests),
     * the photo grid and the shared list dialog. The phone rows come last, behind the contacts
     * permission.
     */
    @Override
    protected void initDate() {
        handlerHolder = new HandlerHolder(this);
        // Runs getCityList on a Timer thread 200 ms later rather than inline. listCity stays empty
        // until then, so a picker opened sooner finds no entries.
        Timer timer = new Timer();
        TimerTask task = new TimerTask() {

            @Override
            public void run() {
                getCityList();
            }
        };
        timer.schedule(task, 200);

        receiveValue();

        listPhotoInit();

        dialog_List = new Dialog_List(this);
        // One callback serves every picker: the current value of type decides which field or
        // address row takes the picked id and name. The address branches then redraw the rows
        // through adapter_Address.
        dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {

            @Override
            public void itemClick(String id, String name) {
                // A type of "proPeoPle" or "proPhone" is ignored as a whole; the address pickers
                // set the "adapter_" forms checked below.
                if (!type.equals("proPeoPle") && !type.equals("proPhone")) {
                    if (type.equals("sex")) {
                        sex.setText(name);
                    } else if (type.equals("province")) {
                        // Picking a province clears the row's city and area names and resets
                        // shiid, so the city picker must be used again; areaid keeps its old
                        // value.
                        shengid = id;
                        shiid = "";
                        AddressDetatil.get(currentPosAddress).setProvincename(name);
                        AddressDetatil.get(currentPosAddress).setProvince(id);
                        AddressDetatil.get(currentPosAddress).setCityname("");
                        AddressDetatil.get(currentPosAddress).setAreaname("");
                        adapter_Address.notifyDataSetChanged();
                    } else if (type.equals("city")) {
                        // Picking a city clears only the row's area name; the province stays as it
                        // was.
                        shiid = id;
                        AddressDetatil.get(currentPosAddress).setCityname(name);
                        AddressDetatil.get(currentPosAddress).setCity(id);
                        AddressDetatil.get(currentPosAddress).setAreaname("");
                        adapter_Address.notifyDataSetChanged();

                    } else if (type.equals("country")) {
                        areaid = id;
                        AddressDetatil.get(currentPosAddress).setAreaname(name);
                        AddressDetatil.get(currentPosAddress).setArea(id);
                        adapter_Address.notifyDataSetChanged();
                    } else if (type.equals("adapter_proPhone")) {
                        // Pickup phone and pickup person use currentPosPerple, not
                        // currentPosAddress, because their click handlers set that index.
                        AddressDetatil.get(currentPosPerple).setTakephone(name);
                        adapter_Address.notifyDataSetChanged();
                    } else if (type.equals("adapter_proPeoPle")) {
                        AddressDetatil.get(currentPosPerple).setTakeuser(name);
                        adapter_Address.notifyDataSetChanged();
                    }
                }
            }
        });
        // From API 23 the contacts and phone-state permissions are requested at runtime. The phone
        // list gets its adapter and first blank row only once they are granted; on older versions
        // the same setup runs at once.
        if (Build.VERSION.SDK_INT >= 23) {
            String[] permissions = {Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE};
            requestRunPermisssion(permissions, new PermissionListener() {
                @Override
                public void onGranted(List<String> permissions) {
                    popNativeMobile = new PopSelectNativeMobile(Activity_Client_Add.this);
                    popNativeMobile.SetOnItemGetListListener(new OnItemGetListListener() {

                        @Override
                        public void getPos(String name, String phone) {
                            // Besides placing the number in the row being typed, a pick overwrites
                            // the customer name field with the contact's name.
                            Activity_Client_Add.this.name.setText(name);
                            listPhone.set(currentPos, phone);
                            adapter_AddContacts.notifyDataSetChanged();
                        }
                    });

                    // Seeds one blank row so the list shows an input with the add icon; in edit
                    // mode httpBackInfo replaces the list contents and the adapter.
                    listPhone.add("");
                    adapter_AddContacts = new Adapter_AddContacts(Activity_Client_Add.this, listPhone);
                    listViewPhone.setAdapter(adapter_AddContacts);
                }

                @Override
                public void onDenied(List<String> deniedPermissions) {
                    String permissionX = "";
                    for (int i = 0; i < deniedPermissions.size(); i++) {
                        permissionX += deniedPermissions.get(i);
                    }
                    // On denial the dialog either opens this app's settings page or, on cancel,
                    // closes the screen; both choices end this activity.
                    Dialog_Center center = new Dialog_Center(
                            Activity_Client_Add.this,
                            "请在设置-应用-企业宝-权限中开启所有权限，以正常使用企业宝功能");
                    center.dialog();
                    center.setOnAlertListener(new Dialog_Center.AlertListener() {
                        @Override
                        public void ok() {
                            getAppDetailSettingIntent(Activity_Client_Add.this);
                        }

                        @Override
                        public void cancel() {
                            finish();
                        }
                    });
                }
            });
        } else {
            popNativeMobile = new PopSelectNativeMobile(Activity_Client_Add.this);
            popNativeMobile.SetOnItemGetListListener(new OnItemGetListListener() {

                @Override
                public void getPos(String name, String phone) {
                    Activity_Client_Add.this.name.setText(name);
                    listPhone.set(currentPos, phone);
                    adapter_AddContacts.notifyDataSetChanged();
                }
            });

            listPhone.add("");
            adapter_AddContacts = new Adapter_AddContacts(Activity_Client_Add.this, listPhone);
            listViewPhone.setAdapter(adapter_AddContacts);
        }
    }

    //打开应用详情设置页
    private void getAppDetailSettingIntent(Context context) {
        // Opens the system app-details page for this package and then finishes this activity.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // API 9 and later reach the page through the details-settings action with a package URI;
        // older releases go through the settings app's own details class with the package name as
        // an extra.
        if (Build.VERSION.SDK_INT >= 9) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
        }
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        // Dispatches by comparing the clicked view with the stored widget fields.
        if (v == back) {
            // A salesman change is reported to the caller as result code 3 with the client id;
            // without one, no result is set before finishing.
            if (changeheadId) {
                Intent intent = new Intent();
                intent.putExtra("id", clientid);
                setResult(3, intent);
            }
            Utils.hideInput(this, v);
            finish();
        } else if (v == addLayout) {
            // Request code 0; onActivityResult turns the returned name, mobile and sex into a new
            // contact.
            startActivityForResult(new Intent(this, Activity_Client_Contacts_Add.class), 0);
        } else if (v == password_see) {
            // When ishide is "0" the toggle offers to hide and sends "1"; any other value offers
            // to show and sends "0". httpBackInfo sets the icon that matches ishide.
            if (ishide.equals("0")) {
                if (hideState.equals("1")) {
                    Dialog_Center center = new Dialog_Center(this,
                            "确定隐藏该客户吗？");
                    center.dialog();
                    center.setOnAlertListener(new Dialog_Center.AlertListener() {
                        @Override
                        public void ok() {
                            hideHttp("1");
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                } else {
                    DialogFactory.showDialog(Activity_Client_Add.this, "该客户隐藏正在等待审核，请处理后重试;");
                }
            } else {
                if (hideState.equals("1")) {
                    Dialog_Center center = new Dialog_Center(this,
                            "确定显示该客户吗？");
                    center.dialog();
                    center.setOnAlertListener(new Dialog_Center.AlertListener() {
                        @Override
                        public void ok() {
                            hideHttp("0");
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                } else {
                    DialogFactory.showDialog(Activity_Client_Add.this, "该客户显示正在等待审核，请处理后重试;");
                }
            }

        } else if (v == xiugai) {
            Intent intent = new Intent();
            intent.setClass(this, Activity_Salesman_Select.class);
            // Request code 5; the chosen salesman is applied in onActivityResult.
            startActivityForResult(intent, 5);
        } else if (v == sex) {
            // Sex items carry names only, so itemClick receives the label itself and puts it
            // straight into the sex field.
            type = "sex";
            listSelect.clear();
            for (int i = 0; i < sexArray.length; i++) {
                entitySign = new Entity_Sign();
                entitySign.setName(sexArray[i]);
                listSelect.add(entitySign);
            }
            dialog_List.dialogInit(listSelect);
        } else if (v == save) {
            // Checks run in order and stop at the first failure: a name, at least one non-empty
            // phone, complete location and pickup fields on every address row, then a sex other
            // than empty or "无". Only then does the save start in the background.
            if (Utils.isEmpty(name.getText().toString())) {
                DialogFactory.showToast(this, "请填写客户名称");
                return;
            }

            // One filled row is enough; blank rows are skipped later when the mobile string is
            // built.
            boolean phone = false;
            for (int n = 0; n < listPhone.size(); n++) {
                if (!Utils.isEmpty(listPhone.get(n))) {

                    phone = true;
                }

            }
            if (!phone) {
                DialogFactory.showToast(this, "请填写客户电话");
                return;
            }
            // One incomplete row is enough to block the save; the location message comes before
            // the pickup message when both apply.
            Boolean addr = false, takephone = false;
            for (int n = 0; n < AddressDetatil.size(); n++) {
                if (Utils.isEmpty(AddressDetatil.get(n).getProvincename()) ||
                        Utils.isEmpty(AddressDetatil.get(n).getCityname()) ||
                        Utils.isEmpty(AddressDetatil.get(n).getAreaname())) {
                    addr = true;
                }
                if (Utils.isEmpty(AddressDetatil.get(n).getTakephone()) ||
                        Utils.isEmpty(AddressDetatil.get(n).getTakeuser())) {
                    takephone = true;
                }
            }

            if (addr) {
                DialogFactory.showDialog(this, "请设置物流到站地址");
                return;
            }
            if (takephone) {
                DialogFactory.showDialog(this, "请设置提货人员或者提货电话");
                return;
            }
            if (Utils.isEmpty(sex.getText().toString()) || sex.getText().toString().equals("无")) {
                DialogFactory.showToast(this, "请选择性别");
                return;
            }

            submitThread();

        }
    }

    /**
     * Shows the blocking loading dialog first, then sends the save from a new thread;
     * handlerMessage dismisses the dialog when any reply arrives.
     */
    private void submitThread() {
        dialog = DialogFactory.loadDialogBlack(Activity_Client_Add.this, getString(R.string.isSaveing));
        subThread thread = new subThread();
        thread.start();
    }

    /**
     * Sends the first save attempt with checktype "0". The retry that saveBackInfo offers sends
     * "1" directly, without this thread.
     */
    class subThread extends Thread {
        @Override
        public void run() {
            saveDataHttp("0");
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        // Every reply first dismisses the loading dialog and stops the refresh spinner, whichever
        // request it belongs to, and then the what code picks the parser. 404 only shows the
        // network toast. Nothing at all runs once ispay is false.
        if(ispay) {
            DialogFactory.dialogDismiss(Activity_Client_Add.this, dialog);
            // Depends on swipeRefreshInit having run, which receiveValue does whenever the intent
            // has extras.
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                case 200://获取客户基本资料
                    httpBackInfo(msg.obj.toString());
                    break;
                case 202://添加、编辑客户
                    saveBackInfo(msg.obj.toString());
                    break;
                case 203://隐藏-显示客户
                    deleteBackInfo(msg.obj.toString());
                    break;
                case 204://修改业务员
                    updateBackInfo3(msg.obj.toString());
                    break;
                case 206://获取用户信息
                    backHttpCityList(msg.obj.toString());
                    break;
                case 404:
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;
            }
        }


    }

    /**
     * 获取客户资料
     */
    private void getClientInfoHttp() {
        // Asks for one customer by clientid within the current company and user; httpBackInfo
        // parses the reply under code 200.
        xhu = new XutilsHttpUtil(this,handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("id", clientid);
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_CustomerByID&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    //获取客户基本资料
    private void httpBackInfo(String str) {
        try {
            JSONObject json = new JSONObject(str);
            // On a failed state only the server message is shown. The form stays as receiveValue
            // left it, with the save button hidden.
            if (json.getString("state").equals("false")) {
                DialogFactory.showToast(this, json.getString("msg"));
            } else {
                // In edit mode save is shown only here, so the form can be saved only after the
                // server data has filled it.
                save.setVisibility(View.VISIBLE);
                Type listType = new TypeToken<Entity_Client>() {
                }.getType();
                entityClient = new Gson().fromJson(json.getString("data"), listType);
                name.setText(entityClient.getName());
                remarks.setText(entityClient.getBak());
                companyName.setText(entityClient.getCompanyname());
                // ishide controls the hide toggle: it sets the icon here and decides in onClick
                // whether the toggle hides or shows.
                ishide = entityClient.getIshide();
                if (ishide.equals("0")) {
                    password_see.setBackgroundResource(R.drawable.img_see_password01);
                } else {
                    password_see.setBackgroundResource(R.drawable.img_see_password00);
                }
                // The top-level logistics and location ids become the defaults that saveDataHttp
                // sends and that the city and area pickers filter by.
                wuliuId = entityClient.getLogisticsid();
                shengid = entityClient.getProvince();
                shiid = entityClient.getCity();
                areaid = entityClient.getArea();
                // contactsList is replaced only when the server sends contacts; otherwise the list
                // keeps what it had, such as contacts added before the load finished.
                if (entityClient.getContactlist().size() > 0) {
                    contactsList = entityClient.getContactlist();
                    adapter_Contacts = new Adapter_Contacts(this, contactsList);
                    listViewContacts.setAdapter(adapter_Contacts);
                }

                // Codes map to the sex labels "0", "1" and "4". Any other code leaves the field
                // empty, and the save checks then ask for a choice.
                if (entityClient.getSex().equals("0")) {
                    sex.setText("女");
                } else if (entityClient.getSex().equals("1")) {
                    sex.setText("男");
                } else if (entityClient.getSex().equals("4")) {
                    sex.setText("公司/单位");
                } else {
                    sex.setText("");
                }
                // Splits the comma-joined mobile string into rows; for example, "138,139" gives
                // two phone rows. A new adapter replaces the one made when the permission was
                // granted.
                listPhone.clear();
                for (int i = 0; i < Utils.strToArray(entityClient.getMobile(), ",").length; i++) {
                    listPhone.add(Utils.strToArray(entityClient.getMobile(), ",")[i]);
                }
                adapter_AddContacts = new Adapter_AddContacts(Activity_Client_Add.this, listPhone);
                listViewPhone.setAdapter(adapter_AddContacts);
                // Copies the server's edit log into rizhilist, which the log list shows through
                // Adapter_Pro_Log.
                rizhilist.clear();
                rizhilist.addAll(entityClient.getRizhidetail());
                adapter1 = new Adapter_Pro_Log(Activity_Client_Add.this, rizhilist);
                listView.setAdapter(adapter1);
                AddressDetatil.clear();
                // With no detail rows and no province name, a single row holds only the pickup and
                // logistics fields, so a location still has to be picked before saving.
                if (entityClient.getAddressdetatil().isEmpty()
                        && Utils.isEmpty(entityClient.getProvincename())) {
                    Entity_Client.AddressDetail addressDetail = new Entity_Client.AddressDetail();
                    addressDetail.setTakephone(entityClient.getTakephone());
                    addressDetail.setTakeuser(entityClient.getTakeuser());
                    addressDetail.setLogisticsid(entityClient.getLogisticsid());
                    addressDetail.setLogisticsname(entityClient.getLogisticsname());
                    addressDetail.setLogisticsstr(entityClient.getLogisticsStr());
                    AddressDetatil.add(addressDetail);
                } else if (!Utils.isEmpty(entityClient.getProvincename())
                        && entityClient.getAddressdetatil().isEmpty()) {
                    Entity_Client.AddressDetail addressDetail = new Entity_Client.AddressDetail();
                    addressDetail.setArea(entityClient.getArea());
                    addressDetail.setAreaname(entityClient.getAreaname());
                    addressDetail.setProvince(entityClient.getProvince());
                    addressDetail.setProvincename(entityClient.getProvincename());
                    addressDetail.setCity(entityClient.getCity());
                    addressDetail.setCityname(entityClient.getCityname());
                    addressDetail.setPostsite(entityClient.getPostsite());
                    addressDetail.setTakephone(entityClient.getTakephone());
                    addressDetail.setTakeuser(entityClient.getTakeuser());
                    addressDetail.setLogisticsid(entityClient.getLogisticsid());
                    addressDetail.setLogisticsname(entityClient.getLogisticsname());
                    addressDetail.setLogisticsstr(entityClient.getLogisticsStr());
                    AddressDetatil.add(addressDetail);
                    // A row with a station address is flagged, so Adapter_Address opens its
                    // station section with the box checked.
                    for (int i = 0; i < AddressDetatil.size(); i++) {
                        if (!Utils.isEmpty(AddressDetatil.get(i).getPostsite())) {
                            AddressDetatil.get(i).setFlag(true);
                        }
                    }
                } else {
                    // With server detail rows, those rows are shown; each one that has a station
                    // address is flagged the same way.
                    AddressDetatil.addAll(entityClient.getAddressdetatil());
                    for (int i = 0; i < AddressDetatil.size(); i++) {
                        if (!Utils.isEmpty(AddressDetatil.get(i).getPostsite())) {
                            AddressDetatil.get(i).setFlag(true);
                        }
                    }
                }
                adapter_Address = new Adapter_Address(Activity_Client_Add.this, AddressDetatil);
                listViewAddress.setAdapter(adapter_Address);
                // Adding or removing a row calls back here: the address list takes focus and the
                // ScrollView moves down by the list's total height.
                adapter_Address.setChangeAddressList(new ChangeAddressList() {

                    @Override
                    public void changeListAddress() {
                        listViewAddress.requestFocus();
                        listViewAddress.requestFocusFromTouch();
                        int hight = Utils.getTotalHeightofListView(listViewAddress);
                        sv.setScrollY(hight);
                    }
                });
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }

    }

    /**
     * Reads the caller's extras; without extras nothing here runs, including the refresh setup and
     * the user lookup.
     */
    private void receiveValue() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            entityUser = (Entity_User) bundle.getSerializable("data");
            // The "data" user becomes both the current and the original salesman; onActivityResult
            // case 5 compares a new pick with the original.
            salesmanid = entityUser.getId();
            ysalesmanid = entityUser.getId();
            salesman.setText(entityUser.getUsername());
            if (bundle.getString("src") != null) {
                src = bundle.getString("src");
            }
            // A non-empty clientid means edit mode: save stays hidden until the load reply
            // arrives, and the load request is sent at once.
            if (!Utils.isEmpty(bundle.getString("clientid"))) {
                save.setVisibility(View.GONE);
                titleName.setText("编辑客户");
                clientid = bundle.getString("clientid");
                getClientInfoHttp();
                // The hide toggle is hidden when the caller is "Fragment_Main_User" and shown for
                // every other src.
                if (bundle.getString("src") != null && bundle.getString("src").equals("Fragment_Main_User")) {
                    password_see.setVisibility(View.GONE);
                } else {
                    password_see.setVisibility(View.VISIBLE);
                }
                if (!Utils.isEmpty(src)) {
                    if (src.equals("3")) {
                        xiugai.setVisibility(View.VISIBLE);
                        xiugai.setOnClickListener(this);
                    }
                }
            } else {
                // Add mode starts with one blank address row, because the save checks need at
                // least that row to be filled.
                AddressDetatil.clear();
                AddressDetatil.add(new Entity_Client.AddressDetail());
                adapter_Address = new Adapter_Address(Activity_Client_Add.this, AddressDetatil);
                listViewAddress.setAdapter(adapter_Address);
                adapter_Address.setChangeAddressList(new ChangeAddressList() {

                    @Override
                    public void changeListAddress() {
                        listViewAddress.requestFocus();
                        listViewAddress.requestFocusFromTouch();
                        int hight = Utils.getTotalHeightofListView(listViewAddress);
                        sv.setScrollY(hight);
                    }
                });
            }
            // Both modes set up pull-to-refresh and send the user lookup that fills entity_User.
            swipeRefreshInit();

            GetCityListHttp();
        }
    }

    //保存客户
    private void saveDataHttp(String checktype) {
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("id", clientid);
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        // userid and headuserid both carry the selected salesman, while createid is the logged-in
        // user.
        params.addQueryStringParameter("userid", salesmanid);
        params.addQueryStringParameter("createid", UserData.UserId(this));
        params.addQueryStringParameter("headuserid", salesmanid);
        params.addQueryStringParameter("name", name.getText().toString());
        if (src.equals("Activity_User_Work")) {
            params.addQueryStringParameter("sh", "1");
        }
        params.addQueryStringParameter("companyname", companyName.getText().toString());
        // The top-level location comes from the latest picks or the loaded customer, not from any
        // one address row.
        params.addQueryStringParameter("province", shengid);
        params.addQueryStringParameter("city", shiid);
        params.addQueryStringParameter("area", areaid);
        // Station, coordinates and state go out empty at the top level; each row's station address
        // travels inside wuliudetail instead.
        params.addQueryStringParameter("postsite", "");
        params.addQueryStringParameter("lat", "");
        params.addQueryStringParameter("lng", "");
        params.addQueryStringParameter("address", companyAddr.getText().toString());
        params.addQueryStringParameter("logisticsid", wuliuId);
        params.addQueryStringParameter("state", "");
        params.addQueryStringParameter("bak", remarks.getText().toString());
        // Maps the sex label back to its code; "无" sends an empty code, and the save checks reject
        // it before this point.
        if (sex.getText().toString().equals("无")) {
            params.addQueryStringParameter("sex", "");
        } else if (sex.getText().toString().equals("女")) {
            params.addQueryStringParameter("sex", "0");
        } else if (sex.getText().toString().equals("男")) {
            params.addQueryStringParameter("sex", "1");
        } else if (sex.getText().toString().equals("公司/单位")) {
            params.addQueryStringParameter("sex", "4");
        }

        String mobile = "";
        // Joins the non-empty phones with commas and then drops the trailing comma; for example,
        // ["138", "", "139"] gives "138,139". This relies on the save checks having found at least
        // one filled phone.
        for (int n = 0; n < listPhone.size(); n++) {
            if (!Utils.isEmpty(listPhone.get(n))) {
                mobile = mobile + listPhone.get(n) + ",";
            }
        }
        params.addQueryStringParameter("mobile", mobile.substring(0, mobile.length() - 1));

        //省_市_区_站点_提货人_提货电话_物流公司id
        String wuliudetail = "";
        // Each row with a province name becomes province_city_area_station_user_phone_logistics,
        // and rows are joined by commas. With ids 11, 1101 and 110101, no station, user U, phone P
        // and logistics 7, the row is "11_1101_110101_null_U_P_7".
        for (int n = 0; n < AddressDetatil.size(); n++) {
            if (!Utils.isEmpty(AddressDetatil.get(n).getProvincename())) {
                wuliudetail = wuliudetail + AddressDetatil.get(n).getProvince() + "_"
                        + AddressDetatil.get(n).getCity() + "_"
                        + AddressDetatil.get(n).getArea() + "_"
                        + (Utils.isEmpty(AddressDetatil.get(n).getPostsite()) ? "null" : AddressDetatil.get(n).getPostsite()) + "_"
                        + AddressDetatil.get(n).getTakeuser() + "_"
                        + AddressDetatil.get(n).getTakephone() + "_"
                        + AddressDetatil.get(n).getLogisticsid() + ",";
            }
        }
        // Dropping the last character removes the trailing comma; the save checks require a
        // province name on every row, so any row present adds at least one entry.
        params.addQueryStringParameter("wuliudetail", wuliudetail.substring(0, wuliudetail.length() - 1));
        params.addQueryStringParameter("checktype", checktype);

        if (contactsList.size() > 0) {
            String contactdetail = "";
            // Each contact becomes name_mobile_sex, and contacts are joined by commas; for
            // example, two contacts give "A_P1_0,B_P2_1". With no contacts an empty value is sent.
            for (int n = 0; n < contactsList.size(); n++) {
                contactdetail = contactdetail + contactsList.get(n).getName() + "_"
                        + contactsList.get(n).getMobile() + "_"
                        + contactsList.get(n).getSex() + ",";
            }
            params.addQueryStringParameter("contactdetail", contactdetail.substring(0, contactdetail.length() - 1));
        } else {
            params.addQueryStringParameter("contactdetail", "");
        }

        if (imgList.size() > 0) {
            for (int i = 0; i < imgList.size(); i++) {
                if (imgList.get(i) != null) {
                    String[] paths = imgList.get(i).split("//");
                    try {
                        String compressImage = Bitmap_Compress.getCompressImage(paths[1]);
                        File file = new File(compressImage);
                        entityFile = new Entity_File();
                        entityFile.setFile(file);
                        fileList.add(entityFile);
                        // Each compressed image is sent as body part "file" plus its index in
                        // imgList, so a skipped entry leaves a gap in the numbering.
                        params.addBodyParameter("file" + i, new FileInputStream(file), file.length(),
                                file.getName(), "application/octet-stream");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Save_Customer&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * On success the screen returns result code 3 and closes. On failure the message text decides
     * the dialog: a message containing "是否继续" offers to go on and resends the save with checktype
     * "1", while other messages are shown as they are.
     */
    private void saveBackInfo(String str) {
        try {
            JSONObject json = new JSONObject(str);
            if (json.getString("state").equals("false")) {

                if (json.getString("msg").contains("客户资料正在审核中")) {
                    DialogFactory.showDialog(Activity_Client_Add.this, json.getString("msg"));
                }

                if (json.getString("msg").contains("是否继续")) {
                    Dialog_TiaoCenter center = new Dialog_TiaoCenter(
                            Activity_Client_Add.this, json.getString("msg"));
                    center.setCancelstr("取消");
                    center.setOkstr("继续");
                    center.dialog();
                    center.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {

                        @Override
                        public void ok() {
                            // The retry calls saveDataHttp directly rather than through
                            // submitThread, so no new loading dialog is created for it.
                            saveDataHttp("1");
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                } else {
                    DialogFactory.showDialog(Activity_Client_Add.this, json.getString("msg"));
                }
            } else {
                Intent intent = new Intent();
                setResult(3, intent);
                finish();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Binds a new photo adapter, with the 9 and true given here, each time imgList changes or is
     * replaced. That way the grid always wraps the current list object.
     */
    private void listPhotoInit() {
        adapterPhoto = new Adapter_Photo_SendDisplay(this, imgList, true, 9);
        gridView.setAdapter(adapterPhoto);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are routed by request code: 1001 camera, 1002 gallery, 1003 preview, 0 new
        // contact, 5 salesman, 2 logistics company for a row, 1 scanned logistics id.
        switch (requestCode) {
            case 1001:
                // 拍照
                try {
                    // The photo adapter's camera helper resolves the captured file path from the
                    // result.
                    cameraImgPath = adapterPhoto.camera.getBitmapFilePath(requestCode,
                            resultCode, data);

                    if (cameraImgPath != null && new File(cameraImgPath).exists()) {
                        // A photo that reports a non-zero rotation is rotated by that angle and
                        // written back over the same file before it is listed.
                        if (Bitmap_Orientation.getBitmapDegree(cameraImgPath) != 0) {
                            Bitmap_Orientation.saveBitmapFile(
                                    Bitmap_Orientation.rotateBitmapByDegree(
                                            Bitmap_Orientation.getImageBitmap(cameraImgPath, true),
                                            Bitmap_Orientation.getBitmapDegree(cameraImgPath)),
                                    cameraImgPath);
                        }

                        imgList.add("file://" + cameraImgPath);
                        listPhotoInit();
                    }

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }

                break;
            case 1002:

                if (data == null) {
                    return;
                }
                List<String> localPicPathList = data.getStringArrayListExtra("IMAGE");

                if (localPicPathList != null) {
                    for (int i = 0; i < localPicPathList.size(); i++) {
                        // Gallery picks are added only while imgList is below the image_max
                        // resource value; with a limit of 9 and 7 already listed, only the first 2
                        // picks are kept.
                        if (imgList.size() < Integer.parseInt(getString(R.string.image_max))) {
                            String pathString = localPicPathList.get(i);
                            imgList.add("file://" + pathString);
                        }
                    }
                    listPhotoInit();
                }
                break;
            case 1003:
                // 预览
                if (data == null) {
                    return;
                }
                // The preview screen returns the whole edited list, which replaces imgList, so
                // listPhotoInit must rebind the grid to the new object.
                imgList = data.getStringArrayListExtra("newlist");
                listPhotoInit();
                break;
            case 0:
                if (data != null) {
                    // A returned contact is appended to contactsList, and a new adapter shows the
                    // updated list.
                    Entity_Client.Contacts contacts = new Entity_Client.Contacts();
                    contacts.setName(data.getStringExtra("name") );
                    contacts.setMobile(data.getStringExtra("mobile") );
                    contacts.setSex(data.getStringExtra("sex") );
                    contactsList.add(contacts);
                    adapter_Contacts = new Adapter_Contacts(this, contactsList);
                    listViewContacts.setAdapter(adapter_Contacts);

                }
                break;
            case 5:
                if (data != null) {
                    // Only a salesman different from the original one counts. Because ysalesmanid
                    // is not updated, choosing the original salesman again sends no request and
                    // leaves changeheadId as it was.
                    if (!ysalesmanid.equals(data.getStringExtra("id") )) {
                        changeheadId = true;
                        salesmanid = data.getStringExtra("id");
                        salesman.setText(data.getStringExtra("name"));
                        // The change is sent to the server at once, separately from saving the
                        // form.
                        updateSalemanHttp();
                    }
                }

                break;
            case 2://选择物流公司
                if (data != null) {
                    // Logistics id, name and the "type" extra are stored on the row whose
                    // logistics field was tapped.
                    AddressDetatil.get(currentPosPerple).setLogisticsid(data.getStringExtra("id") );
                    AddressDetatil.get(currentPosPerple).setLogisticsname(data.getStringExtra("name") );
                    AddressDetatil.get(currentPosPerple).setLogisticsstr(data.getStringExtra("type") );
                    adapter_Address.notifyDataSetChanged();
                }
                break;

            case 1://物流公司二维码扫描
                if (data != null) {
                    LogUtils.e(data.getStringExtra("id") );
                    // A scan replaces the top-level logistics id that saveDataHttp sends.
                    wuliuIdBianHao = data.getStringExtra("type");
                    wuliuId = data.getStringExtra("id");
                }
                break;
            default:
                break;
        }
    }

    //修改业务员
    private void updateSalemanHttp() {
        // Moves the customer from olduserid (the original salesman) to userid (the new one);
        // updateBackInfo3 reports only failures.
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
        params = new RequestParams();
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params.addQueryStringParameter("customid", clientid);
        params.addQueryStringParameter("userid", salesmanid);
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("olduserid", ysalesmanid);
        xhu.xutilsHttp_4("account=PINDAN_MOBILE_CLIENT&act=Update_CustomerUser&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    //修改业务员
    private void updateBackInfo3(String str) {
        try {
            JSONObject json = new JSONObject(str);
            if (json.getString("state").equals("false")) {
                DialogFactory.showDialog(this, json.getString("msg"));
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued replies; clearing ispay then blocks any reply that still arrives, and the
        // HTTP helper is told to finish.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    //查询城市列表
    private void getCityList() {
        // Parses the "city" JSON text into listCity. Empty text leaves listCity as it was, and a
        // state of "false" shows the message instead.
        if (!Utils.isEmpty(Utils.jsonFromTxt(this, "city"))) {
            try {
                JSONObject json = new JSONObject(Utils.jsonFromTxt(this, "city"));
                if (json.getString("state").equals("false")) {
                    DialogFactory.showToast(this, json.getString("msg"));
                } else {
                    Type type = new TypeToken<List<Entity_Sign>>() {
                    }.getType();
                    listCity = new Gson().fromJson(json.getString("data"), type);
                }
            } catch (JSONException e) {
                System.out.println(e.toString());
            }
        }
    }

    //获取用户信息
    private void GetCityListHttp() {
        // Fetches the intent's user by id with the GetUserById action; the reply, code 206, goes
        // to backHttpCityList. A pull-to-refresh sends this again.
        dialog = DialogFactory.loadDialogBlack(this, getResources().getString(R.string.isloading));
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("userid", entityUser.getId());
        xhu.xutilsHttp_6("account=PINDAN_MOBILE_CLIENT&act=GetUserById&"
                , "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void backHttpCityList(String str) {
        try {
            JSONObject json = new JSONObject(str);
            if (json.getString("state").equals("false")) {
                DialogFactory.showToast(this, json.getString("msg"));
            } else {
                Type listType = new TypeToken<List<Entity_User>>() {
                }.getType();
                list = new Gson().fromJson(json.getString("data"), listType);
                // Keeps the first returned user, or falls back to the intent's user when the list
                // is empty; its region names filter the pickers.
                if (list.size() > 0) {
                    entity_User = list.get(0);
                } else {
                    entity_User = entityUser;
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Hide state of the loaded customer; a value of "0" makes the toggle offer hiding.
     */
    private String ishide;

    //隐藏和显示
    private void hideHttp(String ishidestr) {
        // Sends the new hide state for clientid. It reuses xhu from the latest request, which in
        // edit mode is at least the user lookup sent by receiveValue.
        dialog = DialogFactory.loadDialogBlack(this, "正在处理 ...");
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("customerid", clientid);
        params.addQueryStringParameter("ishide", ishidestr);
        if (src.equals("Activity_User_Work")) {
            params.addQueryStringParameter("sh", "1");
        }
        xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Hide_Customer&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    //隐藏和显示结果
    private void deleteBackInfo(String str) {
        try {
            JSONObject json = new JSONObject(str);
            // Failure messages containing "无法隐藏" get a dialog and others a toast; success returns
            // result code 3 and closes.
            if (json.getString("state").equals("false")) {
                if (json.getString("msg").contains("无法隐藏")) {
                    DialogFactory.showDialog(this, json.getString("msg"));
                } else {
                    DialogFactory.showToast(this, json.getString("msg"));
                }
            } else {
                Intent intent = new Intent();
                setResult(3, intent);
                finish();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key does what the back icon does: result code 3 with the client id only after a
        // salesman change. Returning true consumes the key, so the default handling is skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (changeheadId) {
                Intent intent = new Intent();
                intent.putExtra("id", clientid);
                setResult(3, intent);
                finish();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shows one editable row per phone in the list it is given, the activity's listPhone, and
     * writes edits straight back into it. Each getView inflates a fresh row without reuse, so the
     * listeners always capture the row's current position.
     */
    public class Adapter_AddContacts extends BaseAdapter {
        private Context context;

        private List<String> list;

        public Adapter_AddContacts(Context context, List<String> list) {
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

        @SuppressLint("ViewHolder")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_add_client_phone, null);
            TextView titleRed = (TextView) view.findViewById(R.id.titleRed);
            TextView text = (TextView) view.findViewById(R.id.text1);
            titleRed.setVisibility(View.VISIBLE);
            EditText phone = (EditText) view.findViewById(R.id.phone);
            ImageView img = (ImageView) view.findViewById(R.id.img);

            phone.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS);
            // Only digits, "-" and "," can be typed. A comma typed here ends up as extra rows when
            // the customer is reloaded, because mobile is joined and split on commas.
            phone.setKeyListener(DigitsKeyListener.getInstance("0123456789-,"));//键盘限制
            phone.setText(list.get(position));
            // The row number is hidden when there is a single row and otherwise shown from 1.
            if (list.size() == 1) {
                text.setVisibility(View.GONE);
            } else {
                text.setText("" + (position + 1));
                text.setVisibility(View.VISIBLE);
            }
            // The first row carries the add icon and every other row the remove icon.
            if (position == 0) {
                img.setImageResource(R.drawable.img_add);
            } else {
                img.setImageResource(R.drawable.img_reduce);
            }

            img.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Adding appends a blank row at the end; removing deletes this row and shifts
                    // later rows up. Both redraw the list.
                    if (position == 0) {
                        list.add("");
                    } else {
                        list.remove(position);
                    }
                    notifyDataSetChanged();
                }
            });
            phone.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Records the row being typed in and, once the window has focus, opens the
                    // contact popup anchored to this field with the typed text; a pick comes back
                    // through currentPos.
                    currentPos = position;
                    if (isViewFinish) {
                        popNativeMobile.showAsDropDown(phone, "", phone.getText().toString());
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Writes every edit back into the shared list, so saveDataHttp sees the typed
                    // numbers.
                    list.set(position, phone.getText().toString());
                }
            });

            return view;
        }

    }

    /**
     * Shows each delivery row with pickers for province, city, area, pickup person, pickup phone
     * and logistics company, plus an optional station address. Picks go through dialog_List and
     * the activity's itemClick, which reads type and the row index fields; the logistics company
     * comes back through request code 2. Rows are inflated fresh on every getView.
     */
    public class Adapter_Address extends BaseAdapter {

        private Context context;

        private ArrayList<AddressDetail> addresslist;

        private ChangeAddressList changeAddressList;

        public Adapter_Address(Context context, ArrayList<AddressDetail> addresslist) {
            super();
            this.context = context;
            this.addresslist = addresslist;
        }

        public void setChangeAddressList(ChangeAddressList changeAddressList) {
            this.changeAddressList = changeAddressList;
        }

        @Override
        public int getCount() {
            return addresslist.size();
        }

        @Override
        public Object getItem(int position) {
            return addresslist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_address_add, null);
            ImageView img = (ImageView) view.findViewById(R.id.img);
            ImageView deleteChu = (ImageView) view.findViewById(R.id.deleteChu);
            TextView provice = (TextView) view.findViewById(R.id.provice);
            TextView text = (TextView) view.findViewById(R.id.text1);
            TextView cityText = (TextView) view.findViewById(R.id.city);
            TextView area = (TextView) view.findViewById(R.id.area);
            TextView adapter_proPeoPle = (TextView) view.findViewById(R.id.adapter_proPeoPle);
            TextView adapter_proPhone = (TextView) view.findViewById(R.id.adapter_proPhone);
            TextView adapter_wuliuText = (TextView) view.findViewById(R.id.adapter_wuliuText);
            TextView wuliuAddrInfo = (TextView) view.findViewById(R.id.wuliuAddrInfo);

            ImageView xiangcheck = (ImageView) view.findViewById(R.id.xiangcheck);
            LinearLayout addressLayout = (LinearLayout) view.findViewById(R.id.addressLayout);

            provice.setText(addresslist.get(position).getProvincename());
            cityText.setText(addresslist.get(position).getCityname());
            area.setText(addresslist.get(position).getAreaname());
            adapter_proPeoPle.setText(addresslist.get(position).getTakeuser());
            adapter_proPhone.setText(addresslist.get(position).getTakephone());
            adapter_wuliuText.setText(addresslist.get(position).getLogisticsname());


            if (addresslist.size() == 1) {
                text.setVisibility(View.GONE);
            } else {
                text.setText("" + (position + 1));
                text.setVisibility(View.VISIBLE);
            }
            if (position == 0) {
                img.setImageResource(R.drawable.img_add);

            } else {
                img.setImageResource(R.drawable.img_reduce);
            }

            // Province choices are the listCity entries whose name appears inside the user's
            // province names. If the user has no province names, a message asks for a sales region
            // for the intent's user.
            provice.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 选择省份
                    currentPosAddress = position;
                    // If the user lookup has not answered yet, the intent's user stands in so the
                    // filter can run.
                    if (entity_User == null) {
                        entity_User = entityUser;
                    }
                    if (entity_User.getShengname() != null &&
                            !Utils.isEmpty(entity_User.getShengname())) {
                        type = "province";
                        listSelect.clear();
                        for (int m = 0; m < listCity.size(); m++) {
                            if (entity_User.getShengname().contains(listCity.get(m).getName())) {
                                listSelect.add(listCity.get(m));
                            }
                        }
                        if (!listSelect.isEmpty()) {
                            dialog_List.dialogInit(listSelect);
                        } else {
                            DialogFactory.showDialog(context, "暂无数据,请联系管理员");
                        }
                    } else {
                        DialogFactory.showDialog(context, "请为" + entityUser.getUsername() + "设置销售区域");
                    }

                }
            });

            cityText.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 选择城市
                    currentPosAddress = position;
                    // The city picker needs a province on this row and lists entries under shengid
                    // whose names appear in the user's city names.
                    if (Utils.isEmpty(addresslist.get(position).getProvincename())) {
                        DialogFactory.showToast(context, "请选择省/市/自治区");
                        return;
                    }
                    type = "city";
                    listSelect.clear();
                    for (int m = 0; m < listCity.size(); m++) {
                        if (listCity.get(m).getParentid().equals(shengid)
                                && entity_User.getShiname().contains(listCity.get(m).getName())) {
                            listSelect.add(listCity.get(m));
                        }
                    }
                    if (!listSelect.isEmpty()) {
                        dialog_List.dialogInit(listSelect);
                    } else {
                        DialogFactory.showDialog(context, "暂无数据,请联系管理员");
                    }
                }
            });
            // The row's flag decides whether the station section is open and its box checked.
            if (addresslist.get(position).getFlag()) {
                wuliuAddrInfo.setText(addresslist.get(position).getPostsite());//物流地址
                xiangcheck.setBackgroundDrawable(getResources().getDrawable(R.drawable.img_checkbox_check));
                addressLayout.setVisibility(View.VISIBLE);
            } else {
                wuliuAddrInfo.setText("");
                xiangcheck.setBackgroundDrawable(getResources().getDrawable(R.drawable.img_checkbox_uncheck));
                addressLayout.setVisibility(View.GONE);
            }

            xiangcheck.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Unchecking clears the station text, and because the watcher below is
                    // attached by then, the station address is reset to empty as well.
                    if (addresslist.get(position).getFlag()) {
                        addresslist.get(position).setFlag(false);
                        wuliuAddrInfo.setText("");
                        xiangcheck.setBackgroundDrawable(getResources().getDrawable(R.drawable.img_checkbox_uncheck));
                        addressLayout.setVisibility(View.GONE);
                    } else {
                        addresslist.get(position).setFlag(true);
                        xiangcheck.setBackgroundDrawable(getResources().getDrawable(R.drawable.img_checkbox_check));
                        addressLayout.setVisibility(View.VISIBLE);
                    }
                    notifyDataSetChanged();
                }
            });

            // The area picker needs a city on this row and lists entries under shiid whose names
            // appear in the user's area names.
            area.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    currentPosAddress = position;
                    if (Utils.isEmpty(addresslist.get(position).getCityname())) {
                        DialogFactory.showToast(context, "请先选择市/区");
                        return;
                    }
                    type = "country";
                    listSelect.clear();
                    for (int m = 0; m < listCity.size(); m++) {
                        if (listCity.get(m).getParentid().equals(shiid)
                                && entity_User.getQuname().contains(listCity.get(m).getName())) {
                            listSelect.add(listCity.get(m));
                        }
                    }
                    if (!listSelect.isEmpty()) {
                        dialog_List.dialogInit(listSelect);
                    } else {
                        DialogFactory.showDialog(context, "暂无数据,请联系管理员");
                    }
                }
            });
            // The delete icon appears only when a logistics company name is set.
            if (Utils.isEmpty(addresslist.get(position).getLogisticsname())) {
                deleteChu.setVisibility(View.GONE);
            } else {
                deleteChu.setVisibility(View.VISIBLE);
            }
            deleteChu.setOnClickListener(new OnClickListener() {//删除物流公司选择

                @Override
                public void onClick(View v) {
                    // Clearing the logistics choice sets the id to "0" rather than empty, and that
                    // value goes into wuliudetail.
                    addresslist.get(position).setLogisticsid("0");
                    addresslist.get(position).setLogisticsname("");
                    addresslist.get(position).setLogisticsstr("");
                    notifyDataSetChanged();
                }
            });
            img.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The first row appends a blank row and any other row removes itself, after
                    // which the activity's ChangeAddressList callback runs.
                    if (position == 0) {
                        AddressDetail addressDetail = new AddressDetail();
                        addresslist.add(addressDetail);
                    } else {
                        addresslist.remove(position);
                    }
                    changeAddressList.changeListAddress();
                }
            });
            // Keeps the row's station address in step with the text, storing an empty string when
            // the text is empty.
            wuliuAddrInfo.addTextChangedListener(new TextWatcher() {//物流站点地址

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (!Utils.isEmpty(s.toString())) {
                        addresslist.get(position).setPostsite(wuliuAddrInfo.getText().toString());
                    } else {
                        addresslist.get(position).setPostsite("");
                    }
                }

            });
            // Offers every listPhone entry, blank ones included, when at least one phone is
            // filled, followed by every contact's mobile. Items carry names only, so itemClick
            // receives the number itself.
            adapter_proPhone.setOnClickListener(new OnClickListener() {//提货电话

                @Override
                public void onClick(View v) {
                    currentPosPerple = position;
                    type = "adapter_proPhone";
                    Boolean phone = false;
                    for (int n = 0; n < listPhone.size(); n++) {
                        if (!Utils.isEmpty(listPhone.get(n))) {

                            phone = true;
                        }

                    }
                    if (!phone && contactsList.size() == 0) {
                        DialogFactory.showToast(context, "请填写客户电话或添加客户联系人");
                        return;
                    }
                    listSelect.clear();
                    if (phone) {
                        for (int n = 0; n < listPhone.size(); n++) {
                            entitySign = new Entity_Sign();
                            entitySign.setName(listPhone.get(n));
                            listSelect.add(entitySign);
                        }
                    }
                    if (contactsList.size() > 0) {
                        for (int n = 0; n < contactsList.size(); n++) {
                            entitySign = new Entity_Sign();
                            entitySign.setName(contactsList.get(n).getMobile());
                            listSelect.add(entitySign);
                        }
                    }
                    dialog_List.dialogInit(listSelect);
                }
            });
            // Offers the customer name, when filled, followed by every contact's name as
            // pickup-person choices.
            adapter_proPeoPle.setOnClickListener(new OnClickListener() {//提货人员

                @Override
                public void onClick(View v) {
                    currentPosPerple = position;
                    type = "adapter_proPeoPle";
                    if (Utils.isEmpty(name.getText().toString()) && contactsList.size() == 0) {
                        DialogFactory.showToast(context, "请填写客户名称或添加客户联系人");
                        return;
                    }
                    listSelect.clear();
                    if (!Utils.isEmpty(name.getText().toString())) {
                        entitySign = new Entity_Sign();
                        entitySign.setName(name.getText().toString());
                        listSelect.add(entitySign);
                    }
                    if (contactsList.size() > 0) {
                        for (int n = 0; n < contactsList.size(); n++) {
                            entitySign = new Entity_Sign();
                            entitySign.setName(contactsList.get(n).getName());
                            listSelect.add(entitySign);
                        }
                    }
                    dialog_List.dialogInit(listSelect);
                }
            });
            // Opens the logistics list with request code 2; the result is stored on row
            // currentPosPerple.
            adapter_wuliuText.setOnClickListener(new OnClickListener() {//选择物流公司

                @Override
                public void onClick(View v) {
                    currentPosPerple = position;
                    Intent intent = new Intent(context, Activity_Wuliu_List.class);
                    startActivityForResult(intent, 2);
                }
            });

            return view;
        }

    }

    /**
     * Shows the customer's edit log. Unlike the two editing adapters it reuses row views through a
     * ViewHolder, so each call sets visibility again for every optional part.
     */
    public class Adapter_Pro_Log extends BaseAdapter {

        private Context context;
        private ArrayList<Entity_Client.RiZhiDetail> rizhilist;

        public Adapter_Pro_Log(Context context, ArrayList<Entity_Client.RiZhiDetail> rizhilist) {
            super();
            this.context = context;
            this.rizhilist = rizhilist;

        }

        @Override
        public int getCount() {
            return rizhilist.size();
        }

        @Override
        public Object getItem(int position) {
            return rizhilist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_pro_log, null);
                holder = new ViewHolder();
                holder.audit_people = (TextView) convertView.findViewById(R.id.audit_people);
                holder.audit_count = (TextView) convertView.findViewById(R.id.audit_count);
                holder.audit_time = (TextView) convertView.findViewById(R.id.audit_time);
                holder.audit_content = (TextView) convertView.findViewById(R.id.audit_content);
                holder.text1 = (TextView) convertView.findViewById(R.id.text1);
                holder.text2 = (TextView) convertView.findViewById(R.id.text2);
                holder.text3 = (TextView) convertView.findViewById(R.id.text3);
                holder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
                holder.layout2 = (LinearLayout) convertView.findViewById(R.id.layout2);
                holder.layout1 = (LinearLayout) convertView.findViewById(R.id.layout1);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.audit_content.setText(rizhilist.get(position).getContent());
            // The header shows the edit count; an allcount of 3 reads "第3次编辑".
            holder.audit_count.setText("第" + rizhilist.get(position).getAllcount() + "次编辑");
            if (Utils.isEmpty(rizhilist.get(position).getCheckname())) {
                holder.layout.setVisibility(View.GONE);
            } else {
                holder.layout.setVisibility(View.VISIBLE);
                holder.text1.setText(rizhilist.get(position).getCheckname());
            }
            // Check state "0", "1" and "2" map to pending, approved and rejected labels; an empty
            // state hides that part of the row.
            if (Utils.isEmpty(rizhilist.get(position).getCheckstate())) {
                holder.layout1.setVisibility(View.GONE);
            } else {
                holder.layout1.setVisibility(View.VISIBLE);
                if (rizhilist.get(position).getCheckstate().equals("0")) {
                    holder.text2.setText("待审核");
                } else if (rizhilist.get(position).getCheckstate().equals("1")) {
                    holder.text2.setText("已审核");
                } else if (rizhilist.get(position).getCheckstate().equals("2")) {
                    holder.text2.setText("已驳回");
                }
            }
            if (Utils.isEmpty(rizhilist.get(position).getCreatedate())) {
                holder.layout2.setVisibility(View.GONE);
            } else {
                holder.layout2.setVisibility(View.VISIBLE);
                holder.text3.setText(rizhilist.get(position).getCreatedate());
            }
            holder.audit_time.setText(rizhilist.get(position).getCreatedate());
            holder.audit_people.setText(rizhilist.get(position).getCreateusername());
            return convertView;
        }

        class ViewHolder {
            TextView audit_people;
            TextView audit_count;
            TextView audit_time;
            TextView audit_content;
            LinearLayout layout;
            LinearLayout layout1;
            LinearLayout layout2;
            TextView text1;
            TextView text2;
            TextView text3;

        }
    }

    /**
     * Lists contacts from the list object it is given, the activity's contactsList, so a confirmed
     * delete also drops the contact from the next save.
     */
    public class Adapter_Contacts extends BaseAdapter {
        private Context context;

        private List<Entity_Client.Contacts> list;

        public Adapter_Contacts(Context context, List<Entity_Client.Contacts> list) {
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
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_contacts, null);
                holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.phone = (TextView) convertView.findViewById(R.id.phone);
                holder.delete = (ImageView) convertView.findViewById(R.id.delete);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.name.setText(list.get(position).getName());
            holder.phone.setText(list.get(position).getMobile());
            holder.delete.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    final Dialog_Center center = new Dialog_Center(
                            context, "确定要删除该联系人？");
                    center.dialog();
                    center.setOnAlertListener(new Dialog_Center.AlertListener() {

                        @Override
                        public void ok() {
                            // Removal happens only after the confirmation dialog's ok, and the
                            // list redraws afterwards.
                            list.remove(position);
                            notifyDataSetChanged();
                        }

                        @Override
                        public void cancel() {
                        }
                    });
                }
            });

            return convertView;
        }

        private class ViewHolder {

            private TextView name;

            private TextView phone;
            private ImageView delete;

        }
    }

    /**
     * Callback the address adapter fires after it adds or removes a row; the activity uses it to
     * focus the list and scroll down to it.
     */
    public interface ChangeAddressList {
        public void changeListAddress();
    }

}
