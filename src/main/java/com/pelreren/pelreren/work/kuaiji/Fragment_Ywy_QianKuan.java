/*
 * Edits a salesperson debt-warning setting with three mutually exclusive modes, each pairing a
 * multiple of sales with an amount. Setup disables every field and row, reads src and requests the
 * stored setting, which backHttpData writes into the matching pair of edit boxes and checkbox. The
 * public saveChage unlocks editing when given 1 and, when given 2, validates the selected mode and
 * posts it. stype holds the selected mode and is shared by the row handler, the loader and the
 * saver, while handlerMessage routes code 202 to loading and code 200 to saving.
 */
package com.pelreren.pelreren.work.kuaiji;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Ywy_QianKuan extends Fragment implements View.OnClickListener,
		HandlerUtils.OnReceiveMessageListener {

	private View view;
	private Dialog dialog;
	private XutilsHttpUtil xhu = null;
	private RequestParams params;
	private HandlerUtils.HandlerHolder handlerHolder = null;
	private boolean ispay = true;
	/**
	 * stype "0" means no mode; "1", "2" and "3" go with rows layout1 to layout3 and the edit pairs
	 * (edit1, edit2), (edit3, edit4) and (edit5, edit6).
	 */
	private String src, stype = "0";
	private LinearLayout layout1, layout2, layout3;
	private ImageView imageView1, imageView2, imageView3;
	private EditText edit1, edit2, edit3, edit4, edit5, edit6;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_ywy_qiankuan, container,
					false);
			findById();
			click();
			otherInit();
		}
		return view;
	}

	public void findById() {
		layout1 = (LinearLayout) view.findViewById(R.id.layout1);
		layout2 = (LinearLayout) view.findViewById(R.id.layout2);
		layout3 = (LinearLayout) view.findViewById(R.id.layout3);
		edit1 = (EditText) view.findViewById(R.id.edit1);
		edit2 = (EditText) view.findViewById(R.id.edit2);
		edit3 = (EditText) view.findViewById(R.id.edit3);
		edit4 = (EditText) view.findViewById(R.id.edit4);
		edit5 = (EditText) view.findViewById(R.id.edit5);
		edit6 = (EditText) view.findViewById(R.id.edit6);
		imageView1 = (ImageView) view.findViewById(R.id.image1);
		imageView2 = (ImageView) view.findViewById(R.id.image2);
		imageView3 = (ImageView) view.findViewById(R.id.image3);

	}

	/**
	 * Rows get their click listeners only in saveChage(1), so until then they neither respond nor
	 * accept input.
	 */
	public void click() {
		edit1.setEnabled(false);
		edit2.setEnabled(false);
		edit3.setEnabled(false);
		edit4.setEnabled(false);
		edit5.setEnabled(false);
		edit6.setEnabled(false);
		layout1.setEnabled(false);
		layout2.setEnabled(false);
		layout3.setEnabled(false);
	}

	public void otherInit() {
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		Bundle b = getArguments();
		// src must be present because getDataHttp and saveYwyYuJing both call src.equals.
		if (b != null) {
			src = b.getString("src");
			getDataHttp();
		}
	}

	@Override
	public void onClick(View v) {
		// Tapping a different row selects it alone; tapping the selected row clears to "0", e.g.
		// stype "2" and a tap on layout2 gives "0" with all boxes unchecked.
		if (v == layout1) {
			if (!stype.equals("1")) {
				changeImageResulat(imageView1);
				stype = "1";
			} else {
				stype = "0";
				imageView1.setImageResource(R.drawable.img_checkbox_uncheck);
			}
		} else if (v == layout2) {
			if (!stype.equals("2")) {
				changeImageResulat(imageView2);
				stype = "2";
			} else {
				stype = "0";
				imageView2.setImageResource(R.drawable.img_checkbox_uncheck);
			}

		} else if (v == layout3) {
			if (!stype.equals("3")) {
				changeImageResulat(imageView3);
				stype = "3";
			} else {
				stype = "0";
				imageView3.setImageResource(R.drawable.img_checkbox_uncheck);
			}
		}
	}

	/**
	 * All three boxes are reset first, so at most one shows as checked.
	 */
	private void changeImageResulat(ImageView view) {
		imageView1.setImageResource(R.drawable.img_checkbox_uncheck);
		imageView2.setImageResource(R.drawable.img_checkbox_uncheck);
		imageView3.setImageResource(R.drawable.img_checkbox_uncheck);
		view.setImageResource(R.drawable.img_checkbox_check);
	}

	/**
	 * isEdit 1 unlocks editing and 2 validates and saves; any other value does nothing.
	 */
	public void saveChage(int isEdit) {
		if (isEdit == 1) {
			edit1.setEnabled(true);
			edit2.setEnabled(true);
			edit3.setEnabled(true);
			edit4.setEnabled(true);
			edit5.setEnabled(true);
			edit6.setEnabled(true);
			layout1.setEnabled(true);
			layout2.setEnabled(true);
			layout3.setEnabled(true);
			layout1.setOnClickListener(this);
			layout2.setOnClickListener(this);
			layout3.setOnClickListener(this);
			// Each box accepts only digits and '.'; the multiple boxes (edit1, edit3, edit5) pass
			// 1 to Utils.setPoint and the amount boxes pass 2.
			edit1.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
			edit1.setKeyListener(DigitsKeyListener
					.getInstance("0123456789."));
			Utils.setPoint(edit1, 1);
			edit1.requestFocus();
			edit2.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
			edit2.setKeyListener(DigitsKeyListener
					.getInstance("0123456789."));
			Utils.setPoint(edit2, 2);
			edit3.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
			edit3.setKeyListener(DigitsKeyListener
					.getInstance("0123456789."));
			Utils.setPoint(edit3, 1);
			edit4.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
			edit4.setKeyListener(DigitsKeyListener
					.getInstance("0123456789."));
			Utils.setPoint(edit4, 2);
			edit5.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
			edit5.setKeyListener(DigitsKeyListener
					.getInstance("0123456789."));
			Utils.setPoint(edit5, 1);
			edit6.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
			edit6.setKeyListener(DigitsKeyListener
					.getInstance("0123456789."));
			Utils.setPoint(edit6, 2);
		} else if (isEdit == 2) {
			// Empty checks run before parsing. Mode 1 only caps the multiple at 24 and the amount
			// at 9999999, e.g. a multiple of "25" is rejected.
			if(stype.equals("1")){
				if(Utils.isEmpty(edit1.getText().toString().trim())){
					DialogFactory.showDialog(getActivity(), "请输入销售额的倍数");
					return;
				}else if(Utils.isEmpty(edit2.getText().toString().trim())){
					DialogFactory.showDialog(getActivity(), "请输入金额");
					return;
				}else if(Double.parseDouble(edit1.getText().toString().trim())>24){
					DialogFactory.showDialog(getActivity(), "倍数最大不得大于24");
					return;
				}else if (Double.parseDouble(edit2.getText().toString().trim())>9999999) {
					DialogFactory.showDialog(getActivity(), "金额最大不得大于9999999");
					return;
				}
			}else if(stype.equals("2")){
				if(Utils.isEmpty(edit3.getText().toString().trim())){
					DialogFactory.showDialog(getActivity(), "请输入销售额的倍数");
					return;
				}else if(Double.parseDouble(edit3.getText().toString().trim())==0){
					DialogFactory.showDialog(getActivity(), "销售额的倍数不能为0");
					return;
				}else if(Utils.isEmpty(edit4.getText().toString().trim())){
					DialogFactory.showDialog(getActivity(), "请输入金额");
					return;
				}else if(Double.parseDouble(edit4.getText().toString().trim())<1){
					DialogFactory.showDialog(getActivity(), "金额不能小于1");
					return;
				}else if(Double.parseDouble(edit3.getText().toString().trim())>24){
					DialogFactory.showDialog(getActivity(), "倍数最大不得大于24");
					return;
				}else if (Double.parseDouble(edit4.getText().toString().trim())>9999999) {
					DialogFactory.showDialog(getActivity(), "金额最大不得大于9999999");
					return;
				}
			}else if(stype.equals("3")){
				if(Utils.isEmpty(edit5.getText().toString().trim())){
					DialogFactory.showDialog(getActivity(), "请输入销售额的倍数");
					return;
				}else if(Double.parseDouble(edit5.getText().toString().trim())==0){
					DialogFactory.showDialog(getActivity(), "销售额的倍数不能为0");
					return;
				}		
				else if(Utils.isEmpty(edit6.getText().toString().trim())){
					DialogFactory.showDialog(getActivity(), "请输入金额");
					return;
				}else if(Double.parseDouble(edit6.getText().toString().trim())<1){
					DialogFactory.showDialog(getActivity(), "金额不能小于1");
					return;
				}else if(Double.parseDouble(edit5.getText().toString().trim())>24){
					DialogFactory.showDialog(getActivity(), "倍数最大不得大于24");
					return;
				}else if (Double.parseDouble(edit6.getText().toString().trim())>9999999) {
					DialogFactory.showDialog(getActivity(), "金额最大不得大于9999999");
					return;
				}
			}
			// With stype "0" no checks run and the save goes straight out. The loading dialog is
			// dismissed in handlerMessage when any reply arrives.
			dialog = DialogFactory.loadDialogTran(getActivity(),
					getResources().getString(R.string.isSaveing));
			saveYwyYuJing();
		}
	}

	/**
	 * 保存业务员欠款预警信息
	 */
	private void saveYwyYuJing() {
		xhu = new XutilsHttpUtil(getContext(), handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid",
				UserData.CompanyId(getContext()));
		params.addQueryStringParameter("userid", UserData.UserId(getContext()));
		// Unlike the load-more list screen, any src other than "1" sends ywytype 1.
		if(src.equals("1")){
			params.addQueryStringParameter("ywytype", "0");
		}else {
			params.addQueryStringParameter("ywytype", "1");
		}
		// isable always carries the mode; beishu and jine are sent only for modes 1 to 3, so mode
		// "0" saves the warning as off.
		if(stype.equals("1")){
			params.addQueryStringParameter("beishu", edit1.getText().toString().trim());
			params.addQueryStringParameter("jine", edit2.getText().toString().trim());
			params.addQueryStringParameter("isable","1");
		}else if(stype.equals("2")){
			params.addQueryStringParameter("beishu", edit3.getText().toString().trim());
			params.addQueryStringParameter("jine", edit4.getText().toString().trim());
			params.addQueryStringParameter("isable","2");
		}else if(stype.equals("3")){
			params.addQueryStringParameter("beishu", edit5.getText().toString().trim());
			params.addQueryStringParameter("jine", edit6.getText().toString().trim());
			params.addQueryStringParameter("isable","3");
		}else if(stype.equals("0")){
			params.addQueryStringParameter("isable","0");
		}
		xhu.xutilsHttp(
				"account=PINDAN_MOBILE_CLIENT&act=Save_QkYujing&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	/**
	 * 处理保存业务员欠款预警的返回结果
	 * 
	 * @param json
	 */
	private void httpBackInfo(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (jsonObject.getString("state").equals("false")) {
				DialogFactory.showToast(getContext(), jsonObject.getString("msg"));
				return;
			}
			DialogFactory.showToast(getContext(), "保存成功");
			// On success the soft keyboard is hidden.
			Utils.hideInput(getActivity(), view);
		} catch (JSONException e) {
			System.out.println(e.toString());
			DialogFactory.showToast(getContext(), "保存失败");
		}
	}

	/**
	 * 获取业务员欠款预警信息
	 */
	private void getDataHttp() {
		xhu = new XutilsHttpUtil(getContext(), handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid",
				UserData.CompanyId(getContext()));
		params.addQueryStringParameter("userid", UserData.UserId(getContext()));
		if(src.equals("1")){
			params.addQueryStringParameter("ywytype", "0");
		}else {
			params.addQueryStringParameter("ywytype", "1");
		}
		// xutilsHttp_2 is used here, and handlerMessage sends code-202 replies to backHttpData.
		xhu.xutilsHttp_2(
				"account=PINDAN_MOBILE_CLIENT&act=Get_QkYujing&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	private void backHttpData(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (jsonObject.getString("state").equals("false")) {
				DialogFactory.showToast(getContext(), jsonObject.getString("msg"));
				return;
			}
			JSONObject jsonObjectTemp=jsonObject.getJSONObject("data");
			// An empty or "0" isable leaves the form at its defaults, with stype still "0".
			if(Utils.isEmpty(jsonObjectTemp.getString("isable"))){
				return;
			}
			if(jsonObjectTemp.getString("isable").equals("0")){
				return;
			}
			// The stored mode becomes the selected mode, so a save with no row tapped keeps it.
			stype=jsonObjectTemp.getString("isable");
			if(stype.equals("1")){
				changeImageResulat(imageView1);
				edit1.setText(jsonObjectTemp.getString("beishu"));
				edit2.setText(jsonObjectTemp.getString("jine"));
			}else if (stype.equals("2")) {
				changeImageResulat(imageView2);
				edit3.setText(jsonObjectTemp.getString("beishu"));
				edit4.setText(jsonObjectTemp.getString("jine"));
			}else if (stype.equals("3")) {
				changeImageResulat(imageView3);
				edit5.setText(jsonObjectTemp.getString("beishu"));
				edit6.setText(jsonObjectTemp.getString("jine"));
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
			DialogFactory.showToast(getContext(), "获取数据失败");
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (handlerHolder != null) {
			handlerHolder.removeCallbacksAndMessages(null);
		}
		ispay = false;
		if (xhu != null) {
			xhu.httpFinish();
		}
	}

	@Override
	public void handlerMessage(Message msg) {
		// Messages that arrive after onDestroy are ignored; otherwise any open dialog is dismissed
		// before routing by code.
		if (ispay) {
			DialogFactory.dialogDismiss(getActivity(), dialog);
			switch (msg.what) {
			case 200:
				httpBackInfo(msg.obj.toString());
				break;
			case 202:
				backHttpData(msg.obj.toString());
				break;
			case 404:
				DialogFactory.showToast(getContext(),
						getResources().getString(R.string.internet_less));
				break;
			}
		}
	}
}
