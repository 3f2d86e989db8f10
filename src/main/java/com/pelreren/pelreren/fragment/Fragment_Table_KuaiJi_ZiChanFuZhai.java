/*
 * Loads the top-level accounting entries of one month and creates one child fragment per entry,
 * each given that entry's ftype, id and name plus the month. FragmentTabAdapter hosts these
 * children in R.id.tab_content. Three top tabs (text1–text3) and four sub-titles (text11, text12,
 * text21, text22) pick a child by matching their text against the entry names through
 * getFragmentPos. The single request starts during view setup, and its reply arrives through
 * handlerMessage, which ignores messages once onDestroy has cleared ispay.
 */
package com.pelreren.pelreren.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.FragmentTabAdapter;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Supplier;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会计--资产负债
 */
public class Fragment_Table_KuaiJi_ZiChanFuZhai extends Fragment implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener{

	private View view;
	/**
	 * text1–text3 are top tabs. text11/text12 belong under text1, text21/text22 under text2, and
	 * text3 has no sub-titles. Their texts must equal entry names to reach a child fragment.
	 */
	private TextView text1, text2, text3, text11, text12, text21, text22;
	//fragment集合
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	//网络
	private RequestParams params;
	private Dialog dialog;
	//网络请求
	private XutilsHttpUtil xhu = null;
	//数据
	private String month;
	/**
	 * Always "2" for this request; each child instead gets its own entry's ftype.
	 */
	private String ftype;
	private FragmentTabAdapter fragmentAdapter;
	/**
	 * Replaced by each parsed reply; getFragmentPos searches it by name.
	 */
	private ArrayList<Entity_Supplier> list = new ArrayList<Entity_Supplier>();
	private HandlerUtils.HandlerHolder handlerHolder = null;
	//防止延时线程崩溃
	private boolean ispay = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		if(view == null){
			view = inflater.inflate(R.layout.activity_table_kuaiji_zichanfuzhai, container, false);
			//绑定
			findbyid();
			//点击事件
			click();
			//配置（数据）
			fragmentInit();
		}
		return view;
	}

	/*
	 * 绑定
	 */
	private void findbyid(){
		text1 = (TextView) view.findViewById(R.id.text1);
		text2 = (TextView) view.findViewById(R.id.text2);
		text3 = (TextView) view.findViewById(R.id.text3);
		//title
		text11 = (TextView) view.findViewById(R.id.text11);
		text12 = (TextView) view.findViewById(R.id.text12);
		text21 = (TextView) view.findViewById(R.id.text21);
		text22 = (TextView) view.findViewById(R.id.text22);
	}
	/*
	 * 点击
	 */
	private void click(){
		text1.setOnClickListener(this);
		text2.setOnClickListener(this);
		text3.setOnClickListener(this);
		text11.setOnClickListener(this);
		text12.setOnClickListener(this);
		text21.setOnClickListener(this);
		text22.setOnClickListener(this);
	}
	/*
	 * 配置fragment（数据）
	 */
	private void fragmentInit(){
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		// 接收传递参数
		month = getArguments().getString("month");
		//获取数据
		ftype = "2";
		getSortListHttp();
	}
	/*
	 * 获取数据
	 */
	private void getSortListHttp(){
		//加载中
		dialog = DialogFactory.loadDialogBlack(getActivity(), getString(R.string.isloading));
		xhu = new XutilsHttpUtil(getActivity(), handlerHolder);
		params = new RequestParams();
		//公司ID
		params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
		//用户ID
		params.addQueryStringParameter("userid", UserData.UserId(getActivity()));
		params.addQueryStringParameter("ftype", ftype);
		// "0" here, while each child fragment is given an entry's id as its parentid.
		params.addQueryStringParameter("parentid", "0");
		//搜索关键字
		params.addQueryStringParameter("kw", "");
		//年月
		params.addQueryStringParameter("fmonth", month);
		xhu.xutilsHttp("account=APP_ACCOUNT_PLACEHOLDER&act=Find_CwMemo&", "http://203.0.113.10:6013/tools/SignAPI.ashx?",
				params);

	}
	@SuppressLint("NewApi")
	private void httpBackInfo(String json){
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (jsonObject.getString("state").equals("false")) {
				DialogFactory.showToast(getActivity(), jsonObject.getString("msg"));
			} else {
				Type type = new TypeToken<List<Entity_Supplier>>(){}.getType();
				list = new Gson().fromJson(jsonObject.getString("data"), type);
				// With no entries, fragments stays empty and fragmentAdapter stays null. The size
				// checks in onClick then keep clicks from reaching the adapter.
				if (list.size() != 0) {
					//配置fragment
					for (int i = 0; i < list.size(); i++) {
						//按指定格式传递参数
						Bundle bundle = new Bundle();
						//类型
						bundle.putString("ftype", list.get(i).getFtype());
						//父ID
						bundle.putString("parentid", list.get(i).getId());
						//名字
						bundle.putString("parentname", list.get(i).getFname());
						//年月
						bundle.putString("month", month);
						Fragment_Table_KuaiJi_ZiChanFuZhai2 f = new Fragment_Table_KuaiJi_ZiChanFuZhai2();
						//为fragment设置传递的的参数
						f.setArguments(bundle);
						fragments.add(f);
					}
					// The first child chosen is the entry named like text11's text, or index 0
					// when no name matches.
					fragmentAdapter = new FragmentTabAdapter(getChildFragmentManager(), fragments,
							R.id.tab_content, getFragmentPos(text11.getText().toString()));
				}
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}
	/*
	 * 根据名称查找fragment所在位置
	 */
	private int getFragmentPos(String name){
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getFname().equals(name)) {
				return i;
			}
		}
		return 0;
	}
	/*
	 * 默认title
	 */
	private void defaultTitle(){
		// Resets all four sub-titles to grey so that only the one colored next shows as selected.
		text11.setTextColor(getResources().getColor(R.color.grey_text));
		text12.setTextColor(getResources().getColor(R.color.grey_text));
		text21.setTextColor(getResources().getColor(R.color.grey_text));
		text22.setTextColor(getResources().getColor(R.color.grey_text));
	}

	/*
	 * 改变背景
	 */
	public void changeBackground(TextView t1, TextView t2, TextView t3){
		t1.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);
		t1.setTextColor(getResources().getColor(R.color.common_blue));
		t2.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
		t2.setTextColor(getResources().getColor(R.color.grey_text));
		t3.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
		t3.setTextColor(getResources().getColor(R.color.grey_text));
	}
	/*
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		// text1 and text2 each show their own pair of sub-titles, highlight the first of the pair
		// and open its child. text3 hides all sub-titles and opens the child named by its own
		// text.
		if (v == text1) {
			changeBackground(text1, text2, text3);
			//隐藏title
			defaultTitle();
			text11.setVisibility(View.VISIBLE);text12.setVisibility(View.VISIBLE);
			text21.setVisibility(View.GONE);text22.setVisibility(View.GONE);
			text11.setTextColor(getResources().getColor(R.color.common_blue));
			//跳转、切换
			if (fragments.size() != 0) {
				fragmentAdapter.getFragment(getFragmentPos(text11.getText().toString()));
			}
		}else if(v == text2){
			changeBackground(text2, text1, text3);
			//隐藏title
			defaultTitle();
			text11.setVisibility(View.GONE);text12.setVisibility(View.GONE);
			text21.setVisibility(View.VISIBLE);text22.setVisibility(View.VISIBLE);
			text21.setTextColor(getResources().getColor(R.color.common_blue));
			//跳转、切换
			if (fragments.size() != 0) {
				fragmentAdapter.getFragment(getFragmentPos(text21.getText().toString()));
			}
		}else if(v == text3){
			changeBackground(text3, text2, text1);
			//隐藏title
			text11.setVisibility(View.GONE);text12.setVisibility(View.GONE);
			text21.setVisibility(View.GONE);text22.setVisibility(View.GONE);
			//跳转、切换
			if (fragments.size() != 0) {
				fragmentAdapter.getFragment(getFragmentPos(text3.getText().toString()));
			}
		}else if(v == text11){
			// Sub-title clicks change only sub-title colors and the shown child; the top tab stays
			// as it was.
			defaultTitle();
			text11.setTextColor(getResources().getColor(R.color.common_blue));
			//跳转、切换
			if (fragments.size() != 0) {
				fragmentAdapter.getFragment(getFragmentPos(text11.getText().toString()));
			}
		}else if(v == text12){
			defaultTitle();
			text12.setTextColor(getResources().getColor(R.color.common_blue));
			//跳转、切换
			if (fragments.size() != 0) {
				fragmentAdapter.getFragment(getFragmentPos(text12.getText().toString()));
			}
		}else if(v == text21){
			defaultTitle();
			text21.setTextColor(getResources().getColor(R.color.common_blue));
			//跳转、切换
			if (fragments.size() != 0) {
				fragmentAdapter.getFragment(getFragmentPos(text21.getText().toString()));
			}
		}else if(v == text22){
			defaultTitle();
			text22.setTextColor(getResources().getColor(R.color.common_blue));
			//跳转、切换
			if (fragments.size() != 0) {
				fragmentAdapter.getFragment(getFragmentPos(text22.getText().toString()));
			}
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (handlerHolder != null) {
			handlerHolder.removeCallbacksAndMessages(null);
		}
		ispay = false;
		// The loading dialog may still be showing if the view is destroyed before the reply
		// arrives.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		if (xhu != null) {
			xhu.httpFinish();
		}
	}
	@Override
	public void handlerMessage(Message msg) {
		// Any reply dismisses the loading dialog. Only code 200 builds the children, and 404 shows
		// a connection message.
		if (ispay) {
			DialogFactory.dialogDismiss(getActivity(), dialog);
			switch (msg.what) {
				case 200://执行请求成功，并返回
					httpBackInfo(msg.obj.toString());
					break;
				case 404://内网连接不上或者域名解析不出来
					DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
					break;
			}
		}
	}
}
