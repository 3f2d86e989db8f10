/*
 * Shows a cashier's cash, WeChat or Alipay flow as fragment pages in a ViewPager, choosing the
 * fragment class by bankid. onCreate binds the views, wires the click and dialog listeners, then
 * calls initDate, which reads the intent extras and builds either one page (ftype "one") or 25
 * month pages centred on the current month. The page listener and the more-menu both read the
 * shared month, cardid and bankid fields. The menu's sort action and the search icon look up the
 * fragment at the current page index, so the fragments list must keep the same order as the
 * adapter's pages.
 */
package com.pelreren.pelreren.work.chuna;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelreren.pelreren.BaseApplication;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.adapter.FragmentAdapter;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.fragment.Fragment_Cashier_XianJinFlow;
import com.pelreren.pelreren.fragment.Fragment_ChuNa_ZhiFu;
import com.pelreren.pelreren.main.tongshi.Activity_Email_Select;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.Utils;

import java.util.ArrayList;

/**
 * @Description:月收支-现金流水
 */
public class Activity_Cashier_XianJinFlow extends FragmentActivity implements View.OnClickListener {

    /**
     * When this equals "own", the more-menu shows more2Array instead of moreArray.
     */
    private String src;
    private String bankid = "0";//0表示现金余额 21 微信余额 22 支付宝余额
    private String ftype;//one 代表只有一个fragment
    private String ftype2;//显示标题用
    private String bankcardinout;
    /**
     * Defaults to "0" and stays "0" when the extra is missing or empty; it is passed to every
     * fragment, the email export and the adjustment screens.
     */
    private String cardid = "0";
    private String bankname;


    private ViewPager mViewPager;
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    /**
     * The month shown at page index 12, which is the base for every page's month offset; month
     * holds the selected page's month and is what the email export sends.
     */
    private String currentMonth;
    private String month;

