/*
 * Lets the user choose how an order's freight cost is split among customer ("0"), company ("1")
 * and salesperson ("2"), and either hands that choice back to the calling screen or sends it to
 * the server for a saved order. initDate reads the intent extras. With src "1" it only pre-fills
 * the form, and save returns the rule through result codes 9, 11, 12, 14 or 15. With src "2" it
 * also loads the stored order, its reply list and the old freight text, and save posts the new
 * rule together with an extra reply. The check boxes pick a mode, and checkChengDan rebuilds the
 * preview label and the carryfeetypedetail strings that save later sends. Server replies reach
 * handlerMessage through handlerHolder, and a successful reply ends the screen with result code 7.
 */
package com.pelreren.pelreren.work.xiaoshouneiqin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.entity.entity_dao.WuLiu_SendInfo;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Order;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_OrderUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.UrlUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.ChangeYunFei_Money;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity listens to its own clicks and receives handler messages, so network callbacks
 * always finish in handlerMessage, where the loading dialog is closed.
 */
public class Activity_Order_Yunfei_ChengDan extends BaseActivity implements View.OnClickListener,
        HandlerUtils.OnReceiveMessageListener {
	private String[] moreArray = { "公司", "业务员", "客户" };
	private ImageView back;
	/**
	 * text8 holds the "main party bears all freight" sentence, text1 and text2 label the two
	 * sharing parties, and chengdan2 shows the live preview of the chosen rule.
	 */
	private TextView save, text8, text1, text2, chengdan2;
	/*0是客户，1是公司，2是业务员*/
	private String fchengdan = "", str = "", data = "", mstr, mstr2, string2, string1, tstr = "", src = "", tstr2,
			str2 = "", fstr, yuanyunfei = "", carryfeetypedetail4 = "", carryfeetypedetail3 = "",
			carryfeetypedetail2 = "", carryfeetypedetail = "",changjia = "",orderid = "",pos = "";
	/**
	 * edit1 and edit2 hold fixed amounts for the two sharing parties. edit3 and edit4 hold the
	 * salesperson and customer percentage beyond the factory price. edit5 and edit6 hold the
	 * salesperson and customer percentage beyond the goods amount, as the save validation messages
	 * show.
	 */
	private EditText edit1, edit2, edit3, edit4, edit5, edit6;
	/**
	 * checkBox1 selects the fixed-amount split, checkBox2/3/5/6 each pair with edit3/4/5/6, and
	 * checkBox7 means the main party bears everything; changeCheckBox keeps exactly one of them
	 * checked.
	 */
	private CheckBox checkBox1, checkBox2, checkBox3, checkBox5, checkBox6, checkBox7;
	/**
	 * Its visibility is read again in save to choose between the branch that allows every mode and
	 * the branch that accepts only checkBox1 or checkBox7.
	 */
	private LinearLayout layout2;
	private LinearLayout topLayout;
	private LinearLayout chengdan2Layout;
	private RequestParams params;
	/**
	 * Only created in saveHttp; onDestroy stops its request when it exists.
	 */
	private XutilsHttpUtil xhu = null;
	/**
	 * Filled either by setDataToList from the local-store orders or replaced wholesale by
	 * httpBackInfo; only its first element is ever returned to the caller.
	 */
	private ArrayList<Entity_Work> listTemp = new ArrayList<>();
	private HandlerUtils.HandlerHolder handlerHolder = null;
	/**
	 * Set false in onDestroy so that handlerMessage ignores messages that arrive after the screen
	 * is gone.
	 */
	private boolean ispay = true;
	private ChangeYunFei_Money changeYunFei_money = null;
	private ArrayList<Entity_Work.Entity_Reply> replylist = null;//原备注数据
	/**
	 * The stored order passed as the "forder" extra in the src "2" flow; when it is null the form
	 * is filled from the data string instead, and the unchanged-rule checks in save are skipped.
	 */
	private Entity_Work entity_work = null;

	@Override
	protected void setConvertView(Bundle bundle) {
		view = inflater.inflate(R.layout.activity_yunfei_yuandan_fanhuo, null);
	}

	@Override
	protected void findViewById() {
		back = (ImageView) findViewById(R.id.img_back);
		save = (TextView) findViewById(R.id.save);
		text1 = (TextView) findViewById(R.id.text1);
		text2 = (TextView) findViewById(R.id.text2);
		text8 = (TextView) findViewById(R.id.text8);
		chengdan2 = (TextView) findViewById(R.id.chengdan2);
		edit1 = (EditText) findViewById(R.id.edit1);
		edit2 = (EditText) findViewById(R.id.edit2);
		edit3 = (EditText) findViewById(R.id.edit3);
		edit4 = (EditText) findViewById(R.id.edit4);
		edit5 = (EditText) findViewById(R.id.edit5);
		edit6 = (EditText) findViewById(R.id.edit6);
		checkBox1 = (CheckBox) findViewById(R.id.checkBox1);
		checkBox2 = (CheckBox) findViewById(R.id.checkBox2);
		checkBox3 = (CheckBox) findViewById(R.id.checkBox3);
		checkBox5 = (CheckBox) findViewById(R.id.checkBox5);
		checkBox6 = (CheckBox) findViewById(R.id.checkBox6);
		checkBox7 = (CheckBox) findViewById(R.id.checkBox7);
		layout2 = (LinearLayout) findViewById(R.id.layout2);
		topLayout = (LinearLayout) findViewById(R.id.topLayout);
		chengdan2Layout = (LinearLayout) findViewById(R.id.chengdan2Layout);
	}

	@Override
	protected void setListener() {
		// Amount fields accept digits and a dot, while the four percentage fields accept digits
		// only, so the Double.parseDouble calls in the watchers below only ever see plain whole
		// numbers.
		edit1.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
		Utils.setPoint(edit1, 2);
		edit2.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
		Utils.setPoint(edit2, 2);
		edit3.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
		edit4.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
		edit5.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
		edit6.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
		// Every check box and button shares onClick, which tells them apart by comparing the view
		// reference.
		save.setOnClickListener(this);
		back.setOnClickListener(this);
		checkBox1.setOnClickListener(this);
		checkBox2.setOnClickListener(this);
		checkBox3.setOnClickListener(this);
		checkBox5.setOnClickListener(this);
		checkBox6.setOnClickListener(this);
		checkBox7.setOnClickListener(this);
		/*百分比输入限制*/
		edit3.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Empty text returns early, so clearing the field, including the reset to "" just
				// below, does not re-run the range check or the preview.
				if (Utils.isEmpty(edit3.getText().toString())) {
					return;
				} else {
					// A value above 100 is rejected with a dialog and the field is cleared; the
					// clearing fires this watcher again, which then stops at the empty check.
					if (Double.parseDouble(edit3.getText().toString()) > 100) {
						DialogFactory.showDialog(Activity_Order_Yunfei_ChengDan.this, "不能大于100");
						edit3.setText("");
						return;
					}
					// Only the edit-order flow (src "2") rebuilds the preview and the
					// carryfeetypedetail strings while typing; in the src "1" flow save reads the
					// fields directly. src starts as "", so the empty check also covers a missing
					// src extra.
					if (!Utils.isEmpty(src)) {
						if (src.equals("2")) {
							checkChengDan();
						}
					}
				}
			}
		});
		edit4.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Same 0–100 check as edit3, for the customer percentage beyond the factory price.
				if (Utils.isEmpty(edit4.getText().toString())) {
					return;
				} else {
					if (Double.parseDouble(edit4.getText().toString()) > 100) {
						DialogFactory.showDialog(Activity_Order_Yunfei_ChengDan.this, "不能大于100");
						edit4.setText("");
						return;
					}
					if (!Utils.isEmpty(src)) {
						if (src.equals("2")) {
							checkChengDan();
						}
					}
				}
			}
		});
		edit5.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Same 0–100 check for the salesperson percentage beyond the goods amount; in the
				// src "2" flow initDate adds a second watcher to this field that calls
				// checkChengDan on every change.
				if (Utils.isEmpty(edit5.getText().toString())) {
					return;
				} else {
					if (Double.parseDouble(edit5.getText().toString()) > 100) {
						DialogFactory.showDialog(Activity_Order_Yunfei_ChengDan.this, "不能大于100");
						edit5.setText("");
						return;
					}
					if (!Utils.isEmpty(src)) {
						if (src.equals("2")) {
							checkChengDan();
						}
					}
				}
			}
		});
	}

	@Override
	protected void initDate() {
		// Created first because both the network callback and saveHttp post their results through
		// this holder.
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		// Without extras nothing is filled in and src stays "", so save passes validation but
		// neither its "1" nor its "2" branch runs.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// src "1" only edits a rule for a caller, and src "2" edits the rule of a stored order
			// and saves it to the server.
			src = bundle.getString("src");
			if (src.equals("1")) {
				fchengdan = bundle.getString("fchengdan");
				data = bundle.getString("data");
				if (!Utils.isEmpty(data)) {
					// data has the same underscore layout that save builds: main party, first
					// amount, first party, second amount, second party. For example "1_50_2_0_-1"
					// means the company is the main party and the salesperson shares 50, so edit1
					// becomes 50 and checkBox1 is checked.
					String[] array = Utils.strToArray(data, "_");
					/*赋值1是公司，2是业务员，0是客户*/
					if (array[0].equals("1")) {
						// For each main party, fstr holds its code, str and mstr hold the code and
						// label of the party entered in edit1, and str2 and mstr2 hold those of
						// the party entered in edit2. checkChengDan and save assemble their
						// strings from these fields.
						text8.setText("本单运费由公司全部承担");
						text1.setText("由业务员承担");
						text2.setText("由客户承担");
						mstr = "业务员";
						mstr2 = "客户";
						str = "2";
						str2 = "0";
						fstr = "1";
						// Only when the company is the main party can a percentage rule arrive, as
						// "party_percent" in the carryfeetypedetail3 extra (factory price) or the
						// carryfeetypedetail4 extra (goods amount). This local variable hides the
						// field of the same name, so the field keeps "" here.
						if (!Utils.isEmpty(bundle.getString("carryfeetypedetail3"))) {
							String carryfeetypedetail3 = bundle.getString("carryfeetypedetail3");
							// "0_30" selects the customer box checkBox3 with edit4 = 30, and
							// "2_30" selects the salesperson box checkBox2 with edit3 = 30; any
							// other party code falls back to checkBox7.
							if (Utils.strToArray(carryfeetypedetail3, "_")[0].equals("0")) {
								changeCheckBox(checkBox3);
								checkBox1.setVisibility(View.VISIBLE);
								layout2.setVisibility(View.VISIBLE);
								edit4.setText(Utils.strToArray(carryfeetypedetail3, "_")[1]);
							} else if (Utils.strToArray(carryfeetypedetail3, "_")[0].equals("2")) {
								changeCheckBox(checkBox2);
								checkBox1.setVisibility(View.VISIBLE);
								layout2.setVisibility(View.VISIBLE);
								edit3.setText(Utils.strToArray(carryfeetypedetail3, "_")[1]);
							} else {
								checkBox1.setVisibility(View.VISIBLE);
								layout2.setVisibility(View.VISIBLE);
								changeCheckBox(checkBox7);
							}
						} else if (!Utils.isEmpty(bundle.getString("carryfeetypedetail4"))) {
							String carryfeetypedetail4 = bundle.getString("carryfeetypedetail4");
							// The goods-amount variant: "0" maps to checkBox6 with edit6, and "2"
							// maps to checkBox5 with edit5, and each of those boxes is made
							// visible explicitly.
							if (Utils.strToArray(carryfeetypedetail4, "_")[0].equals("0")) {
								changeCheckBox(checkBox6);
								checkBox1.setVisibility(View.VISIBLE);
								checkBox6.setVisibility(View.VISIBLE);
								layout2.setVisibility(View.VISIBLE);
								edit6.setText(Utils.strToArray(carryfeetypedetail4, "_")[1]);
							} else if (Utils.strToArray(carryfeetypedetail4, "_")[0].equals("2")) {
								changeCheckBox(checkBox5);
								checkBox1.setVisibility(View.VISIBLE);
								checkBox5.setVisibility(View.VISIBLE);
								layout2.setVisibility(View.VISIBLE);
								edit5.setText(Utils.strToArray(carryfeetypedetail4, "_")[1]);
							}
						} else {
							// With no percentage rule, checkBox7 is the default, and a non-zero
							// amount at array[1] or array[3] replaces it with checkBox1. For
							// "1_0_-1_0_-1" both amounts are "0", so checkBox7 stays checked.
							checkBox1.setVisibility(View.VISIBLE);
							layout2.setVisibility(View.VISIBLE);
							changeCheckBox(checkBox7);
							if (!array[1].equals("0")) {
								edit1.setText(array[1]);
								changeCheckBox(checkBox1);
							}
							if (!array[3].equals("0")) {
								edit2.setText(array[3]);
								changeCheckBox(checkBox1);
							}
						}
					} else if (array[0].equals("0")) {
						// The customer as main party reads only the fixed-amount part of data;
						// percentage extras are not looked at in this branch.
						changeCheckBox(checkBox7);
						text8.setText("本单运费由客户全部承担");
						text1.setText("由业务员承担");
						text2.setText("由公司承担");
						mstr = "业务员";
						mstr2 = "公司";
						str = "2";
						str2 = "1";
						fstr = "0";
						if (!array[1].equals("0")) {
							edit1.setText(array[1]);
							changeCheckBox(checkBox1);
						}
						if (!array[3].equals("0")) {
							edit2.setText(array[3]);
							changeCheckBox(checkBox1);
						}
					} else if (array[0].equals("2")) {
						// With the salesperson as main party, edit1 is for the company and edit2
						// is for the customer in this flow.
						changeCheckBox(checkBox7);
						text8.setText("本单运费由业务员全部承担");
						text1.setText("由公司承担");
						text2.setText("由客户承担");
						mstr = "公司";
						mstr2 = "客户";
						str = "1";
						str2 = "0";
						fstr = "2";
						if (!array[1].equals("0")) {
							edit1.setText(array[1]);
							changeCheckBox(checkBox1);
						}
						if (!array[3].equals("0")) {
							edit2.setText(array[3]);
							changeCheckBox(checkBox1);
						}
					}
				}
			} else if (src.equals("2")) {
				// Besides the rule string, the stored-order flow reads the order id, list position
				// (returned with result 7), the existing replies and the old freight text that the
				// saved reply quotes.
				fchengdan = bundle.getString("fchengdan");
				data = bundle.getString("data");
				changjia = bundle.getString("changjia");
				orderid = bundle.getString("orderid");
				entity_work = (Entity_Work)bundle.getSerializable("forder");
				pos = bundle.getString("pos");
				replylist = (ArrayList<Entity_Work.Entity_Reply>)bundle.getSerializable("data3");
				yuanyunfei = bundle.getString("data2");
				// topLayout is made visible only in this flow.
				topLayout.setVisibility(View.VISIBLE);
				if (entity_work != null) {
					if (!Utils.isEmpty(data)) {
						String[] array = Utils.strToArray(data, "_");
						// With a stored order, layout2 is shown only when the company is the main
						// party. When it is hidden, save takes the branch that accepts only
						// checkBox1 or checkBox7.
						if (array[0].equals("1")) {
							text8.setText("本单运费由公司全部承担");
							layout2.setVisibility(View.VISIBLE);
							text1.setText("由业务员承担");
							text2.setText("由客户承担");
							mstr = "业务员";
							mstr2 = "客户";
							str = "2";
							str2 = "0";
							fstr = "1";
						} else if (array[0].equals("0")) {
							text8.setText("本单运费由客户全部承担");
							layout2.setVisibility(View.GONE);
							text2.setText("由公司承担");
							text1.setText("由业务员承担");
							mstr = "业务员";
							mstr2 = "公司";
							str = "2";
							str2 = "1";
							fstr = "0";
						} else if (array[0].equals("2")) {
							text8.setText("本单运费由业务员全部承担");
							layout2.setVisibility(View.GONE);
							text1.setText("由客户承担");
							text2.setText("由公司承担");
							mstr = "客户";
							mstr2 = "公司";
							str = "0";
							str2 = "1";
							fstr = "2";
						}
					}
					// Each branch needs the stored rule type to equal both fstr and a fixed code.
					// If data was empty, fstr is null, every equals(fstr) is false and the final
					// else runs. When chengdan2Layout is hidden, the preview row is not shown for
					// that rule type.
					if (entity_work.getCarryfeecdtype().equals(fstr) && entity_work.getCarryfeecdtype().equals("-1")) {
						chengdan2Layout.setVisibility(View.GONE);
						fstr = "1";
						changeCheckBox(checkBox7);/*默认选中公司*/
					} else if (entity_work.getCarryfeecdtype().equals(fstr) && entity_work.getCarryfeecdtype().equals("1")) {
						chengdan2Layout.setVisibility(View.GONE);
						if (entity_work.getFixedcarryfeecdtype().equals("-1") && entity_work.getFixedcarryfeecdtype2().equals("-1")) {
							if (!entity_work.getFixedcarryfeecdtype3().equals("-1")) {
								if (entity_work.getFixedcarryfeecdtype3().equals("0")) {
									changeCheckBox(checkBox3);
									edit4.setText(entity_work.getFixedcarryfeepercent());
								} else if (entity_work.getFixedcarryfeecdtype3().equals("2")) {
									changeCheckBox(checkBox2);
									edit3.setText(entity_work.getFixedcarryfeepercent());
								}
							} else {
								if (!entity_work.getFixedcarryfeecdtype4().equals("-1")) {
									if (entity_work.getFixedcarryfeecdtype4().equals("0")) {
										changeCheckBox(checkBox6);
										edit6.setText(entity_work.getFixedcarryfeepercent4());
									} else if (entity_work.getFixedcarryfeecdtype4().equals("2")) {
										changeCheckBox(checkBox5);
										edit5.setText(entity_work.getFixedcarryfeepercent4());
									}
								} else {
									chengdan2.setText(text8.getText().toString());
									changeCheckBox(checkBox7);
								}
							}
						} else {
							// edit1 must show the salesperson's amount and edit2 the customer's,
							// so the stored pair is swapped when the first slot belongs to the
							// customer. For example, type "0" with fee 20 and fee2 30 gives edit1
							// = 30 and edit2 = 20.
							changeCheckBox(checkBox1);
							if (entity_work.getFixedcarryfeecdtype().equals("0")) {
								edit1.setText(entity_work.getFixedcarryfee2());
								edit2.setText(entity_work.getFixedcarryfee());
							} else if (entity_work.getFixedcarryfeecdtype().equals("2")) {
								edit1.setText(entity_work.getFixedcarryfee());
								edit2.setText(entity_work.getFixedcarryfee2());
							}
						}
					} else if (entity_work.getCarryfeecdtype().equals(fstr) && entity_work.getCarryfeecdtype().equals("0")) {
						chengdan2Layout.setVisibility(View.GONE);
						if (entity_work.getFixedcarryfeecdtype().equals("-1") && entity_work.getFixedcarryfeecdtype2().equals("-1")) {
							chengdan2.setText(text8.getText().toString());
							changeCheckBox(checkBox7);
						} else {
							changeCheckBox(checkBox1);
							if (entity_work.getFixedcarryfeecdtype().equals("1")) {
								edit2.setText(entity_work.getFixedcarryfee());
								edit1.setText(entity_work.getFixedcarryfee2());
							} else if (entity_work.getFixedcarryfeecdtype().equals("2")) {
								edit1.setText(entity_work.getFixedcarryfee());
								edit2.setText(entity_work.getFixedcarryfee2());
							}
						}
					} else if (entity_work.getCarryfeecdtype().equals(fstr) && entity_work.getCarryfeecdtype().equals("2")) {
						chengdan2Layout.setVisibility(View.GONE);
						if (entity_work.getFixedcarryfeecdtype().equals("-1") && entity_work.getFixedcarryfeecdtype2().equals("-1")) {
							chengdan2.setText(text8.getText().toString());
							changeCheckBox(checkBox7);
						} else {
							changeCheckBox(checkBox1);
							if (entity_work.getFixedcarryfeecdtype().equals("1")) {
								edit2.setText(entity_work.getFixedcarryfee());
								edit1.setText(entity_work.getFixedcarryfee2());
							} else if (entity_work.getFixedcarryfeecdtype().equals("0")) {
								edit1.setText(entity_work.getFixedcarryfee());
								edit2.setText(entity_work.getFixedcarryfee2());
							}
						}
					} else if (entity_work.getCarryfeecdtype().equals(fstr) && entity_work.getCarryfeecdtype().equals("3")) {
						// For a proportional rule the preview lists all three stored percentages,
						// and no check box is changed.
						chengdan2.setText("客户:" + entity_work.getCarryfeepercent0() + "%" + " 公司:" + entity_work.getCarryfeepercent1() + "%" +
						" 业务员:" + entity_work.getCarryfeepercent2());
					} else {
						chengdan2.setText(text8.getText().toString());
						changeCheckBox(checkBox7);
					}
				} else {
					// Without a stored order the form is filled from data as in the src "1" flow,
					// and chengdan2 also gets an "all borne by" line for the main party.
					if (!Utils.isEmpty(data)) {
						String[] array = Utils.strToArray(data, "_");
						/*赋值1是公司，2是业务员，0是客户*/
						if (array[0].equals("1")) {
							text8.setText("本单运费由公司全部承担");
							chengdan2.setText("全部由公司承担");
							text1.setText("由业务员承担");
							text2.setText("由客户承担");
							mstr = "业务员";
							mstr2 = "客户";
							str = "2";
							str2 = "0";
							fstr = "1";
							checkBox1.setVisibility(View.VISIBLE);
							layout2.setVisibility(View.VISIBLE);
							changeCheckBox(checkBox7);
							if (!array[1].equals("0")) {
								edit1.setText(array[1]);
								changeCheckBox(checkBox1);
							}
							if (!array[3].equals("0")) {
								edit2.setText(array[3]);
								changeCheckBox(checkBox1);
							}
						} else if (array[0].equals("0")) {
							chengdan2.setText("全部由客户承担");
							changeCheckBox(checkBox7);
							text8.setText("本单运费由客户全部承担");
							text1.setText("由业务员承担");
							text2.setText("由公司承担");
							mstr = "业务员";
							mstr2 = "公司";
							str = "2";
							str2 = "1";
							fstr = "0";
							if (!array[1].equals("0")) {
								edit1.setText(array[1]);
								changeCheckBox(checkBox1);
							}
							if (!array[3].equals("0")) {
								edit2.setText(array[3]);
								changeCheckBox(checkBox1);
							}
						} else if (array[0].equals("2")) {
							chengdan2.setText("全部由业务员承担");
							changeCheckBox(checkBox7);
							text8.setText("本单运费由业务员全部承担");
							text1.setText("由公司承担");
							text2.setText("由客户承担");
							mstr = "公司";
							mstr2 = "客户";
							str = "1";
							str2 = "0";
							fstr = "2";
							if (!array[1].equals("0")) {
								edit1.setText(array[1]);
								changeCheckBox(checkBox1);
							}
							if (!array[3].equals("0")) {
								edit2.setText(array[3]);
								changeCheckBox(checkBox1);
							}
						}
					}
				}
				// These watchers exist only in the src "2" flow, so every keystroke in edit1,
				// edit2, edit5 or edit6 rebuilds the preview and the carryfeetypedetail strings.
				// Clearing a field from onClick also triggers them.
				edit1.addTextChangedListener(new TextWatcher() {
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}

					@Override
					public void afterTextChanged(Editable s) {
						checkChengDan();
					}
				});
				edit2.addTextChangedListener(new TextWatcher() {
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}

					@Override
					public void afterTextChanged(Editable s) {
						checkChengDan();
					}
				});
				edit5.addTextChangedListener(new TextWatcher() {
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}

					@Override
					public void afterTextChanged(Editable s) {
						checkChengDan();
					}
				});
				edit6.addTextChangedListener(new TextWatcher() {
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}

					@Override
					public void afterTextChanged(Editable s) {
						checkChengDan();
					}
				});
				// Server reply for the freight change. When state is "false", the loading dialog
				// closes, a toast shows and the screen stays open. Otherwise the returned orders are stored locally, rebuilt
				// into listTemp, and message 20 returns the first one. Exceptions are only
				// printed.
				changeYunFei_money = new ChangeYunFei_Money() {
					@Override
					public void success(String backinfo) {
						try {
							JSONObject jb = new JSONObject(backinfo);
							// A "false" state leaves the user on the form with the server's
							// message and skips storing anything.
							if (jb.getString("state").equals("false")) {
								DialogFactory.dialogDismiss(Activity_Order_Yunfei_ChengDan.this, dialog);
								DialogFactory.showToast(Activity_Order_Yunfei_ChengDan.this, jb.getString("msg"));
								return;
							} else {
								Gson gson = new Gson();
								Type type = new TypeToken<List<GeenDao_Order>>() {}.getType();
								ArrayList<GeenDao_Order> orders = gson.fromJson(jb.getString("data"), type);
								// The orders are written to the local store before setDataToList
								// converts the same parsed list into Entity_Work items.
								new GeenDao_OrderUtils(Activity_Order_Yunfei_ChengDan.this).insertMultMeizi(orders, gson);
								setDataToList(orders);
								// Posting message 20 rather than finishing here sends the result
								// through handlerMessage, which closes the dialog and honours the
								// ispay guard.
								Message msg = handlerHolder.obtainMessage();
								msg.what = 20;
								handlerHolder.sendMessage(msg);
							}
						} catch (Exception e) {
							System.out.println(e.toString());
						}
					}

					@Override
					public void failure() {
						// Message 404 makes handlerMessage show the no-network toast and re-enable
						// save.
						Message msg = handlerHolder.obtainMessage();
						msg.what = 404;
						handlerHolder.sendMessage(msg);
					}
				};
			}
		}
	}

	/*********************************
	 * 列表数据赋值
	 *********************************/
	private void setDataToList(ArrayList<GeenDao_Order> list) {
		/**进行列表数据显示*/
		if (list != null) {
			// A null list leaves the previous contents untouched; otherwise the list is cleared so
			// that it holds only the orders from this reply, in the same order.
			listTemp.clear();
			for (int i = 0; i < list.size(); i++) {
				// Each stored order is copied field by field into a display entity; the derived
				// fields below (read flag, detail lists, freight texts, shortage and money
				// summary) are then computed from it.
				Entity_Work entity_order = new Entity_Work();
				GeenDao_Order order = list.get(i);
				entity_order.setId(order.getId() + "");
				entity_order.setYname(order.getYname());
				entity_order.setYwyid(order.getYwyid());
				entity_order.setPayprice(order.getPayprice());
				entity_order.setCustomerid(order.getCustomerid());
				entity_order.setRealcount(order.getReplycount());
				entity_order.setUpdatetime(order.getUpdatetime());
				entity_order.setAgencyprice(order.getAgencyprice());
				entity_order.setState(order.getState());
				entity_order.setStateint(order.getStateint());
				entity_order.setName(order.getName());
				entity_order.setMol(order.getMol());
				entity_order.setMol_money(order.getMol_money());
				entity_order.setFtype(order.getFtype());
				entity_order.setQianfei(order.getQianfei());
				entity_order.setEditversion_customer(order.getEditversion_customer());
				entity_order.setCreatename(order.getCreatename());
				entity_order.setYdk(order.getYdk());
				entity_order.setAllmoney(order.getAllmoney());
				entity_order.setSendtype(order.getSendtype());
				entity_order.setSendtype1(order.getSendtype1());
				entity_order.setSendtype2(order.getSendtype2());
				entity_order.setCreatedate(order.getCreatedate());
				entity_order.setHeadimg(order.getHeadimg());
				entity_order.setHasread(order.getHasread());
				entity_order.setNum(order.getNum());
				entity_order.setIsywy(order.getIsywy());
				entity_order.setZdata(order.getZdata());
				entity_order.setMol_money(order.getMol_money());
				entity_order.setBak(order.getBak());
				entity_order.setDetail_order(order.getDetail_order());
				entity_order.setFahuouname(order.getFahuousername());
				entity_order.setSenddate(order.getSenddate());
				entity_order.setSenddate_real(order.getSenddate_real());
				entity_order.setMoney_tifu(order.getMoney_tifu());//提付运费
				entity_order.setCarryfee(order.getCarryfee());//原单运费
				entity_order.setMoney(order.getMoney_chengdan0());//承担运费0
				entity_order.setMoney1(order.getMoney_chengdan1());//承担运费1
				entity_order.setMoney2(order.getMoney_chengdan2());//承担运费2
				entity_order.setFixedcarryfee(order.getFixedcarryfee());//固定的运费金额1
				entity_order.setFixedcarryfee2(order.getFixedcarryfee2());//固定的运费金额2
				entity_order.setCarryfeepercent0(order.getCarryfeepercent0());//承担百分比0
				entity_order.setCarryfeepercent1(order.getCarryfeepercent1());//承担百分比1
				entity_order.setCarryfeepercent2(order.getCarryfeepercent2());//承担百分比2
				entity_order.setFixedcarryfeecdtype(order.getFixedcarryfeecdtype());//固定运费承担方式1
				entity_order.setFixedcarryfeecdtype2(order.getFixedcarryfeecdtype2());//固定运费承担方式2
				entity_order.setFixedcarryfeepercent(order.getFixedcarryfeepercent());
				entity_order.setFixedcarryfeecdtype3(order.getFixedcarryfeecdtype3());
				entity_order.setFixedcarryfeecdtype4(order.getFixedcarryfeecdtype4());
				entity_order.setFixedcarryfeepercent4(order.getFixedcarryfeepercent4());
				/*浏览或未浏览*/
				String hasread = "0";
				// hasread is a comma-separated list of user ids, and the flag becomes "1" once the
				// current user's id is found. For example "12,34" with current user 34 gives "1",
				// while an empty value gives "0".
				if (!Utils.isEmpty(order.getHasread())) {
					String[] array = Utils.strToArray(order.getHasread(), ",");
					for (int j = 0; j < array.length; j++) {
						if (array[j].equals(UserData.UserId(this))) {
							hasread = "1";
							break;
						} else {
							hasread = "0";
						}
					}
				}
				if (hasread.equals("1")) {
					entity_order.setIfhasread("1");/*已浏览*/
				} else {
					entity_order.setIfhasread("0");/*未浏览*/
				}
				// Product details, replies and shipping details each prefer their JSON column when
				// it is non-empty and otherwise fall back to the value already held by the stored
				// order.
				if (Utils.isEmpty(order.getDetail_array())) {
					entity_order.setDetail(order.getDetail());
				} else {
					Type type = new TypeToken<List<Entity_Work.Entity_Product>>() {}.getType();
					ArrayList<Entity_Work.Entity_Product> detail = new Gson().fromJson(order.getDetail_array(), type);
					entity_order.setDetail(detail);
				}
				/*备注*/
				if (Utils.isEmpty(order.getReply_array())) {
					entity_order.setReplylist(order.getReplylist());
				} else {
					Type type = new TypeToken<List<Entity_Work.Entity_Reply>>() {}.getType();
					ArrayList<Entity_Work.Entity_Reply> replylist = new Gson().fromJson(order.getReply_array(), type);
					entity_order.setReplylist(replylist);
				}
				if(!Utils.isEmpty(order.getWuliu_detail())){
					Type type = new TypeToken<List<WuLiu_SendInfo>>() {}.getType();
					ArrayList<WuLiu_SendInfo> sendinfo = new Gson().fromJson(order.getWuliu_detail(), type);
					entity_order.setDetail_wuliudan(sendinfo);
				}else{
					entity_order.setDetail_wuliudan(order.getDetail_wuliudan());
				}
				//承担运费数据
				String chengdan = getYunFeiChengDan(entity_order,order);
				// money_yunfei gets the current amounts plus the rule in brackets, and money4 gets
				// the rule alone, prefixed as the original rule.
				entity_order.setMoney_yunfei(chengdan);
				String chengdan2 = getYunFeiChengDan2(entity_order,order);
				entity_order.setMoney4(chengdan2);
				entity_order.setCarryfeecdtype(order.getCarryfeecdtype());
				entity_order.setWldzid(order.getWldzid());//物流地址id
				entity_order.setProductids(order.getProductids());
				// A shortage summary is built only for stateint "2" or "0" and only when the
				// shortage JSON is neither empty nor "{}"; all other orders get isxianfa "2" and
				// an empty summary.
				if (order.getStateint().equals("2") || order.getStateint().equals("0")) {
					if (order.getProduct_detail_quehuo() != null && !order.getProduct_detail_quehuo().equals("") && !order.getProduct_detail_quehuo().equals("{}")) {
						Type t = new TypeToken<Entity_Work.Entity_Info_QuHuo>() {}.getType();
						//缺货详细
						ArrayList<Entity_Work.Entity_Info_QuHuo_Detail> list_quehuo = ((Entity_Work.Entity_Info_QuHuo)new Gson().fromJson(order
								.getProduct_detail_quehuo(), t)).getDetail();
						//订单商品详细
						ArrayList<Entity_Work.Entity_Product> entity_products = entity_order.getDetail();
						//缺货详细
						String xianfadetail = "缺货:[";
						// xianfa starts at "2" and becomes "1" when any ordered product has a
						// shortage count smaller than its ordered count. With 10 ordered and 4
						// short it becomes "1"; with 10 short it stays "2".
						String xianfa = "2";
						for (int k = 0; k < entity_products.size(); k++) {
							boolean ifxf = false;
							for (int m = 0; m < list_quehuo.size(); m++) {
								if (list_quehuo.get(m).getProductid().equals(entity_products.get(k).getProductid())) {
									xianfadetail += entity_products.get(k).getProductname() + ":" + list_quehuo.get(m).getQhcount() +
											entity_products.get(k).getUnit1() + ",";
									if (Float.parseFloat(Utils.nullToFloat(list_quehuo.get(m).getQhcount())) < Float.parseFloat(entity_products.get(k).getOrdercount())) {
										ifxf = true;
									}
								}
							}
							if (ifxf) {
								xianfa = "1";
							}
						}
						// Each matched product adds "name:count+unit," so the last comma is cut
						// before the closing bracket; with no matches the result is the empty
						// bracket pair.
						if (xianfadetail.contains(",")) {
							xianfadetail = xianfadetail.substring(0, xianfadetail.length() - 1);
						}
						xianfadetail = xianfadetail + "]";
						entity_order.setQuehuocount(xianfadetail);
						entity_order.setIsxianfa(xianfa);
					} else {
						entity_order.setIsxianfa("2");
						entity_order.setQuehuocount("");
					}
				} else {
					entity_order.setIsxianfa("2");
					entity_order.setQuehuocount("");
				}
				// fdate collects money parts, each ending in a full-width comma. The return-posted
				// state gets an "original" prefix on each label, and zero values are left out.
				String fdate = "";
				if (!Utils.isEmpty(order.getAllmoney())) {
					if (order.getState().equals("原单销售退货已入账")) {
						fdate = "原货款: " + order.getAllmoney() + "元，";
					} else {
						fdate = "货款: " + order.getAllmoney() + "元，";
					}
				}
				// The amount due is listed only when it is positive and the order is in one of
				// three review or payment states.
				if (!Utils.isEmpty(order.getYdk()) && Double.parseDouble(order.getYdk()) >
						0 && (order.getState().equals("待审核") || order.getState().equals("已通过未收到款") || order.getState().equals("已收到款"))) {
					if (order.getState().equals("原单销售退货已入账")) {
						fdate += "原应打款: " + order.getYdk() + "元，";
					} else {
						fdate += "应打款: " + order.getYdk() + "元，";
					}
				}
				if (!Utils.isEmpty(order.getAgencyprice())) {
					if (Double.parseDouble(order.getAgencyprice()) ==
							0) {
					} else {
						if (order.getState().equals("原单销售退货已入账")) {
							fdate += "原代收货款: " + order.getAgencyprice() + "元，";
						} else {
							fdate += "代收货款: " + order.getAgencyprice() + "元，";
						}
					}
				}
				if (!Utils.isEmpty(order.getQianfei())) {
					if (Double.parseDouble(order.getQianfei()) == 0) {
					} else {
						// A negative balance is shown as an excess receipt using its absolute
						// value, formatted by Utils.getPoint2Num, so "-12.5" is shown as an
						// overpayment of 12.5. A positive balance is shown as it is.
						if (Double.parseDouble(order.getQianfei().replace("元", "")) < 0) {
							if (order.getState().equals("原单销售退货已入账")) {
								fdate += "原超额收款: " + Utils.getPoint2Num(Math.abs(Double.parseDouble(order.getQianfei().replace("元", ""))) + "") + "元，";/*负数*/
							} else {
								fdate += "超额收款: " + Utils.getPoint2Num(Math.abs(Double.parseDouble(order.getQianfei().replace("元", ""))) + "") + "元，";/*负数*/
							}
						} else {
							if (order.getState().equals("原单销售退货已入账")) {
								fdate += "原欠款: " + order.getQianfei() + "元，";

							} else {
								fdate += "欠款: " + order.getQianfei() + "元，";

							}
						}
					}
				}
				if (!Utils.isEmpty(order.getYidakuan())) {
					if (Double.parseDouble(order.getYidakuan()) == 0) {
					} else {
						if (order.getState().equals("原单销售退货已入账")) {
							fdate += "原已打款: " + order.getYidakuan() + "元，";
						} else {
							fdate += "已打款: " + order.getYidakuan() + "元，";
						}
					}
				}
				if (!Utils.isEmpty(order.getPayprice())) {
					if (Double.parseDouble(order.getPayprice()) == 0) {
					} else {
						if (order.getState().equals("原单销售退货已入账")) {
							fdate += "原自提付现金: " + order.getPayprice() + "元，";
						} else {
							fdate += "自提付现金: " + order.getPayprice() + "元，";
						}
					}
				}
				// Strips the trailing full-width comma; an order with no money parts keeps an
				// empty fdate.
				if (fdate.contains("，")) {
					fdate = fdate.substring(0, fdate.length() - 1);
				}
				entity_order.setFdate(fdate);
				listTemp.add(entity_order);
			}
		}
	}

	/**
	 * Builds the full freight text: the three borne amounts, or a "no freight yet" note when all
	 * are "0", followed by the sharing rule in brackets chosen by carryfeecdtype. sendtype1 "3"
	 * returns an empty string before anything is built.
	 */
	private String getYunFeiChengDan(Entity_Work entity_order,GeenDao_Order order){
		//承担运费数据
		if (order.getSendtype1().equals("3")) {
			return "";
		}
		String chengdan = "";
		// The amounts are compared as the exact text "0", so a value such as "0.00" is listed as
		// an amount.
		if (order.getMoney_chengdan0().equals("0") && order.getMoney_chengdan1().equals("0") && order.getMoney_chengdan2().equals("0")) {
			chengdan = "尚未产生运费";
		} else {
			chengdan = "客户" + order.getMoney_chengdan0() + "元,"
					+ "公司" + order.getMoney_chengdan1() + "元,"
					+ "业务员" + order.getMoney_chengdan2() + "元";
		}
		/*0是客户，1是公司，2是业务员*/
		//先判断按比例还是按固定金额承担
		if (order.getCarryfeecdtype().equals("0")) {
			//按固定金额，看谁承担，以及分摊比例是多少
			String gong = "";
			String ke = "";
			/*0客户，1公司，2业务员*/
			if (order.getFixedcarryfeecdtype().equals("1")) {
				gong = order.getFixedcarryfee();
			} else if (order.getFixedcarryfeecdtype().equals("2")) {
				ke = order.getFixedcarryfee();
			}
			if (order.getFixedcarryfeecdtype2().equals("1")) {
				gong = order.getFixedcarryfee2();
			} else if (order.getFixedcarryfeecdtype2().equals("2")) {
				ke = order.getFixedcarryfee2();
			}
			chengdan = chengdan + "(运费分摊规则:本单运费由客户主承担";
			if (!Utils.isEmpty(gong)) {
				chengdan += ",公司分摊" + gong + "元";
			}
			if (!Utils.isEmpty(ke)) {
				chengdan += ",业务员分摊" + ke + "元";
			}
			chengdan += ")";
		} else if (order.getCarryfeecdtype().equals("2")) {
			// Salesperson as main party: slots owned by the company ("1") fill gong, and slots
			// owned by the customer ("0") fill ke.
			String gong = "";
			String ke = "";
			if (order.getFixedcarryfeecdtype().equals("1")) {
				gong = order.getFixedcarryfee();
			} else if (order.getFixedcarryfeecdtype().equals("0")) {
				ke = order.getFixedcarryfee();
			}
			if (order.getFixedcarryfeecdtype2().equals("1")) {
				gong = order.getFixedcarryfee2();
			} else if (order.getFixedcarryfeecdtype2().equals("0")) {
				ke = order.getFixedcarryfee2();
			}
			chengdan = chengdan + "(运费分摊规则:本单运费由业务员主承担";
			if (!Utils.isEmpty(gong)) {
				chengdan += ",公司分摊" + gong + "元";
			}
			if (!Utils.isEmpty(ke)) {
				chengdan += ",客户分摊" + ke + "元";
			}
			chengdan += ")";
		} else if (order.getCarryfeecdtype().equals("3")) {
			//按比例承担的
			chengdan = chengdan + "(运费分摊规则:";
			// A proportional rule prints all three stored percentages, including any that are 0.
			String ke = "客户承担" + order.getCarryfeepercent0() + "%";
			String gong = "公司承担" + order.getCarryfeepercent1() + "%";
			String ye = "业务员承担" + order.getCarryfeepercent2() + "%";
			chengdan = chengdan + ke + "," + gong + "," + ye + ")";
		} else {
			/*固定的运费承担方式3：1是公司承担，2是业务员承担，0是客户承担*/
			if (order.getFixedcarryfeecdtype3().equals("-1") && order.getFixedcarryfeecdtype4().equals("-1")) {
				String gong = "";
				String ke = "";
				if (order.getFixedcarryfeecdtype().equals("2")) {
					gong = order.getFixedcarryfee();
				} else if (order.getFixedcarryfeecdtype().equals("0")) {
					ke = order.getFixedcarryfee();
				}
				if (order.getFixedcarryfeecdtype2().equals("2")) {
					gong = order.getFixedcarryfee2();
				} else if (order.getFixedcarryfeecdtype2().equals("0")) {
					ke = order.getFixedcarryfee2();
				}
				chengdan += "(运费分摊规则:本单运费由公司承担";
				if (!Utils.isEmpty(gong)) {
					chengdan += ",业务员分摊" + gong + "元";
				}
				if (!Utils.isEmpty(ke)) {
					chengdan += ",客户分摊" + ke + "元";
				}
				chengdan += ")";
			} else {
				if (!order.getFixedcarryfeecdtype3().equals("-1")) {
					/*开票金额算出运费超出部分*/
					float cj = Math.abs(Float.parseFloat(order.getMoney_cj())) * Float.parseFloat(order.getFixedcarryfeepercent()) / 100;
					String ojb = Utils.getPoint2Num(Utils.formatComma2BigDecimal(cj) + "");
					String ke = "";
					String ye = "";
					if (order.getFixedcarryfeecdtype3().equals("0")) {
						ke = ojb;
					} else if (order.getFixedcarryfeecdtype3().equals("2")) {
						ye = ojb;
					}
					chengdan += "(运费分摊规则:本单运费由公司主承担";
					if (!Utils.isEmpty(ye)) {
						chengdan += ",业务员承担运费超出厂价" + order.getFixedcarryfeepercent() + "%" + "(" + ye +
								"元)之外的部分";
					}
					if (!Utils.isEmpty(ke)) {
						chengdan += ",客户承担运费超出厂价" + order.getFixedcarryfeepercent() + "%" + "(" + ke +
								"元)之外的部分";
					}
					chengdan += ")";
				} else {
					if (!order.getFixedcarryfeecdtype4().equals("-1")) {
						/*货款算出运费超出部分*/
						float cj = Math.abs(Float.parseFloat(order.getAllmoney())) * Float.parseFloat(order.getFixedcarryfeepercent4()) / 100;
						String ojb = Utils.getPoint2Num(Utils.formatComma2BigDecimal(cj) + "");
						String ke = "";
						String ye = "";
						if (order.getFixedcarryfeecdtype4().equals("0")) {
							ke = ojb;
						} else if (order.getFixedcarryfeecdtype4().equals("2")) {
							ye = ojb;
						}
						chengdan += "(运费分摊规则:本单运费由公司主承担";
						if (!Utils.isEmpty(ye)) {
							chengdan += ",业务员承担运费超出货款" + order.getFixedcarryfeepercent4() + "%" + "(" + ye +
									"元)之外的部分";
						}
						if (!Utils.isEmpty(ke)) {
							chengdan += ",客户承担运费超出货款" + order.getFixedcarryfeepercent4() + "%" + "(" + ke +
									"元)之外的部分";
						}
						chengdan += ")";
					}
				}
			}

		}
		// If type3 is "-1" while type4 is not, or neither percentage party code is "0"/"2", no
		// bracketed rule is appended.
		return chengdan;
	}

	/**
	 * Returns only the sharing rule, prefixed as the original rule and without brackets or
	 * amounts. Unlike getYunFeiChengDan it has no sendtype1 check, and for an unknown percentage
	 * party it returns only the prefix sentence.
	 */
	private String getYunFeiChengDan2(Entity_Work entity_order,GeenDao_Order order){
		String chengdan2 = "";
		if (order.getCarryfeecdtype().equals("0")) {
			//按固定金额，看谁承担，以及分摊比例是多少
			String gong = "";
			String ke = "";
			/*0客户，1公司，2业务员*/
			if (order.getFixedcarryfeecdtype().equals("1")) {
				gong = order.getFixedcarryfee();
			} else if (order.getFixedcarryfeecdtype().equals("2")) {
				ke = order.getFixedcarryfee();
			}
			if (order.getFixedcarryfeecdtype2().equals("1")) {
				gong = order.getFixedcarryfee2();
			} else if (order.getFixedcarryfeecdtype2().equals("2")) {
				ke = order.getFixedcarryfee2();
			}
			chengdan2 = chengdan2 + "原运费分摊规则:本单运费由客户主承担";
			if (!Utils.isEmpty(gong)) {
				chengdan2 += ",公司分摊" + gong + "元";
			}
			if (!Utils.isEmpty(ke)) {
				chengdan2 += ",业务员分摊" + ke + "元";
			}
		} else if (order.getCarryfeecdtype().equals("2")) {
			String gong = "";
			String ke = "";
			if (order.getFixedcarryfeecdtype().equals("1")) {
				gong = order.getFixedcarryfee();
			} else if (order.getFixedcarryfeecdtype().equals("0")) {
				ke = order.getFixedcarryfee();
			}
			if (order.getFixedcarryfeecdtype2().equals("1")) {
				gong = order.getFixedcarryfee2();
			} else if (order.getFixedcarryfeecdtype2().equals("0")) {
				ke = order.getFixedcarryfee2();
			}
			chengdan2 = chengdan2 + "原运费分摊规则:本单运费由业务员主承担";
			if (!Utils.isEmpty(gong)) {
				chengdan2 += ",公司分摊" + gong + "元";
			}
			if (!Utils.isEmpty(ke)) {
				chengdan2 += ",客户分摊" + ke + "元";
			}
		} else if (order.getCarryfeecdtype().equals("3")) {
			//按比例承担的
			chengdan2 = chengdan2 + "原运费分摊规则:";
			String ke = "客户承担" + order.getCarryfeepercent0() + "%";
			String gong = "公司承担" + order.getCarryfeepercent1() + "%";
			String ye = "业务员承担" + order.getCarryfeepercent2() + "%";
			chengdan2 = chengdan2 + ke + "," + gong + "," + ye;
		} else {
			/*固定的运费承担方式3：1是公司承担，2是业务员承担，0是客户承担*/
			if (order.getFixedcarryfeecdtype3().equals("-1") && order.getFixedcarryfeecdtype4().equals("-1")) {
				String gong = "";
				String ke = "";
				if (order.getFixedcarryfeecdtype().equals("2")) {
					gong = order.getFixedcarryfee();
				} else if (order.getFixedcarryfeecdtype().equals("0")) {
					ke = order.getFixedcarryfee();
				}
				if (order.getFixedcarryfeecdtype2().equals("2")) {
					gong = order.getFixedcarryfee2();
				} else if (order.getFixedcarryfeecdtype2().equals("0")) {
					ke = order.getFixedcarryfee2();
				}
				chengdan2 += "原运费分摊规则:本单运费由公司承担";
				if (!Utils.isEmpty(gong)) {
					chengdan2 += ",业务员分摊" + gong + "元";
				}
				if (!Utils.isEmpty(ke)) {
					chengdan2 += ",客户分摊" + ke + "元";
				}
			} else {
				if (!order.getFixedcarryfeecdtype3().equals("-1")) {
					/*开票金额算出运费超出部分*/
					float cj = Math.abs(Float.parseFloat(order.getMoney_cj())) * Float.parseFloat(order.getFixedcarryfeepercent()) / 100;
					String ojb = Utils.getPoint2Num(Utils.formatComma2BigDecimal(cj) + "");
					String ke = "";
					String ye = "";
					if (order.getFixedcarryfeecdtype3().equals("0")) {
						ke = ojb;
					} else if (order.getFixedcarryfeecdtype3().equals("2")) {
						ye = ojb;
					}
					chengdan2 += "原运费分摊规则:本单运费由公司主承担";
					if (!Utils.isEmpty(ye)) {
						chengdan2 += ",业务员承担运费超出厂价" + order.getFixedcarryfeepercent() + "%" + "(" + ye + "元)之外的部分";
					}
					if (!Utils.isEmpty(ke)) {
						chengdan2 += ",客户承担运费超出厂价" + order.getFixedcarryfeepercent() + "%" + "(" + ke +
								"元)之外的部分";
					}
				} else {
					if (!order.getFixedcarryfeecdtype4().equals("-1")) {
						/*货款算出运费超出部分*/
						float cj = Math.abs(Float.parseFloat(order.getAllmoney())) * Float.parseFloat(order.getFixedcarryfeepercent4()) / 100;
						String ojb = Utils.getPoint2Num(Utils.formatComma2BigDecimal(cj) + "");
						String ke = "";
						String ye = "";
						if (order.getFixedcarryfeecdtype4().equals("0")) {
							ke = ojb;
						} else if (order.getFixedcarryfeecdtype4().equals("2")) {
							ye = ojb;
						}
						chengdan2 += "原运费分摊规则:本单运费由公司主承担";
						if (!Utils.isEmpty(ye)) {
							chengdan2 += ",业务员承担运费超出货款" + order.getFixedcarryfeepercent4() + "%" + "(" + ye +
									"元)之外的部分";
						}
						if (!Utils.isEmpty(ke)) {
							chengdan2 += ",客户承担运费超出货款" + order.getFixedcarryfeepercent4() + "%" + "(" + ke +
									"元)之外的部分";
						}
					}
				}
			}

		}
		return chengdan2;
	}

	/**
	 * Unchecks all six boxes and then checks the given one. setChecked does not fire
	 * OnClickListener, so initDate can call this without running the field clearing in onClick.
	 */
	private void changeCheckBox(CheckBox box) {
		checkBox1.setChecked(false);
		checkBox2.setChecked(false);
		checkBox3.setChecked(false);
		checkBox5.setChecked(false);
		checkBox6.setChecked(false);
		checkBox7.setChecked(false);
		box.setChecked(true);
	}

	@Override
	public void onClick(View v) {
		if (v == back) {
			finish();
		} else if (v == checkBox1) {
			changeCheckBox(checkBox1);
			edit1.requestFocus();
			edit4.setText("");
			edit3.setText("");
			edit5.setText("");
			edit6.setText("");
		} else if (v == checkBox2) {
			changeCheckBox(checkBox2);
			edit3.requestFocus();
			edit1.setText("");
			edit2.setText("");
			edit4.setText("");
			edit5.setText("");
			edit6.setText("");
		} else if (v == checkBox3) {
			changeCheckBox(checkBox3);
			edit4.requestFocus();
			edit1.setText("");
			edit2.setText("");
			edit3.setText("");
			edit5.setText("");
			edit6.setText("");
		} else if (v == checkBox5) {
			changeCheckBox(checkBox5);
			edit5.requestFocus();
			edit1.setText("");
			edit2.setText("");
			edit3.setText("");
			edit4.setText("");
			edit6.setText("");
		} else if (v == checkBox6) {
			changeCheckBox(checkBox6);
			edit6.requestFocus();
			edit1.setText("");
			edit2.setText("");
			edit3.setText("");
			edit4.setText("");
			edit5.setText("");
		} else if (v == checkBox7) {
			// checkBox7 copies the main-party sentence into the preview. checkChengDan has no
			// branch for this box, so the watchers that fire while the fields are cleared leave
			// that text in place.
			chengdan2.setText(text8.getText().toString());
			changeCheckBox(checkBox7);
			edit1.setText("");
			edit2.setText("");
			edit3.setText("");
			edit4.setText("");
			edit5.setText("");
			edit6.setText("");
		} else if (v == save) {
			// Validation runs in this order: some box checked, then a non-empty, non-zero value
			// for whichever percentage box is checked; only then does the flow-specific part run.
			Utils.hideInput(this, save);
			if (!checkBox2.isChecked() && !checkBox1.isChecked() && !checkBox3.isChecked()
					&& !checkBox5.isChecked() && !checkBox6.isChecked() && !checkBox7.isChecked()) {
				DialogFactory.showDialog(this, "请至少选择一项");
				return;
			}
			if (checkBox2.isChecked()) {
				if (Utils.isEmpty(edit3.getText().toString())) {
					DialogFactory.showDialog(this, "请填写业务员承担超出厂价之外部分百分比");
					return;
				} else {
					// The percentage fields accept digits only, so parseDouble sees a whole number
					// here and a value such as "00" is also rejected as 0.
					if (Double.parseDouble(edit3.getText().toString()) ==
							0) {
						DialogFactory.showDialog(this, "业务员承担超出厂价之外部分百分比不能为0");
						return;
					}
				}
			}
			if (checkBox3.isChecked()) {
				if (Utils.isEmpty(edit4.getText().toString())) {
					DialogFactory.showDialog(this, "请填写客户承担超出厂价之外部分百分比");
					return;
				} else {
					if (Double.parseDouble(edit4.getText().toString()) ==
							0) {
						DialogFactory.showDialog(this, "客户承担超出厂价之外部分百分比不能为0");
						return;
					}
				}
			}
			if (checkBox5.isChecked()) {
				if (Utils.isEmpty(edit5.getText().toString())) {
					DialogFactory.showDialog(this, "请填写业务员承担超出货款之外部分百分比");
					return;
				} else {
					if (Double.parseDouble(edit5.getText().toString()) ==
							0) {
						DialogFactory.showDialog(this, "业务员承担超出货款之外部分百分比不能为0");
						return;
					}
				}
			}
			if (checkBox6.isChecked()) {
				if (Utils.isEmpty(edit6.getText().toString())) {
					DialogFactory.showDialog(this, "请填写客户承担超出货款之外部分百分比");
					return;
				} else {
					if (Double.parseDouble(edit6.getText().toString()) ==
							0) {
						DialogFactory.showDialog(this, "客户承担超出货款之外部分百分比不能为0");
						return;
					}
				}
			}
			if (src.equals("1")) {
				// With layout2 visible, every mode is allowed and each maps to its own result
				// code: 9 for fixed or none, 11 for edit3, 12 for edit4, 15 for edit5 and 14 for
				// edit6.
				if (layout2.getVisibility() == View.VISIBLE) {
					if (!checkBox2.isChecked() && !checkBox7.isChecked() && !checkBox1.isChecked()
							&& !checkBox3.isChecked() && !checkBox5.isChecked() && !checkBox6.isChecked()) {
						DialogFactory.showDialog(this, "请至少选择一项");
						return;
					} else {
						// An empty amount is sent as "0" with party code "-1". For example edit1
						// "50" and edit2 empty with the company as main party give "1_50_2_0_-1"
						// and a data text of salesperson shares 50.
						if (checkBox1.isChecked()) {
							if (Utils.isEmpty(edit1.getText().toString())) {
								tstr = "-1";
								string1 = "0";
							} else {
								tstr = str;
								string1 = edit1.getText().toString();
							}
							if (Utils.isEmpty(edit2.getText().toString())) {
								tstr2 = "-1";
								string2 = "0";
							} else {
								tstr2 = str2;
								string2 = edit2.getText().toString();
							}
							String gong = "";
							gong = fstr + "_" + string1 + "_" + tstr + "_" + string2 + "_" + tstr2;
							String data = "";
							// When both amounts are "0", data stays empty while gong still carries
							// the main party.
							if (string1.equals("0") && !string2.equals("0")) {
								data = mstr2 + "分摊" + string2 + "元";
							} else if (!string1.equals("0") && string2.equals("0")) {
								data = mstr + "分摊" + string1 + "元";
							} else if (!string1.equals("0") && !string2.equals("0")) {
								data = mstr + "分摊" + string1 + "元" + "\t\t" + mstr2 + "分摊" + string2 + "元";
							}
							Intent it = new Intent();
							//单独数据
							if (Double.parseDouble(string2) != 0) {
								it.putExtra("kehu", string2);
							}
							it.putExtra("gong", gong);
							it.putExtra("data", data);
							setResult(9, it);
							finish();
						} else if (checkBox7.isChecked()) {
							// Main party bears all: both slots are "-1" with zero amounts, and
							// data is the main-party sentence from text8.
							tstr = "-1";
							string1 = "0";
							tstr2 = "-1";
							string2 = "0";
							String gong = "";
							gong = fstr + "_" + string1 + "_" + tstr + "_" + string2 + "_" + tstr2;
							String data = text8.getText().toString();
							Intent it = new Intent();
							it.putExtra("gong", gong);
							it.putExtra("data", data);
							setResult(9, it);
							finish();
						} else if (checkBox2.isChecked()) {
							Intent it = new Intent();
							// cjbili carries the bare percentage, and data repeats it with the
							// bearing party code, for example "2_30" for the salesperson at 30%.
							it.putExtra("cjbili", checkEdit(edit3.getText().toString()));
							it.putExtra("data", "2_" + checkEdit(edit3.getText().toString()));
							setResult(11, it);
							finish();
						} else if (checkBox3.isChecked()) {
							Intent it = new Intent();
							it.putExtra("cjbili", checkEdit(edit4.getText().toString()));
							it.putExtra("data", "0_" + checkEdit(edit4.getText().toString()));
							setResult(12, it);
							finish();
						} else if (checkBox5.isChecked()) {
							Intent it = new Intent();
							it.putExtra("cjbili", checkEdit(edit5.getText().toString()));
							it.putExtra("data", "2_" + checkEdit(edit5.getText().toString()));
							setResult(15, it);
							finish();
						} else if (checkBox6.isChecked()) {
							Intent it = new Intent();
							it.putExtra("cjbili", checkEdit(edit6.getText().toString()));
							it.putExtra("data", "0_" + checkEdit(edit6.getText().toString()));
							setResult(14, it);
							finish();
						}
					}
				} else {
					// With layout2 hidden, only the fixed-amount and bear-all modes are accepted.
					if (checkBox7.isChecked() || checkBox1.isChecked()) {
						if (checkBox1.isChecked()) {
							if (Utils.isEmpty(edit1.getText().toString())) {
								tstr = "-1";
								string1 = "0";
							} else {
								tstr = str;
								string1 = edit1.getText().toString();
							}
							if (Utils.isEmpty(edit2.getText().toString())) {
								tstr2 = "-1";
								string2 = "0";
							} else {
								tstr2 = str2;
								string2 = edit2.getText().toString();
							}
							String gong = "";
							// Unlike the visible-layout branch, this one writes str and str2 even
							// for an empty amount, so edit1 empty and edit2 30 with the customer
							// as main party give "0_0_2_30_1".
							gong = fstr + "_" + string1 + "_" + str + "_" + string2 + "_" + str2;
							String data = "";
							if (string1.equals("0") && !string2.equals("0")) {
								data = mstr2 + "分摊" + string2 + "元";
							} else if (!string1.equals("0") && string2.equals("0")) {
								data = mstr + "分摊" + string1 + "元";
							} else if (!string1.equals("0") && !string2.equals("0")) {
								data = mstr + "分摊" + string1 + "元" + "\t\t" + mstr2 + "分摊" + string2 + "元";
							}
							Intent it = new Intent();
							it.putExtra("gong", gong);
							it.putExtra("data", data);
							setResult(9, it);
							finish();
						} else if (checkBox7.isChecked()) {
							tstr = "-1";
							string1 = "0";
							tstr2 = "-1";
							string2 = "0";
							String gong = "";
							gong = fstr + "_" + string1 + "_" + tstr + "_" + string2 + "_" + tstr2;
							// Here the bear-all result sends an empty data text, unlike the
							// visible-layout branch, which sends text8.
							String data = "";
							Intent it = new Intent();
							it.putExtra("gong", gong);
							it.putExtra("data", data);
							setResult(9, it);
							finish();
						}
					} else {
						DialogFactory.showDialog(this, "请至少选择一项");
						return;
					}
				}
			} else if (src.equals("2")) {
				// In the stored-order flow, each mode builds carryfeetypedetail2 and then rejects
				// the save when the stored order already has the same rule.
				if (layout2.getVisibility() == View.VISIBLE) {
					if (!checkBox2.isChecked() && !checkBox1.isChecked() && !checkBox3.isChecked()
							&& !checkBox5.isChecked() && !checkBox6.isChecked() && !checkBox7.isChecked()) {
						DialogFactory.showDialog(this, "请至少选择一项");
						return;
					} else {
						/*如果选择了，就判断分摊比例与原来比例*/
						carryfeetypedetail2 = "";
						if (checkBox1.isChecked()) {
							if (Utils.isEmpty(edit1.getText().toString())) {
								tstr = "-1";
								string1 = "0";
							} else {
								tstr = str;
								string1 = edit1.getText().toString();
							}
							if (Utils.isEmpty(edit2.getText().toString())) {
								tstr2 = "-1";
								string2 = "0";
							} else {
								tstr2 = str2;
								string2 = edit2.getText().toString();
							}
							// The party codes are "-1" for empty amounts, so the comparison below
							// can match stored "-1" slots.
							carryfeetypedetail2 = fstr + "_" + string1 + "_" + tstr + "_" + string2 + "_" + tstr2;
							if (entity_work != null) {
								//承担规则没有变化时
								if (!Utils.isEmpty(entity_work.getCarryfeecdtype()) && entity_work.getCarryfeecdtype().equals(fstr)) {
									//承担金额也没有变化时
									if ((tstr.equals(entity_work.getFixedcarryfeecdtype()) && string1.equals(entity_work.getFixedcarryfee())) ||
											(tstr2.equals(entity_work.getFixedcarryfeecdtype()) && string2.equals(entity_work.getFixedcarryfee()))) {
										if ((tstr.equals(entity_work.getFixedcarryfeecdtype2()) && string1.equals(entity_work.getFixedcarryfee2())) ||
												(tstr2.equals(entity_work.getFixedcarryfeecdtype2()) && string2.equals(entity_work.getFixedcarryfee2()))) {
											DialogFactory.showDialog(this, "修改前与修改后运费分摊规则一致,请检查");
											return;
										}
									}
								}
							}
						} else if (checkBox2.isChecked()) {
							tstr = "-1";
							string1 = "0";
							tstr2 = "-1";
							string2 = "0";
							// Percentage modes send carryfeetypedetail2 with no amounts; the
							// percentage itself travels in carryfeetypedetail3 or 4, which
							// checkChengDan filled.
							carryfeetypedetail2 = fstr + "_" + string1 + "_" + tstr + "_" + string2 + "_" + tstr2;
							if (entity_work != null) {
								//承担规则没有变化时
								if (!Utils.isEmpty(entity_work.getCarryfeecdtype()) && entity_work.getCarryfeecdtype().equals(fstr)) {
									//承担比例也没有变化时
									if (entity_work.getFixedcarryfeecdtype3().equals("2") && entity_work.getFixedcarryfeepercent().equals
											(edit3.getText().toString())) {
										DialogFactory.showDialog(this, "修改前与修改后运费分摊规则一致,请检查");
										return;
									}
								}
							}
						} else if (checkBox3.isChecked()) {
							tstr = "-1";
							string1 = "0";
							tstr2 = "-1";
							string2 = "0";
							carryfeetypedetail2 = fstr + "_" + string1 + "_" + tstr + "_" + string2 + "_" + tstr2;
							if (entity_work != null) {
								//承担规则没有变化时
								if (!Utils.isEmpty(entity_work.getCarryfeecdtype()) && entity_work.getCarryfeecdtype().equals(fstr)) {
									//承担比例也没有变化时
									if (entity_work.getFixedcarryfeecdtype3().equals("0") && entity_work.getFixedcarryfeepercent().equals
											(edit4.getText().toString())) {
										DialogFactory.showDialog(this, "修改前与修改后运费分摊规则一致,请检查");
										return;
									}
								}
							}
						} else if (checkBox5.isChecked()) {
							tstr = "-1";
							string1 = "0";
							tstr2 = "-1";
							string2 = "0";
							carryfeetypedetail2 = fstr + "_" + string1 + "_" + tstr + "_" + string2 + "_" + tstr2;
							if (entity_work != null) {
								//承担规则没有变化时
								if (!Utils.isEmpty(entity_work.getCarryfeecdtype()) && entity_work.getCarryfeecdtype().equals(fstr)) {
									//承担比例也没有变化时
									if (entity_work.getFixedcarryfeecdtype4().equals("2") && entity_work.getFixedcarryfeepercent4().equals
											(edit5.getText().toString())) {
										DialogFactory.showDialog(this, "修改前与修改后运费分摊规则一致,请检查");
										return;
									}
								}
							}
						} else if (checkBox6.isChecked()) {
							tstr = "-1";
							string1 = "0";
							tstr2 = "-1";
							string2 = "0";
							carryfeetypedetail2 = fstr + "_" + string1 + "_" + tstr + "_" + string2 + "_" + tstr2;
							if (entity_work != null) {
								//承担规则没有变化时
								if (!Utils.isEmpty(entity_work.getCarryfeecdtype()) && entity_work.getCarryfeecdtype().equals(fstr)) {
									//承担比例也没有变化时
									if (entity_work.getFixedcarryfeecdtype4().equals("0") && entity_work.getFixedcarryfeepercent4().equals
											(edit6.getText().toString())) {
										DialogFactory.showDialog(this, "修改前与修改后运费分摊规则一致,请检查");
										return;
									}
								}
							}
						} else if (checkBox7.isChecked()) {
							tstr = "-1";
							string1 = "0";
							tstr2 = "-1";
							string2 = "0";
							carryfeetypedetail2 = fstr + "_" + string1 + "_" + tstr + "_" + string2 + "_" + tstr2;
							if (entity_work != null) {
								//承担规则没有变化时
								if (!Utils.isEmpty(entity_work.getCarryfeecdtype()) && entity_work.getCarryfeecdtype().equals(fstr)) {
									//原单也没有分摊时
									if (entity_work.getFixedcarryfeecdtype4().equals("-1") && entity_work.getFixedcarryfeecdtype().equals("-1")
											&& entity_work.getFixedcarryfeecdtype2().equals("-1") && entity_work.getFixedcarryfeecdtype3().equals
											("-1")
											&& entity_work.getCarryfeepercent2().equals("0") && entity_work.getCarryfeepercent0().equals("0") &&
											entity_work.getCarryfeepercent1().equals("0")) {
										DialogFactory.showDialog(this, "修改前与修改后运费分摊规则一致,请检查");
										return;
									}
								}
							}
						}
					}
				} else {
					if (checkBox1.isChecked()) {
						carryfeetypedetail2 = "";
						if (Utils.isEmpty(edit1.getText().toString())) {
							string1 = "0";
						} else {
							string1 = edit1.getText().toString();
						}
						if (Utils.isEmpty(edit2.getText().toString())) {
							string2 = "0";
						} else {
							string2 = edit2.getText().toString();
						}
						// As in the src "1" hidden-layout branch, str and str2 are written
						// regardless of whether their amounts are zero.
						carryfeetypedetail2 = fstr + "_" + string1 + "_" + str + "_" + string2 + "_" + str2;
						//承担规则没有变化时
						if (entity_work != null) {
							if (!Utils.isEmpty(entity_work.getCarryfeecdtype()) && entity_work.getCarryfeecdtype().equals(fstr)) {
								//承担金额也没有变化时
								if ((str.equals(entity_work.getFixedcarryfeecdtype()) && string1.equals(entity_work.getFixedcarryfee())) ||
										(str2.equals(entity_work.getFixedcarryfeecdtype()) && string2.equals(entity_work.getFixedcarryfee()))) {
									if ((str.equals(entity_work.getFixedcarryfeecdtype2()) && string1.equals(entity_work.getFixedcarryfee2())) ||
											(str2.equals(entity_work.getFixedcarryfeecdtype2()) && string2.equals(entity_work.getFixedcarryfee2()))) {
										DialogFactory.showDialog(this, "修改前与修改后运费分摊规则一致,请检查");
										return;
									}
								}
							}
						}
					} else if (checkBox7.isChecked()) {
						carryfeetypedetail2 = "";
						string1 = "0";
						string2 = "0";
						// These assignments overwrite the str and str2 fields, which checkChengDan
						// and the checkBox1 branch also read, for the rest of this screen's life.
						str = "-1";
						str2 = "-1";
						carryfeetypedetail2 = fstr + "_" + string1 + "_" + str + "_" + string2 + "_" + str2;
						if (entity_work != null) {
							//承担规则没有变化时
							if (!Utils.isEmpty(entity_work.getCarryfeecdtype()) && entity_work.getCarryfeecdtype().equals(fstr)) {
								//原单也没有分摊时
								if (entity_work.getFixedcarryfeecdtype4().equals("-1") && entity_work.getFixedcarryfeecdtype().equals("-1")
										&& entity_work.getFixedcarryfeecdtype2().equals("-1") && entity_work.getFixedcarryfeecdtype3().equals("-1")
										&& entity_work.getCarryfeepercent2().equals("0") && entity_work.getCarryfeepercent0().equals("0") &&
										entity_work.getCarryfeepercent1().equals("0")) {
									DialogFactory.showDialog(this, "修改前与修改后运费分摊规则一致,请检查");
									return;
								}
							}
						}
					}
				}
				// Each save attempt that gets this far appends one reply quoting the old freight
				// text to replylist, and then the whole list is serialized into the request.
				Entity_Work.Entity_Reply reply = new Entity_Work.Entity_Reply();
				try{
					// The reply text is URL-encoded before it is stored in the reply and
					// serialized.
					reply.setContent(URLEncoder.encode(yuanyunfei + ",已被本人修改","Utf-8"));
				}catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				reply.setUserid(UserData.UserId(Activity_Order_Yunfei_ChengDan.this));
				reply.setUsername(UserData.UserName(Activity_Order_Yunfei_ChengDan.this));
				reply.setOrderid(orderid);
				reply.setCreatedate(Utils.getCurrentTime());
				replylist.add(reply);
				String pstring1 = new Gson().toJson(replylist);
				// The dialog is closed by handlerMessage or by the callback when the server
				// reports a "false" state.
				dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
				ArrayMap<String, String> map = new ArrayMap<>();
				map.put("comid", UserData.CompanyId(this));
				map.put("currentusername", UserData.UserName(this));
				map.put("orderids", orderid);
				map.put("acttype", "1");
				map.put("carryfeetypedetail1", "");
				// An empty rule falls back to "1_0_-1_0_-1", meaning the company bears everything
				// with no shared amounts.
				if (Utils.isEmpty(carryfeetypedetail2)) {
					carryfeetypedetail2 = "1_0_-1_0_-1";
					map.put("carryfeetypedetail2", carryfeetypedetail2);
					// carryfeetypedetail3 and 4 hold whatever checkChengDan last produced, so they
					// stay "" unless a percentage mode was edited in this flow.
					map.put("carryfeetypedetail3", carryfeetypedetail3);
					map.put("carryfeetypedetail4", carryfeetypedetail4);
				} else {
					map.put("carryfeetypedetail2", carryfeetypedetail2);
					map.put("carryfeetypedetail3", carryfeetypedetail3);
					map.put("carryfeetypedetail4", carryfeetypedetail4);
				}
				map.put("replylist", pstring1);
				if(entity_work != null && !Utils.isEmpty(entity_work.getSenddate())) {
					// A senddate such as "YYYY-MM-DD" adds dzd_caculate as "YYYY-MM"; a value with
					// fewer than three dash-separated parts adds nothing.
					String[] sendarr = Utils.strToArray(entity_work.getSenddate(), "-");
					if(sendarr.length > 2) map.put("dzd_caculate", sendarr[0] + '-' + sendarr[1]);
				}
				// changeYunFei_money, built in initDate, receives the reply: success stores and
				// returns the orders, and failure posts message 404.
				UrlUtils.getHttpChangeYunFei(this, map, changeYunFei_money);
			}
		}
	}

	/**
	 * Returns "0" for empty input so that strings such as "2_" and the preview always contain a
	 * number.
	 */
	private String checkEdit(String content) {
		if (Utils.isEmpty(content)) {
			return "0";
		} else {
			return content;
		}
	}

	/*****************************************
	 * 判断承担改变
	 ****************************************/
	private void checkChengDan() {
		// Rebuilds the preview and the request strings from the checked mode. Each percentage mode
		// clears the other percentage string but leaves carryfeetypedetail2 as it was; with
		// checkBox7 checked nothing changes. For example, edit3 "30" under checkBox2 gives
		// carryfeetypedetail3 "2_30".
		String gong = "";
		if (checkBox1.isChecked()) {
			// The fixed-amount mode clears both percentage strings so that save does not send a
			// stale percentage rule together with the amounts.
			carryfeetypedetail3 = "";
			carryfeetypedetail4 = "";
			if (Utils.isEmpty(edit1.getText().toString())) {
				string1 = "0";
			} else {
				string1 = edit1.getText().toString();
			}
			if (Utils.isEmpty(edit2.getText().toString())) {
				string2 = "0";
			} else {
				string2 = edit2.getText().toString();
			}
			// str and str2 are used even for zero amounts, so edit1 "40" with an empty edit2 and
			// the company as main party gives "1_40_2_0_0".
			carryfeetypedetail2 = fstr + "_" + string1 + "_" + str + "_" + string2 + "_" + str2;
			if (string1.equals("0") && !string2.equals("0")) {
				gong = mstr2 + "分摊" + string2 + "元";
			} else if (!string1.equals("0") && string2.equals("0")) {
				gong = mstr + "分摊" + string1 + "元";
			} else if (!string1.equals("0") && !string2.equals("0")) {
				gong = mstr + "分摊" + string1 + "元" + "\t\t" + mstr2 + "分摊" + string2 + "元";
			}
			chengdan2.setText(gong);
		} else if (checkBox2.isChecked()) {
			carryfeetypedetail4 = "";
			carryfeetypedetail3 = "2_" + checkEdit(edit3.getText().toString());
			chengdan2.setText("业务员承担超出厂价" + checkEdit(edit3.getText().toString()) + "%之外部分");
		} else if (checkBox3.isChecked()) {
			carryfeetypedetail4 = "";
			carryfeetypedetail3 = "0_" + checkEdit(edit4.getText().toString());
			chengdan2.setText("客户承担超出厂价" + checkEdit(edit4.getText().toString()) + "%之外部分");
		} else if (checkBox5.isChecked()) {
			carryfeetypedetail3 = "";
			carryfeetypedetail4 = "2_" + checkEdit(edit5.getText().toString());
			chengdan2.setText("业务员承担超出货款" + checkEdit(edit5.getText().toString()) + "%之外部分");
		} else if (checkBox6.isChecked()) {
			carryfeetypedetail3 = "";
			carryfeetypedetail4 = "0_" + checkEdit(edit6.getText().toString());
			chengdan2.setText("客户承担超出货款" + checkEdit(edit6.getText().toString()) + "%之外部分");
		}
	}

	@Override
	protected void onDestroy() {
		// Pending handler messages are dropped and ispay is cleared before any running xutils
		// request is stopped, so a late reply cannot call finish or setResult on this screen.
		super.onDestroy();
		if (handlerHolder != null) {
			handlerHolder.removeCallbacksAndMessages(null);
		}
		ispay = false;
		if (xhu != null) {
			xhu.httpFinish();
		}
	}

	//保存运费分摊规则
	public void saveHttp(){
		// Sends the current rule strings as query parameters through XutilsHttpUtil with
		// handlerHolder; the case 200 branch of handlerMessage passes msg.obj to httpBackInfo.
		dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
		xhu = new XutilsHttpUtil(this, handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("orderid",orderid);
		params.addQueryStringParameter("comid",UserData.CompanyId(this));
		params.addQueryStringParameter("carryfeetypedetail1","");
		params.addQueryStringParameter("carryfeetypedetail2",carryfeetypedetail2);
		params.addQueryStringParameter("carryfeetypedetail3",carryfeetypedetail3);
		params.addQueryStringParameter("carryfeetypedetail4",carryfeetypedetail4);
		xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Save_OrderCarryfeetypedetail&",
				"http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
	}

	/*************************************
	 * Http回馈
	 *********************************/
	private void httpBackInfo(String content) {
		// A "false" state shows the server message and keeps the screen open. Otherwise listTemp
		// is replaced by the parsed orders, and the first one is returned with result 7, while an
		// empty list leaves the screen open.
		try {
			JSONObject jb = new JSONObject(content);
			if (jb.getString("state").equals("false")) {
				DialogFactory.showToast(Activity_Order_Yunfei_ChengDan.this, jb.getString("msg"));
				return;
			} else {
				Type type = new TypeToken<List<Entity_Work>>() {}.getType();
				listTemp = new Gson().fromJson(jb.getString("data"), type);
				if (listTemp.size() != 0) {
					Intent it = new Intent();
					it.putExtra("data", listTemp.get(0));
					it.putExtra("pos", pos);
					setResult(7, it);
					finish();
				}
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	@Override
	public void handlerMessage(Message msg) {
		// After onDestroy every message is ignored; otherwise the loading dialog is closed first,
		// whichever message arrived.
		if (ispay) {
			DialogFactory.dialogDismiss(this, dialog);
			switch (msg.what) {
				// Message 20 follows a successful change, and listTemp has just been filled by
				// setDataToList; its first order and the list position go back with result 7.
				case 20:
					save.setEnabled(true);
					Intent it = new Intent();
					it.putExtra("data", listTemp.get(0));
					it.putExtra("pos", pos);
					setResult(7, it);
					finish();
					break;
				case 200:
					httpBackInfo(msg.obj.toString());
					break;
				case 404:
					// A failed request re-enables save and shows the no-network toast, leaving the
					// form as it was.
					save.setEnabled(true);
					DialogFactory.showToast(Activity_Order_Yunfei_ChengDan.this, getResources().getString(R.string.internet_less));
					break;
				default:
					break;
			}
		}
	}
}
