/*
 * Asks for a sign-in place name, refuses an empty one with a toast, and passes it as "clientname"
 * to the photo screen, which is started for result. If that screen returns canceled, this one
 * returns canceled to its own caller and closes; RESULT_OK keeps it open.
 */
package com.pelreren.pelreren.main.sign;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Utils;

//创建外勤签到
public class Activity_Sign_OutSide extends BaseActivity implements
		View.OnClickListener {
	private ImageView back;
	private TextView titleName;
	private EditText client_name;
	private TextView next;

	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_sign_outside, null);
	}

	@Override
	protected void findViewById() {
		back = (ImageView) findViewById(R.id.img_back);
		titleName = (TextView) findViewById(R.id.titleName);
		client_name = (EditText) findViewById(R.id.client_name);
		next = (TextView) findViewById(R.id.next);
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		next.setOnClickListener(this);
	}

	@Override
	protected void initDate() {
		titleName.setText("创建外勤签到地点");
	}

	@Override
	public void onClick(View view) {
      if (view==back) {
		finish();
	} else if (view==next) {
		// Validation runs on the raw text: Utils.isEmpty decides what counts as empty, and the
		// name is sent without trimming.
		if (Utils.isEmpty(client_name.getText().toString())) {
			DialogFactory.showToast(this,"请填写签到地点名称！");
			return;
		}
		Intent intent = new Intent();
		intent.setClass(Activity_Sign_OutSide.this,
				Activity_Sign_Outside_Photo.class);
		intent.putExtra("clientname",
				client_name.getText().toString());
		startActivityForResult(intent, 0);
	}
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result code alone decides the outcome and requestCode is ignored; any code other
		// than OK or canceled does nothing.
		switch (resultCode) {
		case Activity.RESULT_OK:
			break;
		case Activity.RESULT_CANCELED:
			Intent intent = new Intent();
			// Passes the cancellation up the chain so the caller can also unwind.
			setResult(Activity.RESULT_CANCELED, intent);
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
