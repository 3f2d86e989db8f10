/*
 * Shows one client record and lets the user edit and save it: the name, remarks, company name,
 * sex, phone numbers, contacts, logistics delivery addresses and custom template fields.
 * receiveValue reads the launch extras, and the "bianjistate" value ("1" to "4") picks which
 * buttons show and whether fields start editable. getClientInfoHttp fetches the record, and
 * httpBackInfo fills the shared lists and builds one inner adapter per list view, passing the list
 * by reference. Server replies, and results from the OCR background thread, come back through
 * handlerMessage keyed by message what. The save paths check the shared lists, serialize them with
 * the douhao and xiahuaxian tokens, and send them through saveDataHttp.
 */
package com.pelreren.pelreren.work.kehu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.common.Activity_Address_Perpor_shi;
import com.pelreren.pelreren.common.Activity_Baidu_Display;
import com.pelreren.pelreren.common.Activity_Skim_Image1;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.Entity_Client_Modle;
import com.pelreren.pelreren.entity.Entity_Company;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_CityInfo;
import com.pelreren.pelreren.ocr.FileUtil;
import com.pelreren.pelreren.ocr.RecognizeService;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_ChooseList;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.filedialog.Dialog_TiaoCenter;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_CityUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.ListViewForScrollView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_Client_Contacts_Add;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_LogUtil;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_Salesman_Select;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_Wuliu_List;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single instance is the click, focus and handler listener for the whole screen, so onClick and
 * handlerMessage tell sources apart by view identity or message what. The inner adapters are
 * non-static and write straight into this activity's fields (type, the current-position indices,
 * the dialogs), so a picker opened from a row always reports back through the activity-level
 * dialog callbacks.
 */
public class Activity_Client_BianJi extends BaseActivity implements View.OnFocusChangeListener, View.OnClickListener, HandlerUtils.OnReceiveMessageListener {

    private EditText name1, remarks, companyName;

    private TextView sex;
    private TextView btn_img;
    private TextView client_img_txt;
    private RequestParams params;
    private Entity_Sign entitySign;
    private Dialog_List dialog_list;
    private Dialog_ChooseList dialog_chooseList;
    private BitmapUtils bitmap;
    private ListViewForScrollView listView, listViewContacts, listViewPhone, listViewAddress;
    private TextView salesman, save, cancel;
    private ImageView back;
    private LinearLayout addLayout, rizhilayout, layout_address, layout_wuliudelet, layout_img, layout8;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * The dialog_list callback in initDate compares the picked name against these exact label
     * strings, so any text changed here must also be changed in that callback, or the menu entry
     * will do nothing.
     */
    private String[] moreArray = new String[]{"编辑客户信息", "修改客户信息模板"};
    private String[] more2Array = new String[]{"添加新模板", "取消编辑模板"};
    private String[] more4Array = new String[]{"添加新模板"};
    /**
     * The order has to match the sex codes that httpBackInfo and saveDataHttp map by label text,
     * not by index: "0", "1" and "4", with "3" sent when nothing matches.
     */
    private String[] sexArray = new String[]{"女", "男", "公司/单位"};
    private String[] addArray = new String[]{"添加多个物流到站地址", "修改业务员销售区域"};
    /**
     * list is the list bound to adapter_client and read by the save validation and serialization.
     * It is refilled in place on each load, while listTemp only holds the freshly parsed server
     * copy.
     */
    private ArrayList<Entity_Client_Modle> list = new ArrayList<>();
    private ArrayList<Entity_Client_Modle> listTemp = new ArrayList<>();
    private Adapter_Client adapter_client;
    private Adapter_Contacts adapter_Contacts;
    private Adapter_AddContacts adapter_AddContacts;
    private Adapter_Address adapter_Address;
    private ImageView imgadd, img_wuliudetat, password_see, imgSao;

    private XutilsHttpUtil xhu;
    private TextView titleName, xiugai;
    /**
     * contactsList and address are replaced with new Gson lists on each load, and new adapters are
     * then built over those new instances. Code that keeps a reference across a reload would
     * otherwise point at stale data.
     */
    private ArrayList<Entity_Client.Contacts> contactsList = new ArrayList<Entity_Client.Contacts>();
    private ArrayList<Entity_Client.AddressDetail> address = new ArrayList<Entity_Client.AddressDetail>();
    private String bianjistate;
    private Entity_User entityUser, entity_User;
    private String clientid = "";
    private Entity_Sign entity_sign;
    /**
     * listselect feeds dialog_list (menus and template options), while listSelect feeds
     * dialog_List (sex, region, pickup person) and dialog_chooseList (OCR candidates). Each picker
     * clears its list before filling it, because the lists are reused.
     */
    private ArrayList<Entity_Sign> listselect = new ArrayList<Entity_Sign>();
    private ArrayList<Entity_Sign> listSelect = new ArrayList<>();
    private ArrayList<Entity_Company> list3 = new ArrayList<>();
    /**
     * Set just before dialog_List opens. The dialog_List callback branches on it, so it has to
     * name the picker that is showing, for example "province", "city", "country",
     * "adapter_proPeoPle" or "sex".
     */
    private String type;
    /**
     * currentpos indexes list for template pickers, currentPosPerple indexes address for
     * pickup-person and logistics results, and currentPosAddress indexes address for province,
     * city and area choices. Each is set by a row's click handler before its picker opens.
     */
    private int currentPos, currentpos, currentPosPerple, currentPosAddress;
    private List<String> listPhone = new ArrayList<String>();

    /**
     * changeheadId turns true after the salesman changes, so leaving the screen returns result 3
     * with the client id. ischangeData is only ever set to true, through getIsChange, and in mode
     * "4" it makes leaving the screen ask to save first.
     */
    private Boolean changeheadId = false;
    private Boolean ischangeData = false;
    private Dialog_List dialog_List;

    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so that handlerMessage ignores replies that arrive after the screen is
     * gone.
     */
    private boolean ispay = true;
    /**
     * salesmanid is the salesman currently chosen and ysalesmanid is the one the screen opened
     * with. checktype starts as "0" and becomes "1" only after the user agrees to the server's
     * continue prompt in saveBackInfo.
     */
    private String salesmanid = "", ysalesmanid = "", img = "", checktype = "0", src = "";
    /**
     * Set only when the OCR token request succeeds. checkTokenStatus reads it before either camera
     * capture starts.
     */
    private boolean hasGotToken = false;
    /**
     * douhao separates records and xiahuaxian separates fields inside a record. For example,
     * template items (k1, "a") and (k2, "b") serialize to
     * k1{qiyebao:xiahuaxian/}a{qiyebao:douhao/}k2{qiyebao:xiahuaxian/}b. namec holds the name last
     * loaded or propagated, img_txt holds the raw OCR JSON, and zidingyidetail holds the
     * serialized template content.
     */
    private String douhao = "{qiyebao:douhao/}", xiahuaxian = "{qiyebao:xiahuaxian/}", addresskeyid = "", namec = "", lat = "", lng = "", img_txt = "", zidingyidetail = "";
    /**
     * dialogtype 1 means dialog_list is showing a template field's options, so a pick sets that
     * field's content; 0 means it is showing a menu. dialog_chooseListtype 1 sends OCR text to the
     * company name and 2 sends it to the first phone slot.
     */
    private int dialogtype = 0;
    private int dialog_chooseListtype = 0;
    private ArrayList<Entity_User> listywy = new ArrayList<>();
    private String areaid, shiid, shengid;
    /**
     * 1 means editing is on, 2 is set when an existing client id arrives, and 0 is set after
     * cancel or a mode "3" save. Cancel and the back key leave edit mode only when it is 1.
     */
    private int bianjitype = 1;
    /**
     * 0 is normal. 1 is template editing, where the adapter shows only hide icons and the cancel
     * button replaces back. 2 is set only for mode "4" and shows hide icons alongside the editors.
     */
    private int mobantype = 0;
    private GeenDao_CityUtils geenDao_cityUtils = null;


    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        // The layout goes into the inherited view field, which findViewById then searches, so this
        // must run first.
        view = inflater.inflate(R.layout.activity_client_bianji, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) view.findViewById(R.id.img_back);
        password_see = (ImageView) view.findViewById(R.id.password_see);
        imgSao = (ImageView) view.findViewById(R.id.imgSao);
        imgadd = (ImageView) view.findViewById(R.id.img_add);//右上角加号
        img_wuliudetat = (ImageView) view.findViewById(R.id.img_wuliudetat);
        save = (TextView) view.findViewById(R.id.save);
        cancel = (TextView) view.findViewById(R.id.cancel);
        salesman = (TextView) view.findViewById(R.id.salesman);
        name1 = (EditText) view.findViewById(R.id.name);
        titleName = (TextView) view.findViewById(R.id.titleName);
        xiugai = (TextView) view.findViewById(R.id.xiugai);
        addLayout = (LinearLayout) view.findViewById(R.id.addLayout);//添加联系人
        rizhilayout = (LinearLayout) view.findViewById(R.id.rizhilayout);
        layout_address = (LinearLayout) view.findViewById(R.id.layout_address);
        layout_wuliudelet = (LinearLayout) view.findViewById(R.id.layout_wuliudelet);
        layout_img = (LinearLayout) view.findViewById(R.id.layout_img);
        layout8 = (LinearLayout) view.findViewById(R.id.layout8);
        listView = (ListViewForScrollView) view.findViewById(R.id.listView);
        listViewContacts = (ListViewForScrollView) view.findViewById(R.id.listViewContacts);
        listViewPhone = (ListViewForScrollView) view.findViewById(R.id.listViewPhone);
        listViewAddress = (ListViewForScrollView) view.findViewById(R.id.listViewAddress);
        btn_img = (TextView) view.findViewById(R.id.btn_img);
        sex = (TextView) view.findViewById(R.id.sex);
        remarks = (EditText) view.findViewById(R.id.remarks);
        companyName = (EditText) view.findViewById(R.id.companyName);
        client_img_txt = (TextView) view.findViewById(R.id.client_img_txt);

        // Stays hidden until httpBackInfo reads "addressishide". Both save paths check the address
        // rows only while this layout is visible.
        layout_address.setVisibility(View.GONE);

    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        imgadd.setOnClickListener(this);
        imgSao.setOnClickListener(this);
        save.setOnClickListener(this);
        img_wuliudetat.setOnClickListener(this);
        addLayout.setOnClickListener(this);
        rizhilayout.setOnClickListener(this);
        sex.setOnClickListener(this);
        layout8.setOnClickListener(this);
        cancel.setOnClickListener(this);
        // All three fields share one focus handler, which shows or hides the cursor on all of them
        // together.
        name1.setOnFocusChangeListener(this);
        companyName.setOnFocusChangeListener(this);
        remarks.setOnFocusChangeListener(this);


