/*
 * Runs an employee loan screen with two tabs labelled sales manager and employed staff, each a
 * Fragment_JieKuan_All given "src" "1" or "2". It follows the same tab pattern as the payment
 * voucher screen: tapping a label restyles the two labels and asks FragmentTabAdapter for that
 * index, and the shared search bar passes its keyword to the current fragment. This screen sends
 * no HTTP request of its own.
 */
package com.pelreren.pelreren.work.chuna;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseFragmentActivity;
import com.pelreren.pelreren.FragmentTabAdapter;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.Fragment_Search_FileText;

import java.util.ArrayList;

public class Activity_JieKuan_All extends BaseFragmentActivity implements View.OnClickListener
{

    private ImageView back, imgSearch;
    private TextView titleName,text1,point1,text2,text3, text4;
    private RequestParams params;
    private Fragment_Search_FileText fragSearch;
    private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
    private FragmentTabAdapter fragmentAdapter;
    private LinearLayout layout;
    
    private XutilsHttpUtil xhu = null;
    
    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        // Same layout as the payment voucher screen; only the first two labels are relabelled and
        // wired to tabs in onClick.
        view = inflater.inflate(R.layout.activity_product_tuiku_fragment, null);
    }
    
    @Override
    protected void findViewById() {
        back = (ImageView) view.findViewById(R.id.img_back);
        imgSearch = (ImageView) view.findViewById(R.id.imgSearch);
        titleName = (TextView) view.findViewById(R.id.titleName);
        text1 =  (TextView) view.findViewById(R.id.text1);
        point1 =(TextView) view.findViewById(R.id.point1);
        text2 =  (TextView) view.findViewById(R.id.text2);
        text3 = (TextView) view.findViewById(R.id.text3);
        text4 = (TextView) view.findViewById(R.id.text4);
        layout = (LinearLayout) view.findViewById(R.id.layout);
        imgSearch.setVisibility(View.VISIBLE);
        
        // The labels are set while binding views, before initDate, unlike the voucher screen,
        // which sets them in initDate.
        text1.setText("销售经理");
        text2.setText("在职员工");
    }
    
    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        text2.setOnClickListener(this);
        text3.setOnClickListener(this);
        text1.setOnClickListener(this);
        text4.setOnClickListener(this);
        // Built on the inflated root view, so view must already be set by setConvertView.
        fragSearch = new Fragment_Search_FileText(view, this);
        fragSearch.searchEditSettextHint("请输入凭证号、收款人或装订号");
        // The keyword goes to the current tab; the cast holds because fragmentInit only adds
        // Fragment_JieKuan_All, and fragmentAdapter exists only once initDate has run.
        fragSearch.SetOnSearchListener1(new Fragment_Search_FileText.OnSearchListener1()
        {
            @Override
            public void getKW(String kw)
            {
                ((Fragment_JieKuan_All)fragmentAdapter.getCurrentFragment()).getSearchKW(kw);
            }
        });
    }
    
    @Override
    protected void initDate() {
         this.getIntent().getExtras();
         titleName.setText("员工借款");
         layout.setVisibility(View.VISIBLE);
         // 初始化切换页面
         fragmentInit();
    }
    
    
    /**
     * 
     * 切换主页面fragment
     */
    private void fragmentInit()
    {
        // Tab index 0 gets src "1" and index 1 gets src "2", matching text1 and text2 in onClick.
        Bundle b1 = new Bundle();
        b1.putString("src", "1");
        Fragment_JieKuan_All f1 = new Fragment_JieKuan_All();
        f1.setArguments(b1);
        fragmentList.add(f1);
        
        Bundle b2 = new Bundle();
        b2.putString("src", "2");
        Fragment_JieKuan_All f2 = new Fragment_JieKuan_All();
        f2.setArguments(b2);
        fragmentList.add(f2);
        
        // Created after both fragments are added; 0 starts on the sales manager tab.
        fragmentAdapter = new FragmentTabAdapter(getSupportFragmentManager(),
                fragmentList,
                R.id.tab_content,
                0); // 默认启动后选中第一个tab
    }
    
    @Override
    public void onClick(View paramView)
    {
    	// Only back, search, text1 and text2 are handled; any other view falls through with no
    	// effect.
    	if(paramView == back){
    		this.finish();
    	}
    	else if(paramView == imgSearch){
    		fragSearch.searchEditSettextHint("请输入凭证号、收款人或装订号");
    		fragSearch.getSearchLayout();
    	}
        else if(paramView == text1){
            // Restyle first, then ask the adapter for index 0.
            defaultTitle(text1);
            fragmentAdapter.getFragment(0);
        }
        else if(paramView == text2){
            defaultTitle(text2);
            fragmentAdapter.getFragment(1);
        }
    }
    
  
    /**
     * 标题选中状态切换
     */
    private void defaultTitle(TextView text) {
        // Both labels go grey and unselected, then the given one is painted blue, so only one
        // looks selected; only text1 and text2 are touched.
        text1.setTextColor(this.getResources().getColor(R.color.grey_text));
        text1.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        text2.setTextColor(this.getResources().getColor(R.color.grey_text));
        text2.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        text.setTextColor(this.getResources().getColor(R.color.common_blue));
        text.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);
    }
    
}
