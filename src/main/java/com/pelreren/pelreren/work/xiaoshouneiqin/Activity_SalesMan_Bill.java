/*
 * Shows fourteen statement pages in a ViewPager: pages 0 to 12 run from twelve months before the
 * current month up to the current month, and page 13 is a custom page marked "zidingyi". The "src"
 * extra picks the fragment type: "3" uses Fragment_DuiZhangDan_One and hides the email and menu
 * buttons. It also picks the menu contents: "1" adds the arrears-warning entry and, for past
 * months, a pay-difference entry. onPageSelected keeps month and vpposition in step with the
 * visible page, and the email button, the menu and its handler all read those two fields.
 */
package com.pelreren.pelreren.work.xiaoshouneiqin;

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
import com.pelreren.pelreren.fragment.Fragment_DuiZhangDan;
import com.pelreren.pelreren.fragment.Fragment_DuiZhangDan_One;
import com.pelreren.pelreren.main.tongshi.Activity_Email_Select;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.work.kuaiji.Activity_Ywy_QianKuan;

import java.util.ArrayList;

public class Activity_SalesMan_Bill extends FragmentActivity implements View.OnClickListener {
    private ImageView back;
    private ImageView imgEmail;
    private ViewPager mViewPager;
    private ArrayList<Fragment> fragments=new ArrayList<>();
    private String month;
    private String currentMonth;
    private ImageView imgAdd;
    private TextView titleName;
    /**
     * Read only by the email button: "quanzhi" sends src "9", "dabao" sends "2", and any other
     * value sends no src.
     */
    private String emailVisible="dabao";
    /**
     * Read in onPageSelected: "1" calls setChangeLinist("2"), "0" calls setChangeLinist("1"), and
     * the starting value "3" calls neither.
     */
    public String  duizhangType="3";
    private Dialog_List dialog_List;
    /**
     * Menu labels used when src is "1".
     */
    private String [] kjmuun={"全部客户对账单","业务员欠款预警设置"};
    /**
     * Menu labels used for every src other than "1".
     */
    private String [] xsnqmuun={"全部客户对账单"};
    /**
     * Stays "2" when the intent has no extras.
     */
    private String src="2";
    private Entity_Sign entity_Sign;
    private ArrayList<Entity_Sign> listSelect=new ArrayList<>();

    public void setEmailVisible(String str){
        emailVisible=str;
    }

