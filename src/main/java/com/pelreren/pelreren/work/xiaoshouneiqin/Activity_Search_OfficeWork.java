/*
 * Shows an order search screen hosting a single Fragment_OfficeWork_Search through
 * fragmentAdapter. Typing schedules a message with code 20 after 400 ms and restarts it on each
 * edit. handlerMessage then sends the current text to the fragment's getdataFromDB. The search
 * button calls getSearchHttp directly. Activity results carrying data are forwarded to that
 * fragment.
 */
package com.pelreren.pelreren.work.xiaoshouneiqin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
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
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;

import java.util.ArrayList;

public class Activity_Search_OfficeWork extends BaseFragmentActivity implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {
	private ImageView back,imgAdd,editDel,imgSearch;
	private LinearLayout search;
	private String state;
	private TextView titleName;
	private LinearLayout searchLayout,layout;
	private EditText searchEdit;
	private FragmentTabAdapter fragmentAdapter;
	private String data;
	private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
	private ArrayList<Entity_Sign> listSelect = new ArrayList<>();
	private HandlerUtils.HandlerHolder handlerHolder = null;
	/**
	 * Cleared in onDestroy so that handlerMessage ignores messages handled after teardown.
	 */
	private boolean ispay=true;
	
	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_salesman_select, null);
	}

	@Override
	protected void findViewById() {
		back=(ImageView) view.findViewById(R.id.img_back);
		titleName=(TextView) view.findViewById(R.id.titleName);
		searchLayout=(LinearLayout) view.findViewById(R.id.searchLayout);
		layout=(LinearLayout) view.findViewById(R.id.layout);
		search=(LinearLayout) view.findViewById(R.id.search);
		editDel=(ImageView) view.findViewById(R.id.searchDel);
		searchEdit=(EditText) view.findViewById(R.id.searchEdit);
		imgAdd=(ImageView) this.findViewById(R.id.img_add);
		imgSearch=(ImageView) this.findViewById(R.id.imgSearch);
		// The add and search icons and the tab strip are hidden because this screen has one
		// fragment and a search bar that stays open.
		imgAdd.setVisibility(View.GONE);
		imgSearch.setVisibility(View.GONE);
		layout.setVisibility(View.GONE);
	}

	@Override
	protected void setListener() {
		imgSearch.setOnClickListener(this);
		imgAdd.setOnClickListener(this);
		editDel.setOnClickListener(this);
		back.setOnClickListener(this);
		search.setOnClickListener(this);
		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// debounce: restart the delayed local search on every edit
				if (handlerHolder.hasMessages(20)) {
					handlerHolder.removeMessages(20);
				}
				Message msg = handlerHolder.obtainMessage();
				msg.what = 20;
				handlerHolder.sendMessageDelayed(msg, 400);
			}
		});
	}

	@Override
	protected void initDate() {
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		Bundle extras = getIntent().getExtras();
		// The title and hint are set only when the intent carries extras.
		if(extras!=null){
			state=extras.getString("state");
			titleName.setText("订单搜索");
			searchEdit.setHint("请输入订单号、产品名称、业务员或客户姓名");
		}
		// Always opened here, and nothing in this class hides it again, so the visibility check in
		// handlerMessage passes.
		searchLayout.setVisibility(View.VISIBLE);
		searchEdit.requestFocus();
		Bundle args0=new Bundle();
		Fragment_OfficeWork_Search fragment_01=new Fragment_OfficeWork_Search();
		fragment_01.setArguments(args0);
		fragmentList.add(fragment_01);
		fragmentAdapter=new FragmentTabAdapter(getSupportFragmentManager(),fragmentList ,R.id.tab_content ,0);	
	}

	@Override
	public void onClick(View v) {
		if(v==back){
			Utils.hideInput(this, v);
			finish();
		}else if(v==editDel){
			searchEdit.setText("");
		}else if(v==search){
			Fragment_OfficeWork_Search mFragment=(Fragment_OfficeWork_Search) fragmentAdapter.getCurrentFragment();
			// Unlike the debounced path, the text is sent untrimmed.
			mFragment.getSearchHttp(searchEdit.getText().toString());
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(data!=null){
			// Any non-null result is forwarded whatever its request or result code.
			Fragment mFragment =fragmentAdapter.getCurrentFragment();
			mFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onDestroy() {
		// Pending messages are removed before super.onDestroy, so no delayed search reaches the
		// fragment during teardown.
		if (handlerHolder != null) {
			handlerHolder.removeCallbacksAndMessages(null);
		}
		ispay=false;
		super.onDestroy();
	}

	@Override
	public void handlerMessage(Message message) {
		if(!ispay){
			return;
		}
		switch (message.what){
			case 20:
				if (searchLayout.getVisibility() == View.VISIBLE) {
					Fragment_OfficeWork_Search fragment=(Fragment_OfficeWork_Search) fragmentAdapter.getCurrentFragment();
					// Reads the text when the message runs, so it always uses the latest input.
					fragment.getdataFromDB(searchEdit.getText().toString());
				}
				break;

			default:
				break;
		}
	}
}
