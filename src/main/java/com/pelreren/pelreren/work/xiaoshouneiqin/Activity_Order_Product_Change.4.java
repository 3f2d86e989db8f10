package com.pelreren.pelreren.work.xiaoshouneiqin;

import android.content.Intent;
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
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.filedialog.Dialog_TiaoCenter;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.work.kuaiji.Activity_Product_CuxiaoGuiZe;

// Part of a larger class. This part wires up click, focus and text-change listeners for the
// order product fields and checks promotion quantity limits.
// Members used here but declared in other parts of the class:
//   private void showDialogComment()
//   private int nullToZero(String s)
//   private void changShangXian()
public class Activity_Order_Product_Change extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, HandlerUtils.OnReceiveMessageListener {

	private ImageView back;
	private TextView save, text24, text25, text13;
	private TextView bianji;
	private LinearLayout layout1, layout2, layout3, layout4, layout5, layout7, layout8;
	private EditText priceEdit, priceMaxEdit; // 单价
	private EditText discountEdit, discountCountEdit; // 折扣
	private EditText posunEdit, zengSongEdit, cuXiaoEdit, cuXiao2Edit;
	private EditText zengSongComEdit;
	private EditText zengSongComToSaleEdit;
	private Dialog_List dialog_list;
	private String clientid;
	/**
	 * This is the order's product quantity as text. Every promotion quantity watcher parses it as
	 * the upper bound for the combined promotion total.
	 */
	private String oldCount;
	private String unitType;
	private String src = "";
	private String skehucount = "";
	private String skehumoney = "";
	private String sywycount = "";
	private String sywymoney = "";
	private String kehusc = "";
	private String ywycishu = "";
	private String khcishu = "";
	private String ywysc = "";
	private String stype = "";
	/**
	 * "0" means promotion limits are enforced for non-strict users. It starts as "0", so limits
	 * apply unless it is changed.
	 */
	private String quxiaoxianzhi = "0";
	/**
	 * These flags are unboxed in the promotion watchers, so they must be set before the user can
	 * type into cuXiaoEdit or cuXiao2Edit. isShezhi1 and isShezhi2 mark the product as promotable
	 * for the client and salesman gifts. isShezhi3 and isShezhi4 trigger the GPS-location refusal.
	 */
	private Boolean isShezhi1,isShezhi2,isShezhi3,isShezhi4;
	private TextWatcher priceMaxEdittextWatcher;
	private TextWatcher priceEdittextWatcher;
	private TextWatcher zengSongComEditWatcher;
	private TextWatcher zengSongComToSaleEditWatcher;

	private Entity_Client entity;

