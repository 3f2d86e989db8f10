package com.pelreren.pelreren.work.xiaoshouneiqin;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.ListViewForScrollView;

/**
 * Holds the widgets of activity_order_product_change; every view field stays null until
 * findViewById has bound it, so nothing may touch them earlier.
 */
public class Activity_Order_Product_Change extends BaseActivity implements View.OnClickListener,View.OnFocusChangeListener,
		HandlerUtils.OnReceiveMessageListener{

	private ImageView back,image8;
	private EditText posunEdit,priceMaxEdit,priceEdit,discountEdit,zengSongEdit,discountCountEdit,zengSongComEdit,zengSongComToSaleEdit,cuXiaoEdit,cuXiao2Edit;
	private TextView titleName,text3,text4,unitMin,unitMin1,unitMin2,unitMin3,unitMin4,unitMin5,unitMin6,unitMin8,unitMax;
	private TextView shang1,guige,guize,text15,text12,text13,shehe,bianji,text21,text22,text24,text25,heJiCount,heJiutil,save;
	private ImageView image1,image2,image3,image4,image5,image6;
	private LinearLayout layout1,layout2,layout3,layout4,layout5,layout6,layout7,layout8,ll_top,shanglayout;

	private ListViewForScrollView listView;

	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		// findViewById reads view, so this inflate has to have run before it. With no parent
		// passed, the root element's layout_ attributes are not applied at inflate time.
		view = inflater.inflate(R.layout.activity_order_product_change, null);
	}

	@Override
	protected void findViewById() {
		// Each cast must match the widget type declared in the layout; a mismatch throws
		// ClassCastException as soon as the screen binds its views.
		listView = (ListViewForScrollView) view.findViewById(R.id.listView);
		back = (ImageView) view.findViewById(R.id.img_back);
		save = (TextView) view.findViewById(R.id.ok);
		heJiCount = (TextView) view.findViewById(R.id.heJi);
		heJiutil = (TextView) view.findViewById(R.id.heJiutil);

		titleName = (TextView) view.findViewById(R.id.titleName);
		text3 = (TextView) view.findViewById(R.id.text3);
		text4 = (TextView) view.findViewById(R.id.text4);
		unitMin = (TextView) view.findViewById(R.id.unitMin);
		unitMin1 = (TextView) view.findViewById(R.id.unitMin1);
		unitMin2 = (TextView) view.findViewById(R.id.unitMin2);
		unitMin3 = (TextView) view.findViewById(R.id.unitMin3);
		unitMin4 = (TextView) view.findViewById(R.id.unitMin4);
		unitMin5 = (TextView) view.findViewById(R.id.unitMin5);
		unitMin6 = (TextView) view.findViewById(R.id.unitMin6);
		unitMin8 = (TextView) view.findViewById(R.id.unitMin8);
		unitMax = (TextView) view.findViewById(R.id.unitMax);
		shang1 = (TextView) view.findViewById(R.id.shang1);
		guige = (TextView) view.findViewById(R.id.guige);
		// Field names and ids differ here: guize is bound to text11 and shehe to text14, and the
		// zengSongCom and cuXiao edits use ids with a com prefix, so search the layout by id, not
		// by field name.
		guize = (TextView) view.findViewById(R.id.text11);
		text15 = (TextView) view.findViewById(R.id.text15);
		text12 = (TextView) view.findViewById(R.id.text12);
		text13 = (TextView) view.findViewById(R.id.text13);
		shehe = (TextView) view.findViewById(R.id.text14);
		bianji = (TextView) view.findViewById(R.id.bianji);
		text21 = (TextView) view.findViewById(R.id.text21);
		text22 = (TextView) view.findViewById(R.id.text22);
		text24 = (TextView) view.findViewById(R.id.text24);
		text25 = (TextView) view.findViewById(R.id.text25);
		priceEdit = (EditText) view.findViewById(R.id.priceEdit);
		priceMaxEdit = (EditText) view.findViewById(R.id.priceMaxEdit);
		discountEdit = (EditText) view.findViewById(R.id.discountEdit);
		zengSongEdit = (EditText) view.findViewById(R.id.zengSongEdit);
		discountCountEdit = (EditText) view.findViewById(R.id.discountCountEdit);
		zengSongComEdit = (EditText) view.findViewById(R.id.comZengSongEdit);
		zengSongComToSaleEdit = (EditText) view.findViewById(R.id.comZengSongToSaleEdit);
		cuXiaoEdit = (EditText) view.findViewById(R.id.comCuXiaoEdit);
		cuXiao2Edit = (EditText) view.findViewById(R.id.comCuXiao2Edit);
		posunEdit = (EditText) view.findViewById(R.id.posunEdit);
		image1 = (ImageView) view.findViewById(R.id.image1);
		image2 = (ImageView) view.findViewById(R.id.image2);
		image3 = (ImageView) view.findViewById(R.id.image3);
		image4 = (ImageView) view.findViewById(R.id.image4);
		image5 = (ImageView) view.findViewById(R.id.image5);
		image6 = (ImageView) view.findViewById(R.id.image6);
		image8 = (ImageView) view.findViewById(R.id.image8);
		layout1 = (LinearLayout) view.findViewById(R.id.layout1);
		layout2 = (LinearLayout) view.findViewById(R.id.layout2);
		layout3 = (LinearLayout) view.findViewById(R.id.layout3);
		layout4 = (LinearLayout) view.findViewById(R.id.layout4);
		layout5 = (LinearLayout) view.findViewById(R.id.layout5);
		layout6 = (LinearLayout) view.findViewById(R.id.layout6);
		layout7 = (LinearLayout) view.findViewById(R.id.layout7);
		layout8 = (LinearLayout) view.findViewById(R.id.layout8);
		ll_top = (LinearLayout) view.findViewById(R.id.ll_top);
		shanglayout = (LinearLayout) view.findViewById(R.id.shanglayout);
		// Show the top bar and the extra rows used on this screen
		ll_top.setVisibility(View.VISIBLE);
		layout6.setVisibility(View.VISIBLE);
		text12.setVisibility(View.VISIBLE);
		text24.setVisibility(View.VISIBLE);
		text25.setVisibility(View.VISIBLE);
	}
}