    /**
     * Index of the page on screen, used to find the fragment when the pay-difference item is
     * chosen.
     */
    private int vpposition=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tablemonth_saleman);
        BaseApplication.getInstance().addActivity(this);
        findViewById();
        setListener();
        initDate();
    }

    private void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        imgEmail = (ImageView) findViewById(R.id.img_email);
        imgAdd=(ImageView)findViewById(R.id.img_add);
        mViewPager = (ViewPager) findViewById(R.id.vPager);
        titleName = (TextView) findViewById(R.id.titleName);
        // The menu button is shown by default; initDate hides it again when src is "3".
        imgAdd.setVisibility(View.VISIBLE);
    }

    private void setListener() {
        back.setOnClickListener(this);
        imgEmail.setOnClickListener(this);
        imgAdd.setOnClickListener(this);
        dialog_List = new Dialog_List(this);
        dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String keyName, String valuName) {
                // Menu items are matched by their label text, so the labels in kjmuun, xsnqmuun
                // and the one built in onClick must match these checks.
                if(valuName.equals("全部客户对账单")){
                    Intent intent = new Intent(Activity_SalesMan_Bill.this, Activity_SalesMan_Bill_Private.class);
                    // Opens the statement for all customers ("0") of the month currently shown.
                    intent.putExtra("id", "0");
                    intent.putExtra("name", "全部客户");
                    intent.putExtra("month", month);
                    intent.putExtra("type", "duizhangdan");
                    startActivity(intent);

                }else if(valuName.equals("业务员欠款预警设置")){
                    Intent intent=new Intent(Activity_SalesMan_Bill.this,Activity_Ywy_QianKuan.class);
                    startActivity(intent);

                }else if (valuName.contains("发起支付")&&valuName.contains("返利差价")) {
                    Fragment_DuiZhangDan rd = (Fragment_DuiZhangDan) fragments.get(vpposition);
                    rd.shenHeDui();
                }
            }
        });
    }

    private void initDate() {
        Bundle bb = getIntent().getExtras();
        if (bb != null) {
            src=bb.getString("src");
            if(src.equals("3")){
                imgEmail.setVisibility(View.GONE);
                imgAdd.setVisibility(View.GONE);
            }
        }
        // month follows the pager, while currentMonth stays fixed as the base for every page
        // offset.
        month = Utils.getCurrentTime_YM();
        currentMonth = month;
        titleName.setText("对账单 " + currentMonth);
        for (int i = 0; i < 14; i++) {
            Bundle bundle = new Bundle();
            // Offset i - 12: with current month M, page 0 gets M-12, page 12 gets M and page 13
            // gets M+1.
            bundle.putString("month", Utils.getUpOrNextMonth(currentMonth, (i - 12)));
            if(src.equals("3")){
                Fragment_DuiZhangDan_One rd = new Fragment_DuiZhangDan_One();
                // Only the last page is marked "zidingyi"; all others get an empty src.
                if(i==13){
                    bundle.putString("src", "zidingyi");
                }else{
                    bundle.putString("src","");
                }
                rd.setArguments(bundle);
                fragments.add(rd);
            }else{
                Fragment_DuiZhangDan rd = new Fragment_DuiZhangDan();
                if(i==13){
                    bundle.putString("src", "zidingyi");
                }else{
                    bundle.putString("src","");
                }
                rd.setArguments(bundle);
                fragments.add(rd);
            }
        }
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(pageListener);
        // Opens on page 12, the current month, without a scroll animation.
        mViewPager.setCurrentItem(12, false);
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
            vpposition=position;
            // Uses the same offset as initDate, so on page 13 month is one month ahead even though
            // the title reads "自定义对账单".
            month = Utils.getUpOrNextMonth(currentMonth, (position - 12));
            if(position==13){
                titleName.setText("自定义对账单");
            }else{
                titleName.setText("对账单 " + month);
            }

            // Only Fragment_DuiZhangDan pages are refreshed; the Fragment_DuiZhangDan_One pages
            // used for src "3" are left as they are.
            if(!src.equals("3")){
                Fragment_DuiZhangDan rd = (Fragment_DuiZhangDan) fragments.get(position);
                if (duizhangType.equals("1")) {
                    rd.setChangeLinist("2");
                } else if (duizhangType.equals("0")) {
                    rd.setChangeLinist("1");
                }
            }
        }
    };
    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        } else if (v == imgEmail) {
            Intent intent = new Intent(this, Activity_Email_Select.class);
            if(emailVisible.equals("quanzhi")){
                intent.putExtra("src","9");
            }else if(emailVisible.equals("dabao")){
                intent.putExtra("src","2");
            }
            intent.putExtra("date",month);
            startActivity(intent);
        }else if(v==imgAdd){
            // The menu is rebuilt on every tap from the current src and month.
            listSelect.clear();
            if(src.equals("1")){
                for (int i = 0; i < kjmuun.length; i++) {
                    entity_Sign=new Entity_Sign();
                    entity_Sign.setName(kjmuun[i]);
                    listSelect.add(entity_Sign);
                }
                // The pay-difference entry is offered only when the page's month differs from the
                // real current month, e.g. when viewing page 11 or page 13.
                if(!month.equals(Utils.getCurrentTime_YM())){
                    entity_Sign=new Entity_Sign();
                    entity_Sign.setName("发起支付"+month+"返利差价");
                    listSelect.add(entity_Sign);
                }
            }else{
                for (int i = 0; i < xsnqmuun.length; i++) {
                    entity_Sign=new Entity_Sign();
                    entity_Sign.setName(xsnqmuun[i]);
                    listSelect.add(entity_Sign);
                }
            }
            dialog_List.dialogInit(listSelect);
        }
    }
}
