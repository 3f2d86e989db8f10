/*
 * Edits a product's two linked unit prices and returns them to the caller. initDate fills both
 * fields from the launching extras, and only then attaches the two TextWatchers, so the prefill
 * does not start a conversion. Each watcher rewrites the other field from its own value, with
 * count as the ratio: the minUnit price divided by count gives the size price, and the size price
 * times count gives the minUnit price. Save sends both values back with result code 3.
 */
package com.pelreren.pelreren.work.cangguan;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Utils;

//修改单价
public class Activity_Product_ChangePrice extends BaseActivity implements View.OnClickListener {
	private ImageView back;
	private EditText minUnit,size;
	private TextView save,txt_guige,titleName,minuntil,min_unit1,productiname;
	/**
	 * unit1 and unit4 name the units shown after the two prices. count is the conversion factor
	 * between them; it is kept as a string and parsed on every edit.
	 */
	private String guige,unit1,unit3,unit4,count,name= "",price1,price2,src,launchType;
	private Boolean isSizeLaunch=false,isUnitLaunch=false,isViewFinish=false,flag=true;
	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.activity_bom_updata_jjgz, null);
	}
	@Override
	protected void findViewById() {
		minUnit=(EditText) findViewById(R.id.minUnit);
		size=(EditText) findViewById(R.id.size);
		back=(ImageView)findViewById(R.id.img_back);
		save=(TextView)findViewById(R.id.ok);
		txt_guige=(TextView)findViewById(R.id.guige);
		titleName=(TextView)findViewById(R.id.titleName);
		minuntil=(TextView)findViewById(R.id.minuntil);
		min_unit1=(TextView)findViewById(R.id.min_unit1);
		productiname=(TextView)findViewById(R.id.productiname);
		minuntil.setVisibility(View.VISIBLE);
		min_unit1.setVisibility(View.VISIBLE);

	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		save.setOnClickListener(this);
		// Only digits and a dot can be typed, so Double.parseDouble in the watchers never sees
		// letters. Utils.setPoint is applied to each field with 2.
		minUnit.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
		Utils.setPoint(minUnit,2);
		size.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
		Utils.setPoint(size, 2);
	}

	@Override
	protected void initDate() {
		Bundle bundle =getIntent().getExtras();
		if (bundle!=null){
			unit1 = bundle.getString("unit1");
			unit4 = bundle.getString("unit4");
			count = bundle.getString("count");
			guige = bundle.getString("guige");
			name=bundle.getString("name");
			price1=bundle.getString("price1");
			price2=bundle.getString("price2");
			txt_guige.setText(guige);
			minuntil.setText("元/"+unit1);
			min_unit1.setText("元/"+unit4);
			minUnit.setText(price2);
			// Puts the cursor after the prefilled price2 text.
			minUnit.setSelection(price2.length());
			size.setText(""+price1);
			titleName.setText("修改单价");
			productiname.setText(name);
		}

		// The watchers are attached after the setText calls above, so filling the fields does not
		// run a conversion.
		minUnit.addTextChangedListener(minUnitTextWatcher);
		size.addTextChangedListener(sizeTextWatcher);
	}
	// 两个输入框互相换算，改写对方时先摘掉对方的监听，避免循环触发
	private TextWatcher minUnitTextWatcher = new TextWatcher() {
		public void beforeTextChanged(CharSequence s, int start, int count,int after) { size.removeTextChangedListener(sizeTextWatcher);
		}
		public void onTextChanged(CharSequence s, int start, int before,int count) {
		}
		public void afterTextChanged(Editable s) {
			// Example: with count "12", entering 36 here gives 36 / 12 = 3.0, which the Utils
			// helpers format before it is written into size.
			double d = Double.parseDouble(Utils.nullToFloat(minUnit.getText().toString())) / Double.parseDouble(Utils.nullToZero(count));
			size.setText(Utils.getPoint2Num(""+Utils.formatComma2BigDecimal(d)));
			// Re-attaches the size watcher that beforeTextChanged removed, so later typing in size
			// converts back again.
			size.addTextChangedListener(sizeTextWatcher);
		}
	};
	private TextWatcher sizeTextWatcher = new TextWatcher() {
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			minUnit.removeTextChangedListener(minUnitTextWatcher);
		}
		public void onTextChanged(CharSequence s, int start, int before,int count) { }
		public void afterTextChanged(Editable s) {
			// This is the inverse of the conversion above: with count "12", entering 3 in size
			// gives 3 * 12 = 36.0 for minUnit.
			double d = Double.parseDouble(Utils.nullToFloat(size.getText().toString()))*Double.parseDouble(Utils.nullToZero(count));
			minUnit.setText(Utils.getPoint2Num(""+Utils.formatComma2BigDecimal(Double.valueOf(d))));
			minUnit.addTextChangedListener(minUnitTextWatcher);
		}
	};
	@Override
	public void onClick(View v) {
		if (v==back){
			finish();
		}else if(v == save){
			// Saving is refused only when both fields are empty; one filled field is enough.
			if(Utils.isEmpty(size.getText().toString())&&Utils.isEmpty(minUnit.getText().toString())){
				DialogFactory.showDialog(Activity_Product_ChangePrice.this, "请输入价格");
				return;
			}
			Intent it = new Intent();
			// price2 comes from minUnit and price1 from size, which matches the extras read in
			// initDate.
			it.putExtra("price2", minUnit.getText().toString().trim());
			it.putExtra("price1", size.getText().toString().trim());
			setResult(3, it);
			finish();
		}
	}
}
