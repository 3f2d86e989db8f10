/*
 * Hosts one Fragment_ChuNa_Zhang for a bank card, chosen by the ftype extra. "weibangding" builds
 * it with stateid "0" and one title; "yibangding" builds it with stateid "1" and another. Both
 * pass cardid and month as fragment arguments. The list is given to FragmentTabAdapter with
 * container tab_content and starting index 0. The tab header layout is hidden, and text1 and text2
 * only restyle themselves and ask the adapter for fragment 0 or 1.
 */
package com.pelreren.pelreren.work.chuna;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelreren.pelreren.BaseFragmentActivity;
import com.pelreren.pelreren.FragmentTabAdapter;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.fragment.Fragment_ChuNa_Zhang;
import com.pelreren.pelreren.utils.Utils;

import java.util.ArrayList;

/**
 * 出纳银行账（未绑定，已绑定）
 */
public class Activity_Cashier_BankZhang extends BaseFragmentActivity implements View.OnClickListener {

    private ImageView back;
    private TextView titleName, text1, text2;
    private LinearLayout layout;
    private ImageView imgAdd;
    private ImageView imgSearch;
    private FragmentTabAdapter fragmentAdapter;
    private ArrayList<Fragment> fragmentList = new ArrayList<>();
    private String month, ftype;

    /**
     * cardname, cardnum and bankname are read in initDate; only cardid goes into the fragment
     * arguments.
     */
    private String cardid, cardname, cardnum, bankname;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_salesman_select,null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) view.findViewById(R.id.img_back);
        titleName = (TextView) view.findViewById(R.id.titleName);
        imgAdd = (ImageView) findViewById(R.id.img_add);
        imgSearch = (ImageView) findViewById(R.id.imgSearch);
        layout = (LinearLayout) findViewById(R.id.layout);
        text1 = (TextView) findViewById(R.id.text1);
        text2 = (TextView) findViewById(R.id.text2);
        layout.setVisibility(View.GONE);
        imgSearch.setVisibility(View.GONE);
    }

    @Override
    protected void setListener() {
        text1.setOnClickListener(this);
        text2.setOnClickListener(this);
        imgAdd.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    @Override
    protected void initDate() {
        // The intent must carry extras and a non-null ftype. Any value other than the two handled
        // leaves fragmentList empty.
        ftype = this.getIntent().getExtras().getString("ftype");
        month = this.getIntent().getExtras().getString("month");
        cardid = this.getIntent().getExtras().getString("cardid");
        cardname = this.getIntent().getExtras().getString("cardname");
        cardnum = this.getIntent().getExtras().getString("cardnum");
        bankname = this.getIntent().getExtras().getString("bankname");

        if (ftype.equals("weibangding")) {
            titleName.setText("未绑定流水的银行账");
            Bundle bundle1 = new Bundle();
            bundle1.putString("cardid", cardid);
            bundle1.putString("month", month);
            bundle1.putString("stateid","0");
            Fragment_ChuNa_Zhang f1 = new Fragment_ChuNa_Zhang();
            f1.setArguments(bundle1);
            fragmentList.add(f1);
        } else if (ftype.equals("yibangding")) {
            titleName.setText("已绑定流水的银行账");
            Bundle bundle1 = new Bundle();
            bundle1.putString("cardid", cardid);
            bundle1.putString("month", month);
            bundle1.putString("stateid","1");
            Fragment_ChuNa_Zhang f1 = new Fragment_ChuNa_Zhang();
            f1.setArguments(bundle1);
            fragmentList.add(f1);
        }

        // Built after fragmentList is filled, with index 0 as the starting fragment.
        fragmentAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragmentList, R.id.tab_content, 0);
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            Utils.hideInput(this, v);
            finish();
        } else if (v == text1) {
            changeBackground(text1, text2);
            fragmentAdapter.getFragment(0);
        } else if (v == text2) {
            changeBackground(text2, text1);
            fragmentAdapter.getFragment(1);
        }
    }

    /**
     * The first argument gets the selected background and blue text, the second the unselected
     * background and grey text.
     */
    public void changeBackground(TextView t1, TextView t2) {
        t1.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);
        t1.setTextColor(ContextCompat.getColor(this, R.color.common_blue));
        t2.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        t2.setTextColor(ContextCompat.getColor(this, R.color.grey_text));
    }

}
