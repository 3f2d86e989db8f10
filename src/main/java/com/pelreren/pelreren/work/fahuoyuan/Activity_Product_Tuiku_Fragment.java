/*
 * Hosts three return-related fragments in one tab container and picks the starting tab, title and
 * toolbar from the "src" extra. Fragments are held in fragmentList at fixed indexes (0 xswlth, 1
 * ydwltk, 2 xsthdjk), and the other methods reach them through those indexes or through
 * FragmentTabAdapter. Search keywords, the save button and activity results are each forwarded to
 * the fragment that belongs to the current src.
 */
package com.pelreren.pelreren.work.fahuoyuan;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelreren.pelreren.BaseFragmentActivity;
import com.pelreren.pelreren.FragmentTabAdapter;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.work.Fragment_Search_FileText;

import java.util.ArrayList;

public class Activity_Product_Tuiku_Fragment extends BaseFragmentActivity implements View.OnClickListener {
    private ImageView back;
    private TextView text1, text2;
    private FragmentTabAdapter fragmentAdapter;
    private ArrayList<Fragment> fragmentList = new ArrayList<>();
    /**
     * Holds the "src" extra, which later methods compare with "1", "2" or "3"; fragmentInit needs
     * it to be present.
     */
    private String src;
    private TextView save;
    /**
     * Passed to the third fragment, and only set when src is "3".
     */
    private String orderid = "";
    private TextView titleName;

    private String kwStr;
    private Fragment_Search_FileText fragSearch;
    private ImageView imgSearch;
    private LinearLayout layout;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_product_tuiku_fragment, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) view.findViewById(R.id.img_back);
        imgSearch = (ImageView) view.findViewById(R.id.imgSearch);
        titleName = (TextView) view.findViewById(R.id.titleName);
        text1 = (TextView) view.findViewById(R.id.text1);
        text2 = (TextView) view.findViewById(R.id.text2);
        save = (TextView) view.findViewById(R.id.save);
        layout = (LinearLayout) view.findViewById(R.id.layout);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        text1.setOnClickListener(this);
        text2.setOnClickListener(this);
        // The search helper is created here, and initDate calls it, so this must run first.
        fragSearch = new Fragment_Search_FileText(view, this);
        fragSearch.searchEditSettextHint("物流公司、到站、收货人、产品名称或订单号");
        fragSearch.SetOnSearchListener1(new Fragment_Search_FileText.OnSearchListener1() {
            @Override
            public void getKW(String kw) {
                // Keywords are forwarded only under the "原单返货" title, which src "1" sets, and
                // always go to the fragment at index 1.
                if (titleName.getText().toString()
                        .equals("原单返货")) {
                    kwStr = kw;
                    ((Fragment_SendProduct_ydwltk) fragmentList.get(1))
                            .getSearchLayout(kwStr);
                }
            }
        });

    }

    @Override
    protected void initDate() {
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            src = bundle.getString("src");
            // Src "1" shows the search icon and hides the tab header layout. Src "2" shows the
            // save button, and src "3" reads the order id for the third fragment.
            if (src.equals("1")) {
                titleName.setText("原单返货");
                imgSearch.setVisibility(View.VISIBLE);
                layout.setVisibility(View.GONE);
                fragSearch.searchEditSettextHint("物流公司、到站、收货人、产品名称或订单号");
                // Opens the search bar right away for src "1".
                fragSearch.getSearchLayout();
            } else if (src.equals("2")) {
                save.setVisibility(View.VISIBLE);
                titleName.setText("物流提货");
            } else if (src.equals("3")) {
                titleName.setText("销售退货单");
                orderid = bundle.getString("orderid");
            }
        }


        // Must run after the extras are read, because the third fragment's arguments include
        // orderid.
        fragmentInit();
    }

    /**
     * 初始化各个Fragment
     */
    private void fragmentInit() {

        Bundle xswlthBundle = new Bundle();
        xswlthBundle.putString("src", "1");
        Fragment_SendProduct_xswlth fragment_xswlth = new Fragment_SendProduct_xswlth();
        fragment_xswlth.setArguments(xswlthBundle);
        // Index 0, which the save button and src "2" both depend on.
        fragmentList.add(fragment_xswlth);

        Bundle ydthBundle = new Bundle();
        ydthBundle.putString("stateid", "401");
        ydthBundle.putString("src", "Activity_Product_Tuiku_Fragment");
        Fragment_SendProduct_ydwltk fragment_ydthltk = new Fragment_SendProduct_ydwltk();
        fragment_ydthltk.setArguments(ydthBundle);
        // Index 1, cast back to Fragment_SendProduct_ydwltk by the search and result forwarding.
        fragmentList.add(fragment_ydthltk);

        Bundle xsthdjkBundle = new Bundle();
        xsthdjkBundle.putString("src", "3");
        xsthdjkBundle.putString("orderid", orderid);
        Fragment_SendProduct_xsthdjk fragment_xsthdjk = new Fragment_SendProduct_xsthdjk();
        fragment_xsthdjk.setArguments(xsthdjkBundle);
        // Index 2, the last one; its orderid is empty unless src is "3".
        fragmentList.add(fragment_xsthdjk);

        // The last argument is the starting tab index: src "1" gives 1, "2" gives 0 and "3" gives
        // 2, matching the fragment order above.
        if (src.equals("1")) {
            fragmentAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragmentList, R.id.tab_content, 1);
        } else if (src.equals("2")) {
            fragmentAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragmentList, R.id.tab_content, 0);
        } else if (src.equals("3")) {
            fragmentAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragmentList, R.id.tab_content, 2);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == back)
            finish();
        else if (v==imgSearch){
            fragSearch.searchEditSettextHint("物流公司、到站、收货人、产品名称或订单号");
            fragSearch.getSearchLayout();

        } else if (v == text1) {
            defaultTitle(text1);
            // The header tabs switch to fragments 1 and 2, and no header tab selects fragment 0.
            fragmentAdapter.getFragment(1);
        } else if (v == text2) {
            defaultTitle(text2);
            fragmentAdapter.getFragment(2);
        } else if (v == save) {
            // Save only acts while tab 0 is shown, and it hands the work to that fragment's
            // saveDataToList.
            if (fragmentAdapter.getCurrentTab() == 0)
                ((Fragment_SendProduct_xswlth) fragmentAdapter.getCurrentFragment()).saveDataToList();
        }
    }

    /**
     * 默认标题背景色和字体颜色过度
     *
     * @param textView
     */
    private void defaultTitle(TextView textView) {
        // Both tabs are reset to the unselected look before the tapped one is highlighted, so
        // exactly one appears selected.
        text1.setTextColor(getResources().getColor(R.color.grey_text));
        text1.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        text2.setTextColor(getResources().getColor(R.color.grey_text));
        text2.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);

        textView.setTextColor(getResources().getColor(R.color.common_blue));
        textView.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data == null)
            return;

        if (data != null) {
            // Results are routed by src, not by the visible tab: "1" goes to index 1, "2" to index
            // 0 and "3" to index 2.
            if (src.equals("1"))
                ((Fragment_SendProduct_ydwltk) fragmentList.get(1)).onActivityResult(requestCode, resultCode, data);
            else if (src.equals("2")) {
                ((Fragment_SendProduct_xswlth) fragmentList.get(0)).onActivityResult(requestCode, resultCode, data);
            } else if (src.equals("3")) {
                ((Fragment_SendProduct_xsthdjk) fragmentList.get(2)).onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
