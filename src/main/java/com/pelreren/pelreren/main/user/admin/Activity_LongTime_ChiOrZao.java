/*
 * Asks for a number of hours of type "late" or "leave" and returns it to the caller, checking it
 * against an upper limit passed in as "longtime". receiveValue reads the extras at the start of
 * findViewById. initDate limits the keyboard when the title contains a time word and prefills any
 * passed content. Save validates the entry and, if it passes, returns the type and value with
 * result code 0.
 */
package com.pelreren.pelreren.main.user.admin;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Utils;

public class Activity_LongTime_ChiOrZao extends BaseActivity implements
		View.OnClickListener {

	private ImageView back;

	private TextView save;

	private EditText editText;

	private String strTitle;
	private String strEdit;
	/**
	 * longtime is the upper limit after formatting; longtimes is only shown in text5 beside the
	 * hours unit.
	 */
	private String type, longtime, longtimes;
	private TextView unit, text5, titleName;
	private String ywyid;

	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_textinter, null);

	}

	@Override
	protected void findViewById() {
		// Runs first so strTitle and longtimes are set before the views that show them; getExtras
		// is used without a null check, so the caller must pass extras.
		receiveValue();
		back = (ImageView) view.findViewById(R.id.img_back);
		save = (TextView) view.findViewById(R.id.save);
		unit = (TextView) view.findViewById(R.id.unit);
		text5 = (TextView) view.findViewById(R.id.text5);
		titleName = (TextView) view.findViewById(R.id.titleName);
		titleName.setText(strTitle);
		editText = (EditText) view.findViewById(R.id.editText);

		unit.setVisibility(View.VISIBLE);
		text5.setVisibility(View.VISIBLE);
		unit.setText("小时");
		text5.setText(longtimes);
	}

	private void receiveValue() {
		Bundle bundle = getIntent().getExtras();
		strEdit = bundle.getString("content");
		strTitle = bundle.getString("title");
		type = bundle.getString("type");
		longtimes = bundle.getString("longtimes");
		// Both known types read the same key. The value is then passed to
		// Utils.formatComma2BigDecimal with argument 1 and stored back as text, because save
		// compares against it with Double.parseDouble.
		if (!Utils.isEmpty(type) && type.equals("late")) {
			longtime = bundle.getString("longtime");
		} else if (!Utils.isEmpty(type) && type.equals("leave")) {
			longtime = bundle.getString("longtime");
		}

		longtime = Utils.formatComma2BigDecimal(longtime, 1) + "";
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		save.setOnClickListener(this);
	}

	@Override
	protected void initDate() {
		// For time titles only digits and a dot can be typed, and Utils.setPoint is applied with
		// 1.
		if (strTitle.contains("时间")) {
			editText.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
			editText.setKeyListener(DigitsKeyListener
					.getInstance("0123456789."));
			Utils.setPoint(editText, 1);
		}
		if (!Utils.isEmpty(strEdit) && strEdit.length() != 0) {
			editText.setText(strEdit);
			editText.setSelection(strEdit.length());
		}

		editText.setHint("请填写大于1小时");
	}

	@Override
	public void onClick(View v) {
		if (v == back) {
			Utils.hideInput(Activity_LongTime_ChiOrZao.this, v);
			finish();
		} else if (v == save) {
			// Checks run in order: empty or not numeric, then below 1, then above longtime, which
			// also clears the field. For example, with longtime "4.0", entering "0.5" fails the
			// second check, "4.5" is cleared by the third, and "4" is returned as the text "4".
			// The leave branch runs the same steps with a different limit message, and any other
			// type makes save do nothing.
			if (!Utils.isEmpty(type) && type.equals("late")) {
				if (Utils.isEmpty(editText.getText().toString())
						|| !isNumber(editText.getText().toString())) {
					DialogFactory.showDialog(
							Activity_LongTime_ChiOrZao.this, "请输入" + strTitle);
				} else if (Double.parseDouble(editText.getText().toString()) < 1) {
					DialogFactory.showDialog(
							Activity_LongTime_ChiOrZao.this, strTitle+"不得小于1小时");

				} else if (Double.parseDouble(editText.getText().toString()) > Double
						.parseDouble(longtime)) {
					editText.setText("");
					DialogFactory.showDialog(
							Activity_LongTime_ChiOrZao.this, strTitle+"不得大于上午工作时间");

				} else {
					Utils.hideInput(Activity_LongTime_ChiOrZao.this, v);
					Intent intent = new Intent();
					intent.putExtra("type", type);
					intent.putExtra("value", editText.getText().toString());
					setResult(0, intent);
					finish();
				}
			} else if (!Utils.isEmpty(type) && type.equals("leave")) {
				if (Utils.isEmpty(editText.getText().toString())
						|| !isNumber(editText.getText().toString())) {
					DialogFactory.showDialog(
							Activity_LongTime_ChiOrZao.this, "请输入" + strTitle);
				} else if (Double.parseDouble(editText.getText().toString()) < 1) {
					DialogFactory.showDialog(
							Activity_LongTime_ChiOrZao.this, strTitle+"不得小于1小时");

				} else if (Double.parseDouble(editText.getText().toString()) > Double
						.parseDouble(longtime)) {
					editText.setText("");
					DialogFactory.showDialog(
							Activity_LongTime_ChiOrZao.this, strTitle+"不得大于下午工作时间");

				} else {
					Utils.hideInput(Activity_LongTime_ChiOrZao.this, v);
					Intent intent = new Intent();
					intent.putExtra("type", type);
					intent.putExtra("value", editText.getText().toString());
					setResult(0, intent);
					finish();
				}
			}

		}
	}

	/**
	 * True only when Double.parseDouble accepts the text. A lone "." throws and is rejected here,
	 * before the comparisons parse it again.
	 */
	private boolean isNumber(String s) {
		try {
			Double.parseDouble(s);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When a child started with request code 1 returns result 1 with data, this screen also
		// closes with result 0 and an empty intent.
		if (data != null && requestCode == 1 && resultCode == 1) {
			Intent intent = new Intent();

			setResult(0, intent);
			finish();
		}

	}

}
