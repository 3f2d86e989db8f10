/*
 * Search screen opened from the receivable list: it starts with no list, shows a search box and a
 * scan icon, and builds its single fragment only once a keyword arrives. A keyword comes either
 * from the search helper's callback or from a scan result returned with request code 2. Both paths
 * store it in kwStr; the first creates the fragment through fragInit with the keyword in its
 * arguments, and later ones ask the current fragment to re-query with getSearchHttp.
 * fragmentAdapter stays null until that first keyword.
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
import com.pelreren.pelreren.zxing.CommonScanActivity;

import java.util.ArrayList;

public class Activity_KuaiJi_DaiShouMore_Search extends BaseFragmentActivity implements
        View.OnClickListener
{

    /**
     * Search helper over the root view; its callback drives fragment creation or refresh.
     */
    private Fragment_Search fragSearch;
    
    private TextView text2, text3, text4, text5, text51, text52, text53,
            text54, titlename;
    private TextView point2, point3, point4, point5, point51, point52, point53,
            point54;
    private LinearLayout layout, typeLayout, wuLiaoYJLayout, chengpinLayout;

    private ImageView back, imgSearch,imgSao;

    private XutilsHttpUtil xhu = null;

    private RequestParams params;


    /**
     * Empty until the first keyword, so its size tells whether to create the fragment or reuse it.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private FragmentTabAdapter fragmentAdapter;

    private String state;
    private String purchaseType="1";
    /**
     * Read from the extras but not used when fragInit builds the fragment.
     */
    private String src="";
    /**
     * Never reassigned in this class, so every fragment gets this empty value as its logname.
     */
    private String lo="";
    
    private String ftype="4";
    private String state2="1";
    
    /**
     * Must be set before fragInit, because fragDaiShouYiDao copies it into the "search" argument.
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
        imgSao = (ImageView) view.findViewById(R.id.imgSao);

        point2 = (TextView) view.findViewById(R.id.point2);
        point3 = (TextView) view.findViewById(R.id.point3);
        point4 = (TextView) view.findViewById(R.id.point4);
        point5 = (TextView) view.findViewById(R.id.point5);

        point51 = (TextView) view.findViewById(R.id.point51);
        point52 = (TextView) view.findViewById(R.id.point52);
        point53 = (TextView) view.findViewById(R.id.point53);
        point54 = (TextView) view.findViewById(R.id.point54);

        text4.setVisibility(View.GONE);
        text5.setVisibility(View.GONE);
        // The search icon is replaced by the scan icon, whose click starts a scan.
        imgSearch.setVisibility(View.GONE);
        imgSao.setVisibility(View.VISIBLE);
        
        // Shows the sub-tab area and hides the type row, as the list screen does for modes "2" and
        // "3".
        layout.setVisibility(View.VISIBLE);
        typeLayout.setVisibility(View.GONE);
    }

    @Override
    protected void setListener()
    {
        text2.setOnClickListener(this);
        text3.setOnClickListener(this);
        text4.setOnClickListener(this);
        text5.setOnClickListener(this);
        
       imgSao.setOnClickListener(this);

        text51.setOnClickListener(this);
        text52.setOnClickListener(this);
        text53.setOnClickListener(this);
        text54.setOnClickListener(this);

        back.setOnClickListener(this);
        
        titlename.setText("搜 索");
        fragSearch=new Fragment_Search(view, this);
        fragSearch.SetOnSearchListener(new Fragment_Search.OnSearchListener() {
			
			@Override
			public void getKW(String kw) {
				    kwStr=kw;
				    // The first keyword builds the fragment with the keyword as an argument; later
				    // keywords re-query the fragment already shown.
				    int size=fragments.size();
				    if(size==0){
				    	fragInit();
				    }else{
				    	Fragment_Cashier_Receivable f=(Fragment_Cashier_Receivable) fragmentAdapter.getCurrentFragment();
						f.getSearchHttp(kwStr);
				    }
					
			}
		});
      
    }

    @Override
    protected void initDate()
    {
        Bundle bundle = this.getIntent().getExtras();
        if (null != bundle) {
            src = bundle.getString("src");
        }
        // Starts with the search helper; no fragment or adapter exists yet.
        fragSearch.getSearchLayout2();
    }
    
    private void fragInit(){
    	
			// Always builds one fragment with sub-mode "5", whatever src holds.
			fragDaiShouYiDao("5");
		
		fragmentAdapter = new FragmentTabAdapter(getSupportFragmentManager(),
				fragments, R.id.tab_content, 0);
    }

    private void fragDaiShouYiDao(String src)
    {
        Bundle bundle = new Bundle();
        bundle.putString("src", src);
        // Besides the mode and logname, the fragment receives the current keyword under "search".
        bundle.putString("logname", lo);
        bundle.putString("search", kwStr);
       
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
        // Resets both top tabs, then highlights the one passed in.
        text2.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        text2.setTextColor(getResources().getColor(R.color.grey_text));

        text3.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        text3.setTextColor(getResources().getColor(R.color.grey_text));

        textview.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);
        textview.setTextColor(getResources().getColor(R.color.common_blue));
    }

    private void defaultTitle(TextView textview)
    {
        // Greys all four sub-tabs, then colours the chosen one blue.
        text51.setTextColor(getResources().getColor(R.color.grey_text));
        text52.setTextColor(getResources().getColor(R.color.grey_text));
        text53.setTextColor(getResources().getColor(R.color.grey_text));
        text54.setTextColor(getResources().getColor(R.color.grey_text));
        textview.setTextColor(getResources().getColor(R.color.common_blue));
    }

    @Override
    public void onClick(View v)
    {
        // Only back and the scan icon are handled; the other views with this listener fall through
        // with no effect.
        if (v == back) {
            finish();
        } else if (v == imgSao) {//二维码扫描
						Intent openCameraIntent = new Intent(this,
								CommonScanActivity.class);
						openCameraIntent.putExtra("ScanMode", 0x100);
						// Request code 2 marks this launch so onActivityResult can recognise the
						// scan result.
						startActivityForResult(openCameraIntent, 2);
		}
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2) { // 二维码扫描
			if (requestCode == 2) {
				// Only a non-empty "data" extra counts; it fills the search box and then takes the
				// same create-or-refresh path as a typed keyword.
				if (data != null) {
					if (!Utils.isEmpty(data.getStringExtra("data"))) {
						fragSearch.setEdittextSearch(data.getStringExtra("data"));
						kwStr=data.getStringExtra("data");
						int size=fragments.size();
					    if(size==0){
					    	fragInit();
					    }else{
					    	Fragment_Cashier_Receivable f=(Fragment_Cashier_Receivable) fragmentAdapter.getCurrentFragment();
							f.getSearchHttp(kwStr);
					    }

					}
				}
			}
		}else{
        // Other results go to the visible fragment, which works only after the first keyword has
        // built the adapter.
        fragmentAdapter.getCurrentFragment().onActivityResult(requestCode, resultCode, data);
		}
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

    public void getSearchLayout(){
    }
}
