/*
 * Shows the images passed in the launching Intent in a swipeable pager, and lets the user approve
 * or reject the record at the current page. Beside the urls it keeps parallel lists of ids, names,
 * optional second names and optional states, all read at the same index, currentPos. receiveValue
 * reads the extras, findById binds the views and fills the header, and the page listener keeps the
 * header, indicator and button bar in step with the pager. An approve or reject goes out through
 * reviewHttp. The reply reaches handlerMessage through the handler, and on success reviewBackInfo
 * removes the current entry from every list and refreshes the pager.
 */
package com.pelreren.pelreren.common;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.image.skim.HackyViewPager;
import com.pelreren.pelreren.image.skim.ImageDetailFragment;
import com.pelreren.pelreren.utils.DialogCommentFragment;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片预览 带了头
 */
public class Activity_Skim_Image extends FragmentActivity implements
        View.OnClickListener,HandlerUtils.OnReceiveMessageListener {

	// 只传地址
	public static final String EXTRA_IMAGE_INDEX = "image_index";
	public static final String EXTRA_IMAGE_URLS = "image_urls";
	/**
	 * Key of the id list; its entries line up by index with urls and the name lists.
	 */
	public static final String EXTRA_LIST = "Entity_Outside";

	/**
	 * Bundle key where onSaveInstanceState stores the visible page, which onCreate reads back.
	 */
	private static final String STATE_POSITION = "STATE_POSITION";
	private HackyViewPager mPager;
	/**
	 * Index shared by urls, list_id, list_name, leavename and liststate. It starts from the Intent
	 * extra, then follows the selected page.
	 */
	private int currentPos;
	private ImagePagerAdapter mAdapter;
	private TextView indicator,piZhunBtn,boHuiBtn,bank_name,userName;
	private ImageView back;
	private ArrayList<String> urls;
	private DialogCommentFragment bottomEdit;
	private XutilsHttpUtil xhu=null;
	private RequestParams params;
	/**
	 * Loading dialog made by reviewHttp and dismissed in handlerMessage.
	 */
	private Dialog dialog;
	/**
	 * checkbak holds the reason typed in the bottom box and is sent only when src is "2".
	 */
	private String stateid,src,checkbak;
	private ArrayList<String> list_id=null;
	private ArrayList<String> list_name=null;
	/**
	 * leavename and liststate stay null when their extras are absent, so every use first checks
	 * the extra or the field.
	 */
	private ArrayList<String> leavename=null;
	private ArrayList<String> liststate=null;
	private RelativeLayout RelativeLayout01;
	private HandlerUtils.HandlerHolder handler=null;
	/**
	 * Cleared in onDestroy so that a reply arriving afterwards is ignored.
	 */
	private boolean ispay=true;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置界面
		setContentView(R.layout.activity_skim_image);
		// receiveValue must run before findById, because findById reads list_name, leavename,
		// liststate, stateid and currentPos.
		receiveValue();
		findById();
		mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), urls);
		mPager.setAdapter(mAdapter);

		listener();

		// Starts as page 1 of count. A different start index is set below, after the page listener
		// exists, and that listener rewrites the text.
		String text = getString(R.string.viewpager_indicator, 1, mPager
				.getAdapter().getCount());
		indicator.setText(text);

		// A saved page wins over the index from the Intent.
		if (savedInstanceState != null) {
			currentPos = savedInstanceState.getInt(STATE_POSITION);
		}
		mPager.setCurrentItem(currentPos);
		
	}

	/**
	 * 获得值
	 */
	private void receiveValue() {
		// The handler is made here so it exists before reviewHttp passes it to XutilsHttpUtil.
		handler=new HandlerUtils.HandlerHolder(this);
		currentPos = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
		urls = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);
		list_id=getIntent().getStringArrayListExtra(EXTRA_LIST);
		list_name=getIntent().getStringArrayListExtra("name");
		if (getIntent().getStringArrayListExtra("leavename")!=null) {
			leavename=getIntent().getStringArrayListExtra("leavename");
		}
		if (getIntent().getStringArrayListExtra("liststate")!=null) {
			liststate=getIntent().getStringArrayListExtra("liststate");
		}
		
		stateid=getIntent().getStringExtra("stateid");
		src=getIntent().getStringExtra("src");
	}

	/**
	 * 找到id
	 */
	private void findById() {
		mPager = (HackyViewPager) findViewById(R.id.pager);
		indicator = (TextView) findViewById(R.id.indicator);
		back=(ImageView) findViewById(R.id.leftImg);
		piZhunBtn=(TextView) findViewById(R.id.piZhunBtn);
		boHuiBtn=(TextView) findViewById(R.id.boHuiBtn);
		bank_name=(TextView) findViewById(R.id.bank_name);
		userName=(TextView) findViewById(R.id.userName);
		RelativeLayout01=(RelativeLayout) findViewById(R.id.RelativeLayout01);
		
		// list_name must have an entry at the start index.
		bank_name.setText("客户名称："+list_name.get(currentPos));
		
		userName.setVisibility(View.GONE);
		if (getIntent().getStringArrayListExtra("leavename")!=null) {
			userName.setText(leavename.get(currentPos));
			userName.setVisibility(View.VISIBLE);
		}
		
		// When stateid is "0" the button bar is always shown. Otherwise it is shown only if
		// liststate exists and its first entry is "0".
		if (!stateid.equals("0")) {
			if (liststate!=null&&liststate.get(0).equals("0")) {
				RelativeLayout01.setVisibility(View.VISIBLE);
			}else {
				RelativeLayout01.setVisibility(View.GONE);
			}
		}else {
			RelativeLayout01.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 监听
	 */
	private void listener() {
		back.setOnClickListener(this);
		boHuiBtn.setOnClickListener(this);
		piZhunBtn.setOnClickListener(this);
		
		mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Keeps currentPos equal to the shown page, since the review actions and removals
				// use it as their index.
				currentPos = position;
				String text = getString(R.string.viewpager_indicator, position + 1,
						mPager.getAdapter().getCount());
				indicator.setText(text);

				bank_name.setText("客户名称："+list_name.get(currentPos));
				
				if (getIntent().getStringArrayListExtra("leavename")!=null) {
					userName.setText(leavename.get(currentPos));
				}
					
				// Shows the bar only when the new page's state is "0". Without liststate the bar
				// keeps its last visibility.
				if (liststate!=null) {
					if (!liststate.get(currentPos).equals("0")) {
						RelativeLayout01.setVisibility(View.GONE);
					}else {
						RelativeLayout01.setVisibility(View.VISIBLE);
					}
				}
				
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putInt(STATE_POSITION, mPager.getCurrentItem());
	}

	/**
	 * 适配器匹配多个图片
	 */
	private class ImagePagerAdapter extends FragmentStatePagerAdapter {

		/**
		 * This is the same list object as urls, so removals in reviewBackInfo change what the
		 * adapter reports.
		 */
		public ArrayList<String> fileList;

		public ImagePagerAdapter(FragmentManager fm, ArrayList<String> fileList) {
			super(fm);
			this.fileList = fileList;
		}

		@Override
		public int getCount() {
			return fileList == null ? 0 : fileList.size();
		}

		@Override
		public Fragment getItem(int position) {
			String url = fileList.get(position);
			return ImageDetailFragment.newInstance(url);
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes notifyDataSetChanged rebuild every page, so after a removal each
			// page shows the shifted url instead of a cached fragment.
			return POSITION_NONE;
		}

	}

	@Override
	public void handlerMessage(Message msg) {
		// The dialog is dismissed for any message, but only what 200 leads to reviewBackInfo, with
		// msg.obj as the JSON text.
		if (ispay) {
			DialogFactory.dialogDismiss(Activity_Skim_Image.this, dialog);
			if (msg.what==200) {
				reviewBackInfo(msg.obj.toString());
			}
		}
		
	}
	
	
	@Override
	public void onClick(View v) {
		if (v==back) {
			setResult(0, new Intent());
			finish();
		}else if (v==piZhunBtn) {
			final Dialog_Center diao = new Dialog_Center(Activity_Skim_Image.this, 
					"确定审核批准吗？");
			diao.dialog();
			diao.setOnAlertListener(new Dialog_Center.AlertListener() {
				
				@Override
				public void ok() {
					// Approve sends yesOrNo "1" for the id at the current page.
					reviewHttp( list_id.get(currentPos) , "1");
				}
				
				@Override
				public void cancel() {
					
				}
			});
		}else if (v==boHuiBtn) {
			// When src is "2", a reject first asks for a reason in the bottom box. For other src
			// values it asks for a plain confirm.
			if (src.equals("2")) {
				showDialogComment("","请填写驳回原因");
			}else {
				final Dialog_Center diao = new Dialog_Center(Activity_Skim_Image.this, 
						"确定审核驳回吗？");
				diao.dialog();
				diao.setOnAlertListener(new Dialog_Center.AlertListener() {
					
					@Override
					public void ok() {
						reviewHttp( list_id.get(currentPos) , "0");
					}
					
					@Override
					public void cancel() {
						
					}
				});
			}
		}
	}
	
	/**
	 * 底部弹框
	 */
	private void showDialogComment(String content,String hinttext){
		bottomEdit=new DialogCommentFragment(Activity_Skim_Image.this,content,hinttext);
		bottomEdit.showLayoutFragActivity();
		bottomEdit.setOnDialogFragmentClick(new DialogCommentFragment.DialogFragmentClick() {
			
			@Override
			public void btnPress(String string) {
				// Stored before the call because reviewHttp reads checkbak from the field.
				checkbak=string;
				reviewHttp( list_id.get(currentPos) , "0");
			}
		});
	}
	
	/**
	 * 审核网络请求
	 */
	private void reviewHttp(String id,String yesOrNo){
		// id, comid and userid are always added. src "2" also sends checkbak and yesorno to one
		// action, and src "1" picks a yes or no action by yesOrNo. Other combinations send
		// nothing.
		dialog = DialogFactory.loadDialogBlack(Activity_Skim_Image.this,
				getString(R.string.isSaveing));
		// A new util per request; its reply is posted to handler and ends in handlerMessage.
		xhu=new XutilsHttpUtil(this,handler);
		params=new RequestParams();
		params.addQueryStringParameter("id", id);
		params.addQueryStringParameter("comid", UserData.CompanyId(Activity_Skim_Image.this));
		params.addQueryStringParameter("userid",UserData.UserId(Activity_Skim_Image.this));
		if (src.equals("2")) {
			params.addQueryStringParameter("checkbak", checkbak);
			params.addQueryStringParameter("yesorno", yesOrNo);
			xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Custom_audit&", 
					"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
		}else if (src.equals("1")&&yesOrNo.equals("1")) {
			xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=OutSide_yes&", 
					"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
		}else if (src.equals("1")&&yesOrNo.equals("0")) {
			xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=OutSide_no&", 
					"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
		}
		
	}
	
	/**
	 * 审核返回信息
	 */
	private void reviewBackInfo(String info){
		// The server msg is shown as a toast whatever the state. Any state other than "false"
		// counts as success and removes the current entry.
		try {
			JSONObject json=new JSONObject(info);
			String state=json.getString("state");
			DialogFactory.showToastLong(Activity_Skim_Image.this, 
					json.getString("msg"));
			if (!state.equals("false")) {
				// For src "2", the reviewed id is broadcast under action.ChangeKehuData.
				if (src.equals("2")) {
					Intent intent= new Intent();      
					intent.setAction("action.ChangeKehuData");
					intent.putExtra("data", list_id.get(currentPos));   
					sendBroadcast(intent); 
				}
				// Removing the last entry: with 3 entries and currentPos 2, the lists shrink to 2,
				// the header reads index 1 and the indicator shows 2 of 2.
				if (currentPos==urls.size()-1) {
					list_id.remove(currentPos);
					urls.remove(currentPos);
					list_name.remove(currentPos);
					
					if (liststate!=null) {
						liststate.remove(currentPos);
					}
					
					if (getIntent().getStringArrayListExtra("leavename")!=null) {
						leavename.remove(currentPos);
					}
					
					// Once nothing is left, it finishes with result 0.
					if (urls.size()==0) {
						setResult(0, new Intent());
						finish();
						return;
					}else {
						mPager.setCurrentItem(urls.size());
						bank_name.setText("客户名称："+list_name.get(urls.size()-1).toString());
						
						if (getIntent().getStringArrayListExtra("leavename")!=null) {
							userName.setText(leavename.get(urls.size()-1).toString());
						}
						
						String text = getString(R.string.viewpager_indicator, 
								urls.size(),urls.size());
						indicator.setText(text);
						
						if (liststate!=null) {
							if (!liststate.get(urls.size()-1).equals("0")) {
								RelativeLayout01.setVisibility(View.GONE);
							}else {
								RelativeLayout01.setVisibility(View.VISIBLE);
							}
						}
					}
				}else if (currentPos==0) {
					// Removing the first entry: index 0 now holds the former second entry, so the
					// same index shows the next record and the indicator shows 1 of the new size.
					list_id.remove(currentPos);
					urls.remove(currentPos);
					list_name.remove(currentPos);
					
					if (liststate!=null) {
						liststate.remove(currentPos);
					}
					
					if (getIntent().getStringArrayListExtra("leavename")!=null) {
						leavename.remove(currentPos);
					}
					
					mPager.setCurrentItem(currentPos);
					bank_name.setText("客户名称："+list_name.get(currentPos).toString());
					
					if (getIntent().getStringArrayListExtra("leavename")!=null) {
						userName.setText(leavename.get(currentPos).toString());
					}
					
					String text = getString(R.string.viewpager_indicator, 
							1,urls.size());
					indicator.setText(text);
					
					if (liststate!=null) {
						if (!liststate.get(currentPos).equals("0")) {
							RelativeLayout01.setVisibility(View.GONE);
						}else {
							RelativeLayout01.setVisibility(View.VISIBLE);
						}
					}
				}else {
					// Removing a middle entry: with 5 entries and currentPos 2, index 2 now holds
					// the former fourth entry and the indicator shows 3 of 4.
					list_id.remove(currentPos);
					urls.remove(currentPos);
					list_name.remove(currentPos);
					
					if (liststate!=null) {
						liststate.remove(currentPos);
					}
					
					if (getIntent().getStringArrayListExtra("leavename")!=null) {
						leavename.remove(currentPos);
					}
					
					mPager.setCurrentItem(currentPos);
					bank_name.setText("客户名称："+list_name.get(currentPos).toString());
					
					if (getIntent().getStringArrayListExtra("leavename")!=null) {
						userName.setText(leavename.get(currentPos).toString());
					}
					
					String text = getString(R.string.viewpager_indicator, 
							currentPos+1,urls.size());
					indicator.setText(text);
					
					if (liststate!=null) {
						if (!liststate.get(currentPos).equals("0")) {
							RelativeLayout01.setVisibility(View.GONE);
						}else {
							RelativeLayout01.setVisibility(View.VISIBLE);
						}
					}
				}
				// Runs after all the lists have shrunk; with POSITION_NONE the pager rebuilds its
				// pages from the new urls.
				mAdapter.notifyDataSetChanged();
			}
		} catch (JSONException e) {
			// A reply that can't be parsed is only printed, and the lists stay unchanged.
			System.out.println(e.toString());
		}
	}
	
	
	/**
	 * 返回
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes with result 0, the same as the back image.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			setResult(0, new Intent());
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (handler!=null) {
			// Drops replies still queued, so none reach handlerMessage after destruction.
			handler.removeCallbacksAndMessages(null);
		}
		ispay=false;
		if (xhu!=null) {
			// Ends the most recent request's util; only the last one made is held.
			xhu.httpFinish();
		}
	}
}
