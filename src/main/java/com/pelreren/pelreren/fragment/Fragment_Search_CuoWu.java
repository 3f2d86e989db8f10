/*
 * Shows only a message saying there are no orders related to the text passed in the "data"
 * argument; nothing is loaded.
 */
package com.pelreren.pelreren.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelreren.pelreren.R;

public class Fragment_Search_CuoWu extends Fragment{
	
	//控件
	private View view;
	private TextView noData;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated and set up once; later calls return the cached view.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_common_listview, container, false);
			findById();
			otherInit();
		}
		return view;
	}

	/*
	 * 绑定
	 */
	private void findById(){
		//错误提示
		noData = (TextView) view.findViewById(R.id.noData);
	}
	
	/*
	 * 配置
	 */
	private void otherInit(){
		Bundle bundle = getArguments();
		// Without arguments the layout is shown with the no-data text unchanged. A missing "data"
		// key yields null, which the string join turns into the text "null".
		if (bundle != null) {
			//显示错误
			String contentString = bundle.getString("data");
			noData.setText("暂无与" + contentString + "相关的订单");
			noData.setVisibility(View.VISIBLE);
		}
	}
	
}
