/*
 * Hosts the salesperson screen, which has two tabs, a search bar and an option dialog that opens
 * related screens. Each tab is a Fragment_DaBao_FeiYong configured through its "src" argument.
 * Hooks from BaseFragmentActivity build the view, bind the widgets, attach listeners and create
 * the tabs. onClick then sends each tap to tab switching, to the current tab's search, or to the
 * dialog. Search text and dialog actions depend on whichever fragment FragmentTabAdapter reports
 * as current, so the adapter must exist before any click is handled.
 */
package com.pelreren.pelreren.work.feiyongguanli;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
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
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_CallTell_Info;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_Client_All;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_SalesMan_Add;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_Salesman_List_Hide;

import java.util.ArrayList;

public class Activity_User_FeiYong extends BaseFragmentActivity implements
		View.OnClickListener {
	private TextView titleName, text1, text2;
	private ImageView back, imgAdd, imgSearch, editDel;
	private EditText searchEdit;
	private LinearLayout searchLayout; // 搜索框
	private LinearLayout search; // 搜索
	private FragmentTabAdapter fragmentAdapter;// Fragment管理者
	private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
	private Dialog_List dialog_List;// 列表弹框

	/**
	 * Dialog choices when the first tab is active. The listener below matches them by substring,
	 * so renaming an entry can change which screen opens.
	 */
	private String[] typeArrayDB = new String[] { "新建销售经理", "查看全部客户",
			"查看已隐藏销售经理", "查看业务员沟通频率" };
	/**
	 * Dialog choices for the second tab. It is shorter than typeArrayDB and has no hidden-list
	 * entry.
	 */
	private String[] typeArrayQZ = new String[] { "添加全职业务员", "查看全部客户",
			"查看业务员沟通频率" };
	/**
	 * Rebuilt from one of the two arrays on every tap of imgAdd, then handed to the dialog.
	 */
	private ArrayList<Entity_Sign> listSelect = new ArrayList<>();// 选择弹框

	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_salesman_select, null);
	}

	@Override
	protected void findViewById() {
		back = (ImageView) view.findViewById(R.id.img_back);
		titleName = (TextView) view.findViewById(R.id.titleName);
		searchLayout = (LinearLayout) view.findViewById(R.id.searchLayout);
		search = (LinearLayout) view.findViewById(R.id.search);
		editDel = (ImageView) view.findViewById(R.id.searchDel);
		searchEdit = (EditText) view.findViewById(R.id.searchEdit);
		// These four views are looked up on the activity rather than on view, unlike the ones
		// above.
		imgAdd = (ImageView) findViewById(R.id.img_add);
		imgSearch = (ImageView) findViewById(R.id.imgSearch);
		text1 = (TextView) findViewById(R.id.text1);
		text2 = (TextView) findViewById(R.id.text2);
		titleName.setText("业务员");
		text2.setText("在职员工");
		// imgAdd starts hidden, so the option dialog opens only if something makes it visible
		// again.
		imgAdd.setVisibility(View.GONE);
	}

	protected void setListener() {
		text1.setOnClickListener(this);
		text2.setOnClickListener(this);
		imgSearch.setOnClickListener(this);
		imgAdd.setOnClickListener(this);
		editDel.setOnClickListener(this);
		back.setOnClickListener(this);
		search.setOnClickListener(this);

		// The dialog is created once and reused; each opening only swaps its item list.
		dialog_List = new Dialog_List(this);
		dialog_List
				.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
					@Override
					public void itemClick(String str, String name) {
						// The checks run in order using contains, so an earlier match wins. The
						// last branch uses equals and needs the exact text.
						if (name.contains("新建")) {// 新建销售经理
							Intent intent = new Intent(
									Activity_User_FeiYong.this,
									Activity_SalesMan_Add.class);
							// Started for a result so that onActivityResult can close this screen
							// when the add screen returns code 1.
							startActivityForResult(intent, 0);
						} else if (name.contains("添加全职")) {// 添加全职业务员
							Intent intent = new Intent(
									Activity_User_FeiYong.this,
									Activity_User_InJob.class);
							intent.putExtra("src", "salemanlist");
							startActivity(intent);
						} else if (name.contains("全部客户")) {// 获取全部客户
							Intent intent = new Intent(
									Activity_User_FeiYong.this,
									Activity_Client_All.class);
							intent.putExtra("src",
									"Activity_Salesman_List");
							startActivity(intent);
						} else if (name.contains("查看已隐藏销售经理")) {// 查看已隐藏
							Intent intent = new Intent(
									Activity_User_FeiYong.this,
									Activity_Salesman_List_Hide.class);
							startActivity(intent);
						} else if (name.equals("查看业务员沟通频率")) {
							Intent intent = new Intent(
									Activity_User_FeiYong.this,
									Activity_CallTell_Info.class);
							// (0 代单，1全职)
							if (fragmentAdapter.getCurrentTab() == 0) {
								intent.putExtra("type", "0");
							} else {
								intent.putExtra("type", "1");
							}
							intent.putExtra("typename", "业务员");
							startActivity(intent);
						}

					}
				});

	};

	protected void initDate() {
		getIntent().getExtras();

		// Each tab gets its own fragment instance. src "1" makes it query type "0", and src "2"
		// makes it query type "1".
		Bundle bundle1 = new Bundle();
		bundle1.putString("src", "1");
		Fragment_DaBao_FeiYong daibanFrag = new Fragment_DaBao_FeiYong();
		daibanFrag.setArguments(bundle1);
		fragmentList.add(daibanFrag);

		Bundle bundle2 = new Bundle();
		bundle2.putString("src", "2");
		Fragment_DaBao_FeiYong removeFrag = new Fragment_DaBao_FeiYong();
		removeFrag.setArguments(bundle2);
		fragmentList.add(removeFrag);

		// Built only after both fragments are in fragmentList. onClick and the dialog listener
		// read the current tab from this adapter, so it must be set before any user input.
		fragmentAdapter = new FragmentTabAdapter(getSupportFragmentManager(),
				fragmentList, R.id.tab_content, 0);
	};

	// 改变背景颜色
	public void changeBackground(TextView s, TextView s1) {
		// Highlights s and dims s1, so callers pass the tapped tab first.
		s.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);
		s.setTextColor(ContextCompat.getColor(this, R.color.common_blue));
		s1.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
		s1.setTextColor(ContextCompat.getColor(this, R.color.grey_text));
	}

	@Override
	public void onClick(View view) {
		if (view == back) {
			Utils.hideInput(this,view);
			finish();
		} else if (view == imgSearch) {
			// Closing the bar clears the text, then searches with the now empty string, so the
			// current tab reloads its unfiltered first page.
			if (searchLayout.getVisibility() == View.VISIBLE) {
				searchLayout.setVisibility(View.GONE);
				searchEdit.setText("");
				Utils.hideInput(this,view);
				((Fragment_DaBao_FeiYong) fragmentAdapter.getCurrentFragment())
						.getSearchHttp(searchEdit.getText().toString().trim());
			} else {
				// Opening the bar only shows and focuses it; no request is sent until the search
				// button is tapped.
				Utils.toggleInput(this);
				searchLayout.setVisibility(View.VISIBLE);
				searchEdit.requestFocus();
			}
		} else if (view == imgAdd) {
			// Cleared first so repeated taps don't pile up items from earlier openings.
			listSelect.clear();

			if (fragmentAdapter.getCurrentTab() == 0) {
				for (int i = 0; i < typeArrayDB.length; i++) {
					Entity_Sign entitySign = new Entity_Sign();
					entitySign.setName(typeArrayDB[i]);
					listSelect.add(entitySign);
				}
			} else {
				for (int i = 0; i < typeArrayQZ.length; i++) {
					Entity_Sign entitySign = new Entity_Sign();
					entitySign.setName(typeArrayQZ[i]);
					listSelect.add(entitySign);
				}
			}

			dialog_List.dialogInit(listSelect);
		} else if (view == editDel) {
			searchEdit.setText("");
		} else if (view == text1) {
			changeBackground(text1, text2);
			// Only the highlighted label and the shown fragment change; each fragment keeps the
			// list it already loaded.
			fragmentAdapter.getFragment(0);
		} else if (view == text2) {
			changeBackground(text2, text1);
			fragmentAdapter.getFragment(1);
		} else if (view == search) {
			// The search button does nothing while the bar is hidden.
			if (searchLayout.getVisibility() == View.VISIBLE) {
				((Fragment_DaBao_FeiYong) fragmentAdapter.getCurrentFragment())
						.getSearchHttp(searchEdit.getText().toString().trim());
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result with data and code 1 is acted on. The activity then passes code 1 to its
		// own caller and closes.
		if (data != null) {
			if (resultCode == 1) {
				setResult(1, new Intent());
				finish();
			}
		}
	}

}
