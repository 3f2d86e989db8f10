/*
 * Shows one or more receivable-list fragments under a title bar, with a top tab row, a row of four
 * sub-tabs and a search entry, all configured by the "src" intent extra. initDate reads "src" and
 * "logname", shows or hides the layouts for that mode, then fragInit fills the fragments list and
 * wraps it in a FragmentTabAdapter. Tab clicks switch the adapter by index, so each click handler
 * depends on the order in which fragInit added fragments. Typed keywords go to the current
 * fragment's getSearchHttp. In mode "2" the search icon instead opens
 * Activity_KuaiJi_DaiShouMore_Search with a sub-mode taken from the current tab.
 */
package com.pelreren.pelreren.work.kuaiji;

import android.content.Intent;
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
import com.pelreren.pelreren.fragment.Fragment_Cashier_Receivable;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.Fragment_Search;

import java.util.ArrayList;

public class Activity_KuaiJi_DaiShouMore extends BaseFragmentActivity implements
        View.OnClickListener
{

    /**
     * Search helper built over the root view; its keyword callback forwards to whichever fragment
     * is current.
     */
    private Fragment_Search fragSearch;
    
    private TextView text2, text3, text4, text5, text51, text52, text53,
            text54, titlename;
    private TextView point2, point3, point4, point5, point51, point52, point53,
            point54;
    private LinearLayout layout, typeLayout, wuLiaoYJLayout, chengpinLayout;

    private ImageView back, imgSearch;

    private XutilsHttpUtil xhu = null;

    private RequestParams params;


    /**
     * Filled only by fragInit; the position of each fragment here is the index that onClick passes
     * to getFragment and compares with getCurrentTab.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private FragmentTabAdapter fragmentAdapter;

    private String state;
    private String purchaseType="1";
    /**
     * Mode from the "src" extra: "1", "2" and "3" pick the layout and fragment set; it stays empty
     * when the intent has no extras, which fragInit treats like "1".
     */
    private String src="";
    /**
     * Set from "logname" only in modes "2" and "3", and copied into every fragment's arguments
     * except those built with sub-mode "1".
     */
    private String lo="";
    
    private String ftype="4";
    private String state2="1";
    
    /**
     * Last keyword received from the search helper.
     */
    private String kwStr;
    
    @Override
    protected void setConvertView(Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.activity_yujing_kucun_wuliao, null);
    }

    @Override
    protected void findViewById()
    {
        typeLayout = (LinearLayout) view.findViewById(R.id.typeLayout);
        wuLiaoYJLayout = (LinearLayout) view.findViewById(R.id.wuLiaoYJLayout);
        chengpinLayout = (LinearLayout) view.findViewById(R.id.chengpinLayout);
        layout = (LinearLayout) view.findViewById(R.id.layout);
        text2 = (TextView) view.findViewById(R.id.text2);
        text3 = (TextView) view.findViewById(R.id.text3);
        text4 = (TextView) view.findViewById(R.id.text4);
        text5 = (TextView) view.findViewById(R.id.text5);

        text51 = (TextView) view.findViewById(R.id.text51);
        text52 = (TextView) view.findViewById(R.id.text52);
        text53 = (TextView) view.findViewById(R.id.text53);
        text54 = (TextView) view.findViewById(R.id.text54);

        titlename = (TextView) view.findViewById(R.id.titleName);
        back = (ImageView) view.findViewById(R.id.img_back);
        imgSearch = (ImageView) view.findViewById(R.id.imgSearch);

        point2 = (TextView) view.findViewById(R.id.point2);
        point3 = (TextView) view.findViewById(R.id.point3);
        point4 = (TextView) view.findViewById(R.id.point4);
        point5 = (TextView) view.findViewById(R.id.point5);

        point51 = (TextView) view.findViewById(R.id.point51);
        point52 = (TextView) view.findViewById(R.id.point52);
        point53 = (TextView) view.findViewById(R.id.point53);
        point54 = (TextView) view.findViewById(R.id.point54);

        // Only text2 and text3 remain in the top tab row.
        text4.setVisibility(View.GONE);
        text5.setVisibility(View.GONE);
        imgSearch.setVisibility(View.VISIBLE);

        // Starts with the first top tab highlighted, matching the first fragment in the list.
        changeBackground(text2);
    }

    @Override
    protected void setListener()
    {
        text2.setOnClickListener(this);
        text3.setOnClickListener(this);
        text4.setOnClickListener(this);
        text5.setOnClickListener(this);
        
       imgSearch.setOnClickListener(this);

        text51.setOnClickListener(this);
        text52.setOnClickListener(this);
        text53.setOnClickListener(this);
        text54.setOnClickListener(this);

        back.setOnClickListener(this);
        
        fragSearch=new Fragment_Search(view, this);
        fragSearch.SetOnSearchListener(new Fragment_Search.OnSearchListener() {
			
			@Override
			public void getKW(String kw) {
				    kwStr=kw;
					// Every fragment fragInit adds is a Fragment_Cashier_Receivable, so this cast
					// holds; fragmentAdapter must already have been built by fragInit.
					Fragment_Cashier_Receivable f=(Fragment_Cashier_Receivable) fragmentAdapter.getCurrentFragment();
					f.getSearchHttp(kw);
			}
		});
      
    }

    @Override
    protected void initDate()
    {
        Bundle bundle = this.getIntent().getExtras();
        // With no extras the mode stays empty, so fragInit builds a single fragment with sub-mode
        // "1".
        if (null != bundle) {
            src = bundle.getString("src");
            if (!Utils.isEmpty(src)&&src.equals("1")) {//凭证管理
                titlename.setText("凭证管理");

                // Mode "1" hides both tab rows, leaving only the list.
                layout.setVisibility(View.GONE);
                typeLayout.setVisibility(View.GONE);
            }else if(!Utils.isEmpty(src)&&src.equals("2")){
            	lo=bundle.getString("logname");
            	
            	titlename.setText(bundle.getString("logname"));

                // Mode "2" shows the four sub-tabs, one per fragment that fragInit creates for
                // this mode.
                wuLiaoYJLayout.setVisibility(View.VISIBLE);
                layout.setVisibility(View.VISIBLE);
                typeLayout.setVisibility(View.GONE);
                
                 text51.setText("未打印");
                 text52.setText("已打印");
                 text53.setText("不打印");
                 text54.setText("全部");
            }else if(!Utils.isEmpty(src)&&src.equals("3")){
            	// Mode "3" shows the sub-tab area but builds only one fragment.
            	typeLayout.setVisibility(View.GONE);
            	layout.setVisibility(View.VISIBLE);
            	lo=bundle.getString("logname");
            	titlename.setText(bundle.getString("logname"));
            }
        }
        // Must run after lo is set, because fragDaiShouYiDao copies lo into the fragment
        // arguments.
        fragInit();
    }
    
    public void getSearchLayout(){
    	fragSearch.getSearchLayout();
    	
    }
    private void fragInit(){
    	// Mode "2" adds four fragments with sub-modes "2" to "5" at indices 0 to 3, matching
    	// text51 to text54; every other mode adds one fragment with sub-mode "1". For example,
    	// mode "3" gets sub-mode "1" and therefore an empty logname.
    	if (!Utils.isEmpty(src)&&src.equals("1")) {//凭证管理
			fragDaiShouYiDao("1");
			
		}else if(!Utils.isEmpty(src)&&src.equals("2")){
			fragDaiShouYiDao("2");
			fragDaiShouYiDao("3");
			fragDaiShouYiDao("4");
			fragDaiShouYiDao("5");
			
		}else {
			fragDaiShouYiDao("1");
		}
		fragmentAdapter = new FragmentTabAdapter(getSupportFragmentManager(),
				fragments, R.id.tab_content, 0);
    }

    private void fragDaiShouYiDao(String src)
    {
        // The parameter src shadows the field, so this tests the sub-mode, not the activity's
        // mode.
        Bundle bundle = new Bundle();
        bundle.putString("src", src);
        if (src.equals("1")) {
        	  bundle.putString("logname", "");
		}else{
		 bundle.putString("logname", lo);
	}
       
        Fragment_Cashier_Receivable frag = new Fragment_Cashier_Receivable();
        frag.setArguments(bundle);
        fragments.add(frag);
    }

    private void fragDaiShouYiDao2(String src)
    {
        Bundle bundle = new Bundle();
        bundle.putString("src", src);
        Fragment_KuaiJi_Logistics_ByDaiShou frag2 = new Fragment_KuaiJi_Logistics_ByDaiShou();
        frag2.setArguments(bundle);
        fragments.add(frag2);
    }
    

    /*** tab页背景变化 **/
    public void changeBackground(TextView textview)
    {
        // Resets both top tabs to the unselected look before highlighting the chosen one, so
        // exactly one appears selected.
        text2.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        text2.setTextColor(getResources().getColor(R.color.grey_text));

        text3.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        text3.setTextColor(getResources().getColor(R.color.grey_text));

        textview.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);
        textview.setTextColor(getResources().getColor(R.color.common_blue));
    }

    private void defaultTitle(TextView textview)
    {
        // Sub-tabs change only text colour: all turn grey, then the chosen one turns blue.
        text51.setTextColor(getResources().getColor(R.color.grey_text));
        text52.setTextColor(getResources().getColor(R.color.grey_text));
        text53.setTextColor(getResources().getColor(R.color.grey_text));
        text54.setTextColor(getResources().getColor(R.color.grey_text));
        textview.setTextColor(getResources().getColor(R.color.common_blue));
    }

    @Override
    public void onClick(View v)
    {
        if (v == back) {
            finish();
        }else if(v == imgSearch){
            // Sub-mode is the current tab index plus two, for example tab 2 (text53) sends "4",
            // matching the fragment at that index; a tab outside 0 to 3 sends no "src" extra.
            if("2".equals(src)){
            	Intent intent = new Intent();
    			intent.setClass(this, Activity_KuaiJi_DaiShouMore_Search.class);
    			if(fragmentAdapter.getCurrentTab()==0){
    				intent.putExtra("src", "2");
    			}else if(fragmentAdapter.getCurrentTab()==1){
    				intent.putExtra("src", "3");
    			}else if(fragmentAdapter.getCurrentTab()==2){
    				intent.putExtra("src", "4");
    			}else if(fragmentAdapter.getCurrentTab()==3){
    				intent.putExtra("src", "5");
    			}
    			startActivity(intent);
            }else{
            	    // Other modes open the inline search layout rather than a new screen.
            	    fragSearch.getSearchLayout();
			}
        } else if (v == text2) {
			// Going back to the first top tab hides the sub-tab row.
			wuLiaoYJLayout.setVisibility(View.GONE);
			changeBackground(text2);
			fragmentAdapter.getFragment(0);
        } 
        else if (v == text3) {
            changeBackground(text3);
			fragmentAdapter.getFragment(1);
        } else if (v == text51) {
            defaultTitle(text51);
			fragmentAdapter.getFragment(0);
			wuLiaoYJLayout.setVisibility(View.VISIBLE);
        } else if (v == text52) {
            defaultTitle(text52);
			fragmentAdapter.getFragment(1);
			wuLiaoYJLayout.setVisibility(View.VISIBLE);
        } else if (v == text53) {
            defaultTitle(text53);
			fragmentAdapter.getFragment(2);
			wuLiaoYJLayout.setVisibility(View.VISIBLE);
        } else if (v == text54) {
            defaultTitle(text54);
			fragmentAdapter.getFragment(3);
			wuLiaoYJLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result on to the visible fragment, so results requested by a fragment reach
        // it through this activity.
        fragmentAdapter.getCurrentFragment().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Releases the HTTP helper only if one was set.
        if (xhu != null) {
            xhu.httpFinish();
        }
    }
    public void allHasReadHttp(){
	    	
	    }
}
