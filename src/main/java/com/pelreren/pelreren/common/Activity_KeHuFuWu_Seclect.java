/*
 * Shows two tabs of company clients, each a Fragment_MyClientBy_GongSi created with ftype "1" or
 * "2" and switched through FragmentTabAdapter, plus a search bar that queries whichever tab is
 * current. Typing is debounced through handlerHolder: every text change reschedules an RC_SEARCH
 * message, and handlerMessage then runs the fragment's database search. The search button and
 * closing the bar call the fragment's HTTP search instead. The add icon opens a one-entry list
 * dialog that launches Activity_ClientAllBy_Company. Results with code 1 or 9 coming back to this
 * screen are forwarded to its own caller.
 */
package com.pelreren.pelreren.common;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelreren.pelreren.BaseFragmentActivity;
import com.pelreren.pelreren.FragmentTabAdapter;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;

import java.util.ArrayList;

public class Activity_KeHuFuWu_Seclect extends BaseFragmentActivity implements
		View.OnClickListener,HandlerUtils.OnReceiveMessageListener {

	private ImageView back,imgAdd,editDel;
	private TextView titleName,text1,text2,text3,search;
	private LinearLayout searchLayout,layout;
	private ImageView imgSearch;
	private EditText searchEdit;
	
    /**
     * pos comes from the "pos" extra and is handed back only when a result with code 1 closes this
     * screen.
     */
    private String src,orderid="",pos="";  
 
    private Dialog_List dialog_List;
	private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
	/**
	 * Cleared and refilled on every add-icon click, so the dialog always lists exactly one entry.
	 */
	private ArrayList<Entity_Sign> listSelect= new ArrayList<Entity_Sign>();  //下拉数据

	private FragmentTabAdapter fragmentAdapter;
	
	//延时搜索时间
	private final int RC_SEARCH = 1;
	/**
	 * Delay in milliseconds before a queued RC_SEARCH fires. For example, typing "a" and then "b"
	 * 100 ms later removes the first message and reschedules, so one database search runs for "ab"
	 * about 400 ms after the first key.
	 */
	private final int INTERVAL = 300;
	private HandlerUtils.HandlerHolder handlerHolder = null;
	/**
	 * Set false in onDestroy so handlerMessage ignores any message that still gets through.
	 */
	private boolean ispay=true;

	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_xiaoliang, null);

	}

	@Override
	protected void findViewById() {	
		        back = (ImageView) view.findViewById(R.id.img_back);
				titleName = (TextView) view.findViewById(R.id.titleName);
				searchLayout = (LinearLayout) view.findViewById(R.id.searchLayout);
				layout = (LinearLayout) view.findViewById(R.id.layout);
				
				search = (TextView) view.findViewById(R.id.search);
				editDel = (ImageView) view.findViewById(R.id.searchDel);
				searchEdit = (EditText) view.findViewById(R.id.searchEdit);
				imgAdd = (ImageView) findViewById(R.id.img_add);
						
				imgSearch = (ImageView) findViewById(R.id.imgSearch);		
				text1 = (TextView) findViewById(R.id.text1);
				text2 = (TextView) findViewById(R.id.text2);
				text3 = (TextView) findViewById(R.id.text3);
				
				//设置标题
				titleName.setText("企业宝客户");
				text1.setText("我的客户");
				text2.setText("全部客户");
				// Only two tabs exist, so the third title is hidden and changeBackground never
				// touches it.
				text3.setVisibility(View.GONE);
				imgAdd.setVisibility(View.VISIBLE);
				imgSearch.setVisibility(View.VISIBLE);
				layout.setVisibility(View.VISIBLE);
	}

	@Override
	protected void setListener() {
		text1.setOnClickListener(this);
		text2.setOnClickListener(this);
		text3.setOnClickListener(this);
		imgSearch.setOnClickListener(this);
		imgAdd.setOnClickListener(this);
		editDel.setOnClickListener(this);
		back.setOnClickListener(this);
		search.setOnClickListener(this);
		// The listener reacts only to the entry named "配置用户网络环境", which is the single item imgAdd
		// puts in the list.
		dialog_List = new Dialog_List(this);
		dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {

			@Override
			public void itemClick(String id, String name) {
                if(name.equals("配置用户网络环境")){
                	Intent intent = new Intent();
        			intent.setClass(Activity_KeHuFuWu_Seclect.this,Activity_ClientAllBy_Company.class);
        		    startActivity(intent);
                }	
			}
		});
		
	   //编辑监听器显示或者隐藏 输入框
	    searchEdit.addTextChangedListener(new TextWatcher(){
			 @Override
			 public void afterTextChanged(Editable s) {
					//延时执行
					if(handlerHolder.hasMessages(RC_SEARCH)) {
						handlerHolder.removeMessages(RC_SEARCH);
					}
					//延时搜索
					handlerHolder.sendEmptyMessageDelayed(RC_SEARCH,INTERVAL);
			 } 
		 @Override
		 public void beforeTextChanged(CharSequence s, int start, int count, int after) {  
		 } 
		 @Override
		 public void onTextChanged(CharSequence s, int start, int before, int count) {  
		 }  
		});      			
	}

	@Override
	protected void initDate() {
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// Defaults to "" when the extra is absent, so the code-1 result never carries null.
			pos = extras.getString("pos", "");
		}

         //传递参数
		Bundle args1 = new Bundle();
		// Both tabs use the same fragment class and differ only by ftype. That is why onClick and
		// handlerMessage can cast getCurrentFragment() to Fragment_MyClientBy_GongSi.
		args1.putString("ftype", "1");
		Fragment_MyClientBy_GongSi fragment1 = new Fragment_MyClientBy_GongSi();
		fragment1.setArguments(args1);
		fragmentList.add(fragment1);
        
		Bundle args2 = new Bundle();
		args2.putString("ftype", "2");
		Fragment_MyClientBy_GongSi fragment2 = new Fragment_MyClientBy_GongSi();
		fragment2.setArguments(args2);
		fragmentList.add(fragment2);
		
		// Clicks on text1 and text2 select index 0 and 1 of fragmentList through this adapter.
		fragmentAdapter = new FragmentTabAdapter(getSupportFragmentManager(),fragmentList, R.id.tab_content, 0);
	}

	
	    public void changeBackground(TextView  tv){
	    	// Resets both visible titles to the unselected look before highlighting tv, so exactly
	    	// one title is highlighted afterwards.
	    	text1.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
	    	text1.setTextColor(ContextCompat.getColor(Activity_KeHuFuWu_Seclect.this, R.color.grey_text));
	    	
	        text2.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
	        text2.setTextColor(ContextCompat.getColor(Activity_KeHuFuWu_Seclect.this, R.color.grey_text));
	        
	        tv.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);
	        tv.setTextColor(ContextCompat.getColor(Activity_KeHuFuWu_Seclect.this, R.color.common_blue));
	    }
	
	@Override
	public void onClick(View v) {
		if (v == back) {
			Utils.hideInput(this, v);
			finish();
		} else if (v == imgSearch) {
			// Closing the bar clears the text and reloads the current tab with an empty HTTP
			// search. The cleared text also schedules a debounced database search for "".
			if(searchLayout.getVisibility()==View.VISIBLE){
				searchLayout.setVisibility(View.GONE);
				searchEdit.setText("");
				Utils.hideInput(this, v);
				Fragment_MyClientBy_GongSi fragment = (Fragment_MyClientBy_GongSi) fragmentAdapter.getCurrentFragment();
				fragment.getSearchHttp("");
			}else{
				// Opening the bar shows the keyboard and focuses the edit box; nothing is queried
				// until the user types or taps search.
				Utils.toggleInput(this);
				searchLayout.setVisibility(View.VISIBLE);
				searchEdit.setHint("请输入公司名称");
				searchEdit.requestFocus();
			}
		} else if(v==imgAdd){
			listSelect.clear();
			Entity_Sign temp1 = new Entity_Sign();
			temp1.setName("配置用户网络环境");
			listSelect.add(temp1);
			dialog_List.dialogInit(listSelect);
		}else if(v == editDel){
			searchEdit.setText("");
		}else if(v==text1){
			changeBackground(text1);
			fragmentAdapter.getFragment(0);// 显示当前选择的页卡
		}else if(v==text2){
			changeBackground(text2);
			fragmentAdapter.getFragment(1);// 显示当前选择的页卡
		}		
		else if(v==search){
			Fragment_MyClientBy_GongSi fragment = (Fragment_MyClientBy_GongSi) fragmentAdapter.getCurrentFragment();
			// The search button does nothing while the bar is hidden, and the query is trimmed of
			// surrounding spaces.
			if(searchLayout.getVisibility() == View.VISIBLE){
			   fragment.getSearchHttp(searchEdit.getText().toString().trim());
			}
		}	}


	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result without data is ignored, even if its code is 1 or 9.
		if (data == null) {
			return;
		}else{
			switch (resultCode) {
			// Code 1 closes this screen and returns pos with code 1. Code 9 returns 9 with an
			// empty intent, and any other code keeps the screen open.
			case 1:
				Intent intent = new Intent();
			    intent.putExtra("pos", pos);
			    setResult(1, intent);
			    finish();
				break;
			case 9:
				Intent intent1 = new Intent();
			    setResult(9, intent1);
			    finish();	
				break;
			default:
				break;
			}
			
		}
	}

	
	@Override
	public void handlerMessage(Message msg) {
		if(ispay){
			//关闭等待
			DialogFactory.dialogDismiss(this, dialog);
			if(msg.what == RC_SEARCH){
				Fragment_MyClientBy_GongSi fragment = (Fragment_MyClientBy_GongSi) fragmentAdapter.getCurrentFragment();
				fragment.getSearchHttpFromDb(searchEdit.getText().toString().trim());  //数据库搜索
			}
		}
	}
	
	@Override  
    protected void onDestroy() {  
        super.onDestroy();  
        if (handlerHolder != null) {
			// Drops a pending RC_SEARCH so no search reaches the fragment after the activity is
			// destroyed.
			handlerHolder.removeCallbacksAndMessages(null);
		}
        ispay=false;
    }  
}
