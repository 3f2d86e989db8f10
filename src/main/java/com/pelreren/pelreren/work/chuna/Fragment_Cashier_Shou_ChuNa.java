/*
 * Shows the same cashier title row as the Daifu screen, with the titles 员工, 客户, 供应商 and 物流, but
 * hosts no child pages and runs no search. onCreateView inflates the layout once and then runs
 * findById, click and otherInit in that order. A title click goes through onClick to commonHttp,
 * which only records the state and restyles the titles. handlerHolder delivers messages to
 * handlerMessage, which acts only on code 404 and only until the fragment is destroyed.
 */
package com.pelreren.pelreren.work.chuna;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class Fragment_Cashier_Shou_ChuNa extends Fragment implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {
	private View view;
	private FragmentTabAdapter fragmentAdapter;
	private Fragment_Search_FileText fragSearch;
	private LinearLayout typeLayout;
	private TextView typeTitle1, typeTitle2, typeTitle3, typeTitle4, typeTitle5;
	private Dialog_List dialog_list;
	private TextView point1, point2, point3, point4, point5;
	private Dialog dialog;
	private RequestParams params;
	private TextView nodata;
	/**
	 * Index of the selected title, "0" to "3". commonHttp changes it only when a different title
	 * is clicked.
	 */
	private String state = "0";

	private String kwStr;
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
	 * Set to false in onDestroy, so handlerMessage ignores anything still delivered afterwards.
	 */
	private boolean ispay = true;
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();// 存放fragment的集合
	private String src;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated and wired once per instance. Later calls return the same view.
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

		// The fifth title is hidden, so four choices remain.
		typeTitle5.setVisibility(View.GONE);
	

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
		// The search helper is built on the inflated view. getSearchLayout forwards to it, so it
		// must not be called before onCreateView has run.
		fragSearch = new Fragment_Search_FileText(view, getContext());

		dialog_list = new Dialog_List(getContext());
		dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
			@Override
			public void itemClick(String position, String text) {

			}
		});
	}

	public void getSearchLayout() {
		fragSearch.getSearchLayout();
	}

	public void otherInit() {
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		// Any arguments bundle hides the title row and sets src to "notice".
		if (getArguments() != null) {
			typeLayout.setVisibility(View.GONE);
			src = "notice";
		}
		fragmentInit();

	}

	private void fragmentInit() {

	}

	/**
	 * Greys out all four visible titles and then highlights mTitle, leaving exactly one title
	 * selected.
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
		// State starts at "0" and setup never calls changeBackground, so no title is highlighted
		// at first. A click on typeTitle1 changes nothing until another title has been chosen.
		if (!this.state.equals(choiceState)) {
			this.state = choiceState;
			changeBackground(mTitle);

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
		// Queued messages are removed and ispay is cleared, so a late message does not use a
		// destroyed fragment's activity. Any request held by xhu is then finished.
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
			// Dismisses dialog and shows the internet_less string as a toast. Every other message
			// code is ignored.
			case 404:
				// 请求未响应
				DialogFactory.dialogDismiss(getActivity(), dialog);
				DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
				break;
			
			}
		}
	}

}
