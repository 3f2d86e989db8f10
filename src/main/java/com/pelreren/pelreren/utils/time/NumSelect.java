/*
 * Shows a centered dialog with a wheel of four-digit numbers and hands the chosen value to a
 * registered listener when OK is tapped. getTime creates and shows the dialog. The dialog's
 * onCreate fills the shared static hourContent array, inflates the layout and binds the wheel to
 * that array. setNum scrolls the wheel to a matching entry, so it relies on the dialog having been
 * created first.
 */
package com.pelreren.pelreren.utils.time;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.TextView;

import com.pelreren.pelreren.R;

public class NumSelect {

	private TextView ok;
	private TextView title;
	private WheelView numWheel;
	private Context context;
	private View view;
	private timeListener1 listener;
	private String titlecontext;
	private String num;
	
	/**
	 * Only stores the context and title; no views exist until getTime shows the dialog.
	 */
	public NumSelect(Context context,String titlecontext) {
		super();
		this.context = context;
		this.titlecontext = titlecontext;
	}

	public void initContent() {
		// Index i holds i + 1 left-padded with zeros to four characters, e.g. i = 41 gives "42",
		// then "0042".
		hourContent = new String[9999];
		for (int i = 0; i < hourContent.length; i++) {
			hourContent[i] = String.valueOf(i + 1);
			if (hourContent[i].length() == 1) {
				hourContent[i] = "000" + hourContent[i];
			}
			if (hourContent[i].length() == 2) {
				hourContent[i] = "00" + hourContent[i];
			}
			if (hourContent[i].length() == 3) {
				hourContent[i] = "0" + hourContent[i];
			}
			if (hourContent[i].length() == 4) {
				hourContent[i] = hourContent[i];
			}

		}
	}

	public void getTime() {
		FindPassword findPassword = new FindPassword(this.context);
		findPassword.getWindow().setGravity(Gravity.CENTER);
		findPassword.setCancelable(false);
		// show runs onCreate, so the window's layout params are read only after the content
		// exists.
		findPassword.show();
		WindowManager.LayoutParams lp = findPassword.getWindow()
				.getAttributes();
		// The context is cast to Activity, so callers must pass an Activity.
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		int width = dm.widthPixels;
		// Dialog width is 80 percent of the screen width, e.g. 1080 pixels gives 864.
		lp.width = (int) (width * 0.8);
		findPassword.getWindow().setAttributes(lp);
	}

	class FindPassword extends AlertDialog implements View.OnClickListener {

		public FindPassword(Context context) {
			super(context, R.style.Theme_dialog);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			initContent();

			LayoutInflater inflater = LayoutInflater.from(context);
			view = inflater.inflate(R.layout.num_select, null);
			setContentView(view);
			ok = (TextView) view.findViewById(R.id.ok);
			title = (TextView) view.findViewById(R.id.title);
			title.setText(titlecontext);
			numWheel = (WheelView) view.findViewById(R.id.numWheel);
			numWheel.setAdapter(new StrericWheelAdapter(hourContent));
			ok.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			if (v == ok) {
				StringBuffer hourString = new StringBuffer().append(numWheel
						.getCurrentItemValue());
				// The listener must already be set, since it is called directly with the wheel's
				// current value.
				listener.timeOut(hourString.toString());
				this.dismiss();
			}
		}
	}

	/**
	 * Zero-padded four-digit values 0001 to 9999 for the wheel.
	 */
	public static String[] hourContent;

	public interface timeListener1 {
		void timeOut(String time);
	}

	public void setTimeListener1(timeListener1 listener) {
		this.listener=listener;
	}

	public void setNum(String num) {
		this.num=num;
		// Matching is exact, so an unpadded "12" finds nothing and leaves the wheel, its cyclic
		// mode and its interpolator unchanged.
		for(int i=0;i<hourContent.length;i++){
			if (hourContent[i].equals(num)) {
				numWheel.setCurrentItem(i);
				numWheel.setCyclic(true);
				numWheel.setInterpolator(new AnticipateOvershootInterpolator());
				break;
		}
		}
	}



}