    private ImageView back, img_add, img_email;
    private TextView titleName;
    private Dialog_List dialog_list;
    private Entity_Sign entity_sign;
    /**
     * Reused each time the menu opens and cleared first, so entries never pile up.
     */
    private ArrayList<Entity_Sign> listSelect = new ArrayList<Entity_Sign>();
    /**
     * These labels must match the strings compared in itemClick, because the dialog dispatches on
     * the label text. more2Array swaps the adjustment entry for the adjustment log.
     */
    private String[] moreArray = {"导出到邮箱", "现金银行账调整", "按流水日期排序"};
    private String[] more2Array = {"导出到邮箱", "调整日志", "按流水日期排序"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_info);
        BaseApplication.getInstance().addActivity(this);
        // Views must be bound before setListener and initDate touch them; initDate then replaces
        // the field defaults with intent extras.
        findViewById();
        setListener();
        initDate();
    }

    private void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        titleName = (TextView) findViewById(R.id.titleName);
        img_add = (ImageView) findViewById(R.id.img_add);
        img_email = (ImageView) findViewById(R.id.img_email);
        // The email icon is reused as a search button: its click runs the current fragment's
        // search.
        img_email.setImageResource(R.drawable.img_search);
        img_add.setVisibility(View.VISIBLE);
        mViewPager = (ViewPager) findViewById(R.id.vPager);
    }

    private void setListener() {
        back.setOnClickListener(this);
        img_add.setOnClickListener(this);
        img_email.setOnClickListener(this);
        dialog_list = new Dialog_List(this);
        // Dispatch is on the displayed value, not the key, so renaming a label in the arrays
        // without changing it here makes that entry do nothing.
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {

            @Override
            public void itemClick(String key, String value) {
                if (value.equals("导出到邮箱")) {
                    Intent myIntent = new Intent(Activity_Cashier_XianJinFlow.this, Activity_Email_Select.class);
                    myIntent.putExtra("src", "4");
                    myIntent.putExtra("bankcardid", cardid);
                    myIntent.putExtra("date", month);
                    startActivity(myIntent);
                } else if (value.equals("现金银行账调整")) {
                    Intent intent = new Intent(Activity_Cashier_XianJinFlow.this, Activity_Cashier_XjyhzHeDui.class);
                    // The adjustment screen gets the same text for cardname, cardnum and bankname;
                    // any bankid other than "21" or "22", including an empty one, is treated as
                    // cash.
                    if (bankid.equals("21")) {
                        intent.putExtra("cardname", "微信");
                        intent.putExtra("cardnum", "微信");
                        intent.putExtra("bankname", "微信");
                    } else if (bankid.equals("22")) {
                        intent.putExtra("cardname", "支付宝");
                        intent.putExtra("cardnum", "支付宝");
                        intent.putExtra("bankname", "支付宝");
                    } else {
                        intent.putExtra("cardname", "现金");
                        intent.putExtra("cardnum", "现金");
                        intent.putExtra("bankname", "现金");
                    }
                    intent.putExtra("cardid", cardid);
                    startActivity(intent);
                } else if (value.equals("调整日志")) {
                    Intent int_Main = new Intent();
                    int_Main.setClass(Activity_Cashier_XianJinFlow.this, Activity_TiaoZhengMingXi.class);
                    int_Main.putExtra("src", "9");
                    int_Main.putExtra("id", cardid);
                    if (bankid.equals("21")) {
                        int_Main.putExtra("name", "微信");
                    } else if (bankid.equals("22")) {
                        int_Main.putExtra("name", "支付宝");
                    } else {
                        int_Main.putExtra("name", "现金");
                    }
                    startActivity(int_Main);
                } else if (value.equals("按流水日期排序")) {
                    if (bankid.equals("21") || bankid.equals("22")) {
                        // This cast relies on initDate creating the fragment type from the same
                        // bankid test; the two tests must change together or the cast fails.
                        Fragment_ChuNa_ZhiFu newfrag = (Fragment_ChuNa_ZhiFu) fragments.get(mViewPager.getCurrentItem());
                        newfrag.changeSort();
                    } else {
                        Fragment_Cashier_XianJinFlow newfrag = (Fragment_Cashier_XianJinFlow) fragments.get(mViewPager.getCurrentItem());
                        newfrag.changeSort();
                    }

                }
            }
        });
    }

    private void getIntentData() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            src = bundle.getString("src");
            // With extras present, a missing bankid becomes "" rather than "0", which still falls
            // into every cash branch; with no extras at all, the field defaults stay.
            bankid = Utils.isEmpty(bundle.getString("bankid")) ? "" : bundle.getString("bankid");
            ftype = Utils.isEmpty(bundle.getString("ftype")) ? "" : bundle.getString("ftype");
            ftype2 = Utils.isEmpty(bundle.getString("ftype2")) ? "" : bundle.getString("ftype2");
            bankcardinout = Utils.isEmpty(bundle.getString("bankcardinout")) ? "" : bundle.getString("bankcardinout");
            cardid = Utils.isEmpty(bundle.getString("cardid")) ? "0" : bundle.getString("cardid");
            bankname = Utils.isEmpty(bundle.getString("bankname")) ? "0" : bundle.getString("bankname");
        }
    }

    private void initDate() {
        getIntentData();

        // Single-page mode hides both toolbar icons, so the more-menu and search cannot be opened
        // here; the title is built from ftype2, with a WeChat or Alipay prefix for bankid 21 or
        // 22.
        if (!Utils.isEmpty(ftype) && ftype.equals("one")) {
            img_add.setVisibility(View.GONE);
            img_email.setVisibility(View.GONE);
            if (Utils.isEmpty(ftype2)) {
                titleName.setText("查看收款");
            } else {
                titleName.setText("查看" + ftype2);
                if (bankid.equals("21")) {
                    titleName.setText("查看微信" + ftype2);
                } else if (bankid.equals("22")) {
                    titleName.setText("查看支付宝" + ftype2);
                }
            }

            Bundle bundle = new Bundle();
            // The page gets an empty month, and only this mode passes bankcardinout to the
            // fragment.
            bundle.putString("month", "");
            bundle.putString("cardid", cardid);
            bundle.putString("bankid", bankid);
            bundle.putString("src", src);
            bundle.putString("bankcardinout", bankcardinout);

            if (bankid.equals("21") || bankid.equals("22")) {
                Fragment_ChuNa_ZhiFu fragment = new Fragment_ChuNa_ZhiFu();
                fragment.setArguments(bundle);
                fragments.add(fragment);
            } else {
                Fragment_Cashier_XianJinFlow fragment = new Fragment_Cashier_XianJinFlow();
                fragment.setArguments(bundle);
                fragments.add(fragment);
            }
            FragmentAdapter myAdapter = new FragmentAdapter(
                    getSupportFragmentManager(), fragments);
            mViewPager.setAdapter(myAdapter);
            mViewPager.addOnPageChangeListener(pageListener);
            mViewPager.setCurrentItem(0, false);
        } else {
            // month and currentMonth start equal; currentMonth stays fixed, while month follows
            // the selected page.
            month = Utils.getCurrentTime_YM();
            currentMonth = month;
            if (bankid.equals("21")) {
                titleName.setText("微信支付" + currentMonth);
            } else if (bankid.equals("22")) {
                titleName.setText("支付宝支付" + currentMonth);
            } else {
                titleName.setText("月现金账" + currentMonth);
            }

            // 25 pages: 12 months back, the current month, 12 months ahead
            for (int i = 0; i < 25; i++) {
                Bundle bundle = new Bundle();
                // Offset i - 12 maps index 0 to twelve months back, index 12 to the current month
                // and index 24 to twelve months ahead.
                bundle.putString("month", Utils.getUpOrNextMonth(currentMonth,
                        i - 12));
                bundle.putString("cardid", cardid);
                bundle.putString("bankid", bankid);
                bundle.putString("src", src);
                if (bankid.equals("21") || bankid.equals("22")) {
                    Fragment_ChuNa_ZhiFu fragment = new Fragment_ChuNa_ZhiFu();
                    fragment.setArguments(bundle);
                    fragments.add(fragment);
                } else {
                    Fragment_Cashier_XianJinFlow fragment = new Fragment_Cashier_XianJinFlow();
                    fragment.setArguments(bundle);
                    fragments.add(fragment);
                }
            }

            FragmentAdapter myAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
            mViewPager.setAdapter(myAdapter);
            mViewPager.addOnPageChangeListener(pageListener);
            // Opening on index 12 shows the current month first, with no scroll animation.
            mViewPager.setCurrentItem(12, false);
        }

    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        } else if (v == img_add) {
            // A null or empty src falls to the first menu, as does any value other than "own".
            if (!Utils.isEmpty(src) && src.equals("own")) {
                listSelect.clear();
                for (int init = 0; init < more2Array.length; init++) {
                    entity_sign = new Entity_Sign();
                    entity_sign.setName(more2Array[init]);
                    listSelect.add(entity_sign);
                }
                dialog_list.dialogInit(listSelect);
            } else {
                listSelect.clear();
                for (int init = 0; init < moreArray.length; init++) {
                    entity_sign = new Entity_Sign();
                    entity_sign.setName(moreArray[init]);
                    listSelect.add(entity_sign);
                }
                dialog_list.dialogInit(listSelect);
            }

        } else if (v == img_email) {
            // Only cash-flow fragments support search; on WeChat or Alipay pages the tap does
            // nothing.
            Fragment current = fragments.get(mViewPager.getCurrentItem());
            if (current instanceof Fragment_Cashier_XianJinFlow) {
                ((Fragment_Cashier_XianJinFlow) current).searchlinist();
            }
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
        public void onPageSelected(int position) {
            // This mirrors the i - 12 offset used when the pages were built. For example, position
            // 13 gives the month after currentMonth, and position 0 gives twelve months before it.
            month = Utils.getUpOrNextMonth(currentMonth, position - 12);
            // The title prefix follows the same bankid rule as initDate, so the title stays
            // consistent after swiping.
            if (bankid.equals("21")) {
                titleName.setText("微信支付" + month);
            } else if (bankid.equals("22")) {
                titleName.setText("支付宝支付" + month);
            } else {
                titleName.setText("月现金账" + month);
            }
        }
    };

    @Override
    protected void onStart() {
        // Only delegates to the superclass; no extra work runs when the activity starts or stops.
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
