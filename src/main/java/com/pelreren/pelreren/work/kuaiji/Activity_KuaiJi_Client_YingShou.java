/*
 * Shows one salesman's customer receivables as a swipeable set of monthly pages. initDate reads
 * the salesman, customers, source and amount from the intent extras, then builds 25
 * Fragment_KuaiJi_KeHu_YingShou pages from 24 months back up to the current month, opening on the
 * current one. Switching pages retitles the screen by month and passes the stored checkmoney to
 * the page shown. The search button is handed to the fragment on screen, and result codes 1 and 9
 * from child screens are passed back to the caller before this screen closes.
 */
package com.pelreren.pelreren.work.kuaiji;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelreren.pelreren.BaseFragmentActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.adapter.FragmentAdapter;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;

import java.util.ArrayList;

// 快计账单下：客户
public class Activity_KuaiJi_Client_YingShou extends BaseFragmentActivity implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {

    private ImageView back;
    private TextView titleName;
    private ImageView imgAdd, imgSearch;
    /**
     * Source tag from the intent; only "cashier" is forwarded to the pages as is, and every other
     * value, including none, becomes "kuaiji".
     */
    private String src;
    private String salesmanid, salesmanname, clientids, mobile;
    /**
     * checkmoney starts as "" and is replaced from the intent extras and through setChangeMoney;
     * the page listener hands it to each page that becomes selected.
     */
    private String orderid = "", checkmoney = "", ftype;
    private Dialog_List dialog_List;
    private String dialogtype;


    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_xiaoliang_info, null);
    }

    @Override
    protected void findViewById() {
        // All views are looked up on the activity itself, so they must already be in its content
        // view when this runs.
        mViewPager = (ViewPager) findViewById(R.id.vPager);
        back = (ImageView) findViewById(R.id.img_back);
        titleName = (TextView) findViewById(R.id.titleName);
        imgAdd = (ImageView) findViewById(R.id.img_add);
        imgSearch = (ImageView) findViewById(R.id.imgSearch);
        imgAdd.setVisibility(View.GONE);
        imgSearch.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setListener() {
        imgSearch.setOnClickListener(this);
        imgAdd.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    @Override
    protected void initDate() {
        handlerHolder = new HandlerUtils.HandlerHolder(Activity_KuaiJi_Client_YingShou.this);
        Bundle bundle_recv = getIntent().getExtras();
        if (!(bundle_recv == null)) {
            src = bundle_recv.getString("src");
            salesmanid = bundle_recv.getString("saleid");
            salesmanname = bundle_recv.getString("salename");
            clientids = bundle_recv.getString("clientids");
            mobile = bundle_recv.getString("mobile");
            ftype = bundle_recv.getString("ftype");
            checkmoney = bundle_recv.getString("checkmoney");
            // Without extras the title keeps its layout text, and every page argument below is
            // built from null values.
            titleName.setText(salesmanname + "业务欠款");
        }
        currentMonth = Utils.getCurrentTime_YM();
        liststr.clear();
        // 当前月及之前24个月，每月一页
        for (int i = 0; i < 25; i++) {
            // Offset i - 24 runs from -24 at i = 0 to 0 at i = 24, so list position 24 is the
            // current month and position 23 is the month before it.
            String beforeDate = Utils.getUpOrNextMonth(currentMonth, (i - 24));
            liststr.add(beforeDate);
            Bundle bundle = new Bundle();
            if(Utils.isEmpty(src)){
                bundle.putString("src", "kuaiji");
            }else {
                if(src.equals("cashier")){
                    bundle.putString("src", src);
                }else{
                    bundle.putString("src", "kuaiji");
                }
            }

            bundle.putString("ftype", ftype);
            bundle.putString("ywyid", salesmanid);
            bundle.putString("ywyname", salesmanname);
            bundle.putString("clientids", clientids);
            bundle.putString("mobile", mobile);
            bundle.putString("month", beforeDate);
            Fragment_KuaiJi_KeHu_YingShou fragment = new Fragment_KuaiJi_KeHu_YingShou();
            // Pages start as not visible to the user; ViewPager switches the hint for the page it
            // shows.
            fragment.setUserVisibleHint(false);
            fragment.setArguments(bundle);
            fragmentList.add(fragment);
        }
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), fragmentList);
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(pageListener);
        // ViewPager treats any limit below 1 as 1, so the pages next to the current one are still
        // built ahead of time.
        mViewPager.setOffscreenPageLimit(0);
        // Opens on the current month without animation; the listener is already attached, so this
        // jump from page 0 also runs onPageSelected for page 24 and sets its title.
        mViewPager.setCurrentItem(24, false);
    }

    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // liststr and fragmentList are filled in the same loop, so one position indexes both
            // the month and its page.
            String date = liststr.get(position);
            if(date.equals(Utils.getCurrentTime_YM())){
                titleName.setText("本月 业务欠款");
            }else  if(date.equals(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), -1))){
                titleName.setText("上月 业务欠款");
            }else{
                titleName.setText(date + " 业务欠款");
            }
            ((Fragment_KuaiJi_KeHu_YingShou) fragmentList.get(position)).setChangeMoney(checkmoney);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    private String pos = "";
    /**
     * Menu texts for customer and long-press actions; the code shown never reads these arrays.
     */
    private String[] kehuArray = {"查看隐藏客户", "查看我的客户销量", "查看我的销售区域", "添加客户"};
    private String[] kehu2Array = {"查看隐藏客户", "添加客户"};
    private String[] longclickArray = {"对账单", "编辑客户", "给客户打电话", "隐藏客户", "删除客户", "修改销售经理/业务员", "查看优惠赠送数量", "设置回款催收"};
    private String[] longclick2Array = {"对账单", "编辑客户", "给客户打电话", "查看优惠赠送数量"};
    private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
    private Entity_Sign entity_Sign;
    private ArrayList<Entity_Sign> listSelect = new ArrayList<Entity_Sign>();


    private ArrayList<String> liststr = new ArrayList<String>();
    final private int RC_SEARCH = 1;
    final private int INTERVAL = 300;
    private String currentMonth;
    private ViewPager mViewPager = null;
    private TextView search;
    private EditText searchEdit;
    private LinearLayout searchLayout;

    @Override
    public void onClick(View v) {
        if (v == back) {
            Utils.hideInput(Activity_KuaiJi_Client_YingShou.this, v);
            finish();
        } else if (v == imgSearch) {
            // Search is handled by the page on screen, which is given the search icon view.
            Fragment_KuaiJi_KeHu_YingShou fragment_KuaiJi_KeHu_YingShou = (Fragment_KuaiJi_KeHu_YingShou) fragmentList.get(mViewPager.getCurrentItem());
            fragment_KuaiJi_KeHu_YingShou.setSearchingType(imgSearch);
        } else if (v == imgAdd) {

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data intent ends here, so the result codes below are passed on only when the
        // child screen returned an intent.
        if (data != null) {
            switch (resultCode) {
                case 1:
                    Intent intent = new Intent();
                    // Result code 1 is returned with the pos field; nothing shown changes it from
                    // "".
                    intent.putExtra("pos", pos);
                    Activity_KuaiJi_Client_YingShou.this.setResult(1, intent);
                    finish();
                    break;
                case 9:
                    setResult(9, new Intent());
                    finish();
                    break;
            }
        }
    }

    private HandlerUtils.HandlerHolder handlerHolder = null;
    private boolean ispay = true;

    @Override
    public void handlerMessage(Message msg) {
        if(ispay) {
            // The inherited dialog is dismissed for every message; code 200 is received but causes
            // no further action.
            DialogFactory.dialogDismiss(Activity_KuaiJi_Client_YingShou.this, dialog);
            switch (msg.what) {
                case 200:
                    break;
            }
        }
    }

    // 客户界面修改过业务欠款要重新计算这个界面
    public void setChangeMoney(String checkmoney) {
        this.checkmoney = checkmoney;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        // Cleared so any message handled after destruction skips the dialog work.
        ispay = false;
    }
}
