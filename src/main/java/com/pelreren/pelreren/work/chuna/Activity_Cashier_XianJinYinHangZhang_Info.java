/*
 * Shows one bank card's flow records, either as a swipeable pager of monthly
 * Fragment_Cashier_BankFlow2 pages or, when the "ftype" extra is "one", as a single page with no
 * month. In month mode it builds 25 pages centred on the current month, opens on that month, and
 * asks the server which month has records. If the reply names a month, a confirm dialog moves the
 * pager there or opens a separate screen when that month lies outside the window. The add button
 * opens a list dialog whose picks start other cashier screens with the card's extras or re-sort
 * the visible page. Server replies come back as handler messages, and onDestroy stops their
 * handling.
 */
package com.pelreren.pelreren.work.chuna;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseApplication;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.FragmentAdapter;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.fragment.Fragment_Cashier_BankFlow2;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.kuaiji.Activity_KuaiJi_YuEPanDian;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Cashier_XianJinYinHangZhang_Info extends FragmentActivity implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {
    private ImageView back;
    private TextView titleName;
    /**
     * Appended to the title on page change and passed as the "name" extra; nothing in this class
     * assigns it, so it stays empty.
     */
    private String titleText = "";
    private String cardid;
    private String cardname;
    private String bankname;
    private String cardnum;

    /**
     * Month of the selected page, kept in step with the pager by onPageSelected and sent as the
     * "month" extra to the bank account screens.
     */
    private String month;
    /**
     * Fixed anchor month for the whole pager: page i always shows currentMonth shifted by i - 12
     * months.
     */
    private String currentMonth;

    private String type;
    private String ftype;
    private String ftype2;
    private String bankcardinout;

    private Dialog dialog;
    private RequestParams params;
    private ImageView img_add;
    private Dialog_List dialog_List;
    /**
     * Set from the selected fragment's state in onPageSelected and from setEmailVisible.
     */
    private String intentType = "liushui";
    /**
     * Chooses which menu the add button shows; getIntentData may overwrite the initial empty value
     * with null when the extra is absent.
     */
    private String src = "";

    private ViewPager mViewPager;
    private int cusposion;
    /**
     * Index equals pager position, and every element is a Fragment_Cashier_BankFlow2, which the
     * casts in the sort branch and in onPageSelected rely on.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private String[] meauArray1 = {"添加银行流水"};
    /**
     * Default menu: sort by flow date and balance check.
     */
    private String[] meauArray2 = {"按流水日期排序", "余额盘点"};
    /**
     * Menu used only when src is "own2": transfers in both directions, account check, sort and
     * balance check.
     */
    private String[] meauArray3 = {"本卡转至其他卡", "其他卡转至本卡", "银行账核对","按流水日期排序","余额盘点"};

    /**
     * Reused for each menu opening; cleared first so items do not pile up across clicks.
     */
    private ArrayList<Entity_Sign> listSelect = new ArrayList<>();
    private HandlerUtils.HandlerHolder handlerHolder;

    private XutilsHttpUtil xhu = null;
    /**
     * Parallel to fragments in month mode: entry i is the month of page i, so a month string can
     * be mapped back to a page index.
     */
    private ArrayList<String> listmonth = new ArrayList<>();
    /**
     * Cleared in onDestroy so that handler messages arriving after the activity is gone are
     * ignored.
     */
    private boolean ispay = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be looked up before setListener and initDate, which both use them.
        setContentView(R.layout.activity_bankcard_info);
        BaseApplication.getInstance().addActivity(this);
        findViewById();
        setListener();
        initDate();
    }

    private void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        titleName = (TextView) findViewById(R.id.titleName);
        img_add = (ImageView) findViewById(R.id.img_add);
        mViewPager = (ViewPager) findViewById(R.id.vPager);
        img_add.setVisibility(View.VISIBLE);
    }

    private void setListener() {
        back.setOnClickListener(this);
        img_add.setOnClickListener(this);
        // Created once and reused; each add-button click only refills its items.
        dialog_List = new Dialog_List(Activity_Cashier_XianJinYinHangZhang_Info.this);
        dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String code, String name) {
                // Picks are dispatched on the displayed name, not the code, so each label here
                // must match the menu strings exactly.
                if (name.equals("银行取现金")) {
                    Intent intent = new Intent();
                    // Cash withdrawal and cash deposit open the same screen and differ only in the
                    // "from" extra, "out" versus "in".
                    intent.setClass(Activity_Cashier_XianJinYinHangZhang_Info.this, Activity_Cashier_BankCunQuKuan.class);
                    intent.putExtra("from", "out");
                    intent.putExtra("cardid", cardid);
                    intent.putExtra("cardnum", cardnum);
                    intent.putExtra("cardname", cardname);
                    intent.putExtra("bankname", bankname);
                    startActivity(intent);
                } else if (name.equals("银行存现金")) {
                    Intent intent = new Intent();
                    intent.setClass(Activity_Cashier_XianJinYinHangZhang_Info.this, Activity_Cashier_BankCunQuKuan.class);
                    intent.putExtra("from", "in");
                    intent.putExtra("cardid", cardid);
                    intent.putExtra("cardnum", cardnum);
                    intent.putExtra("cardname", cardname);
                    intent.putExtra("bankname", bankname);
                    startActivity(intent);
                } else if (name.equals("收款")) {
                    Intent intent = new Intent();
                    intent.setClass(Activity_Cashier_XianJinYinHangZhang_Info.this, Activity_Cashier_ShouFuKuan.class);
                    intent.putExtra("name", titleText);
                    intent.putExtra("from", "in");
                    intent.putExtra("cardid", cardid);
                    intent.putExtra("cardnum", cardnum);
                    intent.putExtra("cardname", cardname);
                    intent.putExtra("bankname", bankname);
                    startActivity(intent);
                } else if (name.equals("付款")) {
                    Intent intent = new Intent();
                    intent.setClass(Activity_Cashier_XianJinYinHangZhang_Info.this, Activity_Cashier_ShouFuKuan.class);
                    intent.putExtra("name", titleText);
                    intent.putExtra("from", "ouy");
                    intent.putExtra("cardid", cardid);
                    intent.putExtra("cardnum", cardnum);
                    intent.putExtra("cardname", cardname);
                    intent.putExtra("bankname", bankname);
                    startActivity(intent);
                } else if (name.equals("银行卡之间转账归集")) {
                    Intent intent = new Intent();
                    intent.setClass(Activity_Cashier_XianJinYinHangZhang_Info.this, Activity_Cashier_Transfer.class);
                    intent.putExtra("cardid", cardid);
                    intent.putExtra("cardnum", cardnum);
                    intent.putExtra("cardname", cardname);
                    intent.putExtra("bankname", bankname);
                    startActivity(intent);
                } else if (name.equals("已绑定流水的银行账")) {

                    // The two bank account branches differ only in the "ftype" extra and carry the
                    // selected page's month.
                    Intent intent = new Intent(Activity_Cashier_XianJinYinHangZhang_Info.this, Activity_Cashier_BankZhang.class);
                    intent.putExtra("ftype", "yibangding");
                    intent.putExtra("month", month);
                    intent.putExtra("cardid", cardid);
                    intent.putExtra("cardname", cardname);
                    intent.putExtra("cardnum", cardnum);
                    intent.putExtra("bankname", bankname);
                    startActivity(intent);

                } else if (name.equals("未绑定流水的银行账")) {
                    Intent intent = new Intent(Activity_Cashier_XianJinYinHangZhang_Info.this, Activity_Cashier_BankZhang.class);
                    intent.putExtra("ftype", "weibangding");
                    intent.putExtra("month", month);
                    intent.putExtra("cardid", cardid);
                    intent.putExtra("cardname", cardname);
                    intent.putExtra("cardnum", cardnum);
                    intent.putExtra("bankname", bankname);
                    startActivity(intent);

                    //银行账核对
                } else if (name.equals("银行账核对")) {
                    Intent intent = new Intent(Activity_Cashier_XianJinYinHangZhang_Info.this, Activity_Cashier_XjyhzHeDui.class);
                    intent.putExtra("cardid", cardid);
                    intent.putExtra("cardname", cardname);
                    intent.putExtra("cardnum", cardnum);
                    intent.putExtra("bankname", bankname);
                    // Request code 2; the result returns through onActivityResult, which hands it
                    // to the visible fragment.
                    startActivityForResult(intent, 2);
                }

                //按流水日期排序
                else if (name.equals("按流水日期排序")) {
                    ((Fragment_Cashier_BankFlow2) fragments.get(mViewPager.getCurrentItem())).changeSort();
                } else if (name.equals("余额盘点")) {
                    Intent intent = new Intent();
                    intent.setClass(Activity_Cashier_XianJinYinHangZhang_Info.this, Activity_KuaiJi_YuEPanDian.class);
                    // This branch sends the balance check screen a "src" of "1" along with the
                    // card identity.
                    intent.putExtra("src", "1");
                    intent.putExtra("cardid", cardid);
                    intent.putExtra("cardname", cardname);
                    intent.putExtra("cardnum", cardnum);
                    intent.putExtra("bankname", bankname);
                    startActivity(intent);

                } else if (name.equals("本卡转至其他卡")) {
                    Intent intent = new Intent();
                    intent.setClass(Activity_Cashier_XianJinYinHangZhang_Info.this, Activity_Cashier_Transfer.class);
                    // Both transfer directions open the same screen, told apart by the "from"
                    // extra, "out" for from this card and "in" for to this card.
                    intent.putExtra("from", "out");
                    intent.putExtra("cardid", cardid);
                    intent.putExtra("cardname", cardname);
                    intent.putExtra("cardnum", cardnum);
                    intent.putExtra("bankname", bankname);
                    startActivity(intent);
                } else if (name.equals("其他卡转至本卡")) {
                    Intent intent = new Intent();
                    intent.setClass(Activity_Cashier_XianJinYinHangZhang_Info.this, Activity_Cashier_Transfer.class);
                    intent.putExtra("from", "in");
                    intent.putExtra("cardid", cardid);
                    intent.putExtra("cardname", cardname);
                    intent.putExtra("cardnum", cardnum);
                    intent.putExtra("bankname", bankname);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * getStringExtra yields null for any extra the caller did not set, so later checks use
     * Utils.isEmpty or compare against a literal.
     */
    private void getIntentData() {
        cardid = getIntent().getStringExtra("cardid");
        cardname = getIntent().getStringExtra("cardname");
        cardnum = getIntent().getStringExtra("cardnum");
        bankname = getIntent().getStringExtra("bankname");
        type = getIntent().getStringExtra("type");
        src = getIntent().getStringExtra("src");
        ftype = getIntent().getStringExtra("ftype");
        ftype2 = getIntent().getStringExtra("ftype2");
        bankcardinout = getIntent().getStringExtra("bankcardinout");
    }

    private void initDate() {
        // The handler holder must exist before getBankCardInfo runs, since the request is built
        // with it.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        getIntentData();
        // Month mode is the default; only an explicit "one" in ftype selects the single-page view.
        if (Utils.isEmpty(ftype) || !ftype.equals("one")) {

            //获取当前月份
            month = Utils.getCurrentTime_YM();
            currentMonth = month;
            titleName.setText(currentMonth);
            listmonth.clear();
            // Offsets run from -12 to +12: i = 0 is twelve months before currentMonth, i = 12 is
            // currentMonth itself, i = 24 is twelve months after.
            for (int i = 0; i < 25; i++) {
                Bundle arguments = new Bundle();
                // The same shifted month goes into listmonth and into the fragment's arguments,
                // keeping both lists aligned by index.
                listmonth.add(Utils.getUpOrNextMonth(currentMonth, i - 12));
                arguments.putString("month", Utils.getUpOrNextMonth(currentMonth, i - 12));
                arguments.putString("cardid", cardid);
                arguments.putString("cardname", cardname);
                arguments.putString("cardnum", cardnum);
                arguments.putString("bankname", bankname);
                arguments.putString("type", type);
                Fragment_Cashier_BankFlow2 df2 = new Fragment_Cashier_BankFlow2();
                df2.setArguments(arguments);
                fragments.add(df2);

            }
            FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
            mViewPager.setAdapter(adapter);
            mViewPager.addOnPageChangeListener(pageListener);
            // Page 12 is the current month; false jumps there without a scroll animation.
            mViewPager.setCurrentItem(12, false);
            // Asks the server, with type "0", about the current month's records; any reply is
            // handled later in httpBackInfo.
            getBankCardInfo("0", Utils.getCurrentTime_YM());
        } else {
            // The single-page title uses ftype2 when given, otherwise a fixed default label.
            if (!Utils.isEmpty(ftype2)) {
                titleName.setText("查看" + ftype2);
            } else {
                titleName.setText("查看收款");
            }

            Bundle arguments = new Bundle();
            // An empty month, plus the bankcardinout extra that only this mode passes on, tells
            // the fragment to show records not tied to one month.
            arguments.putString("month", "");
            arguments.putString("cardid", cardid);
            arguments.putString("cardname", cardname);
            arguments.putString("cardnum", cardnum);
            arguments.putString("bankname", bankname);
            arguments.putString("type", type);
            arguments.putString("bankcardinout", bankcardinout);
            Fragment_Cashier_BankFlow2 df2 = new Fragment_Cashier_BankFlow2();
            df2.setArguments(arguments);
            fragments.add(df2);
            FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
            mViewPager.setAdapter(adapter);
            mViewPager.addOnPageChangeListener(pageListener);
            // Only one page exists here, so position 0 is the only valid item and listmonth stays
            // empty.
            mViewPager.setCurrentItem(0, false);
        }
    }

    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int vp) {
            // Reverses the mapping used when building pages: vp = 12 gives currentMonth, vp = 11
            // the month before it.
            month = Utils.getUpOrNextMonth(currentMonth, vp - 12);
            titleName.setText(month + titleText);
            cusposion = vp;

            // Reads the selected fragment's ima field: "0" means the page is in flow mode,
            // anything else account mode.
            if (((Fragment_Cashier_BankFlow2) fragments.get(cusposion)).ima.equals("0")) {
                intentType = "liushui";
            } else {
                intentType = "zhang";
            }
        }
    };

    @Override
    public void onClick(View v) {
        // The back arrow only closes this screen; the add button rebuilds and opens the list
        // dialog.
        if (v == back) {
            finish();
        } else if (v == img_add) {
            listSelect.clear();
            // A null or any other src value falls to the default two-item menu.
            if (Utils.isEmpty(src) || !src.equals("own2")) {
                for (int i = 0; i < meauArray2.length; i++) {
                    Entity_Sign sign = new Entity_Sign();
                    sign.setName(meauArray2[i]);
                    listSelect.add(sign);
                }
                dialog_List.dialogInit(listSelect);
            } else {
                for (int i = 0; i < meauArray3.length; i++) {
                    Entity_Sign sign = new Entity_Sign();
                    sign.setName(meauArray3[i]);
                    listSelect.add(sign);
                }
                dialog_List.dialogInit(listSelect);
            }

        }


    }

    /**
     * Shows or hides the add button and records the given mode in intentType; in single-page mode
     * the button is always hidden, overriding the flag.
     */
    public void setEmailVisible(boolean ima, String content) {
        intentType = content;
        if (ima) {
            img_add.setVisibility(View.VISIBLE);
        } else {
            img_add.setVisibility(View.GONE);
        }

        if (!Utils.isEmpty(ftype) && ftype.equals("one")) {
            img_add.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results started from this activity arrive here, not in the fragment, so they are passed
        // on to the page now shown; results without data are dropped.
        if (data != null) {
            fragments.get(mViewPager.getCurrentItem()).onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * 查询银行卡最近有记录的月份
     */
    public void getBankCardInfo(String type1, String month) {
        // A fresh helper per call, stored in xhu so onDestroy can stop the latest request.
        xhu = new XutilsHttpUtil(Activity_Cashier_XianJinYinHangZhang_Info.this, handlerHolder);
        params = new RequestParams();

        // The query carries the company id from UserData, this card's id, the caller's type and
        // the month to check.
        params.addQueryStringParameter("comid", UserData.CompanyId(Activity_Cashier_XianJinYinHangZhang_Info.this));
        params.addQueryStringParameter("bankcardid", cardid);
        params.addQueryStringParameter("type", type1);
        params.addQueryStringParameter("fmonth", month);
        // The helper is built with this activity's handler holder, and handlerMessage parses what
        // = 200 bodies with httpBackInfo.
        xhu.xutilsHttp(
                "account=PINDAN_MOBILE_CLIENT&act=Find_BankCardInOutLastmonth&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);

    }

    /**
     * A "state" of "false" shows the server's message; any other state reads "data" as a month,
     * and an empty month means nothing to offer.
     */
    private void httpBackInfo(String result) {
        try {
            JSONObject jo = new JSONObject(result);
            if (jo.getString("state").equals("false")) {
                DialogFactory.showToast(Activity_Cashier_XianJinYinHangZhang_Info.this, jo.getString("msg"));
            } else {
                String mon = jo.getString("data");
                if (!Utils.isEmpty(mon)) {
                    // The dialog only acts on confirm; cancel does nothing and the pager stays on
                    // its page.
                    Dialog_Center dia = new Dialog_Center(Activity_Cashier_XianJinYinHangZhang_Info.this, "本月无银行账记录,是否跳转到有记录月份？");
                    dia.dialog();
                    dia.setOnAlertListener(new Dialog_Center.AlertListener() {
                        @Override
                        public void ok() {
                            // A month inside the 25-page window is shown by moving the pager
                            // there, with animation.
                            if (listmonth.contains(mon)) {
                                for (int i = 0; i < listmonth.size(); i++) {
                                    if (mon.equals(listmonth.get(i))) {
                                        mViewPager.setCurrentItem(i);
                                        break;
                                    }
                                }
                            } else {
                                // A month outside the window cannot be paged to, so its records
                                // open in a separate screen with stateid "4".
                                Intent intent = new Intent();
                                intent.setClass(Activity_Cashier_XianJinYinHangZhang_Info.this, Activity_XianJinNoMonth_Info.class);
                                intent.putExtra("cardid", cardid);
                                intent.putExtra("stateid", "4");
                                intent.putExtra("month", mon);
                                intent.putExtra("cardname", cardname);
                                intent.putExtra("cardnum", cardnum);
                                intent.putExtra("bankname", bankname);
                                startActivity(intent);
                            }
                        }

                        @Override
                        public void cancel() {
                        }
                    });
                }
            }

        } catch (JSONException e) {
            System.out.println(e.toString());
        }

    }

    @Override
    public void handlerMessage(Message msg) {
        // Once ispay is false after onDestroy, every message is ignored.
        if (ispay) {
            DialogFactory.dialogDismiss(Activity_Cashier_XianJinYinHangZhang_Info.this, dialog);
            switch (msg.what) {
                // Code 200 carries the response body; 404 shows the no-network string; other codes
                // are ignored.
                case 200:
                    httpBackInfo(msg.obj.toString());
                    break;
                case 404:
                    DialogFactory.showToast(Activity_Cashier_XianJinYinHangZhang_Info.this, getResources().getString(R.string.internet_less));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending messages are cleared so none reach handlerMessage after the activity is gone.
        if (handlerHolder != null) {
            // 移除所有的Message和Runnable
            handlerHolder.removeCallbacksAndMessages(null);
        }

        ispay = false;
        // Stops the last request started by getBankCardInfo, if any was made.
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

}