	/**
	 * This wires every clickable view to onClick and every numeric field to onFocusChange. It also
	 * sets input restrictions and installs the watchers that enforce quantity, discount and
	 * promotion limits as the user types.
	 */
	@Override
    protected void setListener() {
		back.setOnClickListener(this); // 返回
		save.setOnClickListener(this); // 保存
		text24.setOnClickListener(this);
		text25.setOnClickListener(this);
		layout1.setOnClickListener(this);
		layout2.setOnClickListener(this);
		layout3.setOnClickListener(this);
		layout4.setOnClickListener(this);
		text13.setOnClickListener(this);
		bianji.setOnClickListener(this);
		layout5.setOnClickListener(this);
		layout7.setOnClickListener(this);
		layout8.setOnClickListener(this);
		priceEdit.setOnFocusChangeListener(this);
		priceMaxEdit.setOnFocusChangeListener(this);
		discountEdit.setOnFocusChangeListener(this);
		discountCountEdit.setOnFocusChangeListener(this);
		posunEdit.setOnFocusChangeListener(this);
		zengSongEdit.setOnFocusChangeListener(this);
		cuXiaoEdit.setOnFocusChangeListener(this);
		cuXiao2Edit.setOnFocusChangeListener(this);
		zengSongComEdit.setOnFocusChangeListener(this);
		zengSongComToSaleEdit.setOnFocusChangeListener(this);

		// Price and discount fields accept digits and a decimal point. The key listener, not the
		// input type, is what limits the characters.
		priceEdit.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
		priceEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
		priceMaxEdit.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
		priceMaxEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
		discountEdit.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
		discountEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
		// The gift and loss quantities are whole numbers, so only digits are allowed. The watchers
		// parse these fields with integer parsing.
		zengSongComEdit.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
		zengSongComEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
		zengSongComToSaleEdit.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
		zengSongComToSaleEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
		posunEdit.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
		posunEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789"));

		Utils.setPoint(priceMaxEdit, 2);
		Utils.setPoint(priceEdit, 2);
		Utils.setPoint(discountEdit, 2);
		// The price watchers are attached after the input restrictions are set, so they only ever
		// see text from the allowed characters.
		priceEdit.addTextChangedListener(priceEdittextWatcher);
		priceMaxEdit.addTextChangedListener(priceMaxEdittextWatcher);
		// The gift quantity must be greater than 0 and must keep the combined promotion total
		// within oldCount.
		zengSongEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Replacing the text with "" re-enters this watcher; the empty-text guard is what
				// ends that second pass, so every branch that clears the field must stay behind
				// it.
				if (!Utils.isEmpty(zengSongEdit.getText().toString())) {
					if (zengSongEdit.getText().toString().equals("0")) {
						zengSongEdit.setText("");
						DialogFactory.showToast(Activity_Order_Product_Change.this, "请填写大于0的产品数量");
						return;
					}
					// oldCount must hold a plain integer string here; anything else makes parseInt
					// throw inside the text callback.
					int count = Integer.parseInt(oldCount);
					// All seven promotion quantities together may not exceed the order quantity.
					// For example, with oldCount 10 and 4 + 3 + 2 already entered elsewhere,
					// typing 2 gives 11 > 10 and clears only this field. The same sum is repeated
					// in the other quantity watchers, so adding a new promotion field means
					// updating every copy.
					if (count < nullToZero(zengSongComEdit.getText().toString().trim())
							+ nullToZero(zengSongEdit.getText().toString().trim())
							+ nullToZero(discountCountEdit.getText().toString().trim())
							+ nullToZero(zengSongComToSaleEdit.getText().toString().trim())
							+ nullToZero(cuXiaoEdit.getText().toString().trim())
							+ nullToZero(posunEdit.getText().toString().trim())
							+ nullToZero(cuXiao2Edit.getText().toString().trim())) {
						zengSongEdit.setText("");
						DialogFactory.showDialog(Activity_Order_Product_Change.this, "优惠总数量不得大于产品数量");
						return;
					}
				}

			}
		});
		posunEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {
				if (!Utils.isEmpty(posunEdit.getText().toString())) {
					if (posunEdit.getText().toString().equals("0")) {
						posunEdit.setText("");
						DialogFactory.showToast(Activity_Order_Product_Change.this, "请填写大于0的产品数量");
						return;
					}
					int count = Integer.parseInt(oldCount);
					if (count < nullToZero(zengSongComEdit.getText().toString().trim())
							+ nullToZero(zengSongEdit.getText().toString().trim())
							+ nullToZero(discountCountEdit.getText().toString().trim())
							+ nullToZero(zengSongComToSaleEdit.getText().toString().trim())
							+ nullToZero(cuXiaoEdit.getText().toString().trim())
							+ nullToZero(posunEdit.getText().toString().trim())
							+ nullToZero(cuXiao2Edit.getText().toString().trim())) {
						posunEdit.setText("");
						DialogFactory.showDialog(Activity_Order_Product_Change.this, "优惠总数量不得大于产品数量");
					}
				}
				// changShangXian runs on every edit of this field, including after an over-limit
				// value has been cleared, because this branch does not return.
				changShangXian();
			}
		});
		discountEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {
				if (!Utils.isEmpty(discountEdit.getText().toString())) {
					// Both "0" and "0." are rejected, because a discount must be above 0.
					if (discountEdit.getText().toString().equals("0") || discountEdit.getText().toString().equals("0.")) {
						discountEdit.setText("");
						DialogFactory.showDialog(Activity_Order_Product_Change.this, "折扣必须大于0");
						return;
					}

					// Together with the check above, this keeps the discount strictly between 0
					// and 10.
					if (Float.parseFloat((discountEdit.getText().toString())) >= 10) {// 折扣必须小于10
						discountEdit.setText("");
						DialogFactory.showToast(Activity_Order_Product_Change.this, "折扣必须小于10");
						return;
					}
				}

			}
		});
		// The discounted quantity follows the same rules as the other promotion quantities:
		// greater than 0 and within the combined cap.
		discountCountEdit.addTextChangedListener(new TextWatcher() {


			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {
				if (!Utils.isEmpty(discountCountEdit.getText().toString())) {
					if (discountCountEdit.getText().toString().equals("0")) {
						discountCountEdit.setText("");
						DialogFactory.showDialog(Activity_Order_Product_Change.this, "请填写大于0的产品数量");
						return;
					}
					int count = Integer.parseInt(oldCount);
					if (count < nullToZero(zengSongComEdit.getText().toString().trim())
							+ nullToZero(zengSongEdit.getText().toString().trim())
							+ nullToZero(discountCountEdit.getText().toString().trim())
							+ nullToZero(zengSongComToSaleEdit.getText().toString().trim())
							+ nullToZero(cuXiaoEdit.getText().toString().trim())
							+ nullToZero(posunEdit.getText().toString().trim())
							+ nullToZero(cuXiao2Edit.getText().toString().trim())) {
						discountCountEdit.setText("");
						DialogFactory.showDialog(Activity_Order_Product_Change.this, "优惠总数量不得大于产品数量");
						return;
					}
				}
			}
		});
		// This is the client promotion gift. After the shared quantity checks, it also applies
		// per-client limits, either refused outright or offered as an override depending on the
		// user.
		cuXiaoEdit.addTextChangedListener(new TextWatcher() {


			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {
				if (!Utils.isEmpty(cuXiaoEdit.getText().toString())) {
					if (cuXiaoEdit.getText().toString().equals("0")) {
						cuXiaoEdit.setText("");
						DialogFactory.showDialog(Activity_Order_Product_Change.this, "请填写大于0的产品数量");
						return;
					}
					int count = Integer.parseInt(oldCount);
					if (count < nullToZero(zengSongComEdit.getText().toString().trim())
							+ nullToZero(zengSongEdit.getText().toString().trim())
							+ nullToZero(discountCountEdit.getText().toString().trim())
							+ nullToZero(zengSongComToSaleEdit.getText().toString().trim())
							+ nullToZero(cuXiaoEdit.getText().toString().trim())
							+ nullToZero(posunEdit.getText().toString().trim())
							+ nullToZero(cuXiao2Edit.getText().toString().trim())) {
						cuXiaoEdit.setText("");
						DialogFactory.showDialog(Activity_Order_Product_Change.this, "优惠总数量不得大于产品数量");
						return;
					}
					// Role "6", or opening from "Fragment_Main_User", gets the strict path: a
					// limit breach is refused outright with no option to override. Other users go
					// through the isShezhi1 path below, where they may choose "强行享受".
					if (UserData.UserRole(Activity_Order_Product_Change.this).equals("6")||src.equals("Fragment_Main_User"))
					{
						if (!Utils.isEmpty(kehusc) && !kehusc.equals("0")) {
							DialogFactory.showDialog(Activity_Order_Product_Change.this,
									"仅限客户前" + khcishu + "次销售,不能超过促销上限");
							return;
						}
						if (isShezhi3) {
							cuXiaoEdit.setText("");
							DialogFactory.showDialog(Activity_Order_Product_Change.this, "仅限已创建GPS位置客户");
							return;
						}
						if (unitType.equals("2")) {
							if (!Utils.isEmpty(skehucount)
									&& Integer.parseInt(skehucount) < Integer.parseInt(cuXiaoEdit.getText()
											.toString())) {// 赠送客户数量上限
								cuXiaoEdit.setText("");
								DialogFactory.showDialog(Activity_Order_Product_Change.this, "赠送客户超过数量上限");
								return;
							}
							if (!Utils.isEmpty(skehumoney)
									&& Double.parseDouble(skehumoney) < (Integer.parseInt(cuXiaoEdit.getText()
											.toString()) * Double
											.parseDouble(priceMaxEdit.getText().toString()))) {// 赠送客户金额上限
								cuXiaoEdit.setText("");
								DialogFactory.showDialog(Activity_Order_Product_Change.this, "赠送客户超过上限金额");
								return;
							}
						} else {
							if (!Utils.isEmpty(skehucount)
									&& Integer.parseInt(skehucount)
											* nullToZero(entity.getCount()) < Integer.parseInt(cuXiaoEdit.getText()
											.toString())) {// 赠送客户数量上限
								cuXiaoEdit.setText("");
								DialogFactory.showDialog(Activity_Order_Product_Change.this, "赠送客户超过数量上限");
								return;
							}
							if (!Utils.isEmpty(skehumoney)
									&& Double.parseDouble(skehumoney) < (Integer.parseInt(cuXiaoEdit.getText()
											.toString()) * Double
									.parseDouble(priceEdit.getText().toString()))) {// 赠送客户金额上限
								cuXiaoEdit.setText("");
								DialogFactory.showDialog(Activity_Order_Product_Change.this, "赠送客户超过上限金额");
								return;
							}
						}
					} else if(isShezhi1)
					{
						// Limits are only checked when quxiaoxianzhi is "0". Any other value lets
						// the entered quantity stand and falls through to changShangXian.
						if (quxiaoxianzhi.equals("0"))
						{
							if (!Utils.isEmpty(kehusc) && !kehusc.equals("0")) {
								Dialog_TiaoCenter dialog = new Dialog_TiaoCenter(Activity_Order_Product_Change.this, "仅限客户前" + khcishu + "次销售,不能超过促销上限", "1");
								dialog.setCancelstr("强行享受");
								dialog.setOkstr("确定");
								dialog.dialog();
								dialog.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
									@Override
									public void ok() {
										// Pressing "确定" withdraws the promotion quantity. The
										// cancel button, labelled "强行享受", keeps it and calls
										// showDialogComment instead.
										cuXiaoEdit.setText("");
									}

									@Override
									public void cancel() {
										showDialogComment();

									}
								});
								return;
							}
							// Unlike the check above, this one does not return, so the quantity
							// and amount checks below still run after the dialog is shown.
							if (isShezhi3) {
								Dialog_TiaoCenter dialog = new Dialog_TiaoCenter(Activity_Order_Product_Change.this, "仅限已创建GPS位置客户", "1");
								dialog.setCancelstr("强行享受");
								dialog.setOkstr("确定");
								dialog.dialog();
								dialog.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
									@Override
									public void ok() {
										cuXiaoEdit.setText("");
									}

									@Override
									public void cancel() {
										showDialogComment();

									}
								});
							}
							// The cap depends on unitType. For "2" the limit is compared as is and
							// valued at priceMaxEdit. Otherwise it is multiplied by the entity's
							// count and valued at priceEdit. For example, skehucount 3 and count
							// 12 give a cap of 36.
							if (unitType.equals("2")) {
								if (!Utils.isEmpty(skehucount)
										&& Integer.parseInt(skehucount) < Integer.parseInt(cuXiaoEdit.getText()
										.toString())) {// 赠送客户数量上限
									Dialog_TiaoCenter dialog = new Dialog_TiaoCenter(Activity_Order_Product_Change.this, "赠送客户超过数量上限", "1");
									dialog.setCancelstr("强行享受");
									dialog.setOkstr("确定");
									dialog.dialog();
									dialog.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
										@Override
										public void ok() {
											cuXiaoEdit.setText("");
										}

										@Override
										public void cancel() {
											showDialogComment();

										}
									});
									return;
								}
								// The amount cap compares quantity times price against skehumoney.
								// For example, 5 at 12.50 is 62.5, which is refused when
								// skehumoney is 60.
								if (!Utils.isEmpty(skehumoney)
										&& Double.parseDouble(skehumoney) < (Integer.parseInt(cuXiaoEdit.getText()
										.toString()) * Double
										.parseDouble(priceMaxEdit.getText().toString()))) {// 赠送客户金额上限
									Dialog_TiaoCenter dialog = new Dialog_TiaoCenter(Activity_Order_Product_Change.this, "赠送客户超过上限金额", "1");
									dialog.setCancelstr("强行享受");
									dialog.setOkstr("确定");
									dialog.dialog();
									dialog.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
										@Override
										public void ok() {
											cuXiaoEdit.setText("");
										}

										@Override
										public void cancel() {
											showDialogComment();

										}
									});
									return;
								}
							} else {
								if (!Utils.isEmpty(skehucount)
										&& Integer.parseInt(skehucount)
										* nullToZero(entity.getCount()) < Integer.parseInt(cuXiaoEdit.getText()
										.toString())) {// 赠送客户数量上限
									Dialog_TiaoCenter dialog = new Dialog_TiaoCenter(Activity_Order_Product_Change.this, "赠送客户超过数量上限", "1");
									dialog.setCancelstr("强行享受");
									dialog.setOkstr("确定");
									dialog.dialog();
									dialog.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
										@Override
										public void ok() {
											cuXiaoEdit.setText("");
										}

										@Override
										public void cancel() {
											showDialogComment();

										}
									});
									return;
								}
								if (!Utils.isEmpty(skehumoney)
										&& Double.parseDouble(skehumoney) < (Integer.parseInt(cuXiaoEdit.getText()
										.toString()) * Double
										.parseDouble(priceEdit.getText().toString()))) {// 赠送客户金额上限
									Dialog_TiaoCenter dialog = new Dialog_TiaoCenter(Activity_Order_Product_Change.this, "赠送客户超过上限金额", "1");
									dialog.setCancelstr("强行享受");
									dialog.setOkstr("确定");
									dialog.dialog();
									dialog.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
										@Override
										public void ok() {
											cuXiaoEdit.setText("");
										}

										@Override
										public void cancel() {
											showDialogComment();

										}
									});
									return;
								}
							}
						}
					}
					else
					{
						// With isShezhi1 false, the product is treated as outside the promotion
						// list, and any non-empty entry raises this prompt. Here the ok button
						// reads "取消", so it clears the field.
						Dialog_TiaoCenter dialog = new Dialog_TiaoCenter(Activity_Order_Product_Change.this, "该产品未被列入可促销清单中,是否强制享受促销赠送客户?", "1");
						dialog.setCancelstr("强行享受");
						dialog.setOkstr("取消");
						dialog.dialog();
						dialog.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
							@Override
							public void ok() {
								cuXiaoEdit.setText("");
							}

							@Override
							public void cancel() {
								showDialogComment();

							}
						});
						return;
					}
				}
				// This is reached only when no check returned early, so a refused or prompted
				// entry does not trigger changShangXian.
				changShangXian();

			}
		});
		// This is the salesman promotion gift. Its checks mirror cuXiaoEdit but use the salesman
		// limits.
		cuXiao2Edit.addTextChangedListener(new TextWatcher() {


			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {
				if (!Utils.isEmpty(cuXiao2Edit.getText().toString())) {
					if (cuXiao2Edit.getText().toString().equals("0")) {
						cuXiao2Edit.setText("");
						DialogFactory.showDialog(Activity_Order_Product_Change.this, "请填写大于0的产品数量");
						return;
					}
					int count = Integer.parseInt(oldCount);
					if (count < nullToZero(zengSongComEdit.getText().toString().trim())
							+ nullToZero(zengSongEdit.getText().toString().trim())
							+ nullToZero(discountCountEdit.getText().toString().trim())
							+ nullToZero(zengSongComToSaleEdit.getText().toString().trim())
							+ nullToZero(cuXiaoEdit.getText().toString().trim())
							+ nullToZero(posunEdit.getText().toString().trim())
							+ nullToZero(cuXiao2Edit.getText().toString().trim())) {
						cuXiao2Edit.setText("");
						DialogFactory.showDialog(Activity_Order_Product_Change.this, "优惠总数量不得大于产品数量");
						return;
					}

					// This is the same strict/soft split as cuXiaoEdit, but driven by the ywy
					// limits (ywysc, sywycount, sywymoney) and isShezhi2/isShezhi4.
					if (UserData.UserRole(Activity_Order_Product_Change.this).equals("6")||src.equals("Fragment_Main_User"))
					{
						if (!Utils.isEmpty(ywysc) && !ywysc.equals("0")) {
							cuXiao2Edit.setText("");
							DialogFactory.showDialog(Activity_Order_Product_Change.this,
									"仅限客户前" + ywycishu + "次销售,不能超过促销上限");
							return;
						}
						if (isShezhi4) {
							DialogFactory.showDialog(Activity_Order_Product_Change.this, "仅限已创建GPS位置客户");
							cuXiao2Edit.setText("");
							return;
						}
						if (unitType.equals("2")) {
							if (!Utils.isEmpty(sywycount)
									&& Integer.parseInt(sywycount) < Integer.parseInt(cuXiao2Edit.getText()
											.toString())) {// 赠送业务员数量上限
								cuXiao2Edit.setText("");
								DialogFactory.showDialog(Activity_Order_Product_Change.this, "赠送业务员超过数量上限");
								return;
							}
							if (!Utils.isEmpty(sywymoney)
									&& Double.parseDouble(sywymoney) < (Integer.parseInt(cuXiao2Edit.getText()
											.toString()) * Double
											.parseDouble(priceMaxEdit.getText().toString()))) {// 赠送业务员金额上限
								cuXiao2Edit.setText("");
								DialogFactory.showDialog(Activity_Order_Product_Change.this, "赠送客户超过上限金额");
								return;
							}
						} else {
							if (!Utils.isEmpty(sywycount)
									&& Integer.parseInt(sywycount)
											* nullToZero(entity.getCount()) < Integer.parseInt(cuXiao2Edit.getText()
											.toString())) {// 赠送业务员数量上限
								cuXiao2Edit.setText("");
								DialogFactory.showDialog(Activity_Order_Product_Change.this, "赠送业务员超过数量上限");
								return;
							}
							if (!Utils.isEmpty(sywymoney)
									&& Double.parseDouble(sywymoney) < (Integer.parseInt(cuXiao2Edit.getText()
											.toString()) * Double
											.parseDouble(priceEdit.getText().toString()))) {// 赠送业务员金额上限
								cuXiao2Edit.setText("");
								DialogFactory.showDialog(Activity_Order_Product_Change.this, "赠送客户超过上限金额");
								return;
							}
						}
					} else if(isShezhi2)
					{
						if (quxiaoxianzhi.equals("0"))
						{
							if (!Utils.isEmpty(ywysc) && !ywysc.equals("0")) {
								Dialog_TiaoCenter dialog = new Dialog_TiaoCenter(Activity_Order_Product_Change.this, "仅限客户前" + ywycishu + "次销售,不能超过促销上限", "1");
								dialog.setCancelstr("强行享受");
								dialog.setOkstr("确定");
								dialog.dialog();
								dialog.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
									@Override
									public void ok() {
										cuXiao2Edit.setText("");
									}

									@Override
									public void cancel() {
										showDialogComment();

									}
								});
								return;
							}
							if (isShezhi4) {
								Dialog_TiaoCenter dialog = new Dialog_TiaoCenter(Activity_Order_Product_Change.this, "仅限已创建GPS位置客户", "1");
								dialog.setCancelstr("强行享受");
								dialog.setOkstr("确定");
								dialog.dialog();
								dialog.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
									@Override
									public void ok() {
										cuXiao2Edit.setText("");
									}

									@Override
									public void cancel() {
										showDialogComment();

									}
								});
							}
							// This mirrors the unitType split used for cuXiaoEdit: "2" uses the
							// raw limit and priceMaxEdit, while other types scale by the entity
							// count and use priceEdit.
							if (unitType.equals("2")) {
								if (!Utils.isEmpty(sywycount)
										&& Integer.parseInt(sywycount) < Integer.parseInt(cuXiao2Edit.getText()
										.toString())) {// 赠送业务员数量上限
									Dialog_TiaoCenter dialog = new Dialog_TiaoCenter(Activity_Order_Product_Change.this, "赠送业务员超过数量上限", "1");
									dialog.setCancelstr("强行享受");
									dialog.setOkstr("确定");
									dialog.dialog();
									dialog.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
										@Override
										public void ok() {
											cuXiao2Edit.setText("");
										}

										@Override
										public void cancel() {
											showDialogComment();

										}
									});
									return;
								}
								if (!Utils.isEmpty(sywymoney)
										&& Double.parseDouble(sywymoney) < (Integer.parseInt(cuXiao2Edit.getText()
										.toString()) * Double
										.parseDouble(priceMaxEdit.getText().toString()))) {// 赠送业务员金额上限
									Dialog_TiaoCenter dialog = new Dialog_TiaoCenter(Activity_Order_Product_Change.this, "赠送客户超过上限金额", "1");
									dialog.setCancelstr("强行享受");
									dialog.setOkstr("确定");
									dialog.dialog();
									dialog.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
										@Override
										public void ok() {
											cuXiao2Edit.setText("");
										}

										@Override
										public void cancel() {
											showDialogComment();

										}
									});
									return;
								}
							} else {
								if (!Utils.isEmpty(sywycount)
										&& Integer.parseInt(sywycount)
										* nullToZero(entity.getCount()) < Integer.parseInt(cuXiao2Edit.getText()
										.toString())) {// 赠送业务员数量上限
									Dialog_TiaoCenter dialog = new Dialog_TiaoCenter(Activity_Order_Product_Change.this, "赠送业务员超过数量上限", "1");
									dialog.setCancelstr("强行享受");
									dialog.setOkstr("确定");
									dialog.dialog();
									dialog.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
										@Override
										public void ok() {
											cuXiao2Edit.setText("");
										}

										@Override
										public void cancel() {
											showDialogComment();

										}
									});
									return;
								}
								if (!Utils.isEmpty(sywymoney)
										&& Double.parseDouble(sywymoney) < (Integer.parseInt(cuXiao2Edit.getText()
										.toString()) * Double
										.parseDouble(priceEdit.getText().toString()))) {// 赠送业务员金额上限
									Dialog_TiaoCenter dialog = new Dialog_TiaoCenter(Activity_Order_Product_Change.this, "赠送业务员超过上限金额", "1");
									dialog.setCancelstr("强行享受");
									dialog.setOkstr("确定");
									dialog.dialog();
									dialog.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
										@Override
										public void ok() {
											cuXiao2Edit.setText("");
										}

										@Override
										public void cancel() {
											showDialogComment();

										}
									});
									return;
								}
							}
						}
					}
					else
					{
						Dialog_TiaoCenter dialog = new Dialog_TiaoCenter(Activity_Order_Product_Change.this, "该产品未被列入可促销清单中,是否强制享受促销赠送业务员?", "1");
						dialog.setCancelstr("强行享受");
						dialog.setOkstr("取消");
						dialog.dialog();
						dialog.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
							@Override
							public void ok() {
								cuXiao2Edit.setText("");
							}

							@Override
							public void cancel() {
								showDialogComment();

							}
						});
					}
				}
				changShangXian();

			}
		});

		// These two watchers are built elsewhere and must exist before setListener runs; otherwise
		// null is registered.
		zengSongComEdit.addTextChangedListener(zengSongComEditWatcher);
		zengSongComToSaleEdit.addTextChangedListener(zengSongComToSaleEditWatcher);

		// The list dialog is created once here and reused for its item callbacks.
		dialog_list = new Dialog_List(this);
		dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {

			@Override
			public void itemClick(String result, String typeStr) {
				// Only the "公司促销规则设置" item is handled. The request code records which stype was
				// opened: 5 for "1" and 6 for "0". Any other stype does nothing.
				if (typeStr.equals("公司促销规则设置")) {
					if (stype.equals("1")) {
						Intent in3 = new Intent(Activity_Order_Product_Change.this, Activity_Product_CuxiaoGuiZe.class);
						in3.putExtra("pname", entity.getName());
						in3.putExtra("pid", entity.getId());
						in3.putExtra("stype", "1");
						// The customer id is passed along so that the rule screen works for this
						// order's client.
						in3.putExtra("customerid", clientid);
						startActivityForResult(in3, 5);
					} else if (stype.equals("0")) {
						Intent in3 = new Intent(Activity_Order_Product_Change.this, Activity_Product_CuxiaoGuiZe.class);
						in3.putExtra("pname", entity.getName());
						in3.putExtra("pid", entity.getId());
						in3.putExtra("stype", "0");
						in3.putExtra("customerid", clientid);
						startActivityForResult(in3, 6);
					}

				}
			}
		});
	}
}
