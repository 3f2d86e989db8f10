/*
 * Shows a two-tab list screen: tab 0 holds a customer fragment and tab 1 a salesman fragment, both
 * built in initDate and switched through fragmentAdapter. The search box feeds two paths. Each
 * edit is debounced through handlerHolder into the current fragment's getSearchHttpFromDb, and the
 * search button calls getSearchHttp directly. The add button opens a Dialog_List menu whose picks
 * start other screens. The casts in onClick and handlerMessage depend on the tab index matching
 * the order fragments were added to fragmentList.
 */
package com.pelreren.pelreren.work.xiaoshouneiqin;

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
import com.pelreren.pelreren.main.user.admin.Activity_User_InJob;
import com.pelreren.pelreren.main.user.admin.Activity_User_InJob_SalesManQZ;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;

import java.util.ArrayList;

public class Activity_Salesman_db_List extends BaseFragmentActivity implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener{
	private ImageView back,imgAdd,editDel,imgSearch;
	private TextView search,titleName;
	private LinearLayout searchLayout,layout;
	private EditText searchEdit;
	private TextView text1,text2,text3;
	private FragmentTabAdapter fragmentAdapter;
	private String src;
	private String orderid="",pos="";
	private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
	private Dialog_List dialog_List;
	/**
	 * Labels for the add menu. itemClick matches on their text, so editing a label can change
	 * which screen it opens.
	 */
	private String[]typeArrayDB={"新建销售经理","查看已隐藏销售经理","查看业务员沟通频率"};
	private String[]typeArrayQZ={"添加全职业务员","查看业务员沟通频率"};
	private ArrayList<Entity_Sign> listSelect = new ArrayList<>();
	/**
	 * Message code for a debounced search. handlerMessage switches on it.
	 */
	private final int RC_SEARCH =1;
	/**
	 * Delay in milliseconds passed to sendEmptyMessageDelayed. Each edit restarts it.
	 */
	private final int INTERVAL =300;
	private HandlerUtils.HandlerHolder handlerHolder = null;
	/**
	 * Cleared in onDestroy so that handlerMessage ignores any message delivered after teardown.
	 */
	private boolean ispay=true;
	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_xiaoliang, null);
	}

	@Override
	protected void findViewById() {
		back=(ImageView) view.findViewById(R.id.img_back);
		titleName=(TextView) view.findViewById(R.id.titleName);
		searchLayout=(LinearLayout) view.findViewById(R.id.searchLayout);
		layout=(LinearLayout) view.findViewById(R.id.layout);
		search=(TextView) view.findViewById(R.id.search);
		editDel=(ImageView) view.findViewById(R.id.searchDel);
		searchEdit=(EditText) view.findViewById(R.id.searchEdit);
		imgAdd=(ImageView) this.findViewById(R.id.img_add);
		imgSearch=(ImageView) this.findViewById(R.id.imgSearch);
		text1=(TextView) this.findViewById(R.id.text1);
		text2=(TextView) this.findViewById(R.id.text2);
		text3=(TextView) this.findViewById(R.id.text3);
		titleName.setText("客户");
		text1.setText("全部客户");
		text2.setText("销售经理");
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
		dialog_List = new Dialog_List(Activity_Salesman_db_List.this);
		dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
			@Override
			public void itemClick(String key, String name) {
				// Branches are tried in order, and all but the last match on a substring. For
				// example, typeArrayDB[0] matches the first branch and opens Activity_SalesMan_Add
				// with request code 0. Its result comes back through onActivityResult.
				if(name.contains("新建")){
					Intent intent = new Intent(Activity_Salesman_db_List.this,
							Activity_SalesMan_Add.class);
					startActivityForResult(intent,0);
				}else if(name.contains("查看全职")){
					Intent intent = new Intent(Activity_Salesman_db_List.this,
							Activity_User_InJob_SalesManQZ.class);
					startActivity(intent);
				}else if(name.contains("添加全职")) {
					Intent intent = new Intent(Activity_Salesman_db_List.this,
							Activity_User_InJob.class);
					intent.putExtra("src","salemanlist");
					startActivity(intent);
				}else if(name.contains("查看已隐藏销售经理")){
					Intent intent = new Intent(Activity_Salesman_db_List.this,
							Activity_Salesman_List_Hide.class);
					intent.putExtra("src",src);
					startActivity(intent);
				}else if(name.equals("查看业务员沟通频率")){
					Intent intent = new Intent(Activity_Salesman_db_List.this,
							Activity_CallTell_Info.class);
					// Passes "0" while the customer tab is current and "1" otherwise, so the
					// opened screen follows the visible tab.
					if(fragmentAdapter.getCurrentTab()==0){
						intent.putExtra("type","0");
					}else{
						intent.putExtra("type","1");
					}
					intent.putExtra("typename","业务员");
					startActivity(intent);
				}
			}
		});
		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// debounce: restart the delayed search on every edit
				if (handlerHolder.hasMessages(RC_SEARCH)) {
					handlerHolder.removeMessages(RC_SEARCH);
				}
				// Typing two characters 100 ms apart cancels the first pending search and runs one
				// search 300 ms after the second. This relies on handlerHolder already existing
				// when the first edit arrives.
				handlerHolder.sendEmptyMessageDelayed(RC_SEARCH, INTERVAL);
			}
		});
	}

	@Override
	protected void initDate() {
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		Bundle extras = getIntent().getExtras();
		// Without extras, src stays null and orderid and pos keep "". A present bundle without a
		// key sets that field to null.
		if(extras!=null){
			src=extras.getString("src");
			orderid=extras.getString("orderid");
			pos=extras.getString("pos");
		}

		Bundle args0=new Bundle();
		// In ruzhang mode the customer fragment receives the order id. Otherwise it gets a fixed
		// source tag and no order id.
		if(!Utils.isEmpty(src)&&src.equals("ruzhang")){
			args0.putString("src","ruzhang");
			args0.putString("orderid", orderid);
		}else{
			args0.putString("src", "Activity_Salesman_List");
		}
		args0.putString("ftype","1");
		Fragment_XiaoShoukaidan_KeHu_All fragment_all=new Fragment_XiaoShoukaidan_KeHu_All();
		fragment_all.setArguments(args0);
		fragmentList.add(fragment_all);

		Bundle args1 = new Bundle();
		// The salesman fragment always receives src and orderid as they are, which may be null.
		args1.putString("src", src);
		args1.putString("ywytype", "1");
		args1.putString("orderid", orderid);
		Fragment_XiaoShouKaiDan_SaleManALL fragment_saleman = new Fragment_XiaoShouKaiDan_SaleManALL();
		fragment_saleman.setArguments(args1);
		fragmentList.add(fragment_saleman);
		
		fragmentAdapter=new FragmentTabAdapter(getSupportFragmentManager(),fragmentList ,R.id.tab_content ,0);
		
	}
	
	/**
	 * Resets both tabs to the unselected style first, so exactly one tab ends up highlighted.
	 */
	public void changeBackground(TextView text){
		text1.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
		text1.setTextColor(ContextCompat.getColor(this,R.color.grey_text));
		text2.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
		text2.setTextColor(ContextCompat.getColor(this,R.color.grey_text));
		text.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);
		text.setTextColor(ContextCompat.getColor(this,R.color.common_blue));
	}

	@Override
	public void onClick(View v) {
		if(v==back){
			Utils.hideInput(this, v);
			finish();
		}else if(v==imgSearch){
			if(searchLayout.getVisibility()==View.VISIBLE){
				searchLayout.setVisibility(View.GONE);
				// Clearing the text also fires the TextWatcher, which schedules a debounced
				// database search besides the direct getSearchHttp("") below.
				searchEdit.setText("");
				Utils.hideInput(this,v);
				Fragment mFragment =fragmentAdapter.getCurrentFragment();
				if(fragmentAdapter.getCurrentTab()==0){
					((Fragment_XiaoShoukaidan_KeHu_All)mFragment).getSearchHttp("");
				}else if(fragmentAdapter.getCurrentTab()==1){
					((Fragment_XiaoShouKaiDan_SaleManALL)mFragment).getSearchHttp("");
				}
			}else{
				Utils.toggleInput(this);
				searchLayout.setVisibility(View.VISIBLE);
				searchEdit.setHint("请输入名称、手机号码");
				searchEdit.requestFocus();
			}
		}else if(v==imgAdd){
			listSelect.clear();
			// The literal is the receiver, so a null src simply falls to the full menu. Ruzhang
			// mode offers only typeArrayDB[1].
			if("ruzhang".equals(src)){
				Entity_Sign bean = new Entity_Sign();
				bean.setName(typeArrayDB[1]);
				listSelect.add(bean);
			}else{
				for(int j = 0 ;j <typeArrayDB. length;j++){
					Entity_Sign bean = new Entity_Sign();
					bean.setName(typeArrayDB[j]);
					listSelect.add(bean);
				}
			}
			dialog_List.dialogInit(listSelect);
		}else if(v==editDel){
			searchEdit.setText("");
		}else if(v==text1){
			changeBackground(text1);
			// Index 0 is the customer fragment and index 1 the salesman fragment, matching the
			// order in initDate.
			fragmentAdapter.getFragment(0);
		}else if(v==text2){
			changeBackground(text2);
			fragmentAdapter.getFragment(1);
		}else if(v==search){
			Fragment mFragment =fragmentAdapter.getCurrentFragment();
			// The button only searches while the search bar is open. The text is trimmed before it
			// is sent.
			if(searchLayout.getVisibility()==View.VISIBLE){
				if(fragmentAdapter.getCurrentTab()==0){
					((Fragment_XiaoShoukaidan_KeHu_All)mFragment).getSearchHttp(searchEdit.getText().toString().trim());
				}else if(fragmentAdapter.getCurrentTab()==1){
					((Fragment_XiaoShouKaiDan_SaleManALL)mFragment).getSearchHttp(searchEdit.getText().toString().trim());
				}
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null data intent ignores every result code. Code 9 is passed up to the caller with an
		// empty intent and closes this screen. Code 1 is handed to the visible fragment.
		if(data!=null){
			switch (resultCode) {
			case 9:
				this.setResult(9,new Intent());
				finish();
				break;
			case 1:
				Fragment mFragment =fragmentAdapter.getCurrentFragment();
				mFragment.onActivityResult(requestCode, resultCode, data);
				break;
			default:
				break;
			}
		}
	}


	@Override
	public void handlerMessage(Message message) {
		// Drops messages that arrive after onDestroy. The inherited dialog is dismissed before the
		// search is routed.
		if(!ispay){
			return;
		}
		DialogFactory.dialogDismiss(this, dialog);
		switch (message.what){
			case RC_SEARCH:
			Fragment mFragment =fragmentAdapter.getCurrentFragment();
			// Uses the text as it is when the message runs, not when it was scheduled, so only the
			// latest input is searched.
			if(fragmentAdapter.getCurrentTab()==0){
				((Fragment_XiaoShoukaidan_KeHu_All)mFragment).getSearchHttpFromDb(searchEdit.getText().toString().trim());
			}
			if(fragmentAdapter.getCurrentTab()==1){
				((Fragment_XiaoShouKaiDan_SaleManALL)mFragment).getSearchHttpFromDb(searchEdit.getText().toString().trim());
			}
			break;

			default:
				break;

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (handlerHolder != null) {
			// Passing null removes every pending callback and message, so no delayed search stays
			// queued after the screen closes.
			handlerHolder.removeCallbacksAndMessages(null);
		}
		ispay=false;
	}
}
