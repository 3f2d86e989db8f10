/*
 * Shows stock details for one warehouse product in two tabs hosted by FragmentTabAdapter:
 * Fragment_KCMX, which gets src and the entity, and Fragment_KCMX_DSH. The src extra picks the
 * title and, in the kucunpandian and kucunhedui modes, shows the add icon and tab bar. The add
 * icon opens Dialog_List, whose single option launches Activity_Store_PanDian_WKC. A result of 10
 * broadcasts, returns to the first tab and reloads its list. stater2 records a change, either from
 * that result or from the fragment callback. Leaving in those modes with stater2 set returns
 * result 1 with the product id.
 */
package com.pelreren.pelreren.work.cangguan;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelreren.pelreren.BaseFragmentActivity;
import com.pelreren.pelreren.FragmentTabAdapter;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_WareHouse;
import com.pelreren.pelreren.fragment.Fragment_KCMX;
import com.pelreren.pelreren.fragment.Fragment_KCMX_DSH;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.Utils;

import java.util.ArrayList;

/**
 * 仓库产品库存明细
 *
 */
public class Activity_Store_Product_KCMX extends BaseFragmentActivity implements View.OnClickListener {

	private ImageView back, imgAdd;
	private TextView text1, text2, titleName;
	private LinearLayout typeLayout;
	private FragmentTabAdapter fragmentAdapter;
	private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
	private String src;
	/**
	 * Options shown in Dialog_List; itemClick matches on these names.
	 */
	private String[] strings = { "新增生产日期" };
	private Entity_WareHouse entityData;// 数据
	private ArrayList<Entity_Sign> listSelect = new ArrayList<Entity_Sign>();
	private Dialog_List dialog_List;
	private Entity_Sign entity_Sign;
	/**
	 * Empty means nothing changed; it is set by the Fragment_KCMX callback or to "1" after
	 * Activity_Store_PanDian_WKC returns result code 10.
	 */
	private String stater2 = "";

	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_pro_outin_term, null);
	}

	@Override
	protected void findViewById() {
		back = (ImageView) findViewById(R.id.img_back);
		imgAdd = (ImageView) findViewById(R.id.img_add);
		typeLayout = (LinearLayout) findViewById(R.id.typeLayout);
		text1 = (TextView) findViewById(R.id.text1);
		text2 = (TextView) findViewById(R.id.text2);
		titleName = (TextView) findViewById(R.id.titleName);
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		imgAdd.setOnClickListener(this);
		text1.setOnClickListener(this);
		text2.setOnClickListener(this);
		// The dialog and its listener are created here, so they exist before the add icon can be
		// clicked.
		dialog_List = new Dialog_List(this);
		dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
			@Override
			public void itemClick(String objid, String name) {
				// Matches on the display name, so this text must stay equal to the entry in
				// strings.
				if (name.equals("新增生产日期")) {
					Intent intent = new Intent(Activity_Store_Product_KCMX.this, Activity_Store_PanDian_WKC.class);
					intent.putExtra("data", entityData);
					startActivityForResult(intent, 10);
				}
			}
		});
	}

	@Override
	protected void initDate() {
		src = getIntent().getStringExtra("src");
		entityData = (Entity_WareHouse) getIntent().getSerializableExtra("data");
		// The isEmpty check comes first, so a missing src falls to the plain stock-detail title.
		if (!Utils.isEmpty(src) && src.equals("storemanager1")) {
			titleName.setText(entityData.getName() + "待验品");
		} else {
			titleName.setText(entityData.getName() + "库存明细");
		}
		// Only these two modes show the add icon and tab bar, so only they can start
		// Activity_Store_PanDian_WKC or switch tabs.
		if (src.equals("kucunpandian") || src.equals("kucunhedui")) {
			imgAdd.setVisibility(View.VISIBLE);
			typeLayout.setVisibility(View.VISIBLE);
		}
		fragInit();
	}

	private void fragInit() {
		Bundle bundle = new Bundle();
		bundle.putString("src", src);
		bundle.putSerializable("data", entityData);
		Fragment_KCMX fragment_KCMX = new Fragment_KCMX();
		fragment_KCMX.setArguments(bundle);
		fragment_KCMX.setChangeLinisting(changeLinisting);
		fragmentList.add(fragment_KCMX);
		fragmentList.add(new Fragment_KCMX_DSH());
		// Starts on index 0, the Fragment_KCMX list.
		fragmentAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragmentList, R.id.tab_content, 0);
	}

	/**
	 * Stores any string the fragment reports, which makes back navigation return a result.
	 */
	private Fragment_KCMX.ChangeLinisting changeLinisting = new Fragment_KCMX.ChangeLinisting() {
		@Override
		public void changstater(String satestr) {
			stater2 = satestr;
		}
	};

	/**
	 * Resets both tabs to the unselected look, then highlights the given one.
	 */
	public void changeBackground(TextView textView) {
		text1.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
		text1.setTextColor(getResources().getColor(R.color.grey_text));
		text2.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
		text2.setTextColor(getResources().getColor(R.color.grey_text));
		textView.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);
		textView.setTextColor(getResources().getColor(R.color.common_blue));
	}

	@Override
	public void onClick(View v) {
		if (v == back) {
			// A result is set only in these modes and only after a change; otherwise the caller
			// gets no result set here.
			if (src.equals("kucunpandian") || src.equals("kucunhedui")) {
				if (!Utils.isEmpty(stater2)) {
					Intent i = new Intent();
					i.putExtra("productid", entityData.getProductid());
					setResult(1, i);
				}
			}
			finish();
		} else if (v == imgAdd) {
			// Rebuilt from strings on each click so repeated taps don't add duplicate entries.
			listSelect.clear();
			for (int i = 0; i < strings.length; i++) {
				entity_Sign = new Entity_Sign();
				entity_Sign.setName(strings[i]);
				listSelect.add(entity_Sign);
			}
			dialog_List.dialogInit(listSelect);
		} else if (v == text1) {
			changeBackground(text1);
			fragmentAdapter.getFragment(0);
		} else if (v == text2) {
			changeBackground(text2);
			fragmentAdapter.getFragment(1);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (null == data) {
			return;
		}
		if (data != null) {
			// Result code 10 broadcasts activity.OneDateReiver with the product id, switches to
			// the first tab, reloads its list and marks stater2.
			if (resultCode == 10) {
				Intent i = new Intent();
				i.setAction("activity.OneDateReiver");
				i.putExtra("productid", entityData.getProductid());
				sendBroadcast(i);
				changeBackground(text1);
				fragmentAdapter.getFragment(0);
				((Fragment_KCMX) fragmentAdapter.getCurrentFragment()).getListHttp();
				stater2 = "1";
			} else {
				// Any other result is forwarded to whichever tab fragment is current.
				fragmentAdapter.getCurrentFragment().onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Mirrors the back-icon path so the hardware back key returns the same result.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (src.equals("kucunpandian") || src.equals("kucunhedui")) {
				if (!Utils.isEmpty(stater2)) {
					Intent i = new Intent();
					i.putExtra("productid", entityData.getProductid());
					setResult(1, i);
				}
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
