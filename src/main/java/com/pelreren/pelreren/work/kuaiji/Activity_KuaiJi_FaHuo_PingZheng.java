/*
 * Shows a tabbed screen of Fragment_KuaiJi_FaHuo_PingZheng pages, shaped by the "src" extra of the
 * launching intent. When src is "2", four pages (types 2 to 5) are built and switched with text51
 * to text54, and the search icon opens Activity_KuaiJi_DaiShouMore_Search for the current page's
 * type. Any other src gives a single page of type 1 and the inline search layout of
 * Fragment_Search. initDate reads the extras before fragInit, because the page arguments need src
 * and lo. The click handlers and onActivityResult use fragmentAdapter, which exists only once
 * fragInit has run.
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

public class Activity_KuaiJi_FaHuo_PingZheng extends BaseFragmentActivity implements View.OnClickListener{
	private XutilsHttpUtil xhu = null;
	private RequestParams params;

	/**
	 * back closes the screen; imgSearch is shown here and handled in onClick.
	 */
	private ImageView back, imgSearch;// 公用搜索view
	private TextView text2, text21, text22,text3, text4, text5 ,text51, text52, text53, text54;
	private LinearLayout chengpinLayout;
	private LinearLayout wuLiaoYJLayout,layout;
	private TextView point2, point21, point22, point3, point4, point5 ,point51, point52, point53, point54; // tableView点
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private TextView titlename;
	private FragmentTabAdapter fragmentAdapter;
	private String purchaseType = "1";
	private String kwStr;//搜索内容
	
	private Fragment_Search fragSearch;
	private String src = ""; // 1为代收一单，2为物流代收一单，3为物流异常一单
	private LinearLayout typeLayout;//未打印物流、已打印物流筛选
	private String state,state2 = "1";
	private String lo = "";
	private String ftype = "4";// 默认为4

	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		// Every later lookup in findViewById searches this inflated view, so it must be set first.
		view = inflater.inflate(R.layout.activity_yujing_kucun_wuliao, null);
	}

	@Override
	protected void findViewById() {
		// 背景需要设置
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
		imgSearch = (ImageView) view.findViewById(R.id.imgSearch);// 公用

		point2 = (TextView) view.findViewById(R.id.point2);
		point3 = (TextView) view.findViewById(R.id.point3);
		point4 = (TextView) view.findViewById(R.id.point4);
		point5 = (TextView) view.findViewById(R.id.point5);
		
		point51 = (TextView) view.findViewById(R.id.point51);
		point52 = (TextView) view.findViewById(R.id.point52);
		point53 = (TextView) view.findViewById(R.id.point53);
		point54 = (TextView) view.findViewById(R.id.point54);

		// Hides text4 and text5, leaving text2 and text3 as the only top tabs.
		text4.setVisibility(View.GONE);
		text5.setVisibility(View.GONE);

		imgSearch.setVisibility(View.VISIBLE);// 公用
		// Highlights text2 to match the adapter, which starts on page 0.
		changeBackground(text2);
	}

	@Override
	protected void setListener() {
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

		// Fragment_Search is built on the inflated view, so this runs after findViewById.
		fragSearch = new Fragment_Search(view, this);
		fragSearch.SetOnSearchListener(new Fragment_Search.OnSearchListener() {

			@Override
			public void getKW(String keywords) {
				// The last keywords are kept in kwStr before they are passed to the page that is
				// currently shown.
				kwStr = keywords;
				Fragment_Cashier_Receivable frag = (Fragment_Cashier_Receivable) fragmentAdapter.getCurrentFragment();
				frag.getSearchHttp(keywords);
			}
		});
	}

	@Override
	protected void initDate() {
		// 接收
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			src = bundle.getString("src");
			if (!Utils.isEmpty(src) && src.equals("2")) {// 物流代收一单
				// lo must be set before fragInit, since fragDaiShouYiDao copies it into the
				// "logname" argument of every page.
				lo = bundle.getString("logisticsname");//物流名
				titlename.setText(bundle.getString("logisticsname"));
				// In this mode the sub-tab row is shown and relabelled, and typeLayout is hidden.
				wuLiaoYJLayout.setVisibility(View.VISIBLE);
				layout.setVisibility(View.VISIBLE);//点布局
				typeLayout.setVisibility(View.GONE);
				
				text51.setText("未打印");
				text52.setText("已打印");
				text53.setText("不打印");
				text54.setText("全部");
				
			} else if (!Utils.isEmpty(src) && src.equals("3")) {// 物流异常一单
				typeLayout.setVisibility(View.GONE);
				layout.setVisibility(View.VISIBLE);//点布局
				// The logistics name comes from the "logname" key here, but from "logisticsname"
				// in the src 2 branch.
				lo = bundle.getString("logname");
				titlename.setText(bundle.getString("logname"));
			}
		}

		// Called last, so that src and lo are already read from the extras.
		fragInit();
	}
	
	public void getSearchLayout(){
		fragSearch.getSearchLayout();
	}

	// 创建各标签页的fragment
	private void fragInit() {
		// Pages are added in the order 0 to 3, matching text51 to text54. Their types are each
		// index plus 2, so page 2 gets type "4".
		if(!Utils.isEmpty(src) && src.equals("2")){//物流代收
			fragDaiShouYiDao("2");//有物流，未打印
			fragDaiShouYiDao("3");//有物流，已打印
			fragDaiShouYiDao("4");//不打印
			fragDaiShouYiDao("5");// 全部
		}else{
			fragDaiShouYiDao("1");
		}
		
		// The adapter receives the list in the order it was filled and starts on index 0, hosting
		// the pages in tab_content.
		fragmentAdapter = new FragmentTabAdapter(
				getSupportFragmentManager(), fragments, R.id.tab_content, 0);
	}

	// 按类型添加一个fragment
	private void fragDaiShouYiDao(String type) {
		// Each page gets its type as "src" and the logistics name as "logname". Its position in
		// fragments becomes its tab index.
		Fragment fragment1 = null;
		Bundle bundle1 = new Bundle();
		bundle1.putString("src", type);
		bundle1.putString("logname", lo);
		fragment1 = new Fragment_KuaiJi_FaHuo_PingZheng();
		fragment1.setArguments(bundle1);
		fragments.add(fragment1);
	}

	/**
	 * Only text2 and text3 are reset to the unselected look before the given view is highlighted.
	 */
	public void changeBackground(TextView textview) {
		text2.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
		text2.setTextColor(getResources().getColor(R.color.grey_text));
		text3.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
		text3.setTextColor(getResources().getColor(R.color.grey_text));
		textview.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);
		textview.setTextColor(getResources().getColor(R.color.common_blue));

	}

	/**
	 * Sub-tabs show their selection by text colour alone: all four turn grey, then the chosen one
	 * turns blue.
	 */
	private void defaultTitle(TextView tv) {

		text51.setTextColor(getResources().getColor(R.color.grey_text));
		text52.setTextColor(getResources().getColor(R.color.grey_text));
		text53.setTextColor(getResources().getColor(R.color.grey_text));
		text54.setTextColor(getResources().getColor(R.color.grey_text));

		tv.setTextColor(getResources().getColor(R.color.common_blue));
	}

	@Override
	public void onClick(View v) {
		if (v == back) {
			finish();
		} else if (v == imgSearch) {// 搜索公用
			if("2".equals(src)){
				// 跳转搜索
				Intent intent = new Intent();
				intent.setClass(this,
						Activity_KuaiJi_DaiShouMore_Search.class);
				
				// Maps the current tab to the type it was built with: tab n sends src n+2, so tab
				// 3 sends "5". An index outside 0 to 3 starts the search with no src extra.
				if(fragmentAdapter.getCurrentTab() == 0){
					intent.putExtra("src", "2");
				}else if(fragmentAdapter.getCurrentTab() == 1){
					intent.putExtra("src", "3");
				}else if(fragmentAdapter.getCurrentTab() == 2){
					intent.putExtra("src", "4");
				}else if(fragmentAdapter.getCurrentTab() == 3){
					intent.putExtra("src", "5");
				}
				
				startActivity(intent);
			}else{
				// Outside src 2, search opens the inline layout rather than a new activity.
				fragSearch.getSearchLayout();
			}
			
		} else if (v == text2) {
			// text2 hides the sub-tab row, while each sub-tab click keeps it visible.
			wuLiaoYJLayout.setVisibility(View.GONE);
			changeBackground(text2);
			fragmentAdapter.getFragment(0);
		} else if (v == text3) {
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

	public void allHasReadHttp(){
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Hands every result on to the page currently shown, so the page can react to activities
		// it started.
		fragmentAdapter.getCurrentFragment().onActivityResult(requestCode,
				resultCode, data);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// xhu starts as null, so httpFinish runs only if a helper was assigned.
		if (xhu != null)
			xhu.httpFinish();
	}
}
