/*
 * Shows a block of text passed under the "text" extra, with a back image that closes the screen.
 * It fills BaseActivity's hooks: setConvertView inflates the layout into the inherited view,
 * findViewById binds the views and sets the text, and setListener attaches the click handler.
 */
package com.pelreren.pelreren.common;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;

/**
 * 查看长文本
 */
public class Activity_Skim_LongText extends BaseActivity implements View.OnClickListener{
	private ImageView back;
	private String str;
	private TextView textText;
	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		// findViewById looks up the views inside this inflated view, so the layout must exist
		// first.
		view = inflater.inflate(R.layout.activity_skim_longtext, null);
	}
	@Override
	protected void findViewById() {
		back=(ImageView) view.findViewById(R.id.img_back);
		textText=(TextView) view.findViewById(R.id.text);
		
		//获取前面传过来是值
		Bundle bundel = getIntent().getExtras();  
		// With no extras the text view keeps its layout content.
		if (bundel != null) {
			str=bundel.getString("text");
			textText.setText(str);
		}
	}

	@Override
	protected void initDate() {
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// Back finishes without setting a result.
		if (v==back) {
			finish();
		}
	}

}
