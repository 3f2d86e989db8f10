/*
 * Hosts a tabbed screen whose title row switches between two child pages, staff (员工) and customers
 * (客户), and passes a debounced keyword search to the staff page. onCreateView inflates the layout
 * once and then wires views, listeners and child pages in that order. A title click goes through
 * onClick to commonHttp, which records the chosen state, restyles the titles and asks the adapter
 * for a page. Typing in searchEdit posts message 21 to handlerHolder, and handlerMessage hands the
 * keyword to the staff page only while that page is the current tab.
 */
package com.pelreren.pelreren.work.chuna;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.FragmentTabAdapter;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.entity.Entity_Store;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.Fragment_Search_FileText;

import java.util.ArrayList;

public class Fragment_Cashier_Daifu_ChuNa extends Fragment implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {
	private View view;
	private FragmentTabAdapter fragmentAdapter;
	private Fragment_Search_FileText fragSearch;
	private Fragment_Search_FileText.OnSearchListener1 searchListener;
	private LinearLayout typeLayout;
	private TextView typeTitle1, typeTitle2, typeTitle3, typeTitle4, typeTitle5;
	private Dialog_List dialog_list;
	private TextView point1, point2, point3, point4, point5;
	private Dialog dialog;
	private RequestParams params;
	private TextView nodata;
	/**
	 * Index of the selected title as a string, "0" to "3". It decides which title is highlighted,
	 * which search hint is shown and which child page commonHttp requests.
	 */
	private String state = "0";

