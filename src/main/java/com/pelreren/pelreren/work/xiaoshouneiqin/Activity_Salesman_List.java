/*
 * Shows salespeople in two tabs, each a fragment placed in tab_content by a FragmentTabAdapter,
 * together with a search bar and an add button that opens a menu. The launching intent's "src",
 * "orderid" and "pos" extras decide whether the add button shows, which menu items appear, and
 * what is passed on to the fragments and to child screens. onClick builds the menu items from the
 * string arrays and Dialog_List shows them. The chosen title comes back through the listener set
 * in setListener, which opens the matching screen. Child results with code 1 or 9 are passed on to
 * this screen's caller before it closes.
 */
package com.pelreren.pelreren.work.xiaoshouneiqin;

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
import com.pelreren.pelreren.fragment.Fragment_SaleMan_DaBao;
import com.pelreren.pelreren.fragment.Fragment_SaleMan_QuanZhi;
import com.pelreren.pelreren.main.user.admin.Activity_User_InJob;
import com.pelreren.pelreren.main.user.admin.Activity_User_InJob_SalesManQZ;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.Utils;

import java.util.ArrayList;

/**
 * 业务员列表
 */
public class Activity_Salesman_List extends BaseFragmentActivity implements
		View.OnClickListener {
	private ImageView back;
	private TextView titleName;
	private ImageView imgAdd, imgSearch;
	private LinearLayout search, searchLayout;
	private ImageView editDel;
	/**
	 * Both start empty, but initDate replaces them with the extras' values, which are null when
	 * the caller left a key out; they are only passed on, to Activity_Client_All and to this
	 * screen's result.
	 */
	private String orderid = "", pos = "";
	private EditText searchEdit;
	private TextView text1, text2;
	private Dialog_List dialog_List;
	/**
	 * Read once in initDate and stays null when the intent has no extras; it controls the add
	 * button, the menu contents and the extras handed to fragments and child screens.
	 */
	private String src;
	private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
	private FragmentTabAdapter fragmentAdapter;
	/**
	 * Menu titles for tab 0. The dialog listener matches on substrings of these texts, so changing
	 * a title can stop its branch from running. Index 1 is the only item offered when src is
	 * "ruzhang".
	 */
	private String[] typeArrayDB = { "新建销售经理", "查看全部客户", "查看已隐藏销售经理",
			"查看业务员沟通频率" };
	/**
	 * Menu titles for tab 1, matched by the same substring tests in the dialog listener.
	 */
	private String[] typeArrayQZ = { "添加全职业务员", "查看全部客户", "查看业务员沟通频率" };
	/**
	 * The dialog's item list is reused: it is cleared and refilled on every tap of the add button.
	 */
	private ArrayList<Entity_Sign> listSelect = new ArrayList<Entity_Sign>();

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
		imgAdd = (ImageView) findViewById(R.id.img_add);
		imgSearch = (ImageView) findViewById(R.id.imgSearch);
		text1 = (TextView) findViewById(R.id.text1);
		text2 = (TextView) findViewById(R.id.text2);
		titleName.setText("业务员");
		// Visible by default; initDate hides it again for some src values, which only works if
		// initDate runs after this method.
		imgAdd.setVisibility(View.VISIBLE);
	}

	@Override
	protected void setListener() {
		text1.setOnClickListener(this);
		text2.setOnClickListener(this);
		imgSearch.setOnClickListener(this);
		imgAdd.setOnClickListener(this);
		editDel.setOnClickListener(this);
		back.setOnClickListener(this);
		search.setOnClickListener(this);
		// Item taps come back through itemClick with the chosen title, so each branch below must
		// match a title placed in listSelect.
		dialog_List = new Dialog_List(this);
		dialog_List
				.setDialogSortListListener(new Dialog_List.DialogSortListListener() {

					@Override
					public void itemClick(String type, String title) {
						Intent intent;
						// Titles are tested in this order with contains, and the first match wins.
						// For example, "添加全职业务员" fails "新建" and "查看全职" and reaches the "添加全职"
						// branch.
						if (title.contains("新建")) {
							intent = new Intent(Activity_Salesman_List.this,
									Activity_SalesMan_Add.class);
							// Request code 0 routes the add screen's result into onActivityResult.
							startActivityForResult(intent, 0);
						} else if (title.contains("查看全职")) {
							intent = new Intent(Activity_Salesman_List.this,
									Activity_User_InJob_SalesManQZ.class);
							startActivity(intent);
						} else if (title.contains("添加全职")) {
							intent = new Intent(Activity_Salesman_List.this,
									Activity_User_InJob.class);
							intent.putExtra("src", "salemanlist");
							startActivity(intent);
						} else if (title.contains("全部客户")) {
							// Only in "ruzhang" mode is the client screen started for a result
							// (request code 3), with the order id and position, so that its
							// outcome can be passed back. Otherwise it opens as a plain screen.
							if (!Utils.isEmpty(src)
									&& src.equals("ruzhang")) {
								Intent mIntent = new Intent(
										Activity_Salesman_List.this,
										Activity_Client_All.class);
								mIntent.putExtra("src", "ruzhang");
								mIntent.putExtra("orderid", orderid);
								mIntent.putExtra("pos", pos);
								startActivityForResult(mIntent, 3);
							} else {
								Intent mIntent = new Intent(
										Activity_Salesman_List.this,
										Activity_Client_All.class);
								mIntent.putExtra("src",
										"Activity_Salesman_List");
								startActivity(mIntent);
							}
						} else if (title.contains("查看已隐藏销售经理")) {
							Intent it = new Intent(
									Activity_Salesman_List.this,
									Activity_Salesman_List_Hide.class);
							it.putExtra("src", src);
							startActivity(it);
						} else if (title.equals("查看业务员沟通频率")) {
							Intent it = new Intent(
									Activity_Salesman_List.this,
									Activity_CallTell_Info.class);
							if (fragmentAdapter.getCurrentTab() == 0) {
								it.putExtra("type", "0");
							} else {
								it.putExtra("type", "1");
							}
							it.putExtra("typename", "业务员");
							startActivity(it);
						}
					}
				});
	}

	@Override
	protected void initDate() {
		Bundle bundle1 = getIntent().getExtras();
		// With no extras, src stays null and the add button stays visible.
		if (bundle1 != null) {
			src = bundle1.getString("src");
			orderid = bundle1.getString("orderid");
			pos = bundle1.getString("pos");
			// Callers "Activity_User_Work", "kehuguanli" and "ygfp" get no add menu, so none of
			// its actions can be reached from those screens.
			if ("Activity_User_Work".equals(src)) {
				imgAdd.setVisibility(View.GONE);
			}
			if ("kehuguanli".equals(src)) {
				imgAdd.setVisibility(View.GONE);
			}
			if (!Utils.isEmpty(src) && src.equals("ygfp")) {
				imgAdd.setVisibility(View.GONE);
			}
		}
		// Each tab fragment gets its own Bundle holding src; the order id is added only in
		// "ruzhang" mode.
		Bundle bundle = new Bundle();
		bundle.putString("src", src);
		if ("ruzhang".equals(src)) {
			bundle.putString("orderid", orderid);
		}
		Fragment_SaleMan_DaBao fragment_db = new Fragment_SaleMan_DaBao();
		fragment_db.setArguments(bundle);
		// Order matters: index 0 must be Fragment_SaleMan_DaBao and index 1
		// Fragment_SaleMan_QuanZhi, because onClick casts the current fragment according to the
		// tab index.
		fragmentList.add(fragment_db);

		Bundle bundleQZ = new Bundle();
		bundleQZ.putString("src", src);
		if ("ruzhang".equals(src)) {
			bundleQZ.putString("orderid", orderid);
		}
		Fragment_SaleMan_QuanZhi fragment_QZ = new Fragment_SaleMan_QuanZhi();
		fragment_QZ.setArguments(bundleQZ);
		fragmentList.add(fragment_QZ);
		// fragmentAdapter stays null until this line runs, and every click branch and the dialog
		// listener that reads the current tab depends on it.
		fragmentAdapter = new FragmentTabAdapter(getSupportFragmentManager(),
				fragmentList, R.id.tab_content, 0);
	}

	/**
	 * Styles select as the active heading (selected background, blue text) and remove as inactive
	 * (grey). This only changes appearance; the caller switches the fragment itself.
	 */
	public void changeBackground(TextView select, TextView remove) {
		select.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);
		select.setTextColor(ContextCompat
				.getColor(this, R.color.common_blue));
		remove.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
		remove.setTextColor(ContextCompat
				.getColor(this, R.color.grey_text));
	}

	@Override
	public void onClick(View v) {
		if (v == back) {
			Utils.hideInput(Activity_Salesman_List.this, v);
			finish();
		} else if (v == imgSearch) {
			// The icon toggles the search bar. Closing it clears the field before reading it, so
			// the current fragment's getSearchHttp receives an empty string. Opening it shows the
			// bar, toggles the keyboard and focuses the field.
			if (searchLayout.getVisibility() == View.VISIBLE) {
				searchLayout.setVisibility(View.GONE);
				searchEdit.setText("");
				Utils.hideInput(Activity_Salesman_List.this, v);
				Fragment generic = fragmentAdapter.getCurrentFragment();
				if (fragmentAdapter.getCurrentTab() == 0) {
					Fragment_SaleMan_DaBao frag = (Fragment_SaleMan_DaBao) generic;
					frag.getSearchHttp(searchEdit.getText().toString().trim());
				}
				if (fragmentAdapter.getCurrentTab() == 1) {
					Fragment_SaleMan_QuanZhi frag = (Fragment_SaleMan_QuanZhi) generic;
					frag.getSearchHttp(searchEdit.getText().toString().trim());
				}
			} else {
				Utils.toggleInput(Activity_Salesman_List.this);
				searchLayout.setVisibility(View.VISIBLE);
				searchEdit.requestFocus();
			}
		} else if (v == imgAdd) {
			// In "ruzhang" mode only "查看全部客户" is offered. Otherwise tab 0 lists all four
			// typeArrayDB titles and tab 1 lists the three typeArrayQZ titles.
			listSelect.clear();
			if ("ruzhang".equals(src)) {
				Entity_Sign sign2 = new Entity_Sign();
				sign2.setName(typeArrayDB[1]);
				listSelect.add(sign2);
			} else {
				if (fragmentAdapter.getCurrentTab() == 0) {
					for (int j = 0; j < typeArrayDB.length; j++) {
						Entity_Sign sign = new Entity_Sign();
						sign.setName(typeArrayDB[j]);
						listSelect.add(sign);
					}
				} else {
					for (int j = 0; j < typeArrayQZ.length; j++) {
						Entity_Sign sign = new Entity_Sign();
						sign.setName(typeArrayQZ[j]);
						listSelect.add(sign);
					}
				}
			}
			dialog_List.dialogInit(listSelect);
		} else if (v == editDel) {
			searchEdit.setText("");
		} else if (v == text1) {
			changeBackground(text1, text2);
			// The heading is restyled first, then the adapter switches to the fragment at that
			// index.
			fragmentAdapter.getFragment(0);
		} else if (v == text2) {
			changeBackground(text2, text1);
			fragmentAdapter.getFragment(1);
		} else if (v == search) {
			// Tapping search works only while the bar is visible, and sends the trimmed text to
			// the fragment of the current tab.
			if (searchLayout.getVisibility() == View.VISIBLE) {
				Fragment generic = fragmentAdapter.getCurrentFragment();
				if (fragmentAdapter.getCurrentTab() == 0) {
					Fragment_SaleMan_DaBao frag = (Fragment_SaleMan_DaBao) generic;
					frag.getSearchHttp(searchEdit.getText().toString().trim());
				}
				if (fragmentAdapter.getCurrentTab() == 1) {
					Fragment_SaleMan_QuanZhi frag = (Fragment_SaleMan_QuanZhi) generic;
					frag.getSearchHttp(searchEdit.getText().toString().trim());
				}
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result without an Intent is ignored whatever its code. The request code is not
		// checked, so results from the add screen (0) and the client screen (3) are handled the
		// same way.
		if (data == null) {
			return;
		}
		switch (resultCode) {
		// Code 1 returns this screen's pos to the caller and closes. Code 9 returns an empty
		// Intent and closes. Any other code leaves the screen open.
		case 1:
			Intent intent = new Intent();
			intent.putExtra("pos", pos);
			setResult(1, intent);
			finish();
			break;
		case 9:
			setResult(9, new Intent());
			finish();
			break;
		}
	}
}
