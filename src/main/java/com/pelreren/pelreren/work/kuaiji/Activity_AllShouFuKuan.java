/*
 * Shows a two-tab statement or payment-log screen chosen by the "src" extra of the launching
 * Intent. fragmentInit sets the title and tab labels, then calls fragmentsInit to queue
 * Fragment_AllShouFuKuan instances whose arguments carry a type, a post type, a log type and the
 * id. It hands the queued fragments to FragmentTabAdapter. Clicking text1 or text2 requests
 * fragment 0 or 1 and swaps the tab styling. For "kticheng" only, the add icon opens a Dialog_List
 * whose single entry starts Activity_ChongDi_RiZhi with the id and name.
 */
package com.pelreren.pelreren.work.kuaiji;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelreren.pelreren.BaseApplication;
import com.pelreren.pelreren.FragmentTabAdapter;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.utils.Dialog_List;

import java.util.ArrayList;

public class Activity_AllShouFuKuan extends FragmentActivity implements View.OnClickListener {
	private TextView text1, text2, titleName;
	private ImageView back, img_add;
	private LinearLayout layout;
	/**
	 * All four are filled from the Intent extras in fragmentInit; ywyname is a copy of name and is
	 * sent onward under the key "username".
	 */
	private String src, id, name, ywyname;
	private Dialog_List dialog_list;
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private FragmentTabAdapter fragmentAdapter;
	private ArrayList<Entity_Sign> listSelect = new ArrayList<Entity_Sign>();
	private Entity_Sign entity_sign;
	/**
	 * Holds the dialog's only menu entry; itemClick identifies the chosen entry by comparing its
	 * display name against this text.
	 */
	private String[] moreArray = {"返利差价冲抵日志"};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// findbyid must run before click and fragmentInit, because both use the view fields it
		// assigns.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store_product_queoralert);
		// Registers this activity with the application singleton.
		BaseApplication.getInstance().addActivity(this);
		findbyid();
		click();
		fragmentInit();
	}

	private void findbyid() {
		back = (ImageView) findViewById(R.id.img_back);
		img_add = (ImageView) findViewById(R.id.img_add);
		layout = (LinearLayout) findViewById(R.id.layout);
		text1 = (TextView) findViewById(R.id.text1);
		text2 = (TextView) findViewById(R.id.text2);
		titleName = (TextView) findViewById(R.id.titleName);
	}

	private void click() {
		back.setOnClickListener(this);
		img_add.setOnClickListener(this);
		text1.setOnClickListener(this);
		text2.setOnClickListener(this);
		// Created once and reused each time img_add is pressed; onClick refills its entries before
		// every display.
		dialog_list = new Dialog_List(this);
		dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
			@Override
			public void itemClick(String id, String itemName) {
				// The id received here is the one stored in each Entity_Sign, which onClick sets
				// to this activity's id.
				if (itemName.equals(moreArray[0])) {
					Intent intent = new Intent();
					intent.setClass(Activity_AllShouFuKuan.this, Activity_ChongDi_RiZhi.class);
					intent.putExtra("id", id);
					intent.putExtra("username", ywyname);
					startActivity(intent);
				}
			}
		});
	}

	private void fragmentInit() {
		// With no extras, no fragments are queued and the adapter below is built from an empty
		// list; an unmatched src also leaves the list empty.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			src = bundle.getString("src");
			id = bundle.getString("id");
			name = bundle.getString("name");
			ywyname = name;
			// Every two-tab branch queues the type-specific log type first and "0" second, so
			// fragment 0 pairs with text1 and fragment 1 with text2. For example, "kbaoxiao"
			// queues ("2","0","1") and then ("2","0","0").
			if (src.equals("fakuan")) {
				titleName.setText(name + "对账单");
				text1.setText("罚款对账单");
				text2.setText("总收款对账单");
				fragmentsInit("1", "0", "1", id);
				fragmentsInit("1", "0", "0", id);
			} else if (src.equals("yuangongjiekuan")) {
				titleName.setText(name + "对账单");
				text1.setText("借款应收款");
				text2.setText("总应收款对账单");
				fragmentsInit("1", "0", "2", id);
				fragmentsInit("1", "0", "0", id);
			} else if (src.equals("kbaoxiao")) {
				titleName.setText(name + "对账单");
				text1.setText("报销对账单");
				text2.setText("总应付对账单");
				fragmentsInit("2", "0", "1", id);
				fragmentsInit("2", "0", "0", id);
			} else if (src.equals("kjinku")) {
				titleName.setText(name + "对账单");
				text1.setText("小金库对账单");
				text2.setText("总应付对账单");
				fragmentsInit("2", "0", "3", id);
				fragmentsInit("2", "0", "0", id);
			} else if (src.equals("kticheng")) {
				titleName.setText(name + "对账单");
				text1.setText("返利差价对账单");
				text2.setText("总应付对账单");
				// Only this branch shows the add icon, which matches the src check in onClick.
				img_add.setVisibility(View.VISIBLE);
				fragmentsInit("2", "0", "5", id);
				fragmentsInit("2", "0", "0", id);
			} else if (src.equals("kxfyunfei")) {
				titleName.setText(name + "对账单");
				text1.setText("现付运费对账单");
				text2.setText("总应付对账单");
				fragmentsInit("2", "0", "4", id);
				fragmentsInit("2", "0", "0", id);
			} else if (src.equals("kziti")) {
				titleName.setText(name + "对账单");
				text1.setText("自提对账单");
				text2.setText("总收款对账单");
				fragmentsInit("1", "0", "4", id);
				fragmentsInit("1", "0", "0", id);
			} else if (src.equals("kjiangli")) {
				titleName.setText(name + "对账单");
				text1.setText("工资奖金对账单");
				text2.setText("总应付对账单");
				fragmentsInit("2", "0", "6", id);
				fragmentsInit("2", "0", "0", id);
			} else if (src.equals("chunaziti")) {
				titleName.setText(name + "对账单");
				text1.setText("自提对账单");
				text2.setText("总收款对账单");
				fragmentsInit("1", "1", "4", id);
				fragmentsInit("1", "1", "0", id);
			} else if (src.equals("chunajiekuan")) {
				titleName.setText(name + "对账单");
				text1.setText("借款对账单");
				text2.setText("总收款对账单");
				fragmentsInit("1", "1", "2", id);
				fragmentsInit("1", "1", "0", id);
			} else if (src.equals("chunafakuan")) {
				titleName.setText(name + "对账单");
				text1.setText("罚款对账单");
				text2.setText("总收款明细");
				fragmentsInit("1", "1", "1", id);
				fragmentsInit("1", "1", "0", id);
			} else if (src.equals("chunaticheng")) {
				titleName.setText(name + "付款日志");
				text1.setText("返利差价付款日志");
				text2.setText("总付款日志");
				fragmentsInit("2", "1", "5", id);
				fragmentsInit("2", "1", "0", id);
			} else if (src.equals("chunabaoxiao")) {
				titleName.setText(name + "付款日志");
				text1.setText("报销付款日志");
				text2.setText("总付款日志");
				fragmentsInit("2", "1", "1", id);
				fragmentsInit("2", "1", "0", id);
			} else if (src.equals("chunajinku")) {
				titleName.setText(name + "付款日志");
				text1.setText("小金库付款日志");
				text2.setText("总付款日志");
				fragmentsInit("2", "1", "3", id);
				fragmentsInit("2", "1", "0", id);
			} else if (src.equals("chunaxianfu")) {
				titleName.setText(name + "付款日志");
				text1.setText("现付付款日志");
				text2.setText("总付款日志");
				fragmentsInit("2", "1", "4", id);
				fragmentsInit("2", "1", "0", id);
			} else if (src.equals("chuna2jiekuan")) {
				titleName.setText(name + "付款日志");
				text1.setText("借款付款日志");
				text2.setText("总付款日志");
				fragmentsInit("2", "1", "2", id);
				fragmentsInit("2", "1", "0", id);
			} else if (src.equals("kuaijikehuyingshou")) {
				titleName.setText(name + "总对账单");
				text1.setText("");
				text2.setText("");
				// Only one fragment is queued here, so the tab bar is hidden and the empty labels
				// are never seen.
				layout.setVisibility(View.GONE);
				fragmentsInit("1", "0", "0", id);
			} else if (src.equals("chunaAllfukuan")) {
				titleName.setText(name + "付款日志");
				String logtype = bundle.getString("logtype");
				// Codes "1" to "6" pick a specific label, and any other value falls back to the
				// generic label. The same logtype string is passed to the fragment unchanged.
				switch (logtype) {
					case "1":
						text1.setText("报销付款日志");
						break;
					case "2":
						text1.setText("借款付款日志");
						break;
					case "3":
						text1.setText("小金库付款日志");
						break;
					case "4":
						text1.setText("现付运费付款日志");
						break;
					case "5":
						text1.setText("返利差价付款日志");
						break;
					case "6":
						text1.setText("工资奖金付款日志");
						break;
					default:
						text1.setText("付款日志");
						break;
				}
				text2.setText("总付款日志");
				// This branch is the only one that uses post type "2".
				fragmentsInit("2", "2", logtype, id);
				fragmentsInit("2", "2", "0", id);
			}
		}
		// Built after the branches so the adapter receives the full fragment list.
		fragmentAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments, R.id.tab_content, 0);
	}


	/**
	 * Appends one configured fragment to the shared list; the call order decides each fragment's
	 * tab index.
	 */
	public void fragmentsInit(String src, String posttype, String logtype, String id) {
		Bundle args = new Bundle();
		Fragment_AllShouFuKuan fragment_allshoufukuan = new Fragment_AllShouFuKuan();
		args.putString("src", src);
		args.putString("logtype", logtype);
		args.putString("posttype", posttype);
		args.putString("id", id);
		fragment_allshoufukuan.setArguments(args);
		fragments.add(fragment_allshoufukuan);
	}


	/**
	 * Gives the first view the selected background and blue text, and the second view the
	 * unselected background and grey text.
	 */
	public void changeBackground(TextView text_1, TextView text_2) {
		text_1.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);
		text_1.setTextColor(getResources().getColor(R.color.common_blue));
		text_2.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
		text_2.setTextColor(getResources().getColor(R.color.grey_text));
	}

	@Override
	public void onClick(View v) {
		if (v == back) {
			finish();
		} else if (v == img_add) {
			if (src.equals("kticheng")) {
				// Clearing first stops entries from piling up across repeated presses; one
				// Entity_Sign is built per moreArray element, each carrying this activity's id.
				listSelect.clear();
				for (int i = 0; i < moreArray.length; i++) {
					entity_sign = new Entity_Sign();
					entity_sign.setId(id);
					entity_sign.setName(moreArray[i]);
					listSelect.add(entity_sign);
				}
				dialog_list.dialogInit(listSelect);
			}
		} else if (v == text1) {
			// Index 0 is the type-specific fragment, because fragmentInit queues it first.
			fragmentAdapter.getFragment(0);
			changeBackground(text1, text2);
		} else if (v == text2) {
			// Index 1 is the logtype "0" total fragment. Screens with only one queued fragment
			// hide the tab bar, so these tab clicks do not arise there.
			fragmentAdapter.getFragment(1);
			changeBackground(text2, text1);
		}
	}
}
