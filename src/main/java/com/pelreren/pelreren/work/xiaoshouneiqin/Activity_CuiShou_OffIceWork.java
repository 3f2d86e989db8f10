/*
 * Hosts a three-tab collection screen whose tabs all show the same DaiCuiShou fragment, differing
 * only in a "state" argument of "1", "2" or "3" and sharing the "src" value "order". initDate
 * relies on the views looked up in findViewById, so that hook must run first. initDate then
 * highlights the first label and builds the fragment list and its FragmentTabAdapter. Tapping a
 * label restyles all labels through change2Background and asks the adapter for the fragment at the
 * matching index. Activity results that carry data are passed on to whichever fragment the adapter
 * reports as current.
 */
package com.pelreren.pelreren.work.xiaoshouneiqin;

import android.content.Intent;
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

import java.util.ArrayList;

public class Activity_CuiShou_OffIceWork extends BaseFragmentActivity implements View.OnClickListener {
    private LinearLayout layout,layout1,layout2;
    private ImageView back, imgAdd, imgSearch;
    private TextView text21, text22, text23, titleName;
    private FragmentTabAdapter fragmentAdapter;
    /**
     * Fragments in tab order. The index of each entry is the value onClick passes to getFragment,
     * so reordering the adds in fragmentInit changes which label shows which state.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private String type1 = "1", src;


    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        // Stores the inflated layout in the inherited view field, which findViewById reads
        // titleName and img_back from, so this must happen first.
        view = inflater.inflate(R.layout.activity_chengben_shengchan_hesuan, null);
    }

    @Override
    protected void findViewById() {
        titleName = (TextView) view.findViewById(R.id.titleName);
        back = (ImageView) view.findViewById(R.id.img_back);
        imgAdd = (ImageView) findViewById(R.id.img_add);
        layout2 = (LinearLayout) findViewById(R.id.layout2);
        layout1 = (LinearLayout) findViewById(R.id.layout1);
        layout = (LinearLayout) findViewById(R.id.layout);
        imgSearch = (ImageView) findViewById(R.id.imgSearch);
        // Hides the search icon and the containers layout and layout1. This leaves the label strip
        // in layout2, which change2Background also forces visible.
        layout.setVisibility(View.GONE);
        imgSearch.setVisibility(View.GONE);
        layout1.setVisibility(View.GONE);
        text21 = (TextView) findViewById(R.id.text21);
        text22 = (TextView) findViewById(R.id.text22);
        text23 = (TextView) findViewById(R.id.text23);
        // The label order text21, text22, text23 lines up with the fragments built with state "1",
        // "2" and "3".
        text21.setText("未收款");
        text22.setText("已收款");
        text23.setText("已撤销");

    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        imgAdd.setOnClickListener(this);
        text21.setOnClickListener(this);
        text22.setOnClickListener(this);
        text23.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
    }

    @Override
    protected void initDate() {
        imgAdd.setVisibility(View.GONE);
        imgSearch.setVisibility(View.GONE);
        titleName.setText("催收");

        // Styles the first label as selected, matching index 0 in the fragment list built next.
        change2Background(text21);
        fragmentInit();
    }
    /**
     * Gives each tab its own Bundle so arguments are not shared between fragments. The adapter is
     * created only after all three fragments are in the list.
     */
    private void fragmentInit() {
        //未收款
        Bundle bundle2 = new Bundle();
        Fragment_OfficeWork_DaiCuiShou fragment_officeWork_daiShengCheng
                = new Fragment_OfficeWork_DaiCuiShou();
        bundle2.putString("state", "1");
        bundle2.putString("src",  "order");
        fragment_officeWork_daiShengCheng.setArguments(bundle2);
        fragments.add(fragment_officeWork_daiShengCheng);
        //已收款
        Bundle bundle3 = new Bundle();
        Fragment_OfficeWork_DaiCuiShou fragment_officeWork_yiAnPai
                = new Fragment_OfficeWork_DaiCuiShou();
        bundle3.putString("state", "2");
        bundle3.putString("src",  "order");
        fragment_officeWork_yiAnPai.setArguments(bundle3);
        fragments.add(fragment_officeWork_yiAnPai);



        //已撤销
        Bundle bundle5 = new Bundle();
        Fragment_OfficeWork_DaiCuiShou fragment_officeWork_yiGuiDang
                = new Fragment_OfficeWork_DaiCuiShou();
        bundle5.putString("state", "3");
        bundle5.putString("src",  "order");
        fragment_officeWork_yiGuiDang.setArguments(bundle5);
        fragments.add(fragment_officeWork_yiGuiDang);


        fragmentAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments, R.id.tab_content, 0);
    }


    @Override
    public void onClick(View v) {
        // Clicks are matched by view identity. Tapping text22, for example, restyles it and
        // requests index 1, the fragment built with state "2".
        if (v == back) {//返回
            finish();
        } else if (v == text21) {
            change2Background(text21);
            fragmentAdapter.getFragment(0);
        } else if (v == text22) {
            change2Background(text22);
            fragmentAdapter.getFragment(1);
        } else if (v == text23) {
            change2Background(text23);
            fragmentAdapter.getFragment(2);
        }
}

    /**
     * Resets all three labels to the unselected drawable and grey text, then restyles only the
     * tapped one with the selected drawable and blue. As a result exactly one label looks active
     * after each call.
     */
    public void change2Background(TextView sp) {
        layout1.setVisibility(View.GONE);
        layout2.setVisibility(View.VISIBLE);
        text21.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        text21.setTextColor(ContextCompat.getColor(this, R.color.grey_text));
        text22.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        text22.setTextColor(ContextCompat.getColor(this, R.color.grey_text));
        text23.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        text23.setTextColor(ContextCompat.getColor(this, R.color.grey_text));

        sp.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);
        sp.setTextColor(ContextCompat.getColor(this, R.color.common_blue));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results carrying an Intent are forwarded. They go to the fragment that is current
        // when the result arrives.
        if (data != null){
            FragmentTabAdapter adapter = fragmentAdapter;
            Fragment current_fragment = adapter.getCurrentFragment();
            current_fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
