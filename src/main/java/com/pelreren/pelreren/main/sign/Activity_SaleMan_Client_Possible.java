/*
 * Shows a salesperson the clients near a given location in five groups, split by the server's
 * customertype 1 to 5, and lets them start a visit, sign in from a business trip, or edit, delete
 * or open a statement for a client. Start-up reads the location and today's sign records from the
 * Intent, then requests the full client list (split into listTemp1..listTemp5) and a per-group
 * count reply that drives section visibility and three-per-page pagers. Every server reply comes
 * back to handlerMessage by message code, which dismisses the shared loading dialog and passes the
 * JSON to a parser that rebuilds that group's adapter. Item taps store the group in Clienttype and
 * the row in crupos before checking list1 and opening a visit screen. Long presses store their own
 * position fields and open small action dialogs. A child screen that returns result 3 reloads
 * group 2, and result 0 with data closes this screen.
 */
package com.pelreren.pelreren.main.sign;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_SaleMan_Client;
import com.pelreren.pelreren.common.Activity_Skim_Image1;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_CenterQueLinisin;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.ListViewForScrollView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.kehu.Activity_Client_BianJi;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the header, pager and add views and as the receiver of handler
 * messages, so one onClick and one handlerMessage handle events for the whole screen.
 */
public class Activity_SaleMan_Client_Possible extends BaseActivity implements OnClickListener, OnItemClickListener, HandlerUtils.OnReceiveMessageListener {

    private int loadIndex = 0;
    private ListViewForScrollView listView;
    private ArrayList<Entity_Client> list = new ArrayList<>();
    private Adapter_SaleMan_Client adapter;
    /**
     * Location passed in through the Intent extras; each request and each visit screen started
     * here gets these same three values unchanged.
     */
    private String lat, lng, addr;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView titleName, noData;
    private ImageView back, add;
    private Dialog_List dialog_List;
    /**
     * Holds the whole all-clients reply before poreFind_AllKehu sorts it into the five per-group
     * lists.
     */
    private ArrayList<Entity_Client> listTemp = new ArrayList<>();
    private Entity_Sign entity_Sign;
    /**
     * Rows for dialog_List, rebuilt from type2Array on each add click so repeated clicks do not
     * stack duplicate entries.
     */
    private ArrayList<Entity_Sign> listSelect = new ArrayList<>();
    private String[] typeArray = new String[]{
            "陌生客户拜访", "出差签到", "我的客户"};
    /**
     * The two choices the add button offers; itemClick matches these exact strings, so changing a
     * label here also needs the matching equals check changed.
     */
    private String[] type2Array = new String[]{
            "陌生客户拜访", "我的客户"};
    private String[] baifangArray = new String[]{"查看大图", "客户回访"};
    private String[] baifangArray2 = new String[]{"查看大图", "客户拜访"};
    private RequestParams params;

    /**
     * Today's sign records from the "list1" extra. A client whose id equals a record's customid is
     * refused a second visit today. While this list is empty no client is blocked.
     */
    private ArrayList<Entity_Sign> list1 = new ArrayList<>();
    private TextView shang1, next1, text1, text2, shang2, next2, text3, text4, shang3, next3, text5, text6, shang4, next4, text7, text8, shang5, next5, text9, text10;
    private LinearLayout layout1, layout2, layout3, layout4, layout5, layout6, layout7, layout8, layout9, layout10;
    private LinearLayout typeLayout;
    private ListViewForScrollView listView1, listView2, listView3, listView5;
    /**
     * One list per customertype: 1 feeds listView, 2 feeds listView1, 3 feeds listView2, 4 feeds
     * listView3 and 5 feeds listView5. The item listeners index into these fields when they fire,
     * so a reassigned list is picked up without re-registering listeners.
     */
    private ArrayList<Entity_Client> listTemp1 = new ArrayList<>();
    private ArrayList<Entity_Client> listTemp2 = new ArrayList<>();
    private ArrayList<Entity_Client> listTemp3 = new ArrayList<>();
    private ArrayList<Entity_Client> listTemp4 = new ArrayList<>();
    private ArrayList<Entity_Client> listTemp5 = new ArrayList<>();
    private Adapter_SaleMan_Client adapter1;
    private Adapter_SaleMan_Client adapter2;
    private Adapter_SaleMan_Client adapter4;
    private Adapter_SaleMan_Client adapter5;
    /**
     * Row last long-pressed in listView (group 1), read later by FindPassword4.
     */
    private int currentPos1;
    /**
     * These stay null until getOnItem builds them, which is why setListener calls getOnItem before
     * registering them.
     */
    private OnItemClickListener onItemClickListener1 = null;
    private OnItemClickListener onItemClickListener2 = null;
    private OnItemLongClickListener onItemLongClickListener1 = null;
    private OnItemLongClickListener onItemLongClickListener2 = null;
    private OnItemLongClickListener onItemLongClickListener3 = null;
    private OnItemClickListener onItemClickListener3 = null;
    private OnItemClickListener onItemClickListener4 = null;
    private OnItemClickListener onItemClickListener5 = null;

    /**
     * Per-group totals as the server sends them, kept as strings and parsed again with
     * Integer.valueOf on each pager click. They stay null until the count reply arrives.
     */
    private String num1, num2, num3, num4, num5;
    /**
     * One-based page number per group, sent as the maxid query value with a page size of 3.
     */
    private int nextpage1 = 1, nextpage2 = 1, nextpage3 = 1, nextpage4 = 1, nextpage5 = 1;
    /**
     * Row index from the last short tap in any group. Used together with Clienttype by the
     * dialog_List callback and initGPS to find the tapped client again.
     */
    private int crupos;
    private int currentPos;
    /**
     * Row last long-pressed in listView1 (group 2), read by FindPassword.
     */
    private int currentPos2;
    /**
     * Row last long-pressed in listView2 (group 3), read by FindPassword1 and again by deleteHttp
     * and deletBack when a delete is confirmed.
     */
    private int currentPos3;
    /**
     * Group (1 to 5) of the last tapped row. It selects which listTempN crupos indexes into.
     */
    private int Clienttype;
    /**
     * The "type" extra. When it is empty or "2", only the two own-old-client groups are filled and
     * shown.
     */
    private String type1;
    /**
     * Replaced by most request methods before they send. onDestroy finishes whichever instance is
     * current.
     */
    private XutilsHttpUtil xhu = null;
    private int nextpage = 1;
    /**
     * Reused for the image viewer and cleared before each use, so the viewer gets exactly one URL.
     */
    private ArrayList<String> imgList = new ArrayList<>();
    /**
     * Created first in initDate because every XutilsHttpUtil here is built with it to carry
     * replies back to handlerMessage.
     */
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so replies that arrive after the activity is gone are dropped by
     * handlerMessage.
     */
    private boolean ispay = true;


    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        // Inflates into the inherited view field, which findViewById below searches for every
        // widget.
        view = inflater.inflate(R.layout.activity_saleman_client_list1, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) view.findViewById(R.id.img_back);
        titleName = (TextView) view.findViewById(R.id.titleName);
        noData = (TextView) view.findViewById(R.id.noData);

        text1 = (TextView) view.findViewById(R.id.text1);
        text2 = (TextView) view.findViewById(R.id.text2);
        text3 = (TextView) view.findViewById(R.id.text3);
        text4 = (TextView) view.findViewById(R.id.text4);
        text5 = (TextView) view.findViewById(R.id.text5);
        text6 = (TextView) view.findViewById(R.id.text6);
        text7 = (TextView) view.findViewById(R.id.text7);
        text8 = (TextView) view.findViewById(R.id.text8);
        text9 = (TextView) view.findViewById(R.id.text9);
        text10 = (TextView) view.findViewById(R.id.text10);

        shang1 = (TextView) view.findViewById(R.id.shang1);
        shang2 = (TextView) view.findViewById(R.id.shang2);
        shang3 = (TextView) view.findViewById(R.id.shang3);
        shang4 = (TextView) view.findViewById(R.id.shang4);
        shang5 = (TextView) view.findViewById(R.id.shang5);

        next1 = (TextView) view.findViewById(R.id.next1);
        next2 = (TextView) view.findViewById(R.id.next2);
        next3 = (TextView) view.findViewById(R.id.next3);
        next4 = (TextView) view.findViewById(R.id.next4);
        next5 = (TextView) view.findViewById(R.id.next5);

        add = (ImageView) view.findViewById(R.id.img_add);

