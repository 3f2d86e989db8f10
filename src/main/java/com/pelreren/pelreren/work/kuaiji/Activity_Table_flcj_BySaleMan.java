/*
 * Shows a screen with two tab headers, text1 and text2, above a content area that holds two
 * Fragment_Table_flcj_BySaleMan instances. Both fragments get the month passed in by the launching
 * intent, and they differ only by src "1" or "2". The month and data extras also form the title,
 * and FragmentTabAdapter places the fragments into tab_content. Clicking a header restyles both
 * headers through changeBackground. The back button hides the keyboard and closes the screen, and
 * the search icon shows or hides the search bar.
 */
package com.pelreren.pelreren.work.kuaiji;

import android.content.Intent;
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
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.utils.Utils;

import java.util.ArrayList;

public class Activity_Table_flcj_BySaleMan extends BaseFragmentActivity implements View.OnClickListener {

    private ImageView         back;
    /** 标题 */
    private TextView          titleName;
    private LinearLayout      search;
    private LinearLayout      searchLayout;
    private EditText          searchEdit;
    private ImageView         imgAdd;
    private ImageView         imgSearch;
    private ImageView         editDel;

    private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
    private FragmentTabAdapter   fragmentAdapter;
    private String              month, data;
    private TextView            text1, text2;
    private ArrayList<Entity_Sign> listSelect = new ArrayList<Entity_Sign>();

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        // The inflated layout goes into the inherited view field; findViewById below looks up the
        // title-bar controls on it.
        view = inflater.inflate(R.layout.activity_salesman_select, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) view.findViewById(R.id.img_back);
        titleName = (TextView) view.findViewById(R.id.titleName);
        searchLayout = (LinearLayout) view.findViewById(R.id.searchLayout);
        search = (LinearLayout) view.findViewById(R.id.search);
        editDel = (ImageView) view.findViewById(R.id.searchDel);
        searchEdit = (EditText) view.findViewById(R.id.searchEdit);

        // These four controls are looked up through the activity's own findViewById instead of on
        // view.
        imgAdd = (ImageView) findViewById(R.id.img_add);
        imgSearch = (ImageView) findViewById(R.id.imgSearch);
        text1 = (TextView) findViewById(R.id.text1);
        text2 = (TextView) findViewById(R.id.text2);
        // Both icons start hidden, although setListener still registers click listeners on them.
        imgAdd.setVisibility(View.GONE);
        imgSearch.setVisibility(View.GONE);

    }

    @Override
    protected void setListener() {
        text1.setOnClickListener(this);
        text2.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        imgAdd.setOnClickListener(this);
        editDel.setOnClickListener(this);
        back.setOnClickListener(this);
        search.setOnClickListener(this);
    }

    @Override
    protected void initDate() {
        // Extras are optional. Without them, month and data stay null, the title keeps its layout
        // text, and both fragments receive a null month.
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            month = bundle.getString("month");
            data = bundle.getString("data");
            titleName.setText(month + "\t" + data);
        }
        // Insertion order fixes the fragment indices: src "1" is index 0 and src "2" is index 1,
        // which match the getFragment calls in onClick.
        Bundle b = new Bundle();
        b.putString("src", "1");
        b.putString("month", month);
        Fragment_Table_flcj_BySaleMan fr1 = new Fragment_Table_flcj_BySaleMan();
        fr1.setArguments(b);
        fragmentList.add(fr1);
        Bundle b1 = new Bundle();
        b1.putString("src", "2");
        b1.putString("month", month);
        Fragment_Table_flcj_BySaleMan fr2 = new Fragment_Table_flcj_BySaleMan();
        fr2.setArguments(b1);
        fragmentList.add(fr2);
        fragmentAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragmentList,
                R.id.tab_content, 0);

    }
    /**
     * The first argument gets the selected drawable and blue text, and the second gets the
     * unselected drawable and grey text. Callers pass the clicked header first, so exactly one
     * header looks selected after each click.
     */
    public void changeBackground(TextView textView1, TextView textView2){
        textView1.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);
        textView1.setTextColor(ContextCompat.getColor(Activity_Table_flcj_BySaleMan.this, R.color.common_blue));
        textView2.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        textView2.setTextColor(ContextCompat.getColor(Activity_Table_flcj_BySaleMan.this,R.color.grey_text));
    }
    @Override
    public void onClick(View v) {

        // Each branch compares v by reference against the stored views, so only views registered
        // in setListener can match.
        if (v == back) {
            Utils.hideInput(this, v);
            finish();
        } else if (v == imgSearch) {
            // Hiding the search bar also clears its text and closes the keyboard. Showing it
            // toggles the keyboard and moves focus into the edit field.
            if (searchLayout.getVisibility() == View.VISIBLE) {
                searchLayout.setVisibility(View.GONE);
                searchEdit.setText("");
                Utils.hideInput(this, v);
            } else {
                Utils.toggleInput(this);
                searchLayout.setVisibility(View.VISIBLE);
                searchEdit.requestFocus();
            }
        } else if (v == imgAdd) {
            // 添加按钮已隐藏，不做处理
        } else if (v == editDel) {
            searchEdit.setText("");
        } else if(v==text1){
            changeBackground(text1,text2);
            Fragment fragment= fragmentAdapter.getFragment(0);

        }else if(v==text2){
            changeBackground(text2,text1);
            Fragment fragment=fragmentAdapter.getFragment(1);
        }
    }

    /**
     * This adds no handling of its own and only passes the result to the base class.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
