/*
 * Hosts a four-tab receivables screen for staff, customers, suppliers and logistics, and routes
 * search text to whichever tab fragment is current. onCreateView runs findById, click and
 * otherInit once, and otherInit builds the handler and the tab adapter. Title clicks go through
 * onClick and commonHttp, which change the highlight and pass a tab index to the adapter. Typed
 * text is debounced through handler message 21; handlerMessage then filters locally or calls
 * searchText. The tab order set in fragmentInit is shared by every cast in searchText and
 * fromDataToList.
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
import com.pelreren.pelreren.work.chuna.Fragment_Cashier_YingShou_Gys;
import com.pelreren.pelreren.work.chuna.Fragment_Cashier_YingShou_User;
import com.pelreren.pelreren.work.chuna.Fragment_Cashier_YingShou_WuLiu;

import java.util.ArrayList;

/**
 *
 * 应收账款
 *
 */
public class Fragment_Accounting_YingShou extends Fragment implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener{
	/**
	 * Inflated root, kept across onCreateView calls so views and listeners are set up only once.
	 */
	private View view;
	private LinearLayout typeLayout;
	private TextView typeTitle1, typeTitle2, typeTitle3, typeTitle4, typeTitle5;
	private TextView point1, point2, point3, point4, point5;
	private FragmentTabAdapter fragmentAdapter;
	/**
	 * Selected tab as "0" to "3", matching the fragment order in fragmentInit; it starts at "0",
	 * so a click on the first title changes nothing until another tab has been picked.
	 */
	private String state = "0";
	/**
	 * Last keyword handled; it starts empty, so the first debounced text is always longer and
	 * takes the local-filter path.
	 */
	private String kwStr = "";
	private Fragment_Search_FileText fragSearch;
	private String src;
	private TextView nodata;
	private RequestParams params;
	private XutilsHttpUtil xhu = null;
	private Dialog_List dialog_list;
	private ArrayList<Entity_Store> listTemp = new ArrayList<>();
	private ArrayList<Entity_Store> listTemp1 = new ArrayList<>();
	private ArrayList<Entity_Store> list = new ArrayList<>();
	private Dialog dialog;
	private String cpckxbh = "0", cpckywcbh = "0", wlck = "0", ckrk = "0", cpck = "0";
	private HandlerUtils.HandlerHolder handlerHolder = null;
	/**
	 * Cleared in onDestroy so that handler messages arriving afterwards are ignored.
	 */
	private boolean ispay = true;
	/**
	 * Index in this list is the tab number used by the adapter and by the casts below.
	 */
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>(); // 存放fragments
	private EditText searchEdit = null;
	private String categoryid = "", seriesid = "", attrid = "";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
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
		typeTitle3 = (TextView) view.findViewById(R.id.receivable);
		typeTitle4 = (TextView) view.findViewById(R.id.payment);
		typeTitle5 = (TextView) view.findViewById(R.id.jinku);
		searchEdit = (EditText) view.findViewById(R.id.searchEdit);
		// Only four titles are used here; the fifth is hidden and is left out of changeBackground.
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
		// The search helper's keyword callback stores the keyword and queries the current tab at
		// once, skipping the debounce used for typed text.
		fragSearch = new Fragment_Search_FileText(view, getContext());
		fragSearch.SetOnSearchListener1(new Fragment_Search_FileText.OnSearchListener1() {
			@Override
			public void getKW(String Textkw) {
				kwStr = Textkw;
				searchText();
			}
		});
		// 初始化对话框
		dialog_list = new Dialog_List(getContext());
		dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
			@Override
			public void itemClick(String state, String id) {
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
			public void afterTextChanged(Editable editable) {
				// Debounce: each edit cancels the pending message 21 and posts a new one 400 ms
				// later, so typing "a", "b" and "c" within 400 ms produces one search for "abc".
				if (handlerHolder.hasMessages(21)) {
					handlerHolder.removeMessages(21);
				}
				Message message = handlerHolder.obtainMessage();
				message.what = 21;
				handlerHolder.sendMessageDelayed(message, 400);
			}
		});
	}

	// 去搜索
	private void searchText() {
		// Casts rely on the tab order from fragmentInit; reordering that list would make these
		// casts fail at run time.
		Fragment fragment = fragmentAdapter.getCurrentFragment();
		if (fragmentAdapter.getCurrentTab() == 0) {
			((Fragment_Cashier_YingShou_User) fragment).getSearchKW(kwStr);
		} else if (fragmentAdapter.getCurrentTab() == 1) {
			((Fragment_KuaiJi_KeHuYingShou) fragment).getSearchHttp(kwStr);
		} else if (fragmentAdapter.getCurrentTab() == 2) {
			// 供应商页不做搜索
		} else if (fragmentAdapter.getCurrentTab() == 3) {
			((Fragment_Cashier_YingShou_WuLiu) fragment).getSearchKW(kwStr);
		}
	}

	public void getSearchLayout() {
		fragSearch.getSearchLayout();
		// Picks the hint from state, so it follows the tab last chosen through commonHttp.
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

	public void otherInit() {
		// Must be created before any text change reaches afterTextChanged, which uses
		// handlerHolder without a null check; onCreateView runs this straight after click.
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		// When arguments are present, the tab bar is hidden and src is marked "notice"; the
		// adapter still starts on tab 0.
		if (getArguments() != null) {
			typeLayout.setVisibility(View.GONE);
			src = "notice";
		}
		fragmentInit();
	}

	private void fragmentInit() {
		// Fixed order: 0 staff, 1 customer, 2 supplier, 3 logistics.
		Fragment_Cashier_YingShou_User fragYong = new Fragment_Cashier_YingShou_User();
		fragments.add(fragYong);
		Fragment_KuaiJi_KeHuYingShou fragKehu = new Fragment_KuaiJi_KeHuYingShou();
		fragments.add(fragKehu);
		Fragment_Cashier_YingShou_Gys fragSuppler = new Fragment_Cashier_YingShou_Gys();
		fragments.add(fragSuppler);
		Fragment_Cashier_YingShou_WuLiu fragWuliu = new Fragment_Cashier_YingShou_WuLiu();
		Bundle bundle = new Bundle();
		// Only the logistics tab receives the "kuaiji" source flag.
		bundle.putString("src", "kuaiji");
		fragWuliu.setArguments(bundle);
		fragments.add(fragWuliu);
		// Fragments are placed into tab_content through the child fragment manager; the last
		// argument is the starting tab.
		fragmentAdapter = new FragmentTabAdapter(getChildFragmentManager(), fragments,
						R.id.tab_content, 0);
	}

	public void changeBackground(TextView view) {
		// Resets all four titles to the unselected look, then highlights only the one passed in.
		typeTitle1.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
		typeTitle1.setTextColor(getResources().getColor(R.color.grey_text));
		typeTitle2.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
		typeTitle2.setTextColor(getResources().getColor(R.color.grey_text));
		typeTitle3.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
		typeTitle3.setTextColor(getResources().getColor(R.color.grey_text));
		typeTitle4.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
		typeTitle4.setTextColor(getResources().getColor(R.color.grey_text));
		view.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);
		view.setTextColor(getResources().getColor(R.color.common_blue));
	}

	// 公共点击切换
	private void commonHttp(String string, TextView view) {
		// Re-clicking the current tab does nothing, so the fragment is not requested again.
		if (!state.equals(string)) {
			state = string;
			changeBackground(view);
			if (state.equals("0")) {
				fragmentAdapter.getFragment(0);
			} else if (state.equals("1")) {
				fragmentAdapter.getFragment(1);
			} else if (state.equals("2")) {
				fragmentAdapter.getFragment(2);
			} else if (state.equals("3")) {
				fragmentAdapter.getFragment(3);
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
		// Drops pending debounced searches so none runs after the fragment is gone.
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
		// Messages are handled only while ispay is true, that is, until onDestroy runs.
		if (ispay) {
			switch (msg.what) {
				case 21:
					// A longer text, e.g. "ab" to "abc", narrows the local search; deleting back to
					// "ab" (or clearing the box) asks the server again with the shorter text.
					if (searchEdit.getText().toString().length() > kwStr.length()) { // 输入变长时本地查询
						kwStr = searchEdit.getText().toString();
						fromDataToList(kwStr);
					} else if (!searchEdit.getText().toString().equals(kwStr)) {
						kwStr = searchEdit.getText().toString();
						searchText();
					}
					break;
				// Hides the loading dialog and shows the no-network string.
				case 404:
					DialogFactory.dialogDismiss(getActivity(), dialog);
					DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
					break;
			}
		}
	}

	// 按当前标签页查询
	private void fromDataToList(String kwStr) {
		// Local counterpart of searchText: each tab fragment's getSearchHttpFromDb gets the
		// keyword, using the same index-to-type casts.
		Fragment fragment = fragmentAdapter.getCurrentFragment();
		if (fragmentAdapter.getCurrentTab() == 0) {
			((Fragment_Cashier_YingShou_User) fragment).getSearchHttpFromDb(kwStr);
		} else if (fragmentAdapter.getCurrentTab() == 1) {
			((Fragment_KuaiJi_KeHuYingShou) fragment).getSearchHttpFromDb(kwStr);
		} else if (fragmentAdapter.getCurrentTab() == 2) {
			// 供应商页不做搜索
		} else if (fragmentAdapter.getCurrentTab() == 3) {
			((Fragment_Cashier_YingShou_WuLiu) fragment).getSearchHttpFromDb(kwStr);
		}
	}
}