        // This shared single-choice dialog serves sex, region and pickup-person pickers. Any pick
        // first marks the data as changed, then the branch is chosen by type.
        dialog_List = new Dialog_List(Activity_Client_BianJi.this);
        dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(final String s, String name) {
                getIsChange();
                // Choosing a province clears the city and area names, so a city from the previous
                // province cannot stay on screen. The next city picker then requires the new
                // province.
                if (type.equals("province")) {
                    shengid = s;
                    shiid = "";
                    address.get(currentPosAddress).setProvincename(name);

                    address.get(currentPosAddress).setProvince(s);
                    address.get(currentPosAddress).setCityname("");
                    address.get(currentPosAddress).setAreaname("");
                    adapter_Address.notifyDataSetChanged();
                } else if (type.equals("city")) {
                    shiid = s;
                    address.get(currentPosAddress).setCityname(name);
                    address.get(currentPosAddress).setCity(s);
                    address.get(currentPosAddress).setAreaname("");
                    adapter_Address.notifyDataSetChanged();
                } else if (type.equals("country")) {
                    areaid = s;
                    address.get(currentPosAddress).setAreaname(name);
                    address.get(currentPosAddress).setArea(s);
                    adapter_Address.notifyDataSetChanged();
                } else if (type.equals("adapter_proPhone")) {
                    address.get(currentPosPerple).setTakephone(name);
                    adapter_Address.notifyDataSetChanged();
                } else if (type.equals("adapter_proPeoPle")) {
                    address.get(currentPosPerple).setTakephone(s);
                    address.get(currentPosPerple).setTakeuser(name);
                    adapter_Address.notifyDataSetChanged();
                } else if (type.equals("sex")) {
                    sex.setText(name);
                }
            }
        });
        // Shows several OCR text lines for the user to pick one. dialog_chooseListtype, set when
        // the camera was opened, decides the target; for a phone, only the first slot is replaced.
        dialog_chooseList = new Dialog_ChooseList(Activity_Client_BianJi.this);
        dialog_chooseList.setDialogSortListListener(new Dialog_ChooseList.DialogSortListListener() {
            @Override
            public void itemClick(String s, String name) {
                if (dialog_chooseListtype == 1) {
                    companyName.setText(name);
                } else if (dialog_chooseListtype == 2) {
                    listPhone.set(0, name);
                    adapter_AddContacts.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Pulling down reloads the record through getClientInfoHttp. handlerMessage turns the spinner
     * off on every message it handles, whatever the reply.
     */
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100); // 设置进度圈下拉的结束位置
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getClientInfoHttp();
            }
        });
    }

    @Override
    protected void initDate() {
        // The handler holder has to exist before receiveValue, because receiveValue starts network
        // requests that report back through it. The city helper is used later by the address row
        // pickers.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        geenDao_cityUtils = new GeenDao_CityUtils(Activity_Client_BianJi.this);
        bitmap = new BitmapUtils(this);
        bitmap.configDefaultLoadFailedImage(R.drawable.img_head);
        bitmap.configDefaultLoadingImage(R.drawable.img_head);
        // The OCR token request is asynchronous; until it succeeds, hasGotToken stays false and
        // the camera actions only show a toast.
        receiveValue();
        initAccessTokenLicenseFile();
        // Serves two roles. With dialogtype 1 it fills the chosen option into the template field
        // at currentpos. Otherwise it reacts to a menu label picked from moreArray, more2Array,
        // more4Array, addArray or the phone adapter's own menu.
        dialog_list = new Dialog_List(this);
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(final String s, String name) {
                if (dialogtype == 1) {
                    list.get(currentpos).setContent(name);
                    adapter_client.notifyDataSetChanged();
                } else {
                    // Enters template editing: the adapter shows hide icons, the logistics block's
                    // hide icon appears only if that block is visible, and cancel takes the place
                    // of back.
                    if (name.equals("修改客户信息模板")) {
                        mobantype = 1;
                        adapter_client.setMobanstate(mobantype);
                        if (layout_address.getVisibility() == View.VISIBLE) {
                            layout_wuliudelet.setVisibility(View.VISIBLE);
                        }
                        back.setVisibility(View.GONE);
                        cancel.setVisibility(View.VISIBLE);
                    } else if (name.equals("添加新模板")) {
                        Intent intent = new Intent();
                        intent.setClass(Activity_Client_BianJi.this, Activity_Client_modle_list.class);
                        intent.putExtra("src", "2");
                        startActivityForResult(intent, 6);
                    } else if (name.equals("取消编辑模板")) {
                        mobantype = 0;
                        adapter_client.setMobanstate(mobantype);
                        layout_wuliudelet.setVisibility(View.GONE);
                        back.setVisibility(View.VISIBLE);
                        cancel.setVisibility(View.GONE);
                    } else if (name.equals("编辑客户信息")) {
                        bianjitype = 1;
                        mobantype = 0;
                        imgadd.setVisibility(View.GONE);
                        back.setVisibility(View.GONE);
                        save.setVisibility(View.VISIBLE);
                        cancel.setVisibility(View.VISIBLE);
                        name1.setEnabled(true);
                        remarks.setEnabled(true);
                        companyName.setEnabled(true);
                        addLayout.setClickable(true);
                        sex.setClickable(true);

                        if (adapter_client != null) {
                            adapter_client.setBianjistate(1);
                        }
                        if (adapter_AddContacts != null) {
                            adapter_AddContacts.setBianjistate(1);
                        }
                        if (adapter_Contacts != null) {
                            adapter_Contacts.setBianjistate(1);
                        }
                        if (adapter_Address != null) {
                            adapter_Address.setBianjistate(1);
                        }
                    } else if (name.equals("添加多个物流到站地址")) {
                        Entity_Client.AddressDetail addressDetail = new Entity_Client.AddressDetail();
                        address.add(addressDetail);
                        adapter_Address.notifyDataSetChanged();
                    } else if (name.equals("修改业务员销售区域")) {
                        dialog = DialogFactory.loadDialogBlack(Activity_Client_BianJi.this, getResources().getString(R.string.isloading));
                        getStaffDataHttp(salesmanid);
                    } else if (name.equals("添加电话")) {
                        listPhone.add("");
                        adapter_AddContacts.notifyDataSetChanged();
                    } else if (name.equals("电话识别")) {
                        if (!checkTokenStatus()) {
                            return;
                        }
                        dialog_chooseListtype = 2;
                        Intent intent = new Intent(Activity_Client_BianJi.this, CameraActivity.class);
                        intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH, FileUtil.getSaveFile(getApplication()).getAbsolutePath());
                        intent.putExtra(CameraActivity.KEY_CONTENT_TYPE, CameraActivity.CONTENT_TYPE_GENERAL);
                        startActivityForResult(intent, REQUEST_CODE_GENERAL_BASIC);
                    }
                }
            }
        });
    }

    /**
     * Reads the launch extras. When extras are present, "data" must hold an Entity_User and
     * "bianjistate" must be set, because both are dereferenced without null checks. Without
     * extras, clientid stays empty, but the refresh setup and the record request still run.
     */
    private void receiveValue() {
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            bianjistate = extras.getString("bianjistate");
            entityUser = (Entity_User) extras.getSerializable("data");
            // Both ids start equal, so onActivityResult case 5 can tell whether a different
            // salesman was chosen.
            salesmanid = entityUser.getId();
            ysalesmanid = entityUser.getId();
            if (extras.getString("src") != null) {
                src = extras.getString("src");
            }
            salesman.setText(entityUser.getUsername());
            // An existing client. bianjitype becomes 2, so the cancel and back-key edit branches,
            // which test for 1, do not apply until the user picks the edit menu.
            if (!Utils.isEmpty(extras.getString("clientid"))) {
                titleName.setText("客户信息");
                clientid = extras.getString("clientid");
                bianjitype = 2;
                if (extras.getString("src") != null && extras.getString("src").equals("Fragment_Main_User")) {
                    password_see.setVisibility(View.GONE);
                } else {
                    password_see.setVisibility(View.VISIBLE);
                }

                // Only when src is "3" can the salesman be reassigned, through the xiugai view and
                // request code 5.
                if (!Utils.isEmpty(src) && src.equals("3")) {
                    xiugai.setVisibility(View.VISIBLE);
                    xiugai.setOnClickListener(this);
                }
                // Mode "2" is editable at once. The name watcher copies renames into the address
                // rows' pickup person.
                if (bianjistate.equals("2")) {
                    save.setVisibility(View.VISIBLE);
                    imgadd.setVisibility(View.GONE);
                    name1.addTextChangedListener(Cnamechange);
                } else if (bianjistate.equals("3")) {
                    save.setVisibility(View.GONE);
                    imgadd.setVisibility(View.VISIBLE);

                    name1.setEnabled(false);
                    remarks.setEnabled(false);
                    companyName.setEnabled(false);
                    addLayout.setClickable(false);
                    sex.setClickable(false);
                } else if (bianjistate.equals("4")) {
                    save.setVisibility(View.GONE);
                    imgadd.setVisibility(View.VISIBLE);
                    mobantype = 1;
                    layout_wuliudelet.setVisibility(View.VISIBLE);
                }
            }
            // Mode "1" is checked outside the clientid branch, so it applies whether or not a
            // client id was passed.
            if (bianjistate.equals("1")) {
                save.setVisibility(View.VISIBLE);
                imgadd.setVisibility(View.GONE);
            }
            // Fetches the salesman's own record, whose region names limit the province, city and
            // area pickers.
            GetCityListHttp();
        }
        swipeRefreshInit();
        getClientInfoHttp();
    }

    private void getStaffDataHttp(String salesmanid) {
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        // Asks for the salesman currently chosen, not the one the screen opened with.
        params.addQueryStringParameter("userid", salesmanid);
        xhu.xutilsHttp_5("account=PINDAN_MOBILE_CLIENT&act=GetUserData&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * On success, parses the staff records into list3 and opens the sales-area picker with request
     * code 7, using the first record's areas. list3 must keep at least one record, because
     * saveHttp later reads list3.get(0). A "false" state returns without any message.
     */
    private void httpBackUserInfo(String result) {
        try {
            JSONObject object = new JSONObject(result);
            if (object.getString("state").equals("false")) {
                return;
            } else {
                Type type = new TypeToken<List<Entity_Company>>() {
                }.getType();
                list3.clear();
                list3 = new Gson().fromJson(object.getString("data"), type);
                Intent intent = new Intent(Activity_Client_BianJi.this, Activity_Address_Perpor_shi.class);
                intent.putExtra("id", list3.get(0).getSaleareaprovinceid());
                intent.putExtra("yid", entityUser.getId());
                intent.putExtra("ywyname", entityUser.getUsername());
                intent.putExtra("type", "sheng");
                intent.putExtra("alladdid", list3.get(0).getSalearea());
                intent.putExtra("alladdname", list3.get(0).getSaleareaname());
                startActivityForResult(intent, 7);
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            name1.setCursorVisible(true);
            companyName.setCursorVisible(true);
            remarks.setCursorVisible(true);

        } else {
            name1.setCursorVisible(false);
            companyName.setCursorVisible(false);
            remarks.setCursorVisible(false);
        }
    }

    /**
     * The reply goes to backHttpCityList, which sets entity_User; the address pickers fall back to
     * entityUser until that happens.
     */
    private void GetCityListHttp() {
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("userid", entityUser.getId());
        xhu.xutilsHttp_6("account=PINDAN_MOBILE_CLIENT&act=GetUserById&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * A "false" state toasts the server message. On success the first returned user becomes
     * entity_User, and an empty array falls back to the launch user, so the pickers always have a
     * user to read region names from.
     */
    private void backHttpCityList(String result) {
        try {
            JSONObject object = new JSONObject(result);
            if (object.getString("state").equals("false")) {
                DialogFactory.showToast(this, object.getString("msg"));
                return;
            } else {
                Type type = new TypeToken<List<Entity_User>>() {
                }.getType();
                listywy = new Gson().fromJson(object.getString("data"), type);
                if (listywy.size() > 0) {
                    entity_User = listywy.get(0);
                } else {
                    entity_User = entityUser;
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * The loading dialog opened here is dismissed inside httpBackInfo on every path, or by case
     * 404 in handlerMessage.
     */
    private void getClientInfoHttp() {
        dialog = DialogFactory.loadDialogBlack(this, getResources().getString(R.string.isloading));
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        // clientid can be empty for a new client; the same request then loads only the template
        // layout.
        params.addQueryStringParameter("customerid", clientid);
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Get_Customer_TemContent&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Fills every field and rebuilds all adapters from one reply. Because fresh adapters start
     * read-only, the block at the end reapplies the edit state for the current mode. Any JSON key
     * missing from the reply throws, ending in the parse-failure toast with the loading dialog
     * dismissed.
     */
    private void httpBackInfo(String result) {

        try {
            JSONObject object = new JSONObject(result);
            if (object.getString("state").equals("false")) {
                DialogFactory.dialogDismiss(this, dialog);
                DialogFactory.showToast(this, object.getString("msg"));
                return;
            } else {
                JSONObject jsonObject = object.getJSONObject("data");
                // Kept so that Cnamechange and changeName can find address rows whose pickup
                // person is still the old customer name.
                namec = jsonObject.getString("name");

                name1.setText(jsonObject.getString("name"));
                addresskeyid = jsonObject.getString("addresskeyid");
                remarks.setText(jsonObject.getString("bak"));
                companyName.setText(jsonObject.getString("companyname"));
                lng = jsonObject.getString("lng");
                lat = jsonObject.getString("lat");

                // An image value that is empty, or equal to the bare server root, counts as no
                // image. Otherwise the value is kept in img for the preview opened from layout8.
                if (Utils.isEmpty(jsonObject.getString("imgs")) || jsonObject.getString("imgs").equals("http://203.0.113.10:6013")) {
                    btn_img.setVisibility(View.GONE);
                } else {
                    layout_img.setVisibility(View.VISIBLE);
                    btn_img.setVisibility(View.VISIBLE);
                    img = jsonObject.getString("imgs");
                }

                if (!Utils.isEmpty(jsonObject.getString("address"))) {
                    layout_img.setVisibility(View.VISIBLE);
                    client_img_txt.setText(jsonObject.getString("address"));
                }

                // Server sex codes map to labels: "0" to 女, "1" to 男 and "4" to 公司/单位, with
                // anything else leaving the field blank. saveDataHttp maps the labels back.
                if (jsonObject.getString("sex").equals("0")) {
                    sex.setText("女");
                } else if (jsonObject.getString("sex").equals("1")) {
                    sex.setText("男");
                } else if (jsonObject.getString("sex").equals("4")) {
                    sex.setText("公司/单位");
                } else {
                    sex.setText("");
                }
                //联系人
                Type type = new TypeToken<List<Entity_Client.Contacts>>() {
                }.getType();
                // No contacts adapter is built when the list is empty; onActivityResult case 0
                // creates one when the first contact is added.
                contactsList = new Gson().fromJson(jsonObject.getString("contactlist"), type);
                if (contactsList.size() > 0) {
                    adapter_Contacts = new Adapter_Contacts(Activity_Client_BianJi.this, contactsList);
                    listViewContacts.setAdapter(adapter_Contacts);
                    adapter_Contacts.setDelteLianXiRenList(delteLianXiRen);
                }
                if (jsonObject.getString("addressishide").equals("1")) {
                    layout_address.setVisibility(View.GONE);
                } else {
                    layout_address.setVisibility(View.VISIBLE);
                    //物流到站地址
                    Type type2 = new TypeToken<List<Entity_Client.AddressDetail>>() {
                    }.getType();
                    address = new Gson().fromJson(jsonObject.getString("addressdetatil"), type2);
                    if (address.size() > 0) {
                        // The detail-address checkbox starts checked exactly for rows that already
                        // have a postsite, so the detail field shows only where there is text.
                        for (int i = 0; i < address.size(); i++) {
                            if (!Utils.isEmpty(address.get(i).getPostsite())) {
                                address.get(i).setFlag(true);
                            } else {
                                address.get(i).setFlag(false);
                            }
                        }
                        adapter_Address = new Adapter_Address(Activity_Client_BianJi.this, address);
                        listViewAddress.setAdapter(adapter_Address);
                        // After the adapter adds or removes a row, this refocuses the list on the
                        // UI thread and calls Utils.getTotalHeightofListView on it, since the list
                        // sits inside a scroll view.
                        adapter_Address.setChangeAddressList(new ChangeAddressList() {
                            @Override
                            public void changeListAddress() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listViewAddress.requestFocus();
                                        listViewAddress.requestFocusFromTouch();
                                        Utils.getTotalHeightofListView(listViewAddress);
                                    }
                                });
                            }
                        });
                    } else {
                        // With no saved addresses, one blank row is added so the user has
                        // something to fill, and that adapter starts editable in every mode.
                        address.add(new Entity_Client.AddressDetail());
                        adapter_Address = new Adapter_Address(Activity_Client_BianJi.this, address);
                        adapter_Address.setBianjistate(1);
                        listViewAddress.setAdapter(adapter_Address);
                        adapter_Address.setChangeAddressList(new ChangeAddressList() {
                            @Override
                            public void changeListAddress() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listViewAddress.requestFocus();
                                        listViewAddress.requestFocusFromTouch();
                                        Utils.getTotalHeightofListView(listViewAddress);
                                    }
                                });
                            }
                        });
                    }
                }
                // The "mobile" value is split on commas into one slot per number; for example,
                // "111,222" gives two slots. If nothing results, one empty slot is added, so
                // position 0, which carries the add icon, always exists.
                listPhone.clear();
                for (int i = 0; i < Utils.strToArray(jsonObject.getString("mobile"), ",").length; i++) {//电话
                    listPhone.add(Utils.strToArray(jsonObject.getString("mobile"), ",")[i]);
                }
                if (listPhone.size() == 0) {
                    listPhone.add("");
                }
                adapter_AddContacts = new Adapter_AddContacts(Activity_Client_BianJi.this, listPhone);
                listViewPhone.setAdapter(adapter_AddContacts);
                // When a phone is edited, each address row whose pickup person equals the current
                // customer name gets its pickup phone rebuilt from all phone slots. For example,
                // slots ["111", "222"] join as "111、222、", and the last 、 is then dropped.
                adapter_AddContacts.setChangePhoneList(new ChangePhoneList() {
                    @Override
                    public void changePhone() {
                        for (int i = 0; i < address.size(); i++) {
                            if (name1.getText().toString().equals(address.get(i).getTakeuser())) {
                                String s = "";
                                for (int j = 0; j < listPhone.size(); j++) {
                                    s += listPhone.get(j) + "、";
                                }
                                if (s.contains("、")) {
                                    s = s.substring(0, s.length() - 1);
                                }
                                address.get(i).setTakephone(s);
                            }
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (adapter_Address != null) {
                                    adapter_Address.notifyDataSetChanged();
                                }
                            }
                        });
                    }

                    // Runs after a phone slot is removed. It rebuilds the same joined phone text,
                    // so address rows tied to the customer lose the removed number.
                    @Override
                    public void deltePhone() {
                        for (int i = 0; i < address.size(); i++) {
                            if (name1.getText().toString().equals(address.get(i).getTakeuser())) {
                                String s = "";
                                for (int j = 0; j < listPhone.size(); j++) {
                                    s += listPhone.get(j) + "、";
                                }
                                if (s.contains("、")) {
                                    s = s.substring(0, s.length() - 1);
                                }
                                address.get(i).setTakephone(s);
                            }
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (adapter_Address != null) {
                                    adapter_Address.notifyDataSetChanged();
                                }
                            }
                        });
                    }
                });

                //自定义模板项
                Type type1 = new TypeToken<List<Entity_Client_Modle>>() {
                }.getType();
                // list is refilled in place rather than replaced, because the save code and the
                // template callbacks keep using this same instance.
                list.clear();
                listTemp = new Gson().fromJson(jsonObject.getString("temcontentlist"), type1);
                list.addAll(listTemp);
                adapter_client = new Adapter_Client(Activity_Client_BianJi.this, list);
                listView.setAdapter(adapter_client);

                // In mode "3", rows become editable again only if the edit menu was used
                // (bianjitype 1), so a refresh during editing keeps fields usable while a plain
                // view stays read-only.
                if (bianjistate.equals("3")) {
                    if (bianjitype == 1) {
                        adapter_client.setBianjistate(1);
                        adapter_AddContacts.setBianjistate(1);
                    }
                } else if (bianjistate.equals("4")) {
                    if (adapter_client != null) {
                        adapter_client.setMobanstate(2);
                        adapter_client.setBianjistate(1);
                    }
                    if (adapter_AddContacts != null) {
                        adapter_AddContacts.setBianjistate(1);
                    }
                    if (adapter_Contacts != null) {
                        adapter_Contacts.setBianjistate(1);
                    }
                    if (adapter_Address != null) {
                        adapter_Address.setBianjistate(1);
                    }
                    // These watchers are added on every load of mode "4", including
                    // pull-to-refresh reloads.
                    name1.addTextChangedListener(Cnamechange);
                    companyName.addTextChangedListener(edchange);
                    client_img_txt.setOnClickListener(this);
                    client_img_txt.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // An empty location text consumes the long press without asking
                            // anything.
                            if (Utils.isEmpty(client_img_txt.getText().toString())) {
                                return true;
                            }
                            Dialog_Center center = new Dialog_Center(Activity_Client_BianJi.this, "确定要删除客户位置吗？");
                            center.dialog();
                            center.setOnAlertListener(new Dialog_Center.AlertListener() {
                                @Override
                                public void ok() {
                                    detHttp();
                                }

                                @Override
                                public void cancel() {

                                }
                            });
                            return true;
                        }
                    });
                } else {
                    if (adapter_Address != null) {
                        adapter_Address.setBianjistate(1);
                    }
                    adapter_client.setBianjistate(1);
                    adapter_AddContacts.setBianjistate(1);
                    if (adapter_Contacts != null) {
                        adapter_Contacts.setBianjistate(1);
                    }
                }
                DialogFactory.dialogDismiss(this, dialog);
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
            DialogFactory.dialogDismiss(this, dialog);
            DialogFactory.showToast(this, "数据解析失败");
        }
    }

    @Override
    public void onClick(View v) {
        // In mode "4", unsaved changes send the user to changeSave instead of closing. Elsewhere,
        // a salesman change returns result 3 with the client id so the caller can refresh.
        if (v == back) {
            if (bianjistate.equals("4")) {
                if (ischangeData) {
                    changeSave();
                    return;
                }
                Utils.hideInput(this, v);
                finish();
            } else {
                if (changeheadId) {
                    Intent intent = new Intent();
                    intent.putExtra("id", clientid);
                    setResult(3, intent);
                }
                Utils.hideInput(this, v);
                finish();

            }
        } else if (v == client_img_txt) {
            // The map opens only when coordinates were loaded and a location text is shown.
            if (!Utils.isEmpty(lat) && !Utils.isEmpty(lng)) {
                if (Utils.isEmpty(client_img_txt.getText().toString())) {
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(Activity_Client_BianJi.this, Activity_Baidu_Display.class);
                intent.putExtra("address", client_img_txt.getText().toString());
                intent.putExtra("lat", lat);
                intent.putExtra("lng", lng);
                startActivity(intent);
            }
        } else if (v == imgadd) {
            if (bianjistate.equals("4")) {
                dialogtype = 0;
                listselect.clear();
                for (int i = 0; i < more4Array.length; i++) {
                    entity_sign = new Entity_Sign();
                    entity_sign.setName(more4Array[i]);
                    listselect.add(entity_sign);
                }
                dialog_list.dialogInit(listselect);
            } else {
                if (mobantype == 1) {
                    dialogtype = 0;
                    listselect.clear();
                    for (int i = 0; i < more2Array.length; i++) {
                        entity_sign = new Entity_Sign();
                        entity_sign.setName(more2Array[i]);
                        listselect.add(entity_sign);
                    }
                    dialog_list.dialogInit(listselect);
                } else {
                    dialogtype = 0;
                    listselect.clear();
                    for (int i = 0; i < moreArray.length; i++) {
                        entity_sign = new Entity_Sign();
                        entity_sign.setName(moreArray[i]);
                        listselect.add(entity_sign);
                    }
                    dialog_list.dialogInit(listselect);
                }
            }
        } else if (v == img_wuliudetat) {
            // Hides the whole logistics-address template on the server through its addresskeyid,
            // and hides the block at once without waiting for the reply.
            Dialog_Center center = new Dialog_Center(this, "确定要隐藏该模板吗？");
            center.dialog();
            center.setOnAlertListener(new Dialog_Center.AlertListener() {
                @Override
                public void ok() {
                    hideHttp(addresskeyid);
                    layout_address.setVisibility(View.GONE);
                }

                @Override
                public void cancel() {

                }
            });

        } else if (v == cancel) {
            // Leaving edit mode reloads the record from the server, which drops any unsaved local
            // edits. Template mode is left only when not in edit mode.
            if (bianjitype == 1) {
                save.setVisibility(View.GONE);
                imgadd.setVisibility(View.VISIBLE);
                back.setVisibility(View.VISIBLE);
                cancel.setVisibility(View.GONE);
                name1.setEnabled(false);
                remarks.setEnabled(false);
                companyName.setEnabled(false);
                addLayout.setClickable(false);
                sex.setClickable(false);
                bianjitype = 0;
                getClientInfoHttp();
            } else if (mobantype == 1) {
                mobantype = 0;
                adapter_client.setMobanstate(mobantype);
                layout_wuliudelet.setVisibility(View.GONE);
                back.setVisibility(View.VISIBLE);
                cancel.setVisibility(View.GONE);
            }
        } else if (v == addLayout) {
            // Request code 0; the returned name, mobile and sex become a new contact in
            // onActivityResult.
            startActivityForResult(new Intent(this, Activity_Client_Contacts_Add.class), 0);
        } else if (v == imgSao) {
            // Company-name OCR. Type 1 sends the recognized text to the company field.
            if (!checkTokenStatus()) {
                return;
            }
            dialog_chooseListtype = 1;
            Intent intent = new Intent(Activity_Client_BianJi.this, CameraActivity.class);
            intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH, FileUtil.getSaveFile(getApplication()).getAbsolutePath());
            intent.putExtra(CameraActivity.KEY_CONTENT_TYPE, CameraActivity.CONTENT_TYPE_GENERAL);
            startActivityForResult(intent, REQUEST_CODE_GENERAL_BASIC);
        } else if (v == rizhilayout) {
            Intent intent = new Intent(Activity_Client_BianJi.this, Activity_LogUtil.class);
            intent.putExtra("src", "client");
            intent.putExtra("id", clientid);
            intent.putExtra("name", name1.getText().toString());
            startActivity(intent);
        } else if (v == xiugai) {
            Intent intent = new Intent();
            intent.setClass(this, Activity_Salesman_Select.class);
            startActivityForResult(intent, 5);
        } else if (v == sex) {
            type = "sex";
            listSelect.clear();
            for (int i = 0; i < sexArray.length; i++) {
                entitySign = new Entity_Sign();
                entitySign.setName(sexArray[i]);
                listSelect.add(entitySign);
            }
            // The label picked here is copied into the sex field by the dialog_List "sex" branch.
            dialog_List.dialogInit(listSelect);
        } else if (v == layout8) {
            // img is filled only by httpBackInfo; an empty value shows a no-image notice instead
            // of the preview.
            if (Utils.isEmpty(img)) {
                DialogFactory.showDialog(this, "暂无图片");
                return;
            }
            ArrayList<String> images = new ArrayList<String>();
            images.add(img);
            Intent intent = new Intent(Activity_Client_BianJi.this, Activity_Skim_Image1.class);
            intent.putExtra("image_index", 1);
            intent.putExtra("image_urls", images);
            startActivity(intent);
        } else if (v == save) {
            // Checks run in this order, and the first failure stops the save: name, phone format,
            // phone presence, address fields (when that block is visible), then required template
            // fields.
            if (Utils.isEmpty(name1.getText().toString())) {
                DialogFactory.showToast(this, "请填写客户名称");
                return;
            }
            int istrue = 0;
            int istrue1 = 0;
            // istrue1 marks that at least one slot is filled. istrue marks a format error: the
            // first slot empty, or any filled number that starts with "1" and is not 11 characters
            // long. For example, "1380" is rejected while "0571-1234" passes.
            for (int i = 0; i < listPhone.size(); i++) {
                if (!Utils.isEmpty(listPhone.get(i))) {
                    istrue1 = 1;
                }
                if (Utils.isEmpty(listPhone.get(0)) || !Utils.isEmpty(listPhone.get(i)) && String.valueOf(listPhone.get(i).charAt(0)).equals("1")
                        && listPhone.get(i).length() != 11) {
                    istrue = 1;
                }
            }
            // The format check runs first, so an empty first slot shows the wrong-number dialog
            // rather than the missing-phone toast.
            if (istrue == 1) {
                DialogFactory.showDialog(this, "输入手机号码有误，请重新输入");
                return;
            }
            if (istrue1 == 0) {
                DialogFactory.showToast(this, "请填写客户电话");
                return;
            }
            // Each flag covers all rows: a missing province, city or area name; a missing pickup
            // person or phone; and a checked detail box with an empty postsite. Only the first
            // flag set produces a message.
            if (layout_address.getVisibility() == View.VISIBLE) {
                int istrueWuliuAddr = 0;
                int istrueVisiterWhenSend = 0;
                int isWuliuAddr2 = 0;
                for (int i = 0; i < address.size(); i++) {
                    if (Utils.isEmpty(address.get(i).getProvincename()) || Utils.isEmpty(address.get(i).getCityname()) || Utils.isEmpty(address.get(i).getAreaname())) {
                        istrueWuliuAddr = 1;
                    }
                    if (Utils.isEmpty(address.get(i).getTakephone()) || Utils.isEmpty(address.get(i).getTakeuser())) {
                        istrueVisiterWhenSend = 1;
                    }
                    if (address.get(i).getFlag()) {
                        if (Utils.isEmpty(address.get(i).getPostsite())) {
                            isWuliuAddr2 = 1;
                        }
                    }
                }
                if (istrueWuliuAddr == 1) {
                    DialogFactory.showDialog(this, "请设置物流到站地址");
                    return;
                }
                if (istrueVisiterWhenSend == 1) {
                    DialogFactory.showDialog(this, "请设置提货人员或者提货电话");
                    return;
                }
                if (isWuliuAddr2 == 1) {
                    DialogFactory.showDialog(this, "请填写物流到站详细地址");
                    return;
                }
            }
            // Stops at the first field marked required (isempty "0") with empty content, and names
            // it in the message.
            if (list.size() != 0) {
                boolean hasEmpty = false;
                int emptyPos = 0;
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getIsempty().equals("0")) {
                        if (Utils.isEmpty(list.get(i).getContent())) {
                            emptyPos = i;
                            hasEmpty = true;
                            break;
                        }
                    }
                }
                if (hasEmpty) {
                    DialogFactory.showDialog(this, "请填写" + list.get(emptyPos).getKeyname());
                    return;
                }
                // Rebuilds the template string from scratch, then cuts the trailing separator by
                // its full length. For example, "k1{…xiahuaxian…}a{qiyebao:douhao/}" loses its
                // last 17 characters.
                zidingyidetail = "";
                for (int i = 0; i < list.size(); i++) {
                    zidingyidetail = zidingyidetail + list.get(i).getKeyid() + xiahuaxian + list.get(i).getContent() + douhao;
                }
                if (zidingyidetail.contains(douhao)) {
                    zidingyidetail = zidingyidetail.substring(0, zidingyidetail.length() - douhao.length());
                }
            }
            saveDataHttp(zidingyidetail);
        }

    }

    /**
     * Runs when leaving mode "4" with changes. The phone check here accepts an empty first slot if
     * another slot is filled, and detail addresses are not checked. Confirming saves, while
     * declining closes the screen without saving.
     */
    private void changeSave() {
        if (Utils.isEmpty(name1.getText().toString())) {
            DialogFactory.showToast(this, "请填写客户名称");
            return;
        }

        int istrue = 0;
        int istrue1 = 0;

        if (listPhone.size() != 0) {
            for (int i = 0; i < listPhone.size(); i++) {
                if (!Utils.isEmpty(listPhone.get(i))) {
                    istrue = 1;
                }
                // A filled number starting with "1" must be exactly 11 characters; numbers
                // starting with anything else pass.
                if (!Utils.isEmpty(listPhone.get(i)) && String.valueOf(listPhone.get(i).charAt(0)).equals("1") && listPhone.get(i).length() != 11) {
                    istrue1 = 1;
                }
            }
        }
        if (istrue1 == 1) {
            DialogFactory.showDialog(this, "输入手机号码有误，请重新输入");
            return;
        }
        if (istrue == 0) {
            DialogFactory.showToast(this, "请填写客户电话");
            return;
        }
        if (layout_address.getVisibility() == View.VISIBLE) {
            int istrueWuliuAddr = 0;
            int istrueVisiterWhenSend = 0;
            for (int i = 0; i < address.size(); i++) {
                if (Utils.isEmpty(address.get(i).getProvincename()) || Utils.isEmpty(address.get(i).getCityname()) || Utils.isEmpty(address.get(i).getAreaname())) {
                    istrueWuliuAddr = 1;
                }
                if (Utils.isEmpty(address.get(i).getTakephone()) || Utils.isEmpty(address.get(i).getTakeuser())) {
                    istrueVisiterWhenSend = 1;
                }
            }
            if (istrueWuliuAddr == 1) {
                DialogFactory.showDialog(Activity_Client_BianJi.this, "请设置物流到站地址");
                return;
            }
            if (istrueVisiterWhenSend == 1) {
                DialogFactory.showDialog(Activity_Client_BianJi.this, "请设置提货人员或者提货电话");
                return;
            }
        }
        if (list.size() != 0) {
            boolean hasEmpty = false;
            int emptyPos = 0;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getIsempty().equals("0")) {
                    if (Utils.isEmpty(list.get(i).getContent())) {
                        emptyPos = i;
                        hasEmpty = true;
                        break;
                    }
                }
            }
            if (hasEmpty) {
                DialogFactory.showDialog(this, "请填写" + list.get(emptyPos).getKeyname());
                return;
            }
            zidingyidetail = "";
            for (int i = 0; i < list.size(); i++) {
                zidingyidetail = zidingyidetail + list.get(i).getKeyid() + xiahuaxian + list.get(i).getContent() + douhao;
            }
            if (zidingyidetail.contains(douhao)) {
                zidingyidetail = zidingyidetail.substring(0, zidingyidetail.length() - douhao.length());
            }
        }
        // The confirm dialog's cancel finishes the activity, so declining discards every change.
        final Dialog_Center center = new Dialog_Center(Activity_Client_BianJi.this, "确定要保存吗？");
        center.dialog();
        center.setOnAlertListener(new Dialog_Center.AlertListener() {
            @Override
            public void ok() {
                saveDataHttp(zidingyidetail);
            }

            @Override
            public void cancel() {
                finish();
            }
        });
    }

    /**
     * Sends the whole record in one request. Both callers ensure at least one non-empty phone,
     * which the trailing-comma cut below relies on. The reply is handled by saveBackInfo.
     */
    private void saveDataHttp(String zidingyidetail) {
        dialog = DialogFactory.loadDialogBlack(Activity_Client_BianJi.this, getResources().getString(R.string.isloading));
        xhu = new XutilsHttpUtil(Activity_Client_BianJi.this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(Activity_Client_BianJi.this));
        params.addQueryStringParameter("customerid", clientid);
        params.addQueryStringParameter("customername", name1.getText().toString());
        params.addQueryStringParameter("ywyid", salesmanid);
        // Sent as "1" only on a retry the user approved after the server's continue prompt.
        params.addQueryStringParameter("checktype", checktype);

        // Joins only the non-empty slots. For example, ["111", "", "222"] becomes "111,222,", then
        // "111,222" after the last character is removed.
        String l = "";
        for (int i = 0; i < listPhone.size(); i++) {
            if (!Utils.isEmpty(listPhone.get(i))) {
                l = l + listPhone.get(i) + ",";
            }
        }
        l = l.substring(0, l.length() - 1);
        params.addQueryStringParameter("mobile", l);

        params.addQueryStringParameter("bak", remarks.getText().toString());
        params.addQueryStringParameter("companyname", companyName.getText().toString());
        // The reverse of the mapping in httpBackInfo, with "3" sent when no label is set.
        if (sex.getText().toString().equals("女")) {
            params.addQueryStringParameter("sex", "0");
        } else if (sex.getText().toString().equals("男")) {
            params.addQueryStringParameter("sex", "1");
        } else if (sex.getText().toString().equals("公司/单位")) {
            params.addQueryStringParameter("sex", "4");
        } else {
            params.addQueryStringParameter("sex", "3");
        }
        // The "sh" flag is added only for these two launch sources.
        if (src.equals("Activity_User_Work")) {
            params.addQueryStringParameter("sh", "1");
        } else if (src.equals("kehuguanli")) {
            params.addQueryStringParameter("sh", "1");
        }

        // Each contact is sent as name_mobile_sex, with contacts joined by commas. For example,
        // two contacts give "A_111_0,B_222_1".
        if (contactsList.size() > 0) {
            String text = "";
            for (int i = 0; i < contactsList.size(); i++) {
                text = text + contactsList.get(i).getName() + "_" + contactsList.get(i).getMobile() + "_" + contactsList.get(i).getSex() + ",";
            }
            text = text.substring(0, text.length() - 1);
            params.addQueryStringParameter("contactdetail", text);
        } else {
            params.addQueryStringParameter("contactdetail", "");
        }
        // Only rows with a province name are sent. Each row has seven fields in this order,
        // separated by xiahuaxian: province, city and area ids, postsite (the literal "null" when
        // empty), pickup person, pickup phone and logistics id. Rows are joined by douhao.
        String text = "";
        for (int i = 0; i < address.size(); i++) {
            if (!Utils.isEmpty(address.get(i).getProvincename())) {
                text = text + address.get(i).getProvince() + xiahuaxian
                        + address.get(i).getCity() + xiahuaxian
                        + address.get(i).getArea() + xiahuaxian
                        + (Utils.isEmpty(address.get(i).getPostsite()) ? "null" : address.get(i).getPostsite()) + xiahuaxian
                        + address.get(i).getTakeuser() + xiahuaxian
                        + address.get(i).getTakephone() + xiahuaxian
                        + address.get(i).getLogisticsid() + douhao;
            }
        }
        if (!Utils.isEmpty(text)) {
            text = text.substring(0, text.length() - douhao.length());
        }
        // The logistics and template strings go in the request body, while the other fields go in
        // the query string.
        params.addBodyParameter("wuliudetail", text);//物流
        params.addBodyParameter("detail", zidingyidetail);//自定义内容
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Save_Customer_TemContent&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);

    }

    /**
     * On a "false" state, a message that contains the under-review text is only shown, and one
     * that contains the continue text offers a retry with checktype "1". On success, modes "1",
     * "2" and "4" return result 3 and close, while mode "3" goes back to read-only and reloads.
     */
    private void saveBackInfo(String result) {
        try {
            JSONObject object = new JSONObject(result);
            if (object.getString("state").equals("false")) {
                if (object.getString("msg").contains("客户资料正在审核中")) {
                    DialogFactory.showDialog(Activity_Client_BianJi.this, object.getString("msg"));
                } else if (object.getString("msg").contains("是否继续")) {
                    final Dialog_TiaoCenter center = new Dialog_TiaoCenter(Activity_Client_BianJi.this, object.getString("msg"));
                    center.setCancelstr("取消");
                    center.setOkstr("继续");
                    center.dialog();
                    center.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
                        @Override
                        public void ok() {
                            checktype = "1";
                            // Resends the same serialized template content with the flag changed,
                            // so the user does not have to refill anything.
                            saveDataHttp(zidingyidetail);
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                } else {
                    DialogFactory.showDialog(Activity_Client_BianJi.this, object.getString("msg"));
                }
            } else {
                if (bianjistate.equals("1") || bianjistate.equals("2") || bianjistate.equals("4")) {
                    DialogFactory.showToast(this, "保存成功");
                    Intent intent = new Intent();
                    setResult(3, intent);
                    finish();
                } else {
                    save.setVisibility(View.GONE);
                    imgadd.setVisibility(View.VISIBLE);
                    back.setVisibility(View.VISIBLE);
                    cancel.setVisibility(View.GONE);
                    name1.setEnabled(false);
                    remarks.setEnabled(false);
                    companyName.setEnabled(false);
                    addLayout.setClickable(false);
                    sex.setClickable(false);
                    bianjitype = 0;
                    getClientInfoHttp();
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data is ignored. Any result with data marks the record as changed, even
        // if nothing ends up being applied.
        if (data == null) {
            return;
        }
        getIsChange();
        if (requestCode == REQUEST_CODE_GENERAL_BASIC && resultCode == Activity.RESULT_OK) {
            // Recognizes the photo saved at the camera's output path. The JSON reply is kept in
            // img_txt and parsed on a new thread by task2, with a loading dialog shown until a
            // message 21, 22 or 23 arrives.
            RecognizeService.recGeneralBasic(this, FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath(),
                    new RecognizeService.ServiceListener() {
                        @Override
                        public void onResult(String result) {
                            img_txt = result;
                            dialog = DialogFactory.loadDialogBlack(Activity_Client_BianJi.this, "正在解析……");
                            new Thread(task2).start();
                        }
                    });

        } else {
            switch (requestCode) {
                // A new contacts adapter is built each time, so one exists even when the record
                // loaded with no contacts; it is editable and wired to the address-clearing
                // callback.
                case 0://添加联系人

                    if (data != null) {
                        Entity_Client.Contacts contacts = new Entity_Client.Contacts();
                        contacts.setName(data.getStringExtra("name"));
                        contacts.setMobile(data.getStringExtra("mobile"));
                        contacts.setSex(data.getStringExtra("sex"));
                        contactsList.add(contacts);
                        adapter_Contacts = new Adapter_Contacts(Activity_Client_BianJi.this, contactsList);
                        adapter_Contacts.setBianjistate(1);
                        adapter_Contacts.setDelteLianXiRenList(delteLianXiRen);
                        listViewContacts.setAdapter(adapter_Contacts);
                    }
                    break;
                // The chosen logistics company fills the address row whose button was tapped,
                // tracked by currentPosPerple.
                case 2:
                    if (data != null) {
                        address.get(currentPosPerple).setLogisticsid(data.getStringExtra("id"));
                        address.get(currentPosPerple).setLogisticsname(data.getStringExtra("name"));
                        address.get(currentPosPerple).setLogisticsstr(data.getStringExtra("type"));
                        adapter_Address.notifyDataSetChanged();
                    }
                    break;
                // The multi-choice result from Activity_BianJi_List_Duo replaces the content of
                // the template field at currentpos.
                case 3:
                    list.get(currentpos).setContent(data.getStringExtra("data"));
                    adapter_client.notifyDataSetChanged();
                    break;
                // Only a salesman different from the original triggers the server update; picking
                // the original again does nothing.
                case 5:
                    if (data != null) {
                        if (!ysalesmanid.equals(data.getStringExtra("id"))) {
                            changeheadId = true;
                            salesmanid = data.getStringExtra("id");
                            salesman.setText(data.getStringExtra("name"));
                            updateSalemanHttp();
                        }
                    }
                    break;
                // A template named 物流到站 is the logistics block, so the record is reloaded to show
                // it. Any other template is appended locally from the returned key fields.
                case 6:
                    String name = data.getStringExtra("name");
                    if (name.equals("物流到站")) {
                        mobantype = 0;
                        getClientInfoHttp();
                    } else {
                        Entity_Client_Modle entity_client_modle = new Entity_Client_Modle();
                        entity_client_modle.setKeyid(data.getStringExtra("keyid"));
                        entity_client_modle.setKeyvalue(data.getStringExtra("value"));
                        entity_client_modle.setKeytype(data.getStringExtra("type"));
                        entity_client_modle.setKeyname(data.getStringExtra("name"));
                        entity_client_modle.setIsempty(data.getStringExtra("isempty"));
                        list.add(entity_client_modle);
                        adapter_client.notifyDataSetChanged();
                    }
                    break;
                // The chosen sales-area id string is saved to the salesman's record. An empty id
                // returns without saving.
                case 7:
                    if (Utils.isEmpty(data.getStringExtra("id"))) {
                        return;
                    }
                    saveHttp(data.getStringExtra("id"));
                    break;
            }
        }

    }

    /**
     * Runs off the UI thread and only posts messages. With zero words the result is message 21,
     * with one word it is 22 carrying the text, and with more it is 23 after the candidates are
     * loaded into listSelect. A parse failure also posts 21.
     */
    private Runnable task2 = new Runnable() {
        @Override
        public void run() {
            JSONObject objectJSON;
            try {
                objectJSON = new JSONObject(img_txt);
                String wordsNum = objectJSON.getString("words_result_num");
                if (Integer.parseInt(wordsNum) == 0) {
                    showImgToText1();
                } else if (Integer.parseInt(wordsNum) == 1) {
                    JSONObject object2 = objectJSON.getJSONArray("words_result").getJSONObject(0);
                    showImgToText2(object2.getString("words"));
                } else {
                    listSelect.clear();
                    JSONArray objec3 = objectJSON.getJSONArray("words_result");
                    showImgToText3(objec3);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                showImgToText1();
            }
        }
    };

    private void showImgToText1() {
        Message message = handlerHolder.obtainMessage();
        message.what = 21;
        handlerHolder.sendMessage(message);
    }

    private void showImgToText2(String words) {
        Message message = handlerHolder.obtainMessage();
        message.what = 22;
        message.obj = words;
        handlerHolder.sendMessage(message);
    }

    /**
     * For the company field every recognized line becomes a choice. For phones only lines that
     * Utils.isContainsNum accepts are kept, so the list can be empty, which case 23 reports as not
     * a valid phone.
     */
    private void showImgToText3(JSONArray object) {
        try {
            if (dialog_chooseListtype == 1) {
                for (int i = 0; i < object.length(); i++) {
                    entity_sign = new Entity_Sign();
                    JSONObject o = object.getJSONObject(i);
                    entity_sign.setName(o.getString("words"));
                    listSelect.add(entity_sign);
                }
            } else if (dialog_chooseListtype == 2) {
                for (int i = 0; i < object.length(); i++) {
                    JSONObject o = object.getJSONObject(i);
                    if (Utils.isContainsNum(o.getString("words"))) {
                        entity_sign = new Entity_Sign();
                        entity_sign.setName(o.getString("words"));
                        listSelect.add(entity_sign);
                    }
                }
            }
            Message message = handlerHolder.obtainMessage();
            message.what = 23;
            handlerHolder.sendMessage(message);
        } catch (Exception e) {
            System.out.println(e.toString());
            showImgToText1();
        }
    }

    /**
     * Rewrites the salesman's record with the new sales area. The other fields are copied from the
     * first record in list3, so httpBackUserInfo must have filled list3 first.
     */
    private void saveHttp(String s2) {
        dialog = DialogFactory.loadDialogBlack(this, getResources().getString(R.string.isSaveing));
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("userid", entityUser.getId());
        params.addQueryStringParameter("username", entityUser.getUsername());
        params.addQueryStringParameter("departid", "");
        params.addQueryStringParameter("postid", "");
        params.addQueryStringParameter("levelid", "");
        params.addQueryStringParameter("sdepartid", list3.get(0).getSdepartid());
        params.addQueryStringParameter("injobdate", list3.get(0).getInjobdate());
        params.addQueryStringParameter("categoryids", list3.get(0).getCategoryids());
        params.addQueryStringParameter("seriesids", list3.get(0).getSeriesids());
        params.addQueryStringParameter("attrids", list3.get(0).getAttrids());
        params.addQueryStringParameter("yhpricetype", "0");
        params.addBodyParameter("salearea", s2);
        params.addQueryStringParameter("comid", UserData.CompanyId(this));

        xhu.xutilsHttp_7("account=PINDAN_MOBILE_CLIENT&act=ResetUserName&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    @Override
    public void handlerMessage(Message msg) {
        if (ispay) {
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                case 200:
                    httpBackInfo(msg.obj.toString());
                    break;
                case 21:
                    DialogFactory.dialogDismiss(this, dialog);
                    DialogFactory.showDialog(this, "未识别数据");
                    break;
                case 22:
                    DialogFactory.dialogDismiss(this, dialog);
                    // A single recognized line fills the company name directly; for a phone it
                    // must pass Utils.isMobileNO before replacing the first slot.
                    String words = msg.obj.toString();
                    if (dialog_chooseListtype == 1) {
                        companyName.setText(words);
                    } else if (dialog_chooseListtype == 2) {
                        if (Utils.isMobileNO(words)) {
                            listPhone.set(0, words);
                            adapter_AddContacts.notifyDataSetChanged();
                        } else {
                            DialogFactory.showDialog(this, "不是有效手机号");
                        }
                    }
                    break;
                case 23:
                    DialogFactory.dialogDismiss(this, dialog);
                    if (dialog_chooseListtype == 1) {
                        dialog_chooseList.dialogInit(listSelect);
                    } else {
                        if (listSelect.size() == 0) {
                            DialogFactory.showDialog(this, "不是有效手机号");
                        } else {
                            dialog_chooseList.dialogInit(listSelect);
                        }
                    }
                    break;
                case 24:
                    DialogFactory.dialogDismiss(this, dialog);
                    break;
                case 205:
                    DialogFactory.dialogDismiss(this, dialog);
                    httpBackUserInfo(msg.obj.toString());
                    break;
                case 206:
                    backHttpCityList(msg.obj.toString());
                    break;
                // After the sales area is saved, the salesman's region is fetched again so the
                // address pickers use the new limits.
                case 207:
                    DialogFactory.dialogDismiss(this, dialog);
                    GetCityListHttp();
                    break;
                case 204:
                    DialogFactory.dialogDismiss(this, dialog);
                    updateBackInfo3(msg.obj.toString());
                    break;
                case 203:
                    hideBackInfo(msg.obj.toString());
                    break;
                case 202:
                    DialogFactory.dialogDismiss(this, dialog);
                    saveBackInfo(msg.obj.toString());
                    break;
                case 209:
                    httpdetInfo(msg.obj.toString());
                    break;
                case 404:
                    DialogFactory.dialogDismiss(this, dialog);
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }

    /**
     * Sends both the new and the original salesman ids so the server can move the client between
     * them. The reply only shows an error message if one is returned.
     */
    private void updateSalemanHttp() {
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
        params = new RequestParams();
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params.addQueryStringParameter("customid", clientid);
        params.addQueryStringParameter("userid", salesmanid);
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("olduserid", ysalesmanid);
        xhu.xutilsHttp_4("account=PINDAN_MOBILE_CLIENT&act=Update_CustomerUser&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void updateBackInfo3(String result) {
        try {
            JSONObject object = new JSONObject(result);
            if (object.getString("state").equals("false")) {
                DialogFactory.showDialog(this, object.getString("msg"));
                return;
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }

    }

    /**
     * A one-way flag: it sets ischangeData to true on first call, and nothing in this class resets
     * it, so the result is always true.
     */
    private Boolean getIsChange() {
        if (!ischangeData) {
            ischangeData = true;
        }
        return ischangeData;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (cancel.getVisibility() == View.VISIBLE) {
                if (mobantype == 1) {
                    mobantype = 0;
                    adapter_client.setMobanstate(mobantype);
                    layout_wuliudelet.setVisibility(View.GONE);
                    back.setVisibility(View.VISIBLE);
                    cancel.setVisibility(View.GONE);
                } else if (bianjitype == 1) {
                    save.setVisibility(View.GONE);
                    imgadd.setVisibility(View.VISIBLE);
                    back.setVisibility(View.VISIBLE);
                    cancel.setVisibility(View.GONE);
                    name1.setEnabled(false);
                    remarks.setEnabled(false);
                    companyName.setEnabled(false);
                    addLayout.setClickable(false);
                    sex.setClickable(false);
                    bianjitype = 0;
                    getClientInfoHttp();
                }
            } else {
                if (bianjistate.equals("4")) {
                    if (ischangeData) {
                        changeSave();
                    } else {
                        finish();
                    }
                } else {
                    if (changeheadId) {
                        Intent intent = new Intent();
                        intent.putExtra("id", clientid);
                        setResult(3, intent);
                        finish();
                    } else {
                        finish();
                    }
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * The contacts adapter calls this with a deleted contact's mobile so that address rows using
     * that phone are cleared.
     */
    public interface delteLianXiRenList {
        void deltePhone(String s);
    }

    /**
     * Lets the address adapter ask the activity to refresh the list view after rows are added or
     * removed.
     */
    public interface ChangeAddressList {
        void changeListAddress();
    }

    /**
     * Lets the phone adapter ask the activity to rebuild the pickup phones on address rows tied to
     * the customer, after a phone is edited or removed.
     */
    public interface ChangePhoneList {
        void changePhone();

        void deltePhone();
    }

    /**
     * Used both for a template field (its keyid) and for the whole logistics block (addresskeyid).
     * Callers update the screen themselves without waiting for the reply.
     */
    private void hideHttp(String testid) {
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("id", testid);
        params.addQueryStringParameter("ishide", "1");
        xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Hide_Customer_Tem&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void hideBackInfo(String result) {
        try {
            JSONObject object = new JSONObject(result);
            if (object.getString("state").equals("false")) {
                DialogFactory.showToast(this, object.getString("msg"));
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Deletes the client's saved location (type "3"); on success httpdetInfo hides the image and
     * location row.
     */
    private void detHttp() {
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("customerid", clientid);
        params.addQueryStringParameter("type", "3");
        xhu.xutilsHttp_9("account=PINDAN_MOBILE_CLIENT&act=Del_CustomerInfoByType&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void httpdetInfo(String result) {
        try {
            JSONObject object = new JSONObject(result);
            if (object.getString("state").equals("false")) {
                DialogFactory.showDialog(this, object.getString("msg"));
                return;
            }
            layout_img.setVisibility(View.GONE);
        } catch (JSONException e) {
            System.out.println(e.toString());
        }

    }


    /**
     * Pending messages are dropped and ispay is cleared, so no reply touches views after the
     * screen is destroyed, and any running request is told to finish.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }


    /**
     * Used only in mode "4" on the company name: any edit marks the record as changed.
     */
    private TextWatcher edchange = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            getIsChange();
        }

    };
    /**
     * When the name differs from namec, renames matching pickup persons in the address rows. In
     * mode "4" it also marks the record as changed.
     */
    private TextWatcher Cnamechange = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!name1.getText().toString().equals(namec)) {
                changeName();
            }
            if (bianjistate.equals("4")) {
                getIsChange();
            }
        }

    };

    /**
     * Clears both pickup person and phone on every address row whose phone equals the deleted
     * mobile exactly; a row holding a joined list such as "111、222" does not match "111".
     */
    private delteLianXiRenList delteLianXiRen = new delteLianXiRenList() {
        @Override
        public void deltePhone(String phone) {
            for (int i = 0; i < address.size(); i++) {
                if (phone.equals(address.get(i).getTakephone())) {
                    address.get(i).setTakeuser("");
                    address.get(i).setTakephone("");
                }
            }
            if (adapter_Address != null) {
                adapter_Address.notifyDataSetChanged();
            }
        }
    };

    /**
     * Rows still showing the old name get the new one, and namec then moves to the new name so
     * later edits keep matching. For example, typing "Li" then "Lin" renames rows from "" to "Li"
     * to "Lin" one keystroke at a time.
     */
    public void changeName() {
        for (int i = 0; i < address.size(); i++) {
            if (namec.equals(address.get(i).getTakeuser())) {
                address.get(i).setTakeuser(name1.getText().toString());
            }
        }
        namec = name1.getText().toString();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adapter_Address != null) {
                    adapter_Address.notifyDataSetChanged();
                }
            }
        });
    }

    private void alertText(final String title, final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogFactory.showDialog(Activity_Client_BianJi.this, title + "\n" + message);
            }
        });
    }


    /**
     * Renders custom template fields over the activity's shared list. mobanstate 0 shows editors,
     * 1 shows only hide icons, and 2 shows both; bianjistate 0 makes the editors read-only.
     */
    public class Adapter_Client extends BaseAdapter {
        private Context context;
        private List<Entity_Client_Modle> list;
        private int bianjistate = 0;
        private int mobanstate = 0;

        public Adapter_Client(Context context, List<Entity_Client_Modle> list) {
            this.context = context;
            this.list = list;
        }

        public void setMobanstate(int mobanstate) {
            this.mobanstate = mobanstate;
            notifyDataSetChanged();
        }

        public void setBianjistate(int bianjistate) {
            this.bianjistate = bianjistate;
            notifyDataSetChanged();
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
            // Rows are recycled, so each inflated EditText gets one watcher for its lifetime. The
            // watcher finds its row through the tag that getView sets before filling in text.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_client_bianji, null);
                holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.money = (TextView) convertView.findViewById(R.id.money);
                holder.edit1 = (EditText) convertView.findViewById(R.id.edit1);
                holder.img = (ImageView) convertView.findViewById(R.id.img);
                holder.img2 = (ImageView) convertView.findViewById(R.id.img2);
                holder.img_bitian = (ImageView) convertView.findViewById(R.id.img_bitian);

                holder.edit1.addTextChangedListener(new MyTextChangedListener(holder, list));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.name.setText(list.get(position).getKeyname());
            holder.money.setVisibility(View.GONE);
            holder.img2.setVisibility(View.GONE);
            holder.edit1.setVisibility(View.GONE);
            // A field whose isempty is "0" is required: it shows the marker here and blocks saving
            // while empty.
            if (list.get(position).getIsempty().equals("0")) {
                holder.img_bitian.setVisibility(View.VISIBLE);
            } else {
                holder.img_bitian.setVisibility(View.GONE);
            }
            // In template-edit mode only the hide icon shows, because the editors were all set to
            // GONE just above.
            if (mobanstate == 1) {
                holder.img.setVisibility(View.VISIBLE);
                holder.img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Dialog_Center center = new Dialog_Center(context, "确定要隐藏该模板吗？");
                        center.dialog();
                        center.setOnAlertListener(new Dialog_Center.AlertListener() {
                            @Override
                            public void ok() {
                                // Sends the hide request, then removes the field from the shared
                                // list at once, so it is neither saved nor validated any more.
                                hideHttp(list.get(position).getKeyid());
                                list.remove(position);
                                notifyDataSetChanged();
                            }

                            @Override
                            public void cancel() {

                            }
                        });
                    }
                });
            } else if (mobanstate == 2) {
                holder.img.setVisibility(View.VISIBLE);
                holder.img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Dialog_Center center = new Dialog_Center(context, "确定要隐藏该模板吗？");
                        center.dialog();
                        center.setOnAlertListener(new Dialog_Center.AlertListener() {
                            @Override
                            public void ok() {
                                hideHttp(list.get(position).getKeyid());
                                list.remove(position);
                                notifyDataSetChanged();
                            }

                            @Override
                            public void cancel() {

                            }
                        });
                    }
                });
                // keytype "1" is free text, "2" is a single choice from keyvalue split on "_" (for
                // example "A_B_C" gives three options), and "3" opens a multi-choice screen with
                // request code 3.
                if (list.get(position).getKeytype().equals("1")) {
                    holder.edit1.setVisibility(View.VISIBLE);
                    // The tag has to be set before the text, because setting the text fires the
                    // row's watcher, which writes into the item named by the tag.
                    holder.edit1.setTag(position);
                    if (!TextUtils.isEmpty(list.get(position).getContent())) {
                        holder.edit1.setText(list.get(position).getContent());
                    } else {
                        holder.edit1.getEditableText().clear();
                    }
                } else if (list.get(position).getKeytype().equals("2")) {
                    holder.money.setVisibility(View.VISIBLE);
                    holder.img2.setVisibility(View.VISIBLE);
                    holder.money.setText(list.get(position).getContent());
                    holder.money.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            currentpos = position;
                            dialogtype = 1;
                            listselect.clear();
                            String[] s = Utils.strToArray(list.get(position).getKeyvalue(), "_");
                            for (int j = 0; j < s.length; j++) {
                                entity_sign = new Entity_Sign();
                                entity_sign.setName(s[j]);
                                listselect.add(entity_sign);
                            }
                            dialog_list.dialogInit(listselect);
                        }
                    });

                } else if (list.get(position).getKeytype().equals("3")) {
                    holder.img2.setVisibility(View.VISIBLE);
                    holder.money.setVisibility(View.VISIBLE);
                    holder.money.setText(list.get(position).getContent());
                    holder.money.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            currentpos = position;
                            Intent intent = new Intent();
                            intent.setClass(context, Activity_BianJi_List_Duo.class);
                            intent.putExtra("data", list.get(position).getKeyvalue());
                            intent.putExtra("content", list.get(position).getContent());
                            ((Activity) context).startActivityForResult(intent, 3);
                        }
                    });
                }
                // Read-only rows cannot be edited or tapped, and lose their arrow icon.
                if (bianjistate == 0) {
                    holder.edit1.setEnabled(false);
                    holder.money.setClickable(false);
                    holder.img2.setVisibility(View.GONE);
                } else {
                    holder.edit1.setEnabled(true);
                    holder.money.setClickable(true);
                }

            } else {
                holder.img.setVisibility(View.GONE);
                if (list.get(position).getKeytype().equals("1")) {
                    holder.edit1.setVisibility(View.VISIBLE);
                    holder.edit1.setTag(position);
                    if (!TextUtils.isEmpty(list.get(position).getContent())) {
                        holder.edit1.setText(list.get(position).getContent());
                    } else {
                        holder.edit1.getEditableText().clear();
                    }
                } else if (list.get(position).getKeytype().equals("2")) {
                    holder.money.setVisibility(View.VISIBLE);
                    holder.img2.setVisibility(View.VISIBLE);
                    holder.money.setText(list.get(position).getContent());
                    holder.money.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            currentpos = position;
                            dialogtype = 1;
                            listselect.clear();
                            String[] s = Utils.strToArray(list.get(position).getKeyvalue(), "_");
                            for (int j = 0; j < s.length; j++) {
                                entity_sign = new Entity_Sign();
                                entity_sign.setName(s[j]);
                                listselect.add(entity_sign);
                            }
                            dialog_list.dialogInit(listselect);
                        }
                    });
                } else if (list.get(position).getKeytype().equals("3")) {
                    holder.img2.setVisibility(View.VISIBLE);
                    holder.money.setVisibility(View.VISIBLE);
                    holder.money.setText(list.get(position).getContent());
                    holder.money.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            currentpos = position;
                            Intent intent = new Intent();
                            intent.setClass(context, Activity_BianJi_List_Duo.class);
                            intent.putExtra("data", list.get(position).getKeyvalue());
                            intent.putExtra("content", list.get(position).getContent());
                            ((Activity) context).startActivityForResult(intent, 3);
                        }
                    });
                }
                if (bianjistate == 0) {
                    holder.edit1.setEnabled(false);
                    holder.money.setClickable(false);
                    holder.img2.setVisibility(View.GONE);
                } else {
                    holder.edit1.setEnabled(true);
                    holder.money.setClickable(true);
                }
            }

            return convertView;
        }


        class ViewHolder {
            TextView name, money;
            EditText edit1;
            ImageView img, img2, img_bitian;
        }


        public class MyTextChangedListener implements TextWatcher {

            public ViewHolder holder;
            private List<Entity_Client_Modle> list;

            public MyTextChangedListener(ViewHolder holder, List<Entity_Client_Modle> list) {
                this.holder = holder;
                this.list = list;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            /**
             * Compares the new text with the stored content so that refilling a row in getView
             * with the same value does not count as a change. For example, rebinding "abc" over
             * "abc" leaves the change flag alone while still storing "abc".
             */
            @Override
            public void afterTextChanged(Editable s) {
                if (null != holder) {

                    if (null != list) {
                        int currentItemPosition = (Integer) holder.edit1.getTag();
                        String content = list.get(currentItemPosition).getContent();
                        if (!s.toString().equals(content == null ? "" : content)) {
                            getIsChange();
                        }
                        list.get(currentItemPosition).setContent(s.toString());
                    }
                }
            }
        }

    }

    /**
     * Lists the extra contacts. Deleting asks for confirmation, then clears matching address
     * pickup data before removing the row, because the callback needs the contact's mobile while
     * the row still exists.
     */
    public class Adapter_Contacts extends BaseAdapter {
        private Context context;
        private List<Entity_Client.Contacts> list;
        private delteLianXiRenList delteLianXiRenList;
        private int bianjistate = 0;


        public Adapter_Contacts(Context context, List<Entity_Client.Contacts> list) {
            this.context = context;
            this.list = list;
        }

        public void setDelteLianXiRenList(delteLianXiRenList delteLianXiRenList) {
            this.delteLianXiRenList = delteLianXiRenList;
        }

        public void setBianjistate(int bianjistate) {
            this.bianjistate = bianjistate;
            notifyDataSetChanged();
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
            final ViewHolder holder;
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
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Dialog_Center center = new Dialog_Center(context, "确定要删除该联系人？");
                    center.dialog();
                    center.setOnAlertListener(new Dialog_Center.AlertListener() {
                        @Override
                        public void ok() {
                            // The pickup rows are cleared first, because after list.remove the
                            // position would refer to another contact.
                            delteLianXiRenList.deltePhone(list.get(position).getMobile());
                            getIsChange();
                            list.remove(position);
                            notifyDataSetChanged();
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                }
            });
            // In read-only state the delete icon is hidden, so contacts cannot be removed.
            if (bianjistate == 0) {
                holder.phone.setEnabled(false);
                holder.delete.setVisibility(View.GONE);
            } else {
                holder.phone.setEnabled(true);
                holder.delete.setVisibility(View.VISIBLE);
            }
            return convertView;
        }


        private class ViewHolder {
            private TextView name, phone;
            private ImageView delete;
        }
    }

    /**
     * Edits the phone slots in the activity's listPhone. Each call inflates a fresh row, so every
     * watcher belongs to one view only. Row 0 opens a menu to add a slot or recognize a number by
     * camera, and the other rows remove themselves.
     */
    public class Adapter_AddContacts extends BaseAdapter {
        private Context context;
        private List<String> list;
        private ChangePhoneList changePhoneList;
        private int bianjistate = 0;
        private String[] moreArray = new String[]{"添加电话", "电话识别"};
        private ArrayList<Entity_Sign> listSelect = new ArrayList<>();


        public Adapter_AddContacts(Context context, List<String> list) {
            this.context = context;
            this.list = list;
        }

        public void setChangePhoneList(ChangePhoneList changePhoneList) {
            this.changePhoneList = changePhoneList;
        }

        public void setBianjistate(int bianjistate) {
            this.bianjistate = bianjistate;
            notifyDataSetChanged();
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
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_add_client_phone, null);
            final TextView titleRed = (TextView) convertView.findViewById(R.id.titleRed);
            final TextView text = (TextView) convertView.findViewById(R.id.text1);
            titleRed.setVisibility(View.VISIBLE);
            final EditText phone = (EditText) convertView.findViewById(R.id.phone);
            final ImageView imgAction = (ImageView) convertView.findViewById(R.id.img);
            phone.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS);
            // Only digits, "-" and "," can be typed into a phone slot.
            phone.setKeyListener(DigitsKeyListener.getInstance("0123456789-,"));
            // The text is filled in before the watcher is attached, so showing a row does not
            // count as an edit or rewrite the address phones.
            phone.setText(list.get(position));
            // Row numbers show only when there are several slots. For example, with three slots
            // the labels read 1, 2 and 3.
            if (list.size() == 1) {
                text.setVisibility(View.GONE);
            } else {
                text.setText((position + 1) + "");
                text.setVisibility(View.VISIBLE);
            }
            if (position == 0) {
                imgAction.setImageResource(R.drawable.img_add);
            } else {
                imgAction.setImageResource(R.drawable.img_reduce);
            }
            imgAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getIsChange();
                    if (position == 0) {
                        listSelect.clear();
                        for (int i = 0; i < moreArray.length; i++) {
                            entity_sign = new Entity_Sign();
                            entity_sign.setName(moreArray[i]);
                            listSelect.add(entity_sign);
                        }
                        // The menu goes to the activity's dialog_list, whose callback handles the
                        // add-phone and phone-recognition labels.
                        dialog_list.dialogInit(listSelect);
                    } else {
                        // Removes the slot first, then has the activity rebuild the joined pickup
                        // phones from the slots that remain.
                        list.remove(position);
                        changePhoneList.deltePhone();
                        notifyDataSetChanged();
                    }
                }
            });
            phone.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    currentPos = position;

                }

                // Each keystroke stores the slot's text and rebuilds the pickup phones of address
                // rows tied to the customer name.
                @Override
                public void afterTextChanged(Editable s) {
                    getIsChange();
                    list.set(position, phone.getText().toString());
                    changePhoneList.changePhone();
                }
            });
            if (bianjistate == 0) {
                phone.setEnabled(false);
                imgAction.setVisibility(View.GONE);
            } else {
                phone.setEnabled(true);
                imgAction.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

    }


    /**
     * Edits the logistics address rows in the same list the activity validates and saves. Rows are
     * inflated fresh on each call, and every picker stores its row index in an activity field
     * before opening, so the shared dialog callbacks know which row to update.
     */
    public class Adapter_Address extends BaseAdapter {
        private Context context;
        private ArrayList<Entity_Client.AddressDetail> addresslist;
        private ChangeAddressList changeAddressList;
        private int bianjistate = 0;


        public Adapter_Address(Context context, ArrayList<Entity_Client.AddressDetail> addresslist) {
            this.context = context;
            this.addresslist = addresslist;
        }

        public void setBianjistate(int bianjistate) {
            this.bianjistate = bianjistate;
            notifyDataSetChanged();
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
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_address_add, null);
            final ImageView imgAction = (ImageView) convertView.findViewById(R.id.img);
            final ImageView imgDelete = (ImageView) convertView.findViewById(R.id.deleteChu);
            final TextView proviceText = (TextView) convertView.findViewById(R.id.provice);
            final TextView text = (TextView) convertView.findViewById(R.id.text1);
            final TextView cityText = (TextView) convertView.findViewById(R.id.city);
            final TextView areaText = (TextView) convertView.findViewById(R.id.area);
            final TextView proPeoPleText = (TextView) convertView.findViewById(R.id.adapter_proPeoPle);
            final TextView proPhoneText = (TextView) convertView.findViewById(R.id.adapter_proPhone);
            final TextView adapter_wuliuText = (TextView) convertView.findViewById(R.id.adapter_wuliuText);
            final TextView wuliuAddrInfo = (TextView) convertView.findViewById(R.id.wuliuAddrInfo);
            final ImageView xiangcheck = (ImageView) convertView.findViewById(R.id.xiangcheck);
            final LinearLayout addressLayout = (LinearLayout) convertView.findViewById(R.id.addressLayout);

            proviceText.setText(addresslist.get(position).getProvincename());
            cityText.setText(addresslist.get(position).getCityname());
            areaText.setText(addresslist.get(position).getAreaname());

            proPeoPleText.setText(addresslist.get(position).getTakeuser());
            proPhoneText.setText(addresslist.get(position).getTakephone());
            adapter_wuliuText.setText(addresslist.get(position).getLogisticsname());

            if (addresslist.size() == 1) {
                text.setVisibility(View.GONE);
            } else {
                text.setText((position + 1) + "");
                text.setVisibility(View.VISIBLE);
            }
            if (position == 0) {
                imgAction.setImageResource(R.drawable.img_add);
            } else {
                imgAction.setImageResource(R.drawable.img_reduce);
            }
            // The province picker offers only provinces matching the salesman's region names from
            // entity_User (or the launch user). If none are set, it asks for a sales area to be
            // set instead of opening.
            proviceText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentPosAddress = position;
                    if (entity_User == null) {
                        entity_User = entityUser;
                    }

                    if (entity_User.getShengname() == null || Utils.isEmpty(entity_User.getShengname())) {
                        DialogFactory.showDialog(context, "请为" + entityUser.getUsername() + "设置销售区域");
                        return;
                    }
                    getIsChange();
                    type = "province";
                    listSelect.clear();
                    ArrayList<GeenDao_CityInfo> list = geenDao_cityUtils.getDataFromShengName(entity_User.getShengname());
                    for (int i = 0; i < list.size(); i++) {
                        entity_sign = new Entity_Sign();
                        entity_sign.setName(list.get(i).getName());
                        entity_sign.setId(list.get(i).getId());
                        listSelect.add(entity_sign);
                    }
                    if (listSelect.isEmpty()) {
                        DialogFactory.showDialog(context, "检查业务员的销售区域");
                    } else {
                        dialog_List.dialogInit(listSelect);
                    }
                }
            });

            // The city picker needs a province first; the cities come from the salesman's city
            // names, filtered by this row's province id.
            cityText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentPosAddress = position;

                    if (Utils.isEmpty(addresslist.get(position).getProvincename())) {
                        DialogFactory.showToast(context, "请选择省/市/自治区");
                        return;
                    }
                    getIsChange();
                    if (entity_User == null) {
                        entity_User = entityUser;
                    }
                    shengid = addresslist.get(position).getProvince();
                    type = "city";
                    listSelect.clear();
                    ArrayList<GeenDao_CityInfo> list = geenDao_cityUtils.getDataFromShiName(entity_User.getShiname(), shengid);
                    for (int i = 0; i < list.size(); i++) {
                        entity_sign = new Entity_Sign();
                        entity_sign.setName(list.get(i).getName());
                        entity_sign.setId(list.get(i).getId());
                        listSelect.add(entity_sign);
                    }
                    if (listSelect.isEmpty()) {
                        DialogFactory.showDialog(context, "检查业务员的销售区域");
                    } else {
                        dialog_List.dialogInit(listSelect);
                    }
                }
            });

            // The area picker needs a city first; the areas come from the salesman's area names,
            // filtered by this row's city id.
            areaText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentPosAddress = position;

                    if (Utils.isEmpty(addresslist.get(position).getCityname())) {
                        DialogFactory.showToast(context, "请先选择市/区");
                        return;
                    }
                    getIsChange();
                    if (entity_User == null) {
                        entity_User = entityUser;
                    }
                    shiid = addresslist.get(position).getCity();
                    type = "country";
                    listSelect.clear();
                    ArrayList<GeenDao_CityInfo> list = geenDao_cityUtils.getDataFromShiName(entity_User.getQuname(), shiid);
                    for (int i = 0; i < list.size(); i++) {
                        entity_sign = new Entity_Sign();
                        entity_sign.setName(list.get(i).getName());
                        entity_sign.setId(list.get(i).getId());
                        listSelect.add(entity_sign);
                    }
                    if (listSelect.isEmpty()) {
                        DialogFactory.showDialog(context, "检查业务员的销售区域");
                    } else {
                        dialog_List.dialogInit(listSelect);
                    }
                }
            });
            // A checked box shows the detail-address field with the stored postsite; an unchecked
            // box hides it.
            if (addresslist.get(position).getFlag()) {
                wuliuAddrInfo.setText(addresslist.get(position).getPostsite());
                xiangcheck.setBackgroundDrawable(getResources().getDrawable(R.drawable.img_checkbox_check));
                addressLayout.setVisibility(View.VISIBLE);
            } else {
                wuliuAddrInfo.setText("");
                xiangcheck.setBackgroundDrawable(getResources().getDrawable(R.drawable.img_checkbox_uncheck));
                addressLayout.setVisibility(View.GONE);
            }
            // Unchecking clears the detail text, and the row's existing watcher then sets postsite
            // to "". The detail-address check in the save validation therefore applies only to
            // checked rows.
            xiangcheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getIsChange();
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
            // The clear icon shows only when a logistics company is set. Clearing resets the id to
            // "0" and blanks the name.
            if (Utils.isEmpty(addresslist.get(position).getLogisticsname())) {
                imgDelete.setVisibility(View.GONE);
            } else {
                imgDelete.setVisibility(View.VISIBLE);
            }
            imgDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getIsChange();
                    addresslist.get(position).setLogisticsid("0");
                    addresslist.get(position).setLogisticsname("");
                    addresslist.get(position).setLogisticsstr("");
                    notifyDataSetChanged();
                }
            });

            imgAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position == 0) {
                        // For these two launch sources, the first row's add icon opens a menu that
                        // can also change the salesman's sales area. Otherwise it appends a blank
                        // row straight away.
                        if (src.equals("3") || src.equals("Activity_Salesman_List")) {
                            type = "add";
                            listselect.clear();
                            for (int i = 0; i < addArray.length; i++) {
                                entity_sign = new Entity_Sign();
                                entity_sign.setName(addArray[i]);
                                listselect.add(entity_sign);
                            }
                            dialog_list.dialogInit(listselect);
                        } else {
                            Entity_Client.AddressDetail addressDetail = new Entity_Client.AddressDetail();
                            addresslist.add(addressDetail);
                            changeAddressList.changeListAddress();
                        }
                    } else {
                        // Other rows remove themselves, then ask the activity to refresh the list
                        // view.
                        getIsChange();
                        addresslist.remove(position);
                        changeAddressList.changeListAddress();
                    }
                }
            });
            // Attached after the stored postsite was filled in, so only user edits or the checkbox
            // clearing reach the row's data.
            wuliuAddrInfo.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    getIsChange();
                    if (!Utils.isEmpty(s.toString())) {
                        addresslist.get(position).setPostsite(wuliuAddrInfo.getText().toString());
                    } else {
                        addresslist.get(position).setPostsite("");
                    }
                }
            });
            // Offers the customer, whose id is all phone slots joined with "、", followed by each
            // contact with their mobile. The pick is applied by the dialog_List
            // "adapter_proPeoPle" branch to the row at currentPosPerple.
            proPeoPleText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentPosPerple = position;
                    type = "adapter_proPeoPle";
                    // At least a customer name or one contact is needed, and listPhone must not be
                    // empty, before the picker opens.
                    if (Utils.isEmpty(name1.getText().toString()) && contactsList.size() == 0) {
                        DialogFactory.showToast(context, "请填写客户名称或添加客户联系人");
                        return;
                    }
                    if (listPhone.size() == 0) {
                        DialogFactory.showToast(context, "请填写客户电话");
                        return;
                    }
                    getIsChange();
                    listSelect.clear();
                    String s = "";
                    for (int i = 0; i < listPhone.size(); i++) {
                        s += listPhone.get(i) + "、";
                    }
                    if (!Utils.isEmpty(s)) {
                        if (s.contains("、")) {
                            s = s.substring(0, s.length() - 1);
                        }
                    }
                    if (!Utils.isEmpty(name1.getText().toString())) {
                        entitySign = new Entity_Sign();
                        entitySign.setId(s);
                        entitySign.setName(name1.getText().toString());
                        listSelect.add(entitySign);
                    }
                    if (contactsList.size() > 0) {
                        for (int i = 0; i < contactsList.size(); i++) {
                            entitySign = new Entity_Sign();
                            entitySign.setId(contactsList.get(i).getMobile());
                            entitySign.setName(contactsList.get(i).getName());
                            listSelect.add(entitySign);
                        }
                    }
                    dialog_List.dialogInit(listSelect);

                }
            });
            // Request code 2; onActivityResult writes the chosen logistics company into the row at
            // currentPosPerple.
            adapter_wuliuText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentPosPerple = position;
                    getIsChange();
                    Intent intent = new Intent(context, Activity_Wuliu_List.class);
                    startActivityForResult(intent, 2);
                }
            });
            // Read-only rows block every picker and hide both the add/remove and clear icons; the
            // editable branch brings the clear icon back only when a company is set.
            if (bianjistate == 0) {
                wuliuAddrInfo.setEnabled(false);
                xiangcheck.setClickable(false);
                proviceText.setClickable(false);
                cityText.setClickable(false);
                proPeoPleText.setClickable(false);
                adapter_wuliuText.setClickable(false);
                proPhoneText.setClickable(false);
                areaText.setClickable(false);
                imgAction.setVisibility(View.GONE);
                imgDelete.setVisibility(View.GONE);
            } else {
                wuliuAddrInfo.setEnabled(true);
                xiangcheck.setClickable(true);
                proviceText.setClickable(true);
                cityText.setClickable(true);
                proPeoPleText.setClickable(true);
                adapter_wuliuText.setClickable(true);
                proPhoneText.setClickable(true);
                areaText.setClickable(true);
                imgAction.setVisibility(View.VISIBLE);
                imgDelete.setVisibility(Utils.isEmpty(addresslist.get(position).getLogisticsname()) ? View.GONE : View.VISIBLE);
            }
            return convertView;
        }
    }

    /**
     * Shows a toast when the OCR token is not ready yet, and returns the flag so that callers stop
     * before opening the camera.
     */
    private boolean checkTokenStatus() {
        if (!hasGotToken) {
            Toast.makeText(getApplicationContext(), "token还未成功获取", Toast.LENGTH_LONG).show();

        }
        return hasGotToken;
    }


    /**
     * Requests the OCR access token from the license file named aip.license. Success sets
     * hasGotToken; an error only prints its trace, so the flag stays false and the camera actions
     * keep showing the not-ready toast.
     */
    private void initAccessTokenLicenseFile() {
        OCR.getInstance(this).initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken accessToken) {
                accessToken.getAccessToken();
                hasGotToken = true;

            }

            @Override
            public void onError(OCRError error) {
                error.printStackTrace();

            }
        }, "aip.license", getApplicationContext());

    }

    /**
     * Must differ from the other request codes used here (0, 2, 3, 5, 6 and 7), because
     * onActivityResult checks for it before its switch.
     */
    private static final int REQUEST_CODE_GENERAL_BASIC = 106;//通用文字识别

}
