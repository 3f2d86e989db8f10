/*
 * Hosts an accounting screen with four child tab fragments (staff, customer, supplier, logistics)
 * under a row of title labels and a search box. Clicking a label switches the tab through
 * FragmentTabAdapter and updates the search hint; the string state "0" to "3" mirrors the tab
 * index. Text typed into the box is debounced through the handler as message 21, then sent to the
 * current tab either as a local database query or as a server search. The search widget's own
 * callback goes straight to the server path. Views and child fragments are built once, and
 * onDestroy drops pending messages and finishes the HTTP helper.
 */
package com.pelreren.pelreren.work.kuaiji;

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
import com.pelreren.pelreren.work.chuna.Fragment_Cashier_DaiFu_KeHu;

import java.util.ArrayList;

public class Fragment_Accounting_YingFu extends Fragment implements
		View.OnClickListener, HandlerUtils.OnReceiveMessageListener {
	private View view;
	private FragmentTabAdapter fragmentAdapter;
	private TextView nodata;// 没有数据提示条
	private LinearLayout typeLayout;// 分类布局
	private TextView typeTitle1;// 标题一
	private TextView typeTitle2;// 标题二
	private TextView typeTitle3;// 标题三
	private TextView typeTitle4;// 标题四
	private TextView typeTitle5;// 标题五
	private TextView point1, point2, point3, point4, point5;
	private Dialog_List dialog_list;// 列表窗口
	private String src;// 跳转来源

	/**
	 * Starts at "0" to match the initial tab index 0 passed to FragmentTabAdapter in fragmentInit,
	 * so a first click on the staff label changes nothing.
	 */
	private String state = "0";// 当前Fragment的状态
	/**
	 * Last keyword sent to a tab; handlerMessage compares it with the box text to choose between
	 * the database path and the server path.
	 */
	private String kwStr = "";

	private EditText searchEdit = null;

	private RequestParams params;
	private Dialog dialog;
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
	 * Cleared in onDestroy so that any message still delivered afterwards is ignored by
	 * handlerMessage.
	 */
	private boolean ispay = true;// 判断是否在当前界面
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();// 存储当前Fragment的集合
	private Fragment_Search_FileText fragSearch;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is cached, so when the view is requested again the same one is
		// returned and the setup below runs only once per instance, which keeps child fragments
		// and listeners from being added twice.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_cashier_chuna, container,
					false);
			// Order matters: findById fills the view fields that click and otherInit use, and
			// otherInit creates handlerHolder and fragmentAdapter, which the listeners need only
			// later, once the user types or searches.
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
		typeTitle3 = (TextView) view.findViewById(R.id.receivable);
		typeTitle4 = (TextView) view.findViewById(R.id.payment);
		typeTitle5 = (TextView) view.findViewById(R.id.jinku);
		searchEdit = (EditText) view.findViewById(R.id.searchEdit);
		// Only four labels are used; the fifth is hidden, and the third and fourth get supplier
		// and logistics text here despite their layout ids.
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
		// 搜索
		fragSearch = new Fragment_Search_FileText(view, getContext());
		// This callback skips the 400 ms debounce and always takes the server path through
		// searchText.
		fragSearch.SetOnSearchListener1(new Fragment_Search_FileText.OnSearchListener1() {
			@Override
			public void getKW(String kw) {
				kwStr = kw;
				searchText();
			}
		});
		// 列表dialog
		dialog_list = new Dialog_List(getContext());
		// 列表dialog返回数据
		dialog_list
				.setDialogSortListListener(new Dialog_List.DialogSortListListener() {

					@Override
					public void itemClick(String id, String name) {
					}
				});
		searchEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Debounce: if "a" and then "b" are typed 100 ms apart, the message queued for "a"
				// is removed, so only one message 21 fires, 400 ms after "b".
				if (handlerHolder.hasMessages(21)) {
					handlerHolder.removeMessages(21);
				}// 判断消息队列中是否处于等待状态
				Message message = handlerHolder.obtainMessage();
				message.what = 21;
				handlerHolder.sendMessageDelayed(message, 400L);
			}
		});
	}

	// 查询功能每次请求
	private void searchText() {
		// The casts below rely on the adapter holding fragments in fragmentInit's order: tab 0
		// staff, 2 supplier, 3 logistics; tab 1 (customer) has no branch body, so nothing is sent
		// for it.
		Fragment fragment_CurrentFragment = fragmentAdapter
				.getCurrentFragment();
		if (fragmentAdapter.getCurrentTab() == 0) {// 员工
			((Fragment_KuaiJi_FanLiChaJia) fragment_CurrentFragment)
					.getSearchHttp(kwStr);
		} else if (fragmentAdapter.getCurrentTab() == 1) {

		} else if (fragmentAdapter.getCurrentTab() == 2) {// 供应商
			((Fragment_Fukuan_CaiGou) fragment_CurrentFragment)
					.getSearchHttp(kwStr);
		} else if (fragmentAdapter.getCurrentTab() == 3) {// 物流
			((Fragment_Accounting_YingFu_WuLiu) fragment_CurrentFragment)
					.getSearchKW(kwStr);
		}
	}

	// 搜索框提示语
	public void getSearchLayout() {
		// These hints repeat the ones set in commonHttp, and the two lists must stay in step with
		// the same state values.
		fragSearch.getSearchLayout();
		if (state.equals("0")) {// 员工
			fragSearch.searchEditSettextHint("请输入员工名称或电话");
		} else if (state.equals("1")) {// 客户
			fragSearch.searchEditSettextHint("请输入客户名称或电话");
		} else if (state.equals("2")) {// 供应商
			fragSearch.searchEditSettextHint("请输入供应商名称");
		} else if (state.equals("3")) {// 物流
			fragSearch.searchEditSettextHint("请输入物流公司名称");
		}
	}

	public void otherInit() {
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		// When arguments are present, the label row is hidden, so the screen stays on tab 0.
		if (getArguments() != null) {
			typeLayout.setVisibility(View.GONE);
			src = "notice";
		}
		fragmentInit();

	}

	private void fragmentInit() {
		fragments.add(new Fragment_KuaiJi_FanLiChaJia());
		Fragment_Cashier_DaiFu_KeHu fargDaiFuKeHu = new Fragment_Cashier_DaiFu_KeHu();
		fragments.add(fargDaiFuKeHu);
		fragments.add(new Fragment_Fukuan_CaiGou());
		fragments.add(new Fragment_Accounting_YingFu_WuLiu());
		// The final 0 is the initially shown tab, which agrees with the initial state "0".
		fragmentAdapter = new FragmentTabAdapter(getChildFragmentManager(),
				fragments, R.id.tab_content, 0);
	}

	/**
	 * Resets all four labels to the unselected look first, so exactly one label, the one passed
	 * in, ends up highlighted.
	 */
	public void changeBackground(TextView tab) {
		typeTitle1.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
		typeTitle1.setTextColor(getResources().getColor(R.color.grey_text));
		typeTitle2.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
		typeTitle2.setTextColor(getResources().getColor(R.color.grey_text));
		typeTitle3.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
		typeTitle3.setTextColor(getResources().getColor(R.color.grey_text));
		typeTitle4.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
		typeTitle4.setTextColor(getResources().getColor(R.color.grey_text));
		tab.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);
		tab.setTextColor(getResources().getColor(R.color.common_blue));
	}

	// 切换分类标签
	private void commonHttp(String state2, TextView view) {
		// Clicking the label of the tab already shown does nothing, so the hint and the tab are
		// not set again.
		if (!state.equals(state2)) {
			state = state2;
			changeBackground(view);// 高亮点击的标签
			if (state.equals("0")) {// 员工
				fragSearch.searchEditSettextHint("请输入员工名称或电话");
				// Each branch passes the tab index equal to the new state, for example state "2"
				// gives index 2 (supplier).
				fragmentAdapter.getFragment(0);
			} else if (state.equals("1")) {// 客户
				fragSearch.searchEditSettextHint("请输入客户名称或电话");
				fragmentAdapter.getFragment(1);
			} else if (state.equals("2")) {// 供应商
				fragSearch.searchEditSettextHint("请输入供应商名称");
				fragmentAdapter.getFragment(2);
			} else if (state.equals("3")) {// 物流
				fragSearch.searchEditSettextHint("请输入物流公司名称");
				fragmentAdapter.getFragment(3);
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

	// 界面跳转后，再次返回本界面的回调方法
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	public void onDestroy() {
		super.onDestroy();
		// Removes any queued debounce message 21 so that no search runs after the fragment is
		// gone.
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
			case 21:
				// The database is queried only when the text grew. For "ab" to "abc" it queries.
				// For "abc" to "ab" (or a cleared box) it asks the current tab's server search
				// again with the shorter text, as 搜索 does.
				if (searchEdit.getText().toString().length() > kwStr.length()) {
					// kwStr is updated before the lookup, so a repeated message with unchanged
					// text matches neither branch and sends nothing.
					kwStr = searchEdit.getText().toString();
					fromDataToList(kwStr);

				} else if (!searchEdit.getText().toString().equals(kwStr)) {
					kwStr = searchEdit.getText().toString();
					searchText();
				}
				break;
			// Message 404 signals a network failure: it dismisses the loading dialog and shows the
			// network-error string as a toast.
			case 404:
				DialogFactory.dialogDismiss(getActivity(), dialog);
				DialogFactory.showToast(getActivity(),
						getResources().getString(R.string.internet_less));
				break;
			default:
				break;
			}
		}

	}

	// 从数据库查询数据
	private void fromDataToList(String kwStr2) {
		Fragment fragment_CurrentFragment = fragmentAdapter
				.getCurrentFragment();
		// Only the staff tab has a local database search, so on any other tab growing text sends
		// no request until the search callback fires.
		if (fragmentAdapter.getCurrentTab() == 0) {
			((Fragment_KuaiJi_FanLiChaJia) fragment_CurrentFragment)
					.getSearchHttpFromDb(kwStr2);
		}

	}

}
