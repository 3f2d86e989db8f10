/*
 * A bottom dialog for entering a price with a live conversion. Besides "name" and "value", it
 * reads "count", "unittype", "guige", "until", "maxcount" and "maxuntil" from its arguments to
 * fill extra labels. initView chooses the decimal precision from the title and unittype, then
 * attaches a TextWatcher that recomputes the maxcount label from the typed value and count on
 * every edit. The send button passes the raw typed text, not the computed figure, to the listener
 * set through setOnDialogFragmentClick.
 */
package com.pelreren.pelreren.utils;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelreren.pelreren.R;

public class DialogFragment_TextInter_forName extends DialogFragment implements View.OnClickListener {
	private TextView titleName;
	private EditText editContent;
	private ImageView back;
	private FragmentManager manager;
	private Context context;
	private DialogFragmentTextInterClick click;
	private TextView btnSend,guige,until,maxcount,maxuntil;
	/**
	 * A value of "1" selects multiply-by-count mode; any other value divides by count. equals is
	 * called on it, so the argument must be present.
	 */
	private String unittype;
	/**
	 * Kept as a string and parsed on every edit, so it must hold a number whenever the field is
	 * non-empty.
	 */
	private String count;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_dialog);
		
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Uses dialog_textinter2, which carries the extra guige, until, maxcount and maxuntil
		// labels.
		View layout = inflater.inflate(R.layout.dialog_textinter2, null);
		WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
		params.gravity = Gravity.BOTTOM;
		getDialog().getWindow().setAttributes(params);
		initView(layout);
		return layout;
	}
	
	private void initView(View v) {
		titleName = v.findViewById(R.id.titleName);
		back = v.findViewById(R.id.imgCancel);
		btnSend = v.findViewById(R.id.btnSend);
		guige = v.findViewById(R.id.guige);
		until = v.findViewById(R.id.until);
		maxcount = v.findViewById(R.id.maxcount);
		maxuntil = v.findViewById(R.id.maxuntil);
		editContent = v.findViewById(R.id.editContent);
		back.setOnClickListener(this);
		btnSend.setOnClickListener(this);
		count = getArguments().getString("count");
		unittype = getArguments().getString("unittype");
		titleName.setText(getArguments().getString("name"));
		editContent.setText(getArguments().getString("value"));
		guige.setText(getArguments().getString("guige"));
		// The unit label is built as the 元/ prefix followed by the "until" argument; maxuntil
		// below follows the same pattern.
		until.setText("元/"+getArguments().getString("until"));
		maxcount.setText(getArguments().getString("maxcount"));
		maxuntil.setText("元/"+getArguments().getString("maxuntil"));
		editContent.setSelection(editContent.getText().toString().length());
		editContent.requestLayout();
		editContent.requestFocus();

			editContent.setKeyListener(DigitsKeyListener.getInstance("0123456789."));//设置只能输入这些字符
			// Precision is chosen with the title keyword first: a matching title gives 2,
			// otherwise unittype "1" gives 6 and anything else gives 2.
			if(titleName.getText().toString().contains("计件工资")){
				Utils.setPoint(editContent,2);//设置保留2位小数
			}else{
				if(unittype.equals("1")) {
					Utils.setPoint(editContent,6);//设置保留6位小数
				}else{
					Utils.setPoint(editContent,2);//设置保留2位小数
				}
			}


		editContent.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
			@Override
			public void afterTextChanged(Editable s) {
				// An empty field skips the update, so maxcount keeps its last shown value.
				if(!Utils.isEmpty(editContent.getText().toString())){
					double mc;
					// For example, with unittype "1", count "12" and "0.5" typed, mc = 6.0 at
					// scale 2. With another unittype, "6" typed and count "12", mc = 0.5, shown at
					// scale 6 unless the title holds the keyword.
					if(unittype.equals("1")){
						mc = Double.parseDouble(editContent.getText().toString()) * Double.parseDouble(count);
						// The double is rounded to the given scale by formatComma2BigDecimal,
						// turned into a string by concatenation, then passed through getPoint2Num
						// before display.
						maxcount.setText(Utils.getPoint2Num(Utils.formatComma2BigDecimal(mc,2)+""));
					}else{
						mc = Double.parseDouble(editContent.getText().toString()) / Double.parseDouble(count);
						if(titleName.getText().toString().contains("计件工资")){
							maxcount.setText(Utils.getPoint2Num(Utils.formatComma2BigDecimal(mc,2)+""));
						}else{
							maxcount.setText(Utils.getPoint2Num(Utils.formatComma2BigDecimal(mc,6)+""));
						}

					}

				}
			}
		});

		
		
		// Shows the soft keyboard as the dialog opens, alongside requestFocus above.
		getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

	}
	
	public interface DialogFragmentTextInterClick {
		public void btnPress(String text);
	}
	public void setOnDialogFragmentClick(DialogFragmentTextInterClick click) {
		this.click = click;
	}
	@Override
	public void onClick(View v) {
		// Only the field text goes to the listener; the computed maxcount value stays in the
		// label.
		if(v == btnSend) {
			click.btnPress(editContent.getText().toString());
		}else if(v == back) {}
	}
	
	
	
}
