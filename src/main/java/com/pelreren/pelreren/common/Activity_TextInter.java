/*
 * A screen for editing one value. It reads content, title and type from the launching Intent.
 * Keywords in the title decide what the EditText accepts. On save, the type picks a check and
 * either returns the text with setResult or forwards the amount to another screen. initDate and
 * onClick read the fields that findViewById fills through receiveValue, so both depend on it
 * having run.
 */
package com.pelreren.pelreren.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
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
import com.pelreren.pelreren.work.chuna.Activity_Cashier_OrderByYwy;
import com.pelreren.pelreren.work.kuaiji.Activity_KuaiJi_BaoXiao_Select;

/**
 * 功能描述：修改单个值的 界面
 */
public class Activity_TextInter extends BaseActivity implements View.OnClickListener{
	private EditText editText;
	private ImageView back;
	private TextView save,unit;
	private TextView titleName;
	/**
	 * strTitle picks the input rules and type picks the save branch. ywyid is filled only for bxzf
	 * and bxpz, and longtime only for late and leave; otherwise they stay null.
	 */
	private String strEdit,strTitle,type,ywyid,longtime;
	@Override
	protected void setConvertView(Bundle bundle) {
		// Inflates into the inherited view field, which every lookup in findViewById uses.
		view = inflater.inflate(R.layout.activity_textinter, null);
	}

	@Override
	protected void findViewById() {
		// Runs first so strTitle is already set when titleName.setText is called below.
		receiveValue();
		back = (ImageView) view.findViewById(R.id.img_back);
		save = (TextView) view.findViewById(R.id.save);
		unit = (TextView) view.findViewById(R.id.unit);
		titleName = (TextView) view.findViewById(R.id.titleName);
		titleName.setText(strTitle);
		editText = (EditText) view.findViewById(R.id.editText);
	}

	/**
	 * 功能描述：接收用户传过来的值和类型(修改)
	 */
	private void receiveValue() {
		Bundle bundle2 = getIntent().getExtras();
		strEdit = bundle2.getString("content");
		strTitle = bundle2.getString("title");
		type = bundle2.getString("type");
		// The Utils.isEmpty checks keep equals off a missing type; with no type, neither ywyid nor
		// longtime is read.
		if(!Utils.isEmpty(type)&&(type.equals("bxzf")||type.equals("bxpz"))){
			ywyid = bundle2.getString("ywyid");
		}else if(!Utils.isEmpty(type)&&type.equals("late")){
			longtime = bundle2.getString("longtime");
		}else if(!Utils.isEmpty(type)&&type.equals("leave")){
			longtime = bundle2.getString("longtime");
		}
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		save.setOnClickListener(this);
	}