        layout1 = (LinearLayout) view.findViewById(R.id.layout1);
        layout2 = (LinearLayout) view.findViewById(R.id.layout2);
        layout3 = (LinearLayout) view.findViewById(R.id.layout3);
        layout4 = (LinearLayout) view.findViewById(R.id.layout4);
        layout5 = (LinearLayout) view.findViewById(R.id.layout5);
        layout6 = (LinearLayout) view.findViewById(R.id.layout6);
        layout7 = (LinearLayout) view.findViewById(R.id.layout7);
        layout8 = (LinearLayout) view.findViewById(R.id.layout8);
        layout9 = (LinearLayout) view.findViewById(R.id.layout9);
        layout10 = (LinearLayout) view.findViewById(R.id.layout10);
        typeLayout = (LinearLayout) view.findViewById(R.id.typeLayout);

        listView = (ListViewForScrollView) view.findViewById(R.id.listView);
        listView1 = (ListViewForScrollView) view.findViewById(R.id.listView1);
        listView2 = (ListViewForScrollView) view.findViewById(R.id.listView2);
        listView3 = (ListViewForScrollView) view.findViewById(R.id.listView3);
        listView5 = (ListViewForScrollView) view.findViewById(R.id.listView5);

        titleName.setText("客户");
        add.setVisibility(View.VISIBLE);

