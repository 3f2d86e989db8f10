/*
 * Shows a loss list through one Fragment_KuCunPanDian2, created with src "2", under a fixed title.
 * initDate fills fragmentList first and then creates the adapter at index 0, so that entry exists
 * when the adapter shows it. onClick dispatches on view identity. The back image finishes the
 * activity. The text labels set tabIndex and switch fragments. The search controls either clear
 * the box or send its text to the fragment at tabIndex through getSearchKW. findViewById hides the
 * add image, the search image and the filter layout when the screen is set up.
 */
package com.pelreren.pelreren.work.kucunpandian;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelreren.pelreren.BaseFragmentActivity;
import com.pelreren.pelreren.FragmentTabAdapter;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.fragment.Fragment_YingKuiJiLu;
import com.pelreren.pelreren.utils.Utils;

import java.util.ArrayList;

public class Activity_Product_SunHao extends BaseFragmentActivity implements
        View.OnClickListener {

    private FragmentTabAdapter fragmentAdapter;
    private ImageView back, img_add, img_search, editDel;
    private TextView text1, text2, text3, text4, text5, titleName, search;
    private LinearLayout layout, searchLayout;

    private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();

    private String ftype = "0";
    /**
     * Position of the shown tab in fragmentList. It is kept equal to the index passed to
     * getFragment so that searches reach the same fragment, and it starts at 0 to match the
     * adapter's start index.
     */
    private int tabIndex = 0;
    private EditText searchEdit;

    @Override
    protected void setConvertView(Bundle paramBundle) {
        view = inflater.inflate(R.layout.activity_product_list_kj, null);
    }

    @Override
    protected void findViewById() {
        titleName = (TextView) this.findViewById(R.id.titleName);
        back = (ImageView) this.findViewById(R.id.img_back);
        search = (TextView) this.findViewById(R.id.search);
        // The title is fixed here, in the view lookup, and not in initDate.
        titleName.setText("损耗");
        searchLayout = (LinearLayout) this.findViewById(R.id.searchLayout);
        layout = (LinearLayout) this.findViewById(R.id.layout);
        editDel = (ImageView) this.findViewById(R.id.searchDel);
        img_add = (ImageView) this.findViewById(R.id.img_add);
        img_search = (ImageView) this.findViewById(R.id.imgSearch);
        searchEdit = (EditText) this.findViewById(R.id.searchEdit);

        // The add and search images and the filter layout all start hidden.
        img_add.setVisibility(View.GONE);
        img_search.setVisibility(View.GONE);
        layout.setVisibility(View.GONE);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        img_add.setOnClickListener(this);
        editDel.setOnClickListener(this);
        img_search.setOnClickListener(this);
        search.setOnClickListener(this);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void initDate() {
        // fragmentInit must come first, because the adapter receives fragmentList and shows
        // position 0.
        fragmentInit();
        fragmentAdapter = new FragmentTabAdapter(getSupportFragmentManager(),
                fragmentList, R.id.tab_content, 0);
    }

    private void fragmentInit() {
        Bundle bundle = new Bundle();
        // This fragment gets its source as the literal string "2" rather than from the launching
        // intent.
        bundle.putString("src", "2");
        Fragment_KuCunPanDian2 fragment = new Fragment_KuCunPanDian2();
        fragment.setArguments(bundle);
        fragmentList.add(fragment);
    }

    /**
     * Resets all five labels to the unselected drawable and grey text through ContextCompat, then
     * styles the given label as selected in blue. Passing one of the five leaves exactly that
     * label highlighted.
     */
    @SuppressWarnings("deprecation")
    public void changeBackground(TextView view) {
        text1.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        text1.setTextColor(ContextCompat.getColor(
                this, R.color.grey_text));
        text2.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        text2.setTextColor(ContextCompat.getColor(
                this, R.color.grey_text));
        text3.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        text3.setTextColor(ContextCompat.getColor(
                this, R.color.grey_text));
        text4.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        text4.setTextColor(ContextCompat.getColor(
                this, R.color.grey_text));
        text5.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        text5.setTextColor(ContextCompat.getColor(
                this, R.color.grey_text));
        view.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);
        view.setTextColor(ContextCompat.getColor(
                this, R.color.common_blue));
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        } else if (v == text1) {
            // tabIndex is set before the switch so that later searches go to the fragment just
            // shown.
            tabIndex = 0;
            changeBackground(text1);
            fragmentAdapter.getFragment(0);
        } else if (v == text2) {
            tabIndex = 1;
            changeBackground(text2);
            fragmentAdapter.getFragment(1);
        } else if (v == text3) {
            tabIndex = 2;
            changeBackground(text3);
            fragmentAdapter.getFragment(2);
        } else if (v == text4) {
            tabIndex = 3;
            changeBackground(text4);
            fragmentAdapter.getFragment(3);
        } else if (v == text5) {
            tabIndex = 4;
            changeBackground(text5);
            fragmentAdapter.getFragment(4);
        } else if (v == editDel) {
            // Only empties the box; no new keyword is sent to the fragment.
            searchEdit.setText("");
        } else if (v == img_search) {
            // Works as a toggle. Closing hides the keyboard, empties the box and sends the
            // now-empty text, so the fragment receives an empty keyword. Opening toggles the
            // keyboard, shows the panel and focuses the box. Pressing the search text sends
            // whatever the box holds.
            if (searchLayout.getVisibility() == View.VISIBLE) {
                searchLayout.setVisibility(View.GONE);
                Utils.hideInput(Activity_Product_SunHao.this, v);
                searchEdit.setText("");
                ((Fragment_YingKuiJiLu) fragmentList.get(tabIndex))
                        .getSearchKW(searchEdit.getText().toString());
            } else {
                Utils.toggleInput(Activity_Product_SunHao.this);
                searchLayout.setVisibility(View.VISIBLE);
                searchEdit.requestFocus();
            }
        } else if (v == search) {
            ((Fragment_YingKuiJiLu) fragmentList.get(tabIndex)).getSearchKW(searchEdit.getText().toString());
        }
    }

}
