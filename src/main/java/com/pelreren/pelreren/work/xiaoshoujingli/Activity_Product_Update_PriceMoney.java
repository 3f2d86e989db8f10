/*
 * Lets the user edit the price and quantity of one product row and returns the edited values to
 * the calling screen. The row arrives as a serialized Entity_Product under "data". receiveValue
 * fills the fields from that entity, and a TextWatcher on the quantity field clears any amount
 * above the entity's getShijinum value. onClick checks that both fields are non-empty before
 * finishing with result code 1. The "pos" extra is passed back unchanged, so the caller can tell
 * which row was edited.
 */
package com.pelreren.pelreren.work.xiaoshoujingli;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Utils;

/**
 * @Desction:修改价格和数量
 *
 */
public class Activity_Product_Update_PriceMoney extends BaseActivity implements View.OnClickListener {

	private TextView priceunit;// 单位价格
	private TextView numuntil;// 数量单位
	private TextView titleName;// 产品名称
	private EditText price;// 价格
	private EditText count;// 数量
	private TextView save;// 保存
	private ImageView back;// 返回
	private String name;
	private String ynum;// 原始数量
	private String yprice;// 原始价格
	private String pos;// 返回该修改值第几位值
	private String priceutil, countutil;// 显示在修改价格和数量的"单位value"
	private TextView text1;
	private LinearLayout layout1;
	private TextView text2;
	private LinearLayout layout2;
	private Entity_Work.Entity_Product entity_product;
	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_product_updata_pricemoney,null);
	}

	@Override
	protected void findViewById() {
		priceunit = (TextView)findViewById(R.id.priceunit);
		numuntil = (TextView)findViewById(R.id.numuntil);
		titleName = (TextView)findViewById(R.id.titleName);
		price = (EditText) findViewById(R.id.price);
		count = (EditText)findViewById(R.id.count);
		save = (TextView)findViewById(R.id.save);
		text1 = (TextView)findViewById(R.id.text1);
		text2 = (TextView)findViewById(R.id.text2);
		back = (ImageView)findViewById(R.id.img_back);//返回
		layout1 = (LinearLayout)findViewById(R.id.layout1);
		layout2 = (LinearLayout)findViewById(R.id.layout2);
		// Both fields accept only the digits and '.', so neither a minus sign nor a comma can be
		// typed.
		count.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
        count.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
        price.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
        price.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
        Utils.setPoint(price, 2);
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		save.setOnClickListener(this);
		count.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				
			}
			
			// This runs after every edit, including a setText from receiveValue if the watcher is
			// already registered, so entity_product must be set by then. Empty or unparsable text
			// counts as 0 and passes. For example, with getShijinum "5", typing "6" gives 5 < 6,
			// so the field is cleared and a toast is shown, while "5" itself is kept.
			@Override
			public void afterTextChanged(Editable s) {
				// 数量不得超过原单数量
				if(nullToZero(entity_product.getShijinum()) < nullToZero(count.getText().toString().trim())){
					// Clearing the text fires this watcher again with empty text, which counts as
					// 0 and goes no further.
					count.setText("");
					DialogFactory.showToast(Activity_Product_Update_PriceMoney.this, "数量不能大于原单数量");
				}
			}
		});
	}
	
	@Override
	protected void initDate() {
		receiveValue();
	}
	 
    /**
     * Reads the row from the intent extras. With no extras, nothing is filled and entity_product
     * stays null. The price unit is "元/" plus the entity's unit, so unit 箱 gives 元/箱, while the
     * quantity shows the bare unit.
     */
    private void receiveValue() {
    	Bundle bundle = getIntent().getExtras();
    	 if(bundle != null){
    		 entity_product = (Entity_Work.Entity_Product) bundle.getSerializable("data");
    		 name = entity_product.getName();
    		 ynum = entity_product.getCount();
    		 yprice = entity_product.getPrice();
    		 pos = bundle.getString("pos");
    		 priceutil ="元/"+entity_product.getUnit();//价格
    		 countutil = entity_product.getUnit();//数量
    		 priceunit.setText(priceutil);
    		 numuntil.setText(countutil);
    		 price.setText(yprice);
    		 count.setText(ynum);
    		 titleName.setText(name);
    		 // The library-name and start-date rows are hidden when their values are empty, but
    		 // their texts are still set below.
    		 if(Utils.isEmpty(entity_product.getLibraryname())){
    			 layout1.setVisibility(View.GONE);
    		 }
    		 if(Utils.isEmpty(entity_product.getStartdate())){
    			 layout2.setVisibility(View.GONE);
    		 }
    		 text1.setText(entity_product.getLibraryname());
    		 text2.setText(entity_product.getStartdate());
    		// Focus goes to the price field with the cursor after the prefilled price, so it can
    		// be edited at once.
    		price.requestFocus();
    		 Utils.toggleInput(Activity_Product_Update_PriceMoney.this);
    		 price.setSelection(price.length());
    	 }
	}
	/**
	 * Empty, null or unparsable text counts as 0; anything else is parsed as a decimal number.
	 */
	private double nullToZero(String num){
		if(Utils.isEmpty(num)){
			return 0;
		}
		try {
			return Double.parseDouble(num.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
	
	@Override
	public void onClick(View v) {
		if(v == back){
			finish();
		}else if(v == save){
			// Only emptiness is checked here, since the quantity's upper bound is kept by the
			// watcher. Both values go back as trimmed text, not as parsed numbers.
			if(Utils.isEmpty(price.getText().toString().trim())){
				DialogFactory.showToast(this,"价格不能为空");
				return;
			}
			if(Utils.isEmpty(count.getText().toString().trim())){
				DialogFactory.showToast(this, "数量不能为空");
				return;
			}
			Intent intent =new Intent();
			intent.putExtra("pos", pos);
			intent.putExtra("price", price.getText().toString().trim());
			intent.putExtra("num", count.getText().toString().trim());
			// Result code 1 carries the extras "pos", "price" and "num", and the caller must read
			// these exact keys.
			setResult(1, intent);
			finish();
		}
		
	}


}