	/**
	 * 功能描述：根据传入的title 设置输入框的输入类型
	 */
	@Override
	protected void initDate() {
		// The branches are tried in order and the first keyword match wins. A title holding both
		// 距离 and 时间 gets only the decimal setup, and any title with the single character 围 gets
		// plain numbers.
		if(strTitle.contains("距离")){//距离
			editText.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
			editText.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
			Utils.setPoint(editText, 1);
		}else if(strTitle.contains("鞋码")||strTitle.contains("围")||strTitle.contains("身高")
			||strTitle.contains("年假")||strTitle.contains("天数")||strTitle.contains("联系方式")){
			editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		}else if(strTitle.contains("时间")){//输入值不能大于 longtime
			editText.setInputType(InputType.TYPE_CLASS_NUMBER);
			editText.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
			editText.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					// Clearing the field calls afterTextChanged again, and this empty check stops
					// that call from parsing "".
					if(!Utils.isEmpty(editText.getText().toString())){
						if(Double.parseDouble(editText.getText().toString())>Double.parseDouble(longtime)){
							editText.setText("");
							DialogFactory.showDialog(Activity_TextInter.this, "不得大于半天");
						}
					}
				}
			});
		}else if(strTitle.contains("充值")){
			editText.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
			editText.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
			Utils.setPoint(editText, 2);
			save.setText("充值");
		}else if(strTitle.contains("报销批准")){
			editText.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
			editText.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
			Utils.setPoint(editText, 2);
			unit.setVisibility(View.VISIBLE);
			save.setText("保存");
			editText.setHint("请输入批准金额");
		}else if(strTitle.contains("报销支付")){
			editText.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
			editText.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
			Utils.setPoint(editText, 2);
			unit.setVisibility(View.VISIBLE);
			save.setText("保存");
			editText.setHint("请输入支付金额");
		}
		// For range the stored number is shown with a 米 suffix, which onClick strips before
		// checking.
		if(!Utils.isEmpty(type)&&type.equals("range")){//以米为单位
			editText.setText(strEdit+"米");
		}else{
			editText.setText(strEdit);
		}
		if(!Utils.isEmpty(strEdit)&&strEdit.length()!=0){
			// Moves the cursor to the end of the prefilled text.
			editText.setSelection(strEdit.length());//设置光标的位置
		}
	}

	@Override
	public void onClick(View v) {
		if(v == back){
			Utils.hideInput(this, v);
			// Back closes without calling setResult.
			finish();
		}else if(v == save){
			// The 米 is stripped and the number must lie in 50–2000. For example, "30米" becomes
			// "30", fails the lower bound and clears the field. Empty input skips the checks and
			// returns "".
			if(type.equals("range")){//以米为单位
				String strname = "";
				if(editText.getText().toString().trim().contains("米")){
					strname = editText.getText().toString().trim().replace("米", "");
				}else{
					strname = editText.getText().toString().trim();
				}
				if(!Utils.isEmpty(strname)){
					if(Double.parseDouble(strname)<50){
						DialogFactory.showDialog(this, "最小不能小于50米");
						editText.setText("");
						return;
					}else if(Double.parseDouble(strname)>2000){
						DialogFactory.showDialog(this, "最大不能大于2000米");
						editText.setText("");
						return;
					}
				}
				Utils.hideInput(this, v);
				Intent intent=new Intent();
				intent.putExtra("type", type);
				intent.putExtra("value", strname);
				setResult(0, intent);
				finish();
			}else if(type.equals("bxpz")){//报销批准
				Intent intent=new Intent(Activity_TextInter.this,Activity_KuaiJi_BaoXiao_Select.class);
				intent.putExtra("ywyid", ywyid);
				intent.putExtra("pzmoney", editText.getText().toString());
				startActivityForResult(intent, 1);
			}else if(type.equals("bxzf")){//收银的 报销支付
				Intent intent=new Intent(Activity_TextInter.this,Activity_Cashier_OrderByYwy.class);
				intent.putExtra("src","2");
				intent.putExtra("uid", ywyid);
				intent.putExtra("fmoney", editText.getText().toString());
				startActivityForResult(intent, 1);
			}else if(type.equals("szbz")){//设置备注
				// The remark must not be empty; it goes back under key bz with result code 3.
				if(Utils.isEmpty(editText.getText().toString())){
					DialogFactory.showDialog(this, "请输入备注名称");
					return;
				}
				Intent intent=new Intent();
				intent.putExtra("bz",editText.getText().toString());
				setResult(3, intent);
				finish();
			}else if(!Utils.isEmpty(type)&&type.equals("late")){
				if(Utils.isEmpty(editText.getText().toString())){
					DialogFactory.showDialog(this, "请输入"+strTitle);
					return;
				}else if(Double.parseDouble(editText.getText().toString())==0){
					DialogFactory.showDialog(this, strTitle+"不为0");
					return;
				}
				Utils.hideInput(this, v);
				Intent intent=new Intent();
				intent.putExtra("type", type);
				intent.putExtra("value", editText.getText().toString());
				setResult(0, intent);
				finish();
			}else if(!Utils.isEmpty(type)&&type.equals("leave")){
				if(Utils.isEmpty(editText.getText().toString())){
					DialogFactory.showDialog(this, "请输入"+strTitle);
					return;
				}else if(Double.parseDouble(editText.getText().toString())==0){
					DialogFactory.showDialog(this, strTitle+"不为0");
					return;
				}
				Utils.hideInput(this, v);
				Intent intent=new Intent();
				intent.putExtra("type", type);
				intent.putExtra("value", editText.getText().toString());
				setResult(0, intent);
				finish();
			}else{
				// Other types return the raw text under result code 0, except titles containing
				// 充值, where save does nothing.
				if(!strTitle.contains("充值")){
					Utils.hideInput(this, v);
					Intent intent=new Intent();
					intent.putExtra("type", type);
					intent.putExtra("value", editText.getText().toString());
					setResult(0, intent);
					finish();
				}
			}
		}
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a child that returns data with result 1 for request 1 closes this screen. It then
		// reports result 0 with an empty Intent and no value.
		if(data!=null){
			if(requestCode==1&&resultCode==1){
				Intent intent=new Intent();
				setResult(0, intent);
				finish();
			}
		}
	}
}
