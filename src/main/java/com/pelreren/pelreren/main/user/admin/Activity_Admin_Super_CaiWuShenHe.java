/*
 * Shows three tabs of Fragment_CaiWuShenHe in one of two modes, chosen by the "src" extra. In
 * "staff" mode, user, customer and debt extras are read, and the add button forwards them to
 * Activity_User_Payment_Change. In "admin" mode, the add button is hidden. Each fragment receives
 * its tab index as "state" plus the mode. FragmentTabAdapter shows the fragments in tab_content,
 * and tab clicks restyle the headers and switch fragments. Activity results are handed on to
 * whichever fragment is current.
 */
package com.pelreren.pelreren.main.user.admin;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelreren.pelreren.BaseFragmentActivity;
import com.pelreren.pelreren.FragmentTabAdapter;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.fragment.Fragment_CaiWuShenHe;
import com.pelreren.pelreren.work.Fragment_Search;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_User_Payment_Change;

import java.util.ArrayList;

public class Activity_Admin_Super_CaiWuShenHe extends BaseFragmentActivity implements View.OnClickListener{
	private FragmentTabAdapter fragmentAdapter;
	private Fragment_Search fragmentSearch;
	private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
	private TextView titleName,text1,text2,text3;
	private ImageView back,imgAdd,imgSearch;
	/**
	 * The ids, names and debt value are set only in staff mode. In admin mode they stay null, and
	 * the add button that sends them is hidden.
	 */
	private String src,userid,username,cid,cname,qk;
	

	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_caiwushenhe, null);
	}

	@Override
	protected void findViewById() {
		back = (ImageView)view.findViewById(R.id.img_back);
		imgAdd = (ImageView)view.findViewById(R.id.img_add);
		imgSearch = (ImageView) view.findViewById(R.id.imgSearch);
		titleName = (TextView)view.findViewById(R.id.titleName);
        text1 = (TextView) findViewById(R.id.text1);
        text2 = (TextView) findViewById(R.id.text2);
        text3 = (TextView) findViewById(R.id.text3);
	}

	@Override
	protected void setListener() {
		text1.setOnClickListener(this);
		text2.setOnClickListener(this);
		text3.setOnClickListener(this);
		imgSearch.setOnClickListener(this);
		imgAdd.setOnClickListener(this);
		back.setOnClickListener(this);
		
		fragmentSearch = new Fragment_Search(view,this);
        fragmentSearch.SetOnSearchListener(new Fragment_Search.OnSearchListener(){
			@Override
			public void getKW(String str) {
				
			}});
	}

	@Override
	protected void initDate() {
		// getExtras() must be non-null and contain "src". Any src other than "staff" or "admin"
		// skips both branches, leaving the default title and a visible add button.
		src = getIntent().getExtras().getString("src");
		if (src.equals("staff")){
			userid = getIntent().getExtras().getString("userid");
			username = getIntent().getExtras().getString("username");
			cid = getIntent().getExtras().getString("customid");
			cname = getIntent().getExtras().getString("customname");
			qk = getIntent().getExtras().getString("qiankuan");
			titleName.setText("欠款调账");
		}else if(src.equals("admin")){
			imgAdd.setVisibility(View.GONE);
			titleName.setText("财务审核");
		}
		
		// Creates fragments with state "0", "1" and "2" in list order, matching the indices 0 to 2
		// that onClick passes to getFragment for text1 to text3.
		for (int i = 0; i < 3; i++) {
			Bundle bundle = new Bundle();
			bundle.putString("state", "" + i);
			bundle.putString("src", src);
			Fragment_CaiWuShenHe fragment = new Fragment_CaiWuShenHe();
			fragment.setArguments(bundle);
			fragmentList.add(fragment);
		}

		// Built only after the list is filled, so all three fragments are available to the
		// adapter.
		fragmentAdapter = new FragmentTabAdapter(getSupportFragmentManager(),
				fragmentList, R.id.tab_content, 0);
	}

	/**
	 * Resets all three headers to grey and then highlights the given one, so exactly one tab looks
	 * selected after each click.
	 */
	public void changeBackground(TextView text) {
		text1.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
		text1.setTextColor(ContextCompat.getColor(Activity_Admin_Super_CaiWuShenHe.this,R.color.grey_text));
		text2.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
		text2.setTextColor(ContextCompat.getColor(Activity_Admin_Super_CaiWuShenHe.this,R.color.grey_text));
		text3.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
		text3.setTextColor(ContextCompat.getColor(Activity_Admin_Super_CaiWuShenHe.this,R.color.grey_text));
		text.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);
		text.setTextColor(ContextCompat.getColor(Activity_Admin_Super_CaiWuShenHe.this,R.color.common_blue));
	}
	
	@Override
	public void onClick(View v) {
		if(v==back){
			this.finish();
		}else if(v==text1){
			changeBackground(text1);
			fragmentAdapter.getFragment(0);
		}else if(v==text2){
			changeBackground(text2);
			fragmentAdapter.getFragment(1);
		}else if(v==text3){
			changeBackground(text3);
			fragmentAdapter.getFragment(2);
		}else if(v==imgAdd){
			Intent intent=new Intent();
			intent.setClass(Activity_Admin_Super_CaiWuShenHe.this,
		 			Activity_User_Payment_Change.class);
			intent.putExtra("userid", userid);
			intent.putExtra("username", username);
			intent.putExtra("customid", cid);
			intent.putExtra("customname", cname);
			intent.putExtra("qiankuan", qk);
			// Request code 1. The result is passed to the current fragment by onActivityResult.
			startActivityForResult(intent, 1);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the result to the fragment currently shown by the adapter, so the
		// payment-change result reaches the visible tab.
		fragmentAdapter.getCurrentFragment().onActivityResult(requestCode,resultCode,data);
	}
}
