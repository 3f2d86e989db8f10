/*
 * An account-adjustment review screen, titled "调账审核". It inflates its layout, wires the back, add
 * and search icons plus a search box, then reads "src" and "cardid" from the launching Intent to
 * build a one-fragment list that is handed to a FragmentTabAdapter. Fields set in earlier hooks
 * (view in setConvertView, imgAdd and titleName in findViewById) are read by later hooks, so those
 * hooks must run in that order. Activity results are passed on to the adapter's current fragment.
 */
package com.pelreren.pelreren.work.chuna;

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
import com.pelreren.pelreren.work.Fragment_Search;

import java.util.ArrayList;

public class Activity_XianJinYinHang_Shenhe extends BaseFragmentActivity implements android.view.View.OnClickListener
{
    private ImageView back;
    private ImageView imgAdd;
    private TextView titleName;

    private ImageView imgSearch;
    private Fragment_Search fragmentSearch;

    private LinearLayout titlelayout;
    private TextView text1, text2, text3;

    private FragmentTabAdapter fragmentAdapter;
    private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();

    private String src;
    private String cardid;

    @Override
    protected void setConvertView(Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.activity_caiwushenhe, null);
    }

    @Override
    protected void findViewById()
    {
        back = (ImageView) view.findViewById(R.id.img_back);
        imgAdd = (ImageView) view.findViewById(R.id.img_add);
        imgSearch = (ImageView) view.findViewById(R.id.imgSearch);
        titleName = (TextView) view.findViewById(R.id.titleName);
        // These lookups use Activity.findViewById(int) rather than the inflated view, so they only
        // resolve once that view is part of the activity's content.
        titlelayout = (LinearLayout) findViewById(R.id.titlelayout);
        text1 = (TextView) findViewById(R.id.text1);
        text2 = (TextView) findViewById(R.id.text2);
        text3 = (TextView) findViewById(R.id.text3);

        // The tab row stays hidden because each source adds only one fragment, so there is nothing
        // to switch between.
        titlelayout.setVisibility(View.GONE);
    }

    @Override
    protected void setListener()
    {
        imgSearch.setOnClickListener(this);
        imgAdd.setOnClickListener(this);
        back.setOnClickListener(this);

        // 搜索框
        fragmentSearch = new Fragment_Search(view, this);
        fragmentSearch.SetOnSearchListener(new Fragment_Search.OnSearchListener()
        {

            @Override
            public void getKW(String strkw)
            {
            }
        });

    }

    @Override
    protected void initDate()
    {
        // With no extras the fragment list stays empty, but the adapter below is still built.
        Bundle extras = getIntent().getExtras();
        if (extras != null)
        {
            src = extras.getString("src");
            cardid = extras.getString("cardid");
            // The extras must contain "src", or equals() throws a NullPointerException; any value
            // other than "own2" or "own" leaves the list empty.
            if (src.equals("own2"))
            {
                // "own2" differs from "own" only in hiding the add icon; both pass state "101"
                // with the same src and cardid to the fragment.
                imgAdd.setVisibility(View.GONE);
                titleName.setText("调账审核");

                Bundle bundle1 = new Bundle();
                bundle1.putString("state", "101");
                bundle1.putString("src", src);
                bundle1.putString("cardid", cardid);
                Fragment_XianJinYinHang_ShenHe fg61 = new Fragment_XianJinYinHang_ShenHe();
                fg61.setArguments(bundle1);
                fragmentList.add(fg61);
            }
            else if (src.equals("own"))
            {
                titleName.setText("调账审核");

                Bundle bundle1 = new Bundle();
                bundle1.putString("state", "101");
                bundle1.putString("src", src);
                bundle1.putString("cardid", cardid);
                Fragment_XianJinYinHang_ShenHe fg61 = new Fragment_XianJinYinHang_ShenHe();
                fg61.setArguments(bundle1);
                fragmentList.add(fg61);
            }
        }
        // The adapter targets the tab_content container and is given 0 as its starting index.
        fragmentAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragmentList, R.id.tab_content, 0);
    }

    /**
     * Resets all three tabs to grey and unselected, then highlights the given one. Resetting must
     * come first, because the highlighted view is always one of the three.
     */
    public void changeBackground(TextView view)
    {
        text1.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        text1.setTextColor(ContextCompat.getColor(Activity_XianJinYinHang_Shenhe.this, R.color.grey_text));
        text2.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        text2.setTextColor(ContextCompat.getColor(Activity_XianJinYinHang_Shenhe.this, R.color.grey_text));
        text3.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        text3.setTextColor(ContextCompat.getColor(Activity_XianJinYinHang_Shenhe.this, R.color.grey_text));

        // 当前view
        view.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);
        view.setTextColor(ContextCompat.getColor(Activity_XianJinYinHang_Shenhe.this, R.color.common_blue));
    }

    // 点击切换
    @Override
    public void onClick(View view)
    {
        if (view == back)
        {
            finish();
        }
        else if (view == text1)
        {
            changeBackground(text1);
            // The index matches the tab position, so text1 maps to fragment 0.
            fragmentAdapter.getFragment(0);
        }
        else if (view == text2)
        {
            changeBackground(text2);
            fragmentAdapter.getFragment(1);
        }
        else if (view == text3)
        {
            changeBackground(text3);
            fragmentAdapter.getFragment(2);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwarding lets the visible fragment handle results from activities it started. This
        // needs fragmentAdapter, so initDate must have run first.
        fragmentAdapter.getCurrentFragment().onActivityResult(requestCode, resultCode, data);

    }

}
