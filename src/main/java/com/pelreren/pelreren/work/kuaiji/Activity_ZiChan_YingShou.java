/*
 * Shows one receivables list chosen by the "src" extra: it sets the screen title and puts a single
 * fragment into a ViewPager. An empty src gives the cashier fragment with type "3". Values "1" to
 * "3" give Fragment_Shoukuan with the same value as its type. "4" and "5" give the loan and fine
 * fragments, which get no arguments.
 */
package com.pelreren.pelreren.work.kuaiji;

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
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.work.chuna.Fragment_Cashier_ChuNa;

import java.util.ArrayList;

//应收账款
public class Activity_ZiChan_YingShou extends FragmentActivity implements View.OnClickListener {

    private ImageView back, img_add;
    private TextView titleName;
    private ViewPager mViewPager;
    private String src = "";

    private ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pro_outin_stock);
        // Registers this screen in the application object's activity list.
        BaseApplication.getInstance().addActivity(this);
        findViewById();
        setListener();
        initDate();
    }

    private void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        titleName = (TextView) findViewById(R.id.titleName);
        img_add = (ImageView) findViewById(R.id.img_add);
        // The add icon is hidden, and onClick reacts only to the back button.
        img_add.setVisibility(View.GONE);
        mViewPager = (ViewPager) findViewById(R.id.vPager);
    }

    private void setListener() {
        back.setOnClickListener(this);
        img_add.setOnClickListener(this);
    }

    private void getIntentData() {
        // src stays "" when the activity is started without extras.
        if (getIntent().getExtras() != null) {
            src = getIntent().getExtras().getString("src");
        }
        // Only the empty case sets the title here; initDate sets the title for every other value.
        if (Utils.isEmpty(src)) {
            titleName.setText("应收账款");
        }
    }

    private void initDate() {
        getIntentData();

        // Exactly one branch adds a fragment. An src other than empty or "1" to "5" leaves the
        // list empty, and the pager shows no page.
        if (Utils.isEmpty(src)) {
            Bundle bundle = new Bundle();
            Fragment_Cashier_ChuNa fragment_cashier_chuNa = new Fragment_Cashier_ChuNa();
            bundle.putString("type", "3");
            fragment_cashier_chuNa.setArguments(bundle);
            fragments.add(fragment_cashier_chuNa);
        } else if (src.equals("1")) {
            titleName.setText("物流代收应收款");
            Fragment_Shoukuan fragment_shoukuan = new Fragment_Shoukuan();
            Bundle bundle = new Bundle();
            bundle.putString("type", "1");
            fragment_shoukuan.setArguments(bundle);
            fragments.add(fragment_shoukuan);
        } else if (src.equals("2")) {
            titleName.setText("客户自提货仓管应缴款");
            Fragment_Shoukuan fragment_shoukuan = new Fragment_Shoukuan();
            Bundle bundle = new Bundle();
            bundle.putString("type", "2");
            fragment_shoukuan.setArguments(bundle);
            fragments.add(fragment_shoukuan);
        } else if (src.equals("3")) {
            titleName.setText("客户应收款");
            Fragment_Shoukuan fragment_shoukuan = new Fragment_Shoukuan();
            Bundle bundle = new Bundle();
            bundle.putString("type", "3");
            fragment_shoukuan.setArguments(bundle);
            fragments.add(fragment_shoukuan);
        }else if (src.equals("4")) {
            titleName.setText("员工借款应收款");
            Fragment_Fukuan_JieKuan fragment_fukuan_jieKuan = new Fragment_Fukuan_JieKuan();
            fragments.add(fragment_fukuan_jieKuan);
        }   else if (src.equals("5")) {
            titleName.setText("罚款应收款");
            Fragment_Fukuan_FaKuan fragment_fukuan_faKuan = new Fragment_Fukuan_FaKuan();
            fragments.add(fragment_fukuan_faKuan);
        }

        // The pager gets at most one page, so position 0 is the only one that can be selected.
        FragmentAdapter pagerAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.addOnPageChangeListener(pageListener);
        mViewPager.setCurrentItem(0, false);
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        }
    }

    /**
     * All three callbacks are empty, so page changes have no effect here.
     */
    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int fos) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

        }
    };
}