        // The type selector and the five section rows stay hidden until oprekehutiaoshuByAddress
        // sees nonzero counts.
        typeLayout.setVisibility(View.GONE);
        layout6.setVisibility(View.GONE);
        layout7.setVisibility(View.GONE);
        layout8.setVisibility(View.GONE);
        layout9.setVisibility(View.GONE);
        layout10.setVisibility(View.GONE);


    }

    @Override
    protected void setListener() {
        // Builds the listener objects first; without this call, the registrations below would pass
        // null and the rows would not react.
        getOnItem();
        back.setOnClickListener(this);
        add.setOnClickListener(this);
        shang1.setOnClickListener(this);
        shang2.setOnClickListener(this);
        shang3.setOnClickListener(this);
        shang4.setOnClickListener(this);
        shang5.setOnClickListener(this);
        next1.setOnClickListener(this);
        next2.setOnClickListener(this);
        next3.setOnClickListener(this);
        next4.setOnClickListener(this);
        next5.setOnClickListener(this);

        // Only groups 1 to 3 get long-press actions; listView3 and listView5 react to taps only.
        listView.setOnItemClickListener(onItemClickListener1);
        listView.setOnItemLongClickListener(onItemLongClickListener1);
        listView1.setOnItemClickListener(onItemClickListener2);
        listView1.setOnItemLongClickListener(onItemLongClickListener2);
        listView2.setOnItemClickListener(onItemClickListener3);
        listView3.setOnItemClickListener(onItemClickListener4);
        listView5.setOnItemClickListener(onItemClickListener5);
        listView2.setOnItemLongClickListener(onItemLongClickListener3);

        // A single list dialog is created here and reused by the add button. Its callback switches
        // on the chosen row's text, not its position.
        dialog_List = new Dialog_List(this);
        dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {

            @Override
            public void itemClick(String cid, String cnLinisinname) {
                if (cnLinisinname.equals("陌生客户拜访")) {
                    // "1" opens the stranger-visit screen with no client attached, after the GPS
                    // check in initGPS.
                    initGPS("1");
                } else if (cnLinisinname.equals("出差签到")) {
                    // Sends the business-trip sign-in at once. Success closes this screen in
                    // commitSignBackInfo.
                    commitSignHttp();
                } else if (cnLinisinname.equals("我的客户")) {
                    Intent intent = new Intent();
                    intent.setClass(Activity_SaleMan_Client_Possible.this, Activity_Sign_MyClient.class);
                    // "daka" tells the client picker it was opened from here. Its result returns
                    // through onActivityResult with request code 0.
                    intent.putExtra("src", "daka");
                    startActivityForResult(intent, 0);
                } else if (cnLinisinname.equals("查看大图")) {
                    // Clearing first keeps an earlier URL out of the list. Index 1 and a
                    // one-element list are what Activity_Skim_Image1 receives.
                    imgList.clear();
                    // Clienttype picks the group list and crupos the row, both set by the last
                    // item tap. A row with an empty image path opens nothing.
                    if (Clienttype == 1) {
                        if (!Utils.isEmpty(listTemp1.get(crupos).getImgs())) {
                            // The stored image path is relative, so the server base is prefixed to
                            // build the full URL.
                            imgList.add("http://203.0.113.1:6013" + listTemp1.get(crupos).getImgs());
                            Intent intent = new Intent(Activity_SaleMan_Client_Possible.this, Activity_Skim_Image1.class);
                            intent.putExtra("image_index", 1);
                            intent.putExtra("image_urls", imgList);
                            startActivity(intent);
                        }
                    } else if (Clienttype == 2) {
                        if (!Utils.isEmpty(listTemp2.get(crupos).getImgs())) {
                            imgList.add("http://203.0.113.1:6013" + listTemp2.get(crupos).getImgs());
                            Intent intent = new Intent(Activity_SaleMan_Client_Possible.this, Activity_Skim_Image1.class);
                            intent.putExtra("image_index", 1);
                            intent.putExtra("image_urls", imgList);
                            startActivity(intent);
                        }
                    } else if (Clienttype == 3) {
                        if (!Utils.isEmpty(listTemp3.get(crupos).getImgs())) {
                            imgList.add("http://203.0.113.1:6013" + listTemp3.get(crupos).getImgs());
                            Intent intent = new Intent(Activity_SaleMan_Client_Possible.this, Activity_Skim_Image1.class);
                            intent.putExtra("image_index", 1);
                            intent.putExtra("image_urls", imgList);
                            startActivity(intent);
                        }
                    } else if (Clienttype == 4) {
                        if (!Utils.isEmpty(listTemp4.get(crupos).getImgs())) {
                            imgList.add("http://203.0.113.1:6013" + listTemp4.get(crupos).getImgs());
                            Intent intent = new Intent(Activity_SaleMan_Client_Possible.this, Activity_Skim_Image1.class);
                            intent.putExtra("image_index", 1);
                            intent.putExtra("image_urls", imgList);
                            startActivity(intent);
                        }
                    } else if (Clienttype == 5) {
                        if (!Utils.isEmpty(listTemp5.get(crupos).getImgs())) {
                            imgList.add("http://203.0.113.1:6013" + listTemp5.get(crupos).getImgs());
                            Intent intent = new Intent(Activity_SaleMan_Client_Possible.this, Activity_Skim_Image1.class);
                            intent.putExtra("image_index", 1);
                            intent.putExtra("image_urls", imgList);
                            startActivity(intent);
                        }
                    }
                } else if (cnLinisinname.equals("客户回访")) {
                    // A revisit is only handled for groups 2 and 3; other Clienttype values fall
                    // through and nothing opens.
                    if (Clienttype == 2) {
                        Intent intent = new Intent(Activity_SaleMan_Client_Possible.this, Activity_SaleMan_Client_Visit.class);
                        intent.putExtra("isimg", "false");
                        intent.putExtra("lat", lat);
                        intent.putExtra("lng", lng);
                        intent.putExtra("addr", addr);
                        intent.putExtra("id", listTemp2.get(crupos).getId());
                        intent.putExtra("name", listTemp2.get(crupos).getName());
                        intent.putExtra("imgs", listTemp2.get(crupos).getImgs());
                        startActivityForResult(intent, 0);

                    } else if (Clienttype == 3) {
                        Intent intent = new Intent(Activity_SaleMan_Client_Possible.this, Activity_SaleMan_Client_Visit.class);
                        intent.putExtra("isimg", "false");
                        intent.putExtra("lat", lat);
                        intent.putExtra("lng", lng);
                        intent.putExtra("addr", addr);
                        intent.putExtra("id", listTemp3.get(crupos).getId());
                        intent.putExtra("name", listTemp3.get(crupos).getName());
                        intent.putExtra("imgs", listTemp3.get(crupos).getImgs());
                        startActivityForResult(intent, 0);
                    }
                } else if (cnLinisinname.equals("客户拜访")) {
                    // Group 1 goes through the GPS check to the stranger-visit screen with the
                    // client attached. Groups 4 and 5 use the same rules as their item listeners.
                    if (Clienttype == 1) {
                        initGPS("2");
                    } else if (Clienttype == 4) {
                        // The server's kebaifang flag decides. "1" allows the visit; any other
                        // value shows the refusal about a sale in the last 180 days or a visit in
                        // the last 30 days.
                        if (listTemp4.get(crupos).getKebaifang().equals("1")) {
                            Intent intent = new Intent(Activity_SaleMan_Client_Possible.this, Activity_SaleMan_Client_Again.class);
                            intent.putExtra("Clienttype", "" + Clienttype);
                            intent.putExtra("lat", lat);
                            intent.putExtra("lng", lng);
                            intent.putExtra("addr", addr);
                            intent.putExtra("entity_Client", listTemp4.get(crupos));
                            intent.putExtra("id", listTemp4.get(crupos).getId());
                            intent.putExtra("name", listTemp4.get(crupos).getName());
                            intent.putExtra("imgs", listTemp4.get(crupos).getImgs());
                            startActivityForResult(intent, 0);
                        } else
                            DialogFactory.showDialog(Activity_SaleMan_Client_Possible.this, "该客户在180天内产生过销售记录或在最近30天内被拜访过，您不能对其进行拜访");
                    } else if (Clienttype == 5) {
                        // Example: if getGapCount returns 12 days since the last visit date, the
                        // 30-day refusal is shown; at 45 days the today-duplicate check runs and
                        // then the Again screen opens.
                        if (!Utils.isEmpty(listTemp5.get(crupos).getHfastdate())) {
                            int dan = Utils.getGapCount(listTemp5.get(crupos).getHfastdate(), Utils.getCurrentTime_YMD());
                            if (dan >= 30) {

                                // Each of today's sign records is compared by customid with this
                                // client's id, and the first match aborts with the
                                // already-visited-today message.
                                for (int i = 0; i < list1.size(); i++) {
                                    if (list1.get(i).getCustomid().equals(listTemp5.get(crupos).getId())) {
                                        DialogFactory.showDialog(Activity_SaleMan_Client_Possible.this, "该客户今日已经拜访,不能重复拜访");
                                        return;
                                    }
                                }
                                Intent intent = new Intent(Activity_SaleMan_Client_Possible.this, Activity_SaleMan_Client_Again.class);
                                intent.putExtra("Clienttype", "" + Clienttype);
                                intent.putExtra("lat", lat);
                                intent.putExtra("lng", lng);
                                intent.putExtra("addr", addr);
                                intent.putExtra("entity_Client", listTemp5.get(crupos));
                                intent.putExtra("id", listTemp5.get(crupos).getId());
                                intent.putExtra("name", listTemp5.get(crupos).getName());
                                intent.putExtra("imgs", listTemp5.get(crupos).getImgs());
                                startActivityForResult(intent, 0);
                            } else
                                DialogFactory.showDialog(Activity_SaleMan_Client_Possible.this, "该客户在最近30天内被其他业务员拜访过，您暂时不能对其进行拜访");
                        } else {
                            Intent intent = new Intent(Activity_SaleMan_Client_Possible.this, Activity_SaleMan_Client_Again.class);
                            intent.putExtra("Clienttype", "" + Clienttype);
                            intent.putExtra("lat", lat);
                            intent.putExtra("lng", lng);
                            intent.putExtra("addr", addr);
                            intent.putExtra("entity_Client", listTemp5.get(crupos));
                            intent.putExtra("id", listTemp5.get(crupos).getId());
                            intent.putExtra("name", listTemp5.get(crupos).getName());
                            intent.putExtra("imgs", listTemp5.get(crupos).getImgs());
                            startActivityForResult(intent, 0);
                        }

                    }
                }
            }
        });
    }


    @Override
    protected void initDate() {
        // Order matters: the handler holder must exist before xhu, and receiveValue fills lat, lng
        // and addr before the count request reads them.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        xhu = new XutilsHttpUtil(this, handlerHolder);
        receiveValue();
        // Uses whatever xhu is current. If receiveValue started the all-clients request, it
        // already replaced xhu, and both replies are dispatched by message code.
        Find_KehutiaoshuByaddress();
    }

    private void receiveValue() {
        // Without extras the location stays null and the all-clients request is never sent, but
        // the count request still goes out.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            lat = b.getString("lat");
            lng = b.getString("lng");
            addr = b.getString("addr");
            type1 = b.getString("type");
            // The serializable list replaces the empty default only when present, so list1 is
            // never set to null here.
            if (b.getSerializable("list1") != null) {
                list1 = (ArrayList<Entity_Sign>) b.getSerializable("list1");
            }
            // Shows the loading dialog that the first handled reply dismisses.
            Find_AllKhByAddress();
        }
    }

    private void initGPS(String type) {
        // Only the GPS provider is checked. When it is off, the user is sent to settings and no
        // visit screen opens on this tap.
        LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        boolean gpsEnabled = locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
        if (!gpsEnabled) {
            Dialog_Center dialog = new Dialog_Center(this, "为了更好的为您服务，请您打开您的GPS!");
            dialog.dialog();
            dialog.setOnAlertListener(new Dialog_Center.AlertListener() {

                @Override
                public void ok() {
                    Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    // The settings screen is started for result with code 0. onActivityResult
                    // ignores results whose data is null.
                    startActivityForResult(intent, 0);
                }

                @Override
                public void cancel() {
                }
            });

        } else {
            // "1" starts a blank stranger visit with isimg "false". "2" passes the group-1 client
            // at crupos with isimg "true", so crupos must already point into listTemp1.
            if (type.equals("1")) {  //陌生拜访
                Intent intent = new Intent(this, Activity_SaleMan_Client_Strange.class);
                intent.putExtra("lat", lat);
                intent.putExtra("lng", lng);
                intent.putExtra("isimg", "false");
                intent.putExtra("addr", addr);
                startActivityForResult(intent, 0);
            } else if (type.equals("2")) {
                Intent intent = new Intent(this, Activity_SaleMan_Client_Strange.class);
                intent.putExtra("isimg", "true");
                intent.putExtra("lat", lat);
                intent.putExtra("lng", lng);
                intent.putExtra("addr", addr);
                // The whole client entity travels as an extra alongside its id, name and image
                // path.
                intent.putExtra("entity_Client", listTemp1.get(crupos));
                intent.putExtra("id", listTemp1.get(crupos).getId());
                intent.putExtra("name", listTemp1.get(crupos).getName());
                intent.putExtra("imgs", listTemp1.get(crupos).getImgs());
                startActivityForResult(intent, 0);

            }
        }
    }

    private void getOnItem() {
        onItemClickListener1 = new OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {
                // State "0" marks a client under review, which only gets a toast. Any other state
                // proceeds.
                if (listTemp1.get(position).getState().equals("0")) {
                    DialogFactory.showToast(Activity_SaleMan_Client_Possible.this, "审核中");
                } else {
                    Clienttype = 1;
                    crupos = position;
                    // The empty-list branch gives the same result as the loop below with nothing
                    // to match. Either way, the GPS check runs before the visit screen.
                    if (list1.size() == 0)
                        initGPS("2");
                    else {
                        for (int i = 0; i < list1.size(); i++) {
                            if (list1.get(i).getCustomid().equals(listTemp1.get(position).getId())) {
                                DialogFactory.showDialog(Activity_SaleMan_Client_Possible.this, "该客户今日已经拜访,不能重复拜访");
                                return;
                            }
                        }
                        initGPS("2");
                    }
                }
            }
        };

        onItemClickListener2 = new OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {
                // Groups 2 and 3 follow the same path: a review-state check, then the
                // today-duplicate check, then Activity_SaleMan_Client_Visit for the row.
                if (listTemp2.get(position).getState().equals("0")) {
                    DialogFactory.showToast(Activity_SaleMan_Client_Possible.this, "审核中");
                } else {
                    Clienttype = 2;
                    crupos = position;
                    if (list1.size() == 0) {
                        Intent intent = new Intent(Activity_SaleMan_Client_Possible.this, Activity_SaleMan_Client_Visit.class);
                        intent.putExtra("isimg", "false");
                        intent.putExtra("lat", lat);
                        intent.putExtra("lng", lng);
                        intent.putExtra("addr", addr);
                        intent.putExtra("id", listTemp2.get(crupos).getId());
                        intent.putExtra("name", listTemp2.get(crupos).getName());
                        intent.putExtra("imgs", listTemp2.get(crupos).getImgs());
                        startActivityForResult(intent, 0);
                    } else {
                        for (int i = 0; i < list1.size(); i++) {
                            if (list1.get(i).getCustomid().equals(listTemp2.get(position).getId())) {
                                DialogFactory.showDialog(Activity_SaleMan_Client_Possible.this, "该客户今日已经拜访,不能重复拜访");
                                return;
                            }
                        }
                        Intent intent = new Intent(Activity_SaleMan_Client_Possible.this, Activity_SaleMan_Client_Visit.class);
                        intent.putExtra("isimg", "false");
                        intent.putExtra("lat", lat);
                        intent.putExtra("lng", lng);
                        intent.putExtra("addr", addr);
                        intent.putExtra("id", listTemp2.get(crupos).getId());
                        intent.putExtra("name", listTemp2.get(crupos).getName());
                        intent.putExtra("imgs", listTemp2.get(crupos).getImgs());
                        startActivityForResult(intent, 0);
                    }
                }

            }
        };
        // Returning true consumes the long press so the short-tap listener does not also fire.
        onItemLongClickListener2 = new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                currentPos2 = i;
                dialog();
                return true;
            }
        };
        // Group 1's long press opens FindPassword4, which shows only the edit action.
        onItemLongClickListener1 = new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                currentPos1 = i;
                dialog4();
                return true;
            }
        };


        // Same rules as group 2, applied to listTemp3.
        onItemClickListener3 = new OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {
                if (listTemp3.get(position).getState().equals("0")) {
                    DialogFactory.showToast(Activity_SaleMan_Client_Possible.this, "审核中");
                } else {
                    Clienttype = 3;
                    crupos = position;
                    if (list1.size() == 0) {
                        Intent intent = new Intent(Activity_SaleMan_Client_Possible.this, Activity_SaleMan_Client_Visit.class);
                        intent.putExtra("isimg", "false");
                        intent.putExtra("lat", lat);
                        intent.putExtra("lng", lng);
                        intent.putExtra("addr", addr);
                        intent.putExtra("id", listTemp3.get(crupos).getId());
                        intent.putExtra("name", listTemp3.get(crupos).getName());
                        intent.putExtra("imgs", listTemp3.get(crupos).getImgs());
                        startActivityForResult(intent, 0);
                    } else {
                        for (int i = 0; i < list1.size(); i++) {
                            if (list1.get(i).getCustomid().equals(listTemp3.get(position).getId())) {
                                DialogFactory.showDialog(Activity_SaleMan_Client_Possible.this, "该客户今日已经拜访,不能重复拜访");
                                return;
                            }
                        }
                        Intent intent = new Intent(Activity_SaleMan_Client_Possible.this, Activity_SaleMan_Client_Visit.class);
                        intent.putExtra("isimg", "false");
                        intent.putExtra("lat", lat);
                        intent.putExtra("lng", lng);
                        intent.putExtra("addr", addr);
                        intent.putExtra("id", listTemp3.get(crupos).getId());
                        intent.putExtra("name", listTemp3.get(crupos).getName());
                        intent.putExtra("imgs", listTemp3.get(crupos).getImgs());
                        startActivityForResult(intent, 0);
                    }
                }

            }
        };

        // Group 3's long press opens FindPassword1 with edit and delete actions.
        onItemLongClickListener3 = new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                currentPos3 = i;
                dialog1();
                return true;
            }
        };


        onItemClickListener4 = new OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {
                // Group 4 has no review-state or today-duplicate check; only the server's
                // kebaifang flag gates the visit.
                Clienttype = 4;
                crupos = position;
                if (listTemp4.get(crupos).getKebaifang().equals("1")) {
                    Intent intent = new Intent(Activity_SaleMan_Client_Possible.this, Activity_SaleMan_Client_Again.class);
                    intent.putExtra("Clienttype", "" + Clienttype);
                    intent.putExtra("lat", lat);
                    intent.putExtra("lng", lng);
                    intent.putExtra("addr", addr);
                    intent.putExtra("entity_Client", listTemp4.get(crupos));
                    intent.putExtra("id", listTemp4.get(crupos).getId());
                    intent.putExtra("name", listTemp4.get(crupos).getName());
                    intent.putExtra("imgs", listTemp4.get(crupos).getImgs());
                    startActivityForResult(intent, 0);

                } else
                    DialogFactory.showDialog(Activity_SaleMan_Client_Possible.this, "该客户在180天内产生过销售记录或在最近30天内被拜访过，您不能对其进行拜访");

            }
        };
        onItemClickListener5 = new OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {
                // Group 5 is gated by days since the last visit (30 or more required) when a date
                // exists, then by today's sign records.
                Clienttype = 5;
                crupos = position;

                if (!Utils.isEmpty(listTemp5.get(crupos).getHfastdate())) {
                    int dan = Utils.getGapCount(listTemp5.get(crupos).getHfastdate(), Utils.getCurrentTime_YMD());
                    if (dan >= 30) {

                        for (int i = 0; i < list1.size(); i++) {
                            if (list1.get(i).getCustomid().equals(listTemp5.get(crupos).getId())) {
                                DialogFactory.showDialog(Activity_SaleMan_Client_Possible.this, "该客户今日已经拜访,不能重复拜访");
                                return;
                            }
                        }
                        Intent intent = new Intent(Activity_SaleMan_Client_Possible.this, Activity_SaleMan_Client_Again.class);
                        intent.putExtra("Clienttype", "" + Clienttype);
                        intent.putExtra("lat", lat);
                        intent.putExtra("lng", lng);
                        intent.putExtra("addr", addr);
                        intent.putExtra("entity_Client", listTemp5.get(crupos));
                        intent.putExtra("id", listTemp5.get(crupos).getId());
                        intent.putExtra("name", listTemp5.get(crupos).getName());
                        intent.putExtra("imgs", listTemp5.get(crupos).getImgs());
                        startActivityForResult(intent, 0);
                    } else {
                        DialogFactory.showDialog(Activity_SaleMan_Client_Possible.this, "该客户在最近30天内被其他业务员拜访过，您暂时不能对其进行拜访");
                    }
                } else {
                    Intent intent = new Intent(Activity_SaleMan_Client_Possible.this, Activity_SaleMan_Client_Again.class);
                    intent.putExtra("Clienttype", "" + Clienttype);
                    intent.putExtra("lat", lat);
                    intent.putExtra("lng", lng);
                    intent.putExtra("addr", addr);
                    intent.putExtra("entity_Client", listTemp5.get(crupos));
                    intent.putExtra("id", listTemp5.get(crupos).getId());
                    intent.putExtra("name", listTemp5.get(crupos).getName());
                    intent.putExtra("imgs", listTemp5.get(crupos).getImgs());
                    startActivityForResult(intent, 0);
                }

            }
        };
    }

    private void commitSignHttp() {
        // The loading dialog is stored in the shared dialog field, which handlerMessage dismisses
        // when any reply arrives.
        dialog = DialogFactory.loadDialogBlack(this, "正在签到...");
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("lat", lat);
        params.addQueryStringParameter("lng", lng);
        params.addQueryStringParameter("address", addr);
        // The value stored under "signdian" in the "user_info" store goes into the sign-in as
        // dianliang.
        params.addQueryStringParameter("dianliang", Utils.Get_Data_From(Activity_SaleMan_Client_Possible.this, "user_info", "signdian"));
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=SignIn2&",
                "http://203.0.113.1:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * The reply's msg is toasted in every case. Only a state other than "false" closes the screen.
     * A malformed reply is printed and the screen stays open.
     */
    private void commitSignBackInfo(String string) {
        try {
            JSONObject dataJson = new JSONObject(string);
            String state = dataJson.getString("state");
            String msg = dataJson.getString("msg");
            DialogFactory.showToast(this, msg);
            if (state.equals("false")) {
                return;
            }
            this.finish();
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    public void onClick(View v) {
        if (v == back) {
            this.finish();

        } else if (v == add) {
            // Offers only the two entries of type2Array. The business-trip entry that itemClick
            // also handles is not in this list.
            listSelect.clear();
            for (int i = 0; i < type2Array.length; i++) {
                entity_Sign = new Entity_Sign();
                entity_Sign.setName(type2Array[i]);
                listSelect.add(entity_Sign);
            }
            dialog_List.dialogInit(listSelect);
        } else if (v == shang1) {
            // Page count is the count divided by 3, plus one when there is a remainder. Example:
            // num1 "7" gives 7/3+1 = 3 pages, and "6" gives 6/3 = 2.
            if (Integer.valueOf(num1) % 3 == 0) {
                // On page 1 the previous click does nothing, so the page never drops below 1.
                if (!(nextpage1 == 1)) {
                    nextpage1 = nextpage1 - 1;
                    // The list is cleared and the label updated before the reply arrives. The
                    // reply then replaces listTemp1 with a new list and a new adapter.
                    listTemp1.clear();
                    dialog = DialogFactory.loadDialogBlack(this, "正在加载...");
                    find_wbflkhbyaddress();
                    text2.setText(nextpage1 + "/" + Integer.valueOf(num1) / 3);
                }

            } else {
                if (!(nextpage1 == 1)) {
                    nextpage1 = nextpage1 - 1;
                    listTemp1.clear();
                    dialog = DialogFactory.loadDialogBlack(this, "正在加载...");
                    find_wbflkhbyaddress();
                    text2.setText(nextpage1 + "/" + (Integer.valueOf(num1) / 3 + 1));
                }
            }
        } else if (v == shang2) {
            if (Integer.valueOf(num2) % 3 == 0) {
                if (!(nextpage2 == 1)) {
                    nextpage2 = nextpage2 - 1;
                    listTemp2.clear();
                    dialog = DialogFactory.loadDialogBlack(this, "正在加载...");
                    Find_YbflkhByAddress();
                    text4.setText(nextpage2 + "/" + Integer.valueOf(num2) / 3);
                }
            } else {
                if (!(nextpage2 == 1)) {
                    nextpage2 = nextpage2 - 1;
                    listTemp2.clear();
                    dialog = DialogFactory.loadDialogBlack(this, "正在加载...");
                    Find_YbflkhByAddress();
                    text4.setText(nextpage2 + "/" + (Integer.valueOf(num2) / 3 + 1));
                }
            }
        } else if (v == shang3) {
            if (Integer.valueOf(num3) % 3 == 0) {
                if (!(nextpage3 == 1)) {
                    nextpage3 = nextpage3 - 1;
                    listTemp3.clear();
                    dialog = DialogFactory.loadDialogBlack(this, "正在加载...");
                    Find_QzkhByAddress();
                    text6.setText(nextpage3 + "/" + Integer.valueOf(num3) / 3);
                }
            } else {
                if (!(nextpage3 == 1)) {
                    nextpage3 = nextpage3 - 1;
                    listTemp3.clear();
                    dialog = DialogFactory.loadDialogBlack(this, "正在加载...");
                    Find_QzkhByAddress();
                    text6.setText(nextpage3 + "/" + (Integer.valueOf(num3) / 3 + 1));
                }
            }

        } else if (v == shang4) {
            if (Integer.valueOf(num4) % 3 == 0) {
                if (!(nextpage4 == 1)) {
                    nextpage4 = nextpage4 - 1;
                    listTemp4.clear();
                    dialog = DialogFactory.loadDialogBlack(this, "正在加载...");
                    Find_YbflkhByqtywy();
                    text8.setText(nextpage4 + "/" + Integer.valueOf(num4) / 3);
                }

            } else {
                if (!(nextpage4 == 1)) {
                    nextpage4 = nextpage4 - 1;
                    listTemp4.clear();
                    dialog = DialogFactory.loadDialogBlack(this, "正在加载...");
                    Find_YbflkhByqtywy();
                    text8.setText(nextpage4 + "/" + (Integer.valueOf(num4) / 3 + 1));
                }
            }
        } else if (v == shang5) {
            if (Integer.valueOf(num5) % 3 == 0) {
                if (!(nextpage5 == 1)) {
                    nextpage5 = nextpage5 - 1;
                    listTemp5.clear();
                    dialog = DialogFactory.loadDialogBlack(this, "正在加载...");
                    Find_QzkhByYwy();
                    text10.setText(nextpage5 + "/" + Integer.valueOf(num5) / 3);

                }
            } else {
                if (!(nextpage5 == 1)) {
                    nextpage5 = nextpage5 - 1;
                    listTemp5.clear();
                    dialog = DialogFactory.loadDialogBlack(this, "正在加载...");
                    Find_QzkhByYwy();
                    text10.setText(nextpage5 + "/" + (Integer.valueOf(num5) / 3 + 1));

                }
            }
        } else if (v == next1) {
            // The pager rows become visible only after the count reply sets num1..num5, so these
            // parses run on server-supplied counts.
            if (Integer.valueOf(num1) % 3 == 0) {
                // On the last page the click only rewrites the same label. Example: num1 "6" on
                // page 2 keeps "2/2" and sends no request.
                if (nextpage1 == Integer.valueOf(num1) / 3) {
                    text2.setText(nextpage1 + "/" + Integer.valueOf(num1) / 3);
                } else {
                    nextpage1 = nextpage1 + 1;
                    listTemp1.clear();
                    dialog = DialogFactory.loadDialogBlack(this, "正在加载...");
                    find_wbflkhbyaddress();
                    text2.setText(nextpage1 + "/" + Integer.valueOf(num1) / 3);
                }
            } else {
                // With a remainder the last page is count/3+1. Example: num1 "7" on page 3 equals
                // 7/3+1 = 3, so nothing happens.
                if (!(Integer.valueOf(num1) / 3 + 1 == nextpage1)) {
                    nextpage1 = nextpage1 + 1;
                    listTemp1.clear();
                    dialog = DialogFactory.loadDialogBlack(this, "正在加载...");
                    find_wbflkhbyaddress();
                    text2.setText(nextpage1 + "/" + (Integer.valueOf(num1) / 3 + 1));
                }
            }
        } else if (v == next2) {
            if (Integer.valueOf(num2) % 3 == 0) {
                if (nextpage2 == Integer.valueOf(num2) / 3) {
                    text4.setText(nextpage2 + "/" + Integer.valueOf(num2) / 3);
                } else {
                    nextpage2 = nextpage2 + 1;
                    listTemp2.clear();
                    dialog = DialogFactory.loadDialogBlack(this, "正在加载...");
                    Find_YbflkhByAddress();
                    text4.setText(nextpage2 + "/" + Integer.valueOf(num2) / 3);
                }
            } else {
                if (!(Integer.valueOf(num2) / 3 + 1 == nextpage2)) {
                    nextpage2 = nextpage2 + 1;
                    listTemp2.clear();
                    dialog = DialogFactory.loadDialogBlack(this, "正在加载...");
                    Find_YbflkhByAddress();
                    text4.setText(nextpage2 + "/" + (Integer.valueOf(num2) / 3 + 1));
                }
            }
        } else if (v == next3) {
            if (Integer.valueOf(num3) % 3 == 0) {
                if (nextpage3 == Integer.valueOf(num3) / 3) {
                    text6.setText(nextpage3 + "/" + Integer.valueOf(num3) / 3);
                } else {
                    nextpage3 = nextpage3 + 1;
                    listTemp3.clear();
                    dialog = DialogFactory.loadDialogBlack(this, "正在加载...");
                    Find_QzkhByAddress();
                    text6.setText(nextpage3 + "/" + Integer.valueOf(num3) / 3);
                }
            } else {
                if (!(Integer.valueOf(num3) / 3 + 1 == nextpage3)) {
                    nextpage3 = nextpage3 + 1;
                    listTemp3.clear();
                    dialog = DialogFactory.loadDialogBlack(this, "正在加载...");
                    Find_QzkhByAddress();
                    text6.setText(nextpage3 + "/" + (Integer.valueOf(num3) / 3 + 1));
                }
            }
        } else if (v == next4) {
            if (Integer.valueOf(num4) % 3 == 0) {
                if (nextpage4 == Integer.valueOf(num4) / 3) {
                    text8.setText(nextpage4 + "/" + Integer.valueOf(num4) / 3);
                } else {
                    nextpage4 = nextpage4 + 1;
                    listTemp4.clear();
                    dialog = DialogFactory.loadDialogBlack(this, "正在加载...");
                    Find_YbflkhByqtywy();
                    text8.setText(nextpage4 + "/" + Integer.valueOf(num4) / 3);
                }
            } else {
                if (!(Integer.valueOf(num4) / 3 + 1 == nextpage4)) {
                    nextpage4 = nextpage4 + 1;
                    listTemp4.clear();
                    dialog = DialogFactory.loadDialogBlack(this, "正在加载...");
                    Find_YbflkhByqtywy();
                    text8.setText(nextpage4 + "/" + (Integer.valueOf(num4) / 3 + 1));
                }
            }
        } else if (v == next5) {
            if (Integer.valueOf(num5) % 3 == 0) {
                if (nextpage5 == Integer.valueOf(num5) / 3) {
                    text10.setText(nextpage5 + "/" + Integer.valueOf(num5) / 3);
                } else {
                    nextpage5 = nextpage5 + 1;
                    listTemp5.clear();
                    dialog = DialogFactory.loadDialogBlack(this, "正在加载...");
                    Find_QzkhByYwy();
                    text10.setText(nextpage5 + "/" + Integer.valueOf(num5) / 3);
                }
            } else {
                if (!(Integer.valueOf(num5) / 3 + 1 == nextpage5)) {
                    nextpage5 = nextpage5 + 1;
                    listTemp5.clear();
                    dialog = DialogFactory.loadDialogBlack(this, "正在加载...");
                    Find_QzkhByYwy();
                    text10.setText(nextpage5 + "/" + (Integer.valueOf(num5) / 3 + 1));
                }
            }
        }
    }

    public void onItemClick(AdapterView<?> parent, View itemView, final int position,
                            long id) {
        // Shifts the tapped position down by one, so position 3 reads list entry 2, as for a list
        // with one header row.
        currentPos = position - 1;
        Intent intent = new Intent(Activity_SaleMan_Client_Possible.this, Activity_SaleMan_Client_Visit.class);
        intent.putExtra("isimg", "false");
        intent.putExtra("lat", lat);
        intent.putExtra("lng", lng);
        intent.putExtra("addr", addr);
        intent.putExtra("id", list.get(currentPos).getId());
        intent.putExtra("name", list.get(currentPos).getName());
        startActivityForResult(intent, 0);
    }

    /**
     * Switches on resultCode and ignores requestCode, so results from the visit screens (code 0)
     * and the edit and statement screens (code 3) are treated alike.
     */
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child that returns no Intent leaves this screen unchanged, whatever its result code.
        if (data == null) {
            return;
        }
        switch (resultCode) {
            // Result code 0 with data closes this screen, which lets a child that finished a visit
            // or sign-in close the list as well.
            case 0:
                this.finish();
                break;
            case 3:
                // Resets group 2 to page 1 and refetches it; the pager label is not rewritten
                // here.
                nextpage2 = 1;
                Find_YbflkhByAddress();
                break;
            default:
                break;
        }
    }

    public void onDestroy() {
        super.onDestroy();
        // Set before the handler is cleared, so a message already being dispatched is also
        // ignored.
        ispay = false;
        if (handlerHolder != null)
            handlerHolder.removeCallbacksAndMessages(null);
        // Finishes the most recent request helper; helpers replaced earlier are not reached from
        // here.
        if (xhu != null)
            xhu.httpFinish();
    }

    private void find_wbflkhbyaddress() {//未拜访老客户

        // Each page fetch creates a new helper bound to the same handler holder, so its reply
        // still reaches handlerMessage.
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("lat", lat);
        params.addQueryStringParameter("lng", lng);
        params.addQueryStringParameter("address", addr);
        // The one-based page number is sent as maxid with fcount 3, matching the divisor of 3 used
        // by the pager math.
        params.addQueryStringParameter("maxid", nextpage1 + "");
        params.addQueryStringParameter("fcount", "3");

        xhu.xutilsHttp_5("account=PINDAN_MOBILE_CLIENT&act=Find_WbflkhByAddress&",
                "http://203.0.113.1:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * A state of "false" toasts the server message and keeps the current list. Otherwise the data
     * array replaces listTemp1 and a new adapter is set on listView.
     */
    private void oprefind_wbflkhbyaddress(String string) {
        try {
            JSONObject dataJson = new JSONObject(string);
            String state = dataJson.getString("state");
            if (state.equals("false")) {
                String msg = dataJson.getString("msg");
                DialogFactory.showToast(this, msg);
            } else {
                Gson gson = new Gson();
                Type type = new TypeToken<List<Entity_Client>>() {
                }.getType();
                // Reassigning the field, rather than filling the old list, is enough for the item
                // listeners because they read listTemp1 each time they fire.
                listTemp1 = gson.fromJson(dataJson.getString("data"), type);
                adapter = new Adapter_SaleMan_Client(this, listTemp1);
                listView.setAdapter(adapter);
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Page fetch for group 2, with nextpage2 as maxid and three rows per page.
     */
    private void Find_YbflkhByAddress() {//已拜访老客户

        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("lat", lat);
        params.addQueryStringParameter("lng", lng);
        params.addQueryStringParameter("address", addr);
        params.addQueryStringParameter("maxid", nextpage2 + "");
        params.addQueryStringParameter("fcount", "3");

        xhu.xutilsHttp_6("account=PINDAN_MOBILE_CLIENT&act=Find_YbflkhByAddress&",
                "http://203.0.113.1:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Same parse as group 1, but fills listTemp2 and listView1 through adapter1.
     */
    private void opreFind_YbflkhByAddress(String string) {
        try {
            JSONObject dataJson = new JSONObject(string);
            String state = dataJson.getString("state");
            if (state.equals("false")) {
                String msg = dataJson.getString("msg");
                DialogFactory.showToast(this, msg);
            } else {
                Gson gson = new Gson();
                Type type = new TypeToken<List<Entity_Client>>() {
                }.getType();
                listTemp2 = gson.fromJson(dataJson.getString("data"), type);
                adapter1 = new Adapter_SaleMan_Client(this, listTemp2);
                listView1.setAdapter(adapter1);
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Page fetch for group 3, with nextpage3 as maxid.
     */
    private void Find_QzkhByAddress() {//潜在客户

        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("lat", lat);
        params.addQueryStringParameter("lng", lng);
        params.addQueryStringParameter("address", addr);
        params.addQueryStringParameter("maxid", nextpage3 + "");
        params.addQueryStringParameter("fcount", "3");

        xhu.xutilsHttp_7("account=PINDAN_MOBILE_CLIENT&act=Find_QzkhByAddress&",
                "http://203.0.113.1:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Fills listTemp3 and rebinds listView2 through adapter2, which deletBack later notifies.
     */
    private void opreFind_QzkhByAddress(String string) {
        try {
            JSONObject dataJson = new JSONObject(string);
            String state = dataJson.getString("state");
            if (state.equals("false")) {
                String msg = dataJson.getString("msg");
                DialogFactory.showToast(this, msg);
            } else {
                Gson gson = new Gson();
                Type type = new TypeToken<List<Entity_Client>>() {
                }.getType();
                listTemp3 = gson.fromJson(dataJson.getString("data"), type);
                adapter2 = new Adapter_SaleMan_Client(this, listTemp3);
                listView2.setAdapter(adapter2);
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Requests the five group counts. No loading dialog is opened here; any handled reply
     * dismisses the shared dialog anyway.
     */
    private void Find_KehutiaoshuByaddress() {
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("lat", lat);
        params.addQueryStringParameter("lng", lng);
        params.addQueryStringParameter("address", addr);
        xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Find_KehuCountByAddress&",
                "http://203.0.113.1:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Reads the counts from the first object of the data array, then shows sections and pagers and
     * writes the section labels.
     */
    private void oprekehutiaoshuByAddress(String po) {
        try {
            JSONObject dataJson = new JSONObject(po);
            String state = dataJson.getString("state");
            if (state.equals("false")) {
                String msg = dataJson.getString("msg");
                DialogFactory.showToast(this, msg);
            } else {
                JSONArray userJson = dataJson.getJSONArray("data");
                JSONObject object1 = userJson.getJSONObject(0);
                num1 = object1.getString("wbflkhcount");
                num2 = object1.getString("ybflkhcount");
                num3 = object1.getString("qzkhcount");
                num4 = object1.getString("ybflkhqtcount");
                num5 = object1.getString("qzkhqtcount");

                // The two own-old-client sections always appear when nonzero. The other three also
                // require type1 to be non-empty and not "2".
                if (!num1.equals("0"))
                    layout6.setVisibility(View.VISIBLE);
                if (!num2.equals("0"))
                    layout7.setVisibility(View.VISIBLE);
                if (!Utils.isEmpty(type1) && !type1.equals("2")) {

                    typeLayout.setVisibility(View.VISIBLE);

                    if (!num3.equals("0"))
                        layout8.setVisibility(View.VISIBLE);
                    if (!num4.equals("0"))
                        layout9.setVisibility(View.VISIBLE);
                    if (!num5.equals("0"))
                        layout10.setVisibility(View.VISIBLE);
                }
                // Labels read, in order: my unvisited old clients in this area, my visited old
                // clients in this area, my potential clients in this area, other salespeople's old
                // clients, and other salespeople's potential clients, each followed by a tab and
                // the count.
                text1.setText("我在该区域未拜访的老客户" + "\t" + num1 + "个");
                text3.setText("我在该区域已拜访过的老客户" + "\t" + num2 + "个");
                text5.setText("我在该区域的潜在客户" + "\t" + num3 + "个");
                text7.setText("其他业务员的老客户" + "\t" + num4 + "个");
                text9.setText("其他业务员的潜在客户" + "\t" + num5 + "个");
                // A pager appears only when a group has more than one page of 3. Example: num1 "7"
                // shows the pager labelled "1/3", while "3" hides it.
                if (Integer.valueOf(num1) > 3) {
                    layout1.setVisibility(View.VISIBLE);
                    int asd;
                    if (Integer.valueOf(num1) % 3 == 0)
                        asd = Integer.valueOf(num1) / 3;
                    else
                        asd = Integer.valueOf(num1) / 3 + 1;
                    text2.setText(nextpage1 + "/" + asd);
                } else layout1.setVisibility(View.GONE);
                if (Integer.valueOf(num2) > 3) {
                    layout2.setVisibility(View.VISIBLE);
                    int asd;
                    if (Integer.valueOf(num2) % 3 == 0)
                        asd = Integer.valueOf(num2) / 3;
                    else
                        asd = Integer.valueOf(num2) / 3 + 1;
                    text4.setText(nextpage2 + "/" + asd);
                } else layout2.setVisibility(View.GONE);

                if (Integer.valueOf(num3) > 3) {
                    layout3.setVisibility(View.VISIBLE);
                    int asd;
                    if (Integer.valueOf(num3) % 3 == 0)
                        asd = Integer.valueOf(num3) / 3;
                    else
                        asd = Integer.valueOf(num3) / 3 + 1;
                    text6.setText(nextpage3 + "/" + asd);
                } else layout3.setVisibility(View.GONE);
                if (Integer.valueOf(num4) > 3) {
                    layout4.setVisibility(View.VISIBLE);
                    int asd;
                    if (Integer.valueOf(num4) % 3 == 0)
                        asd = Integer.valueOf(num4) / 3;
                    else
                        asd = Integer.valueOf(num4) / 3 + 1;
                    text8.setText(nextpage4 + "/" + asd);
                } else layout4.setVisibility(View.GONE);
                if (Integer.valueOf(num5) > 3) {
                    layout5.setVisibility(View.VISIBLE);
                    int asd;
                    if (Integer.valueOf(num5) % 3 == 0)
                        asd = Integer.valueOf(num5) / 3;
                    else
                        asd = Integer.valueOf(num5) / 3 + 1;
                    text10.setText(nextpage5 + "/" + asd);
                } else layout5.setVisibility(View.GONE);
                // Arrow text is set only on visible pagers, so hidden ones keep their layout text.
                if (layout1.getVisibility() == View.VISIBLE) {
                    shang1.setText("<<-");
                    next1.setText("->>");
                }
                if (layout2.getVisibility() == View.VISIBLE) {
                    shang2.setText("<<-");
                    next2.setText("->>");
                }
                if (layout3.getVisibility() == View.VISIBLE) {
                    shang3.setText("<<-");
                    next3.setText("->>");
                }
                if (layout4.getVisibility() == View.VISIBLE) {
                    shang4.setText("<<-");
                    next4.setText("->>");
                }
                if (layout5.getVisibility() == View.VISIBLE) {
                    shang5.setText("<<-");
                    next5.setText("->>");
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Sizes the dialog to 75% of the screen width after show(). Example: a 1080-pixel-wide screen
     * gives 810 pixels.
     */
    public void dialog() {
        FindPassword f = new FindPassword(this);
        f.getWindow().setGravity(Gravity.CENTER);
        f.show();
        WindowManager.LayoutParams dialogParmas = f.getWindow().getAttributes();
        DisplayMetrics metric = new DisplayMetrics();

        getWindowManager().getDefaultDisplay().getMetrics(metric);
        dialogParmas.width = (int) (metric.widthPixels * 0.75);
        f.getWindow().setAttributes(dialogParmas);
    }

    /**
     * Action dialog for a group-2 row. Both actions act on listTemp2 at currentPos2.
     */
    class FindPassword extends AlertDialog implements View.OnClickListener {
        private TextView text1, text2, text3, text4;

        public FindPassword(Context context) {
            super(context, R.style.Theme_dialog);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // AlertDialog runs onCreate during its first show(), so these views exist by the time
            // the dialog's window width is set.
            setContentView(R.layout.dialog_photo);
            text1 = (TextView) findViewById(R.id.text1);
            text2 = (TextView) findViewById(R.id.text2);
            text1.setOnClickListener(this);
            text2.setOnClickListener(this);
            // Makes the statement action visible for group 2.
            text2.setVisibility(View.VISIBLE);
            text1.setText("编辑客户");
            text2.setText("对账单");
        }

        public void onClick(View v) {
            if (v == text2) {
                Intent intent = new Intent(Activity_SaleMan_Client_Possible.this, Activity_SaleMan_DuiZhangDan.class);
                intent.putExtra("clientid", listTemp2.get(currentPos2).getId());
                intent.putExtra("name", listTemp2.get(currentPos2).getName());
                // Request code 3 is passed, but onActivityResult reacts to the result code, so the
                // reload happens only if the child returns result 3.
                startActivityForResult(intent, 3);
            }
            if (v == text1) {
                Intent intent = new Intent(Activity_SaleMan_Client_Possible.this, Activity_Client_BianJi.class);
                intent.putExtra("bianjistate", "2");
                intent.putExtra("clientid", listTemp2.get(currentPos2).getId());
                intent.putExtra("data", listTemp2.get(currentPos2).getUserinfo());
                startActivityForResult(intent, 3);

            }
            // Runs for any click in the dialog, so each action closes it.
            dismiss();

        }
    }

    @Override
    public void handlerMessage(Message msg) {
        if (ispay) {
            // Dismisses the shared loading dialog before dispatch, including for the 404 case and
            // for codes no case matches.
            DialogFactory.dialogDismiss(this, dialog);
            // Each message code is tied to one parser. Codes 200 and 204 to 207 are the group page
            // replies, 203 is the counts, 208 is the all-clients list, 202 is sign-in and 209 is
            // delete.
            switch (msg.what) {
                case 200:
                    opreFind_QzkhByywy(msg.obj.toString());
                    break;
                case 202:
                    commitSignBackInfo(msg.obj.toString());
                    break;
                case 203:
                    oprekehutiaoshuByAddress(msg.obj.toString());
                    break;
                case 204:
                    opreFind_YbflkhByqtywy(msg.obj.toString());
                    break;
                case 205:
                    oprefind_wbflkhbyaddress(msg.obj.toString());
                    break;
                case 206:
                    opreFind_YbflkhByAddress(msg.obj.toString());
                    break;
                case 207:
                    opreFind_QzkhByAddress(msg.obj.toString());
                    break;
                case 208:
                    poreFind_AllKehu(msg.obj.toString());
                    break;
                case 209:
                    deletBack(msg.obj.toString());
                    break;
                case 404:
                    // Code 404 only shows the network-failure string from resources; the lists
                    // keep their previous contents.
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }


    /**
     * Same sizing as dialog(), for group 1's long press.
     */
    public void dialog4() {
        FindPassword4 f = new FindPassword4(this);
        f.getWindow().setGravity(Gravity.CENTER);
        f.show();
        WindowManager.LayoutParams dialogParmas = f.getWindow().getAttributes();
        DisplayMetrics metric = new DisplayMetrics();

        getWindowManager().getDefaultDisplay().getMetrics(metric);
        dialogParmas.width = (int) (metric.widthPixels * 0.75);
        f.getWindow().setAttributes(dialogParmas);
    }

    /**
     * Action dialog for a group-1 row. It reads listTemp1 at currentPos1.
     */
    class FindPassword4 extends AlertDialog implements View.OnClickListener {
        private TextView text1, text2, text3, text4;

        public FindPassword4(Context context) {
            super(context, R.style.Theme_dialog);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_photo);
            text1 = (TextView) findViewById(R.id.text1);
            text2 = (TextView) findViewById(R.id.text2);
            text1.setOnClickListener(this);
            text2.setOnClickListener(this);
            // Hiding the second row leaves editing as the only action offered for group 1.
            text2.setVisibility(View.GONE);
            text1.setText("编辑客户");
            text2.setText("对账单");
        }

        public void onClick(View v) {

            if (v == text2) {
                Intent intent = new Intent(Activity_SaleMan_Client_Possible.this, Activity_SaleMan_DuiZhangDan.class);
                intent.putExtra("clientid", listTemp1.get(currentPos1).getId());
                intent.putExtra("name", listTemp1.get(currentPos1).getName());
                startActivityForResult(intent, 3);
            }
            if (v == text1) {
                Intent intent = new Intent(Activity_SaleMan_Client_Possible.this, Activity_Client_BianJi.class);
                intent.putExtra("clientid", listTemp1.get(currentPos1).getId());
                intent.putExtra("data", listTemp1.get(currentPos1).getUserinfo());
                intent.putExtra("bianjistate", "2");
                startActivityForResult(intent, 3);

            }
            dismiss();

        }
    }


    /**
     * Same sizing as dialog(), for group 3's long press.
     */
    public void dialog1() {
        FindPassword1 f = new FindPassword1(this);
        f.getWindow().setGravity(Gravity.CENTER);
        f.show();
        WindowManager.LayoutParams dialogParmas = f.getWindow().getAttributes();
        DisplayMetrics metric = new DisplayMetrics();

        getWindowManager().getDefaultDisplay().getMetrics(metric);
        dialogParmas.width = (int) (metric.widthPixels * 0.75);
        f.getWindow().setAttributes(dialogParmas);
    }

    /**
     * Action dialog for a group-3 row, offering edit or delete of listTemp3 at currentPos3.
     */
    class FindPassword1 extends AlertDialog implements View.OnClickListener {
        private TextView text1, text2, text3, text4;

        public FindPassword1(Context context) {
            super(context, R.style.Theme_dialog);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_photo);
            text1 = (TextView) findViewById(R.id.text1);
            text2 = (TextView) findViewById(R.id.text2);
            text1.setOnClickListener(this);
            text2.setOnClickListener(this);
            text1.setText("编辑客户");
            text2.setText("删除客户");
        }

        public void onClick(View v) {

            if (v == text1) {
                Intent intent = new Intent(Activity_SaleMan_Client_Possible.this, Activity_Client_BianJi.class);
                intent.putExtra("bianjistate", "2");
                intent.putExtra("clientid", listTemp3.get(currentPos3).getId());
                intent.putExtra("data", listTemp3.get(currentPos3).getUserinfo());
                startActivityForResult(intent, 3);

            } else if (v == text2) {
                // A separate confirm dialog asks before deleting. Only its ok sends the delete
                // request.
                Dialog_Center dialog = new Dialog_Center(Activity_SaleMan_Client_Possible.this, "确定要删除该客户吗？");
                dialog.dialog();
                dialog.setOnAlertListener(new Dialog_Center.AlertListener() {

                    @Override
                    public void ok() {
                        deleteHttp();
                    }

                    @Override
                    public void cancel() {
                    }
                });
            }
            // Closes this action dialog even while the separate confirm dialog stays open.
            dismiss();

        }
    }

    /**
     * Group 4 page fetch. It uses the same act as group 2 but adds type=1, with nextpage4 as
     * maxid.
     */
    private void Find_YbflkhByqtywy() {//其他业务员

        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("lat", lat);
        params.addQueryStringParameter("lng", lng);
        params.addQueryStringParameter("address", addr);
        params.addQueryStringParameter("maxid", nextpage4 + "");
        params.addQueryStringParameter("fcount", "3");
        params.addQueryStringParameter("type", "1");

        xhu.xutilsHttp_4("account=PINDAN_MOBILE_CLIENT&act=Find_YbflkhByAddress&",
                "http://203.0.113.1:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Replaces listTemp4 and rebinds listView3. A "false" state only toasts.
     */
    private void opreFind_YbflkhByqtywy(String string) {
        try {
            JSONObject dataJson = new JSONObject(string);
            String state = dataJson.getString("state");
            if (state.equals("false")) {
                String msg = dataJson.getString("msg");
                DialogFactory.showToast(this, msg);
            } else {
                Gson gson = new Gson();
                Type type = new TypeToken<List<Entity_Client>>() {
                }.getType();
                listTemp4 = gson.fromJson(dataJson.getString("data"), type);
                adapter4 = new Adapter_SaleMan_Client(this, listTemp4);
                listView3.setAdapter(adapter4);
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }


    /**
     * Fetches every client near the location in one request, with no page or size parameters.
     */
    private void Find_AllKhByAddress() {
        dialog = DialogFactory.loadDialogBlack(this, "正在加载...");
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("lat", lat);
        params.addQueryStringParameter("lng", lng);
        params.addQueryStringParameter("address", addr);

        xhu.xutilsHttp_8("account=PINDAN_MOBILE_CLIENT&act=Find_KehuByAddress&",
                "http://203.0.113.1:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Sorts the reply into the five per-group lists by customertype and binds adapters. It can end
     * the screen when the user has no old clients here.
     */
    private void poreFind_AllKehu(String string) {
        try {
            JSONObject dataJson = new JSONObject(string);
            String state = dataJson.getString("state");
            if (state.equals("false")) {
                String msg = dataJson.getString("msg");
                DialogFactory.showToast(this, msg);
            } else {
                Gson gson = new Gson();
                Type type = new TypeToken<List<Entity_Client>>() {
                }.getType();
                // Clearing first keeps a second all-clients reply from appending to rows from the
                // first.
                listTemp1.clear();
                listTemp2.clear();
                listTemp3.clear();
                listTemp4.clear();
                listTemp5.clear();
                listTemp = gson.fromJson(dataJson.getString("data"), type);
                for (int i = 0; i < listTemp.size(); i++) {
                    // Customertype "1" to "5" selects the group list. A client with any other
                    // value is left out of every list.
                    if (listTemp.get(i).getCustomertype().equals("1"))
                        listTemp1.add(listTemp.get(i));
                    else if (listTemp.get(i).getCustomertype().equals("2"))
                        listTemp2.add(listTemp.get(i));
                    else if (listTemp.get(i).getCustomertype().equals("3"))
                        listTemp3.add(listTemp.get(i));
                    else if (listTemp.get(i).getCustomertype().equals("4"))
                        listTemp4.add(listTemp.get(i));
                    else if (listTemp.get(i).getCustomertype().equals("5"))
                        listTemp5.add(listTemp.get(i));
                }
                // Groups 1 and 2 are bound in every mode. Groups 3 to 5 are bound only in the
                // other branch below, when type1 is set and not "2".
                adapter = new Adapter_SaleMan_Client(this, listTemp1);
                listView.setAdapter(adapter);
                adapter1 = new Adapter_SaleMan_Client(this, listTemp2);
                listView1.setAdapter(adapter1);
                if (Utils.isEmpty(type1) || type1.equals("2")) {
                    // With both own-old-client groups empty, a notice tells the user they have no
                    // old clients in this area, and its ok closes the screen.
                    if (listTemp1.isEmpty() && listTemp2.isEmpty()) {
                        Dialog_CenterQueLinisin dialog = new Dialog_CenterQueLinisin(this, "你在该区域没有老客户");
                        dialog.dialog();
                        dialog.setOnAlertListener(new Dialog_CenterQueLinisin.AlertListener1() {

                            @Override
                            public void ok() {
                                Activity_SaleMan_Client_Possible.this.finish();
                            }
                        });
                    }
                } else {


                    adapter2 = new Adapter_SaleMan_Client(this, listTemp3);
                    listView2.setAdapter(adapter2);
                    adapter4 = new Adapter_SaleMan_Client(this, listTemp4);
                    listView3.setAdapter(adapter4);
                    adapter5 = new Adapter_SaleMan_Client(this, listTemp5);
                    listView5.setAdapter(adapter5);
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Group 5 reply, routed by code 200. It replaces listTemp5 and rebinds listView5 through
     * adapter5.
     */
    private void opreFind_QzkhByywy(String string) {
        try {
            JSONObject dataJson = new JSONObject(string);
            String state = dataJson.getString("state");
            if (state.equals("false")) {
                String msg = dataJson.getString("msg");
                DialogFactory.showToast(this, msg);
            } else {
                Gson gson = new Gson();
                Type type = new TypeToken<List<Entity_Client>>() {
                }.getType();
                listTemp5 = gson.fromJson(dataJson.getString("data"), type);
                adapter5 = new Adapter_SaleMan_Client(this, listTemp5);
                listView5.setAdapter(adapter5);
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Group 5 page fetch. It uses the same act as group 3 but adds type=1, with nextpage5 as
     * maxid.
     */
    private void Find_QzkhByYwy() {


        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("lat", lat);
        params.addQueryStringParameter("lng", lng);
        params.addQueryStringParameter("address", addr);
        params.addQueryStringParameter("maxid", nextpage5 + "");
        params.addQueryStringParameter("fcount", "3");
        params.addQueryStringParameter("type", "1");

        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_QzkhByAddress&",
                "http://203.0.113.1:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Deletes the group-3 client at currentPos3, the row last long-pressed, which is read when the
     * confirm is accepted.
     */
    private void deleteHttp() {
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isdeleteing));
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("id", listTemp3.get(currentPos3).getId());
        xhu.xutilsHttp_9("account=PINDAN_MOBILE_CLIENT&act=Delete_Customer&",
                "http://203.0.113.1:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * On success the row is removed locally and adapter2 is notified, with no refetch. The counts
     * and the pager label are not updated.
     */
    private void deletBack(String po) {
        try {
            JSONObject dataJson = new JSONObject(po);
            String state = dataJson.getString("state");
            if (state.equals("false")) {
                String msg = dataJson.getString("msg");
                DialogFactory.showToast(this, msg);
            } else {
                listTemp3.remove(currentPos3);
                adapter2.notifyDataSetChanged();

            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }
}
