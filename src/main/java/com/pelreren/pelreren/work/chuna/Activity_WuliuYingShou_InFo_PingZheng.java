/*
 * Shows a receivables screen with four tabs, one for each header text2 to text5 (collectible,
 * voucher not printed, voucher printed, voucher not to be printed), and each tab is backed by its
 * own fragment. The intent extras decide which set of fragments is built. With no logistics id it
 * builds one receivable fragment plus three cashier receivable fragments; otherwise it builds four
 * logistics-scoped fragments. Each header switches the FragmentTabAdapter to a fixed index and
 * restyles itself through changeBackground, so the order in which fragments are added must match
 * that index mapping.
 */
package com.pelreren.pelreren.work.chuna;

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
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.fragment.Fragment_Cashier_Receivable;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.Fragment_Search;
import com.pelreren.pelreren.zxing.CommonScanActivity;

import java.util.ArrayList;

/**
 * 应收款打印凭证
 */
public class Activity_WuliuYingShou_InFo_PingZheng extends BaseFragmentActivity implements
		View.OnClickListener {
	private LinearLayout typeLayout, wuLiaoYJLayout, chengpinLayout, layout;
	private TextView text2,text3,text4,text5, titlename,point2,point3,point4,point5;
	private ImageView back,imgSearch,imgSao;
	private XutilsHttpUtil xhu = null;
	private RequestParams params;
	private ArrayList<Entity_Work> entity_works;
	private Fragment_Search fragSearch;
	private String kwStr;
	private FragmentTabAdapter fragmentAdapter;
	/**
	 * Filled in tab order before the adapter is created: position 0 belongs to text2, 1 to text3,
	 * 2 to text4 and 3 to text5.
	 */
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	/**
	 * These start as empty strings, so when the intent brings no extras, logisticsid stays empty
	 * and initDate builds the tab set without a logistics id.
	 */
	private String logistics="",logisticsid="",src="",fhyid="",wlid="";

	/*
	 * 加载布局
	 */
	protected void setConvertView(Bundle bundle){
		// findViewById reads every widget from this inflated view, so the view must exist before
		// any widget is bound.
		view = inflater.inflate(R.layout.activity_yujing_kucun_wuliao, null);
	}
	protected void findViewById() {
		typeLayout=(LinearLayout)view.findViewById(R.id.typeLayout);
		wuLiaoYJLayout=(LinearLayout)view.findViewById(R.id.wuLiaoYJLayout);
		chengpinLayout=(LinearLayout)view.findViewById(R.id.chengpinLayout);
		layout=(LinearLayout)view.findViewById(R.id.layout);
		text2=(TextView) view.findViewById(R.id.text2);
		text3=(TextView) view.findViewById(R.id.text3);
		text4=(TextView) view.findViewById(R.id.text4);
		text5=(TextView) view.findViewById(R.id.text5);
		titlename=(TextView) view.findViewById(R.id.titleName);
		back=(ImageView) view.findViewById(R.id.img_back);
		imgSearch=(ImageView)view.findViewById(R.id.imgSearch);
		imgSao=(ImageView)view.findViewById(R.id.imgSao);
		point2=(TextView)view.findViewById(R.id.point2);
		point3=(TextView)view.findViewById(R.id.point3);
		point4=(TextView)view.findViewById(R.id.point4);
		point5=(TextView)view.findViewById(R.id.point5);
		// The search icon is shown and the scan icon hidden, then the header row is made visible
		// and its four labels are set to this screen's captions.
		imgSearch.setVisibility(View.VISIBLE);
		imgSao.setVisibility(View.GONE);
		layout.setVisibility(View.VISIBLE);
		text2.setText("可收款");
		text3.setText("未打印凭证");
		text4.setText("已打印凭证");
		text5.setText("不打印凭证");
	}
	
	protected void setListener() {
			text2.setOnClickListener(this);
			text3.setOnClickListener(this);
			text4.setOnClickListener(this);
			text5.setOnClickListener(this);
			back.setOnClickListener(this);
			imgSearch.setOnClickListener(this);
			// The search helper is built on the inflated view, and its listener only stores the
			// latest keyword in kwStr.
			fragSearch=new Fragment_Search(view,this);
			//点击触发监听
			fragSearch.SetOnSearchListener(new Fragment_Search.OnSearchListener() {
				@Override
				public void getKW(String kwStr) {
					Activity_WuliuYingShou_InFo_PingZheng.this.kwStr=kwStr;
				}
			});
	}
	public void getSearchLayout(){
		
	}
	
	protected void initDate() {
		// titlename must already be bound here. When extras exist, src, the logistics name and id,
		// and fhyid are copied, and the title becomes the logistics name followed by the
		// receivables caption.
		Bundle b = getIntent().getExtras();
		if (b != null) {
			src = b.getString("src");
			logistics = b.getString("logistics");
			logisticsid = b.getString("logisticsid");
			fhyid = b.getString("fhyid");
			titlename.setText(logistics+"应收款");
		}
		// Both branches end by highlighting text2 and creating the adapter, so the first header
		// always starts selected.
		if (Utils.isEmpty(logisticsid)) {
			fragInit();
		} else {
			fragInit2();
		}
	}
	
	
	/*
	 * 实例化物流应收款
	 */
	private void fragInit2() {
		// Four logistics fragments are added in header order, and the adapter is built only after
		// the list is complete, using R.id.tab_content as the container.
		fragDaiShouYiDao2("1");
		fragDaiShouYiDao2("2");
		fragDaiShouYiDao2("3");
		fragDaiShouYiDao2("4");
		fragmentAdapter=new FragmentTabAdapter(getSupportFragmentManager(), fragments,
				R.id.tab_content,0);
		//默认样式
		changeBackground(text2);
	}
	/**
	 * 物流id   src=1应收款，及可收款；src==2 未打印；src==3已打印；src==4 不打印
	 */
	private void fragDaiShouYiDao2(String src) {
		Bundle bundle = new Bundle();
		// The parameter src shadows the field of the same name, so the tab code is stored here,
		// not the intent's src. Code "1" sends isdsyd "0" with isprinted "100", while codes "2",
		// "3" and "4" send an empty isdsyd with isprinted "0", "1" and "2". Any other code gets no
		// src or filters, only the logistics id and name.
		if(src.equals("1")){
			bundle.putString("src", src);
			bundle.putString("isdsyd", "0");
			bundle.putString("isprinted", "100");
		}else if(src.equals("2")){
			bundle.putString("src", src);
			bundle.putString("isdsyd", "");
			bundle.putString("isprinted", "0");
		} else if(src.equals("3")){
			bundle.putString("src", src);
			bundle.putString("isdsyd", "");
			bundle.putString("isprinted", "1");
		} else if(src.equals("4")){
			bundle.putString("src", src);
			bundle.putString("isdsyd", "");
			bundle.putString("isprinted", "2");
		}
		bundle.putString("logid", logisticsid);
		bundle.putString("logname", logistics);
		Fragment_Cashier_YingShouByLogistics fragment = new Fragment_Cashier_YingShouByLogistics();
		fragment.setArguments(bundle);
		fragments.add(fragment);
	}
	/*
	 * 实例化代收款
	 */
	private void fragInit() {
		// Tab 0 uses a different fragment type from tabs 1 to 3, and each of them receives only
		// its tab code and the logistics name, with no logistics id.
		addDaiShouFragment("1");
		
		fragDaiShouYiDao("2");
		fragDaiShouYiDao("3");
		fragDaiShouYiDao("4");
		fragmentAdapter=new FragmentTabAdapter(getSupportFragmentManager(), fragments,
				R.id.tab_content,0);
		//默认样式
		changeBackground(text2);
	}

	/*
	 * src=2 未打印 src=3 已打印 src=4 不打印
	 */
	private void fragDaiShouYiDao(String src) {
		Bundle bundle = new Bundle();
		bundle.putString("src", src);
		bundle.putString("logname", logistics);
		Fragment_Cashier_Receivable fragment = new Fragment_Cashier_Receivable();
		fragment.setArguments(bundle);
		fragments.add(fragment);
	}
	/*
	 * 应收款-代收款
	 */
	private void addDaiShouFragment(String id){
		Bundle bundle = new Bundle();
		bundle.putString("src", id);
		bundle.putString("logname", logistics);
		Fragment_Cashier_YingShouKuan fragment = new Fragment_Cashier_YingShouKuan();
		fragment.setArguments(bundle);
		fragments.add(fragment);
	}
	
	
	
	
	
	public void onClick(View v) {
		// Views are matched by identity, and each header restyles itself before asking the adapter
		// for its fixed index, from text2 at 0 up to text5 at 3.
		if(v==back){
			finish();
		}else if(v==imgSearch){
			fragSearch.getSearchLayout();
		}else if(v==imgSao){//扫描物流运输单
				//跳转条码扫描
				Intent intent = new Intent(this, CommonScanActivity.class);
				// The scan screen reports back through onActivityResult with request code 2, which
				// passes the result to the current fragment.
				intent.putExtra("ScanMode", 256);
				startActivityForResult(intent, 2);
		}else if(v==text2){
			changeBackground(text2);
			fragmentAdapter.getFragment(0);
		}else if(v==text3){
			changeBackground(text3);
			fragmentAdapter.getFragment(1);
		}else if(v==text4){
			changeBackground(text4);
			fragmentAdapter.getFragment(2);
		}else if(v==text5){
			changeBackground(text5);
			fragmentAdapter.getFragment(3);
		}
	}
	
	//四个切换，背景的切换
	public void  changeBackground(TextView text){
		// All four headers are reset to the unselected background and grey text first, so only the
		// header passed in ends up highlighted in blue.
		text2.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
		text3.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
		text4.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
		text5.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
		text2.setTextColor(getResources().getColor(R.color.grey_text));
		text3.setTextColor(getResources().getColor(R.color.grey_text));
		text4.setTextColor(getResources().getColor(R.color.grey_text));
		text5.setTextColor(getResources().getColor(R.color.grey_text));
		text.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);
		text.setTextColor(getResources().getColor(R.color.common_blue));

	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode,resultCode,data);
		// Results without data are not forwarded; results with data go to whichever fragment the
		// adapter reports as current.
		if(data!=null){
			fragmentAdapter.getCurrentFragment().onActivityResult(requestCode,resultCode,data);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Ends HTTP work held by xhu, and the null check skips this step when no helper was
		// created.
		if (xhu != null)
			xhu.httpFinish();
	}

}