	/**
	 * Last keyword handed to the staff page. handlerMessage compares the edit text with it to
	 * choose which of the staff page's two search calls to make.
	 */
	private String kwStr = "";
	private String categoryid = "";
	private String seriesid = "";
	private String attrid = "";
	private XutilsHttpUtil xhu = null;
	private ArrayList<Entity_Store> listTemp = new ArrayList<Entity_Store>();
	private ArrayList<Entity_Store> listTemp1 = new ArrayList<Entity_Store>();
	private ArrayList<Entity_Store> list = new ArrayList<Entity_Store>();
	private String cpckxbh = "0";
	private String cpckywcbh = "0";
	private String wlck = "0";
	private String ckrk = "0";
	private String cpck = "0";
	private HandlerUtils.HandlerHolder handlerHolder = null;
	/**
	 * Cleared in onDestroy so that messages still queued on handlerHolder are ignored by
	 * handlerMessage.
	 */
	private boolean ispay = true;
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();// 存放fragment的集合
	private String src;
	private EditText searchEdit = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept across calls, so views, listeners and child pages are set up
		// only once per fragment instance. fragmentInit relies on this, because a second run would
		// append the two pages to fragments again.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_cashier_chuna, container, false);
			findById();
			click();
			otherInit();

		}
		return view;
	}

	public void findById() {
		typeLayout = (LinearLayout) view.findViewById(R.id.typeLayout);
		typeTitle1 = (TextView) view.findViewById(R.id.title1);
		typeTitle2 = (TextView) view.findViewById(R.id.title2);
		typeTitle3 = (TextView) view.findViewById(R.id.receivable);// 应收
		typeTitle4 = (TextView) view.findViewById(R.id.payment);// 应付
		typeTitle5 = (TextView) view.findViewById(R.id.jinku);
		searchEdit = (EditText) view.findViewById(R.id.searchEdit);

		// Only four titles are used. The fifth stays hidden, and changeBackground does not restyle
		// it.
		typeTitle5.setVisibility(View.GONE);

		typeTitle1.setVisibility(View.VISIBLE);
		typeTitle2.setVisibility(View.VISIBLE);

		typeTitle1.setText("员工");
		typeTitle2.setText("客户");
		typeTitle3.setText("供应商");
		typeTitle4.setText("物流");
	}

	public void click() {
		typeTitle1.setOnClickListener(this);
		typeTitle2.setOnClickListener(this);
		typeTitle3.setOnClickListener(this);
		typeTitle4.setOnClickListener(this);
		fragSearch = new Fragment_Search_FileText(view, getContext());
		searchListener = new Fragment_Search_FileText.OnSearchListener1() {

			@Override
			public void getKW(String searchKW) {
				kwStr = searchKW;
				// The keyword is stored even when another tab is current, but only tab 0, the
				// staff page, receives it. The cast assumes index 0 holds
				// Fragment_Cashier_DaiFu_User, as fragmentInit sets up.
				Fragment fragment = fragmentAdapter.getCurrentFragment();
				if (fragmentAdapter.getCurrentTab() == 0) {
					((Fragment_Cashier_DaiFu_User) fragment).getSearchKW(kwStr);
				}
			}

		};
		fragSearch.SetOnSearchListener1(searchListener);

		dialog_list = new Dialog_List(getContext());
		dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
			@Override
			public void itemClick(String position, String text) {

			}
		});

		// The watcher is registered before otherInit creates handlerHolder. This works because
		// afterTextChanged only runs on later edits, after onCreateView has finished.
		searchEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// 延迟400毫秒再检索，输入期间只保留最后一次
				if (handlerHolder.hasMessages(21)) {
					handlerHolder.removeMessages(21);
				}
				// Example: typing a, b and c less than 400 ms apart leaves only the message posted
				// after c, so handlerMessage runs once, 400 ms after the last keystroke.
				Message mess = handlerHolder.obtainMessage();
				mess.what = 21;
				handlerHolder.sendMessageDelayed(mess, 400);
			}

		});
	}

	public void getSearchLayout() {
		fragSearch.getSearchLayout();
	}

	public void otherInit() {
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		// Any arguments bundle, whatever it holds, hides the title row and sets src to "notice",
		// leaving the user on the default staff page.
		if (getArguments() != null) {
			typeLayout.setVisibility(View.GONE);
			src = "notice";
		}
		fragmentInit();

	}

	private void fragmentInit() {

		// 员工
		Bundle userBundle = new Bundle();
		Fragment_Cashier_DaiFu_User fragmentChuna = new Fragment_Cashier_DaiFu_User();
		// Only the staff page gets an argument, src set to "1". The customer page is created
		// without one.
		userBundle.putString("src", "1");
		fragmentChuna.setArguments(userBundle);
		fragments.add(fragmentChuna);// 员工

		// 客户
		Fragment_Cashier_DaiFu_KeHu fragmentKehu = new Fragment_Cashier_DaiFu_KeHu();
		fragments.add(fragmentKehu);// 客户

		// The list order fixes the tab indexes: 0 is staff and 1 is customers. commonHttp and the
		// search code depend on this order.
		fragmentAdapter = new FragmentTabAdapter(getChildFragmentManager(), fragments, R.id.tab_content, 0);
		// Matches the initial state "0", so the staff title starts highlighted.
		changeBackground(typeTitle1);// 默认样式

	}

	/**
	 * Resets all four visible titles to the grey unselected style, then marks mTitle as selected
	 * in blue, so exactly one of them is highlighted.
	 */
	public void changeBackground(TextView mTitle) {
		typeTitle1.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
		typeTitle1.setTextColor(getResources().getColor(R.color.grey_text));

		typeTitle2.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
		typeTitle2.setTextColor(getResources().getColor(R.color.grey_text));

		typeTitle3.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
		typeTitle3.setTextColor(getResources().getColor(R.color.grey_text));

		typeTitle4.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
		typeTitle4.setTextColor(getResources().getColor(R.color.grey_text));

		mTitle.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);
		mTitle.setTextColor(getResources().getColor(R.color.common_blue));
	}

	private void commonHttp(String choiceState, TextView mTitle) {
		// Clicking the already selected title does nothing. States "2" and "3" have no page of
		// their own, so they request page 1, the same as "1". For example, choosing 供应商 highlights
		// that title but shows the customer page.
		if (!this.state.equals(choiceState)) {
			this.state = choiceState;
			changeBackground(mTitle);
			if (this.state.equals("0")) {
				fragmentAdapter.getFragment(0);
			} else {
				fragmentAdapter.getFragment(1);
			}

		}
	}

	@Override
	public void onClick(View v) {
		if (v == typeTitle1) {
			commonHttp("0", typeTitle1);
		} else if (v == typeTitle2) {
			commonHttp("1", typeTitle2);
		} else if (v == typeTitle3) {
			commonHttp("2", typeTitle3);
		} else if (v == typeTitle4) {
			commonHttp("3", typeTitle4);
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Queued messages are dropped and ispay is cleared, so a pending search cannot reach the
		// fragment after it is destroyed.
		if (handlerHolder != null) {
			handlerHolder.removeCallbacksAndMessages(null);
		}
		ispay = false;
		if (xhu != null) {
			xhu.httpFinish();
		}

	}

	@Override
	public void handlerMessage(Message msg) {
		if (ispay) {
			switch (msg.what) {
			// Codes other than 404 and 21 are ignored.
			case 404:
				// 请求未响应
				DialogFactory.dialogDismiss(getActivity(), dialog);
				DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
				break;
			case 21:
				// A longer text queries with the new keyword, e.g. "ab" to "abc" searches "abc". A
				// shorter or changed one, e.g. "abc" to "ab" or "", searches again as 搜索 does.
				if (searchEdit.getText().toString().length() > kwStr.length()) {
					// 进入新增项添加模式,来自于原始数据
					kwStr = searchEdit.getText().toString();
					// kwStr is updated before the search runs, so the next message compares the
					// text against this keyword.
					fromDataToList(kwStr);
				} else if (!searchEdit.getText().toString().equals(kwStr)) {
					// 进入删除项修改模式，
					searchListener.getKW(searchEdit.getText().toString());
				}
				break;
			}
		}
	}

	public void getSearchHttp() {
		// Shows the search layout and sets the hint for the current state. A state outside "0" to
		// "3" keeps the previous hint.
		fragSearch.getSearchLayout();
		// 根据不同的tab页来给搜索框设置不同的hint
		if (state.equals("0")) {
			fragSearch.searchEditSettextHint("请输入员工名称或电话");
		} else if (state.equals("1")) {
			fragSearch.searchEditSettextHint("请输入客户名称或电话");
		} else if (state.equals("2")) {
			fragSearch.searchEditSettextHint("请输入供应商名称");
		} else if (state.equals("3")) {
			fragSearch.searchEditSettextHint("请输入物流公司名称");
		}
	}

	private void fromDataToList(String searchKW) {// 根据关键字检索
		// Like the listener's getKW, this acts only when the staff tab is current. On the customer
		// tab the keyword is still stored in kwStr, but no search runs.
		Fragment fragment = fragmentAdapter.getCurrentFragment();
		if (fragmentAdapter.getCurrentTab() == 0) {
			((Fragment_Cashier_DaiFu_User) fragment).getSearchHttpFromDb(searchKW);
		}
	}

}
