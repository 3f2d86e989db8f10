/*
 * Admin menu screen: it inflates a layout of tappable rows and registers this activity as the
 * click listener for them. onClick picks the tapped row by comparing view references and starts
 * the matching admin screen, passing string extras to some of them. findViewById reads the view
 * field set by setConvertView, and setListener uses the fields that findViewById fills, so the
 * hooks must run in that order. onResume shows or hides a badge from the stored
 * "user_info"/"redcount" value.
 */
package com.pelreren.pelreren.main.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.main.user.admin.Activity_Admin_Fragment;
import com.pelreren.pelreren.main.user.admin.Activity_Admin_Reward;
import com.pelreren.pelreren.main.user.admin.Activity_Admin_Sign;
import com.pelreren.pelreren.main.user.admin.Activity_Admin_Tousu;
import com.pelreren.pelreren.main.user.admin.Activity_Admin_User;
import com.pelreren.pelreren.main.user.admin.Activity_DepartManager_StaffByPost;
import com.pelreren.pelreren.main.user.admin.Activity_Holiday;
import com.pelreren.pelreren.main.user.admin.Activity_ShenPi_Set;
import com.pelreren.pelreren.main.user.admin.Activity_ZhuZhiJiaGou;
import com.pelreren.pelreren.utils.Utils;

public class Activity_Admin extends BaseActivity implements View.OnClickListener {

	private ImageView back;
	/**
	 * Row containers; each stays null until findViewById assigns it, and each is matched in
	 * onClick by reference rather than by id.
	 */
	private RelativeLayout rankLayout, departLayout, JobLayout, signLayout, staffLayout, holidayLayout, rewardLayout, outsideLayout,
			approveLayout, zhiNengLayout, yewukaoqin, kehuLayout, accountLayout,dayinLayout,tousuLayout,securityLayout;
	/**
	 * redPoint shows the stored count text in onResume; yuangongCount is only looked up here.
	 */
	private TextView redPoint, yuangongCount;
	
	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		// Fills the inherited view field that every lookup in findViewById reads from; inflating
		// with a null parent means the root's XML layout parameters are not applied here.
		view = inflater.inflate(R.layout.activity_admin, null);
	}

	@Override
	protected void findViewById() {
		back = (ImageView) view.findViewById(R.id.img_back);
		redPoint = (TextView) view.findViewById(R.id.redPoint);
		yuangongCount = (TextView) view.findViewById(R.id.yuangongCount);
		departLayout = (RelativeLayout) view.findViewById(R.id.departLayout);
		JobLayout = (RelativeLayout) view.findViewById(R.id.JobLayout);
		rankLayout = (RelativeLayout) view.findViewById(R.id.rankLayout);
		signLayout = (RelativeLayout) view.findViewById(R.id.signLayout);
		staffLayout= (RelativeLayout) view.findViewById(R.id.staffLayout);
		holidayLayout = (RelativeLayout) view.findViewById(R.id.holidayLayout);
		rewardLayout = (RelativeLayout) view.findViewById(R.id.rewardLayout);
		outsideLayout = (RelativeLayout) view.findViewById(R.id.outsideLayout);
		approveLayout = (RelativeLayout) view.findViewById(R.id.approveLayout);
		zhiNengLayout = (RelativeLayout) view.findViewById(R.id.zhiNengLayout);
		yewukaoqin = (RelativeLayout) view.findViewById(R.id.yewukaoqin);
		kehuLayout = (RelativeLayout) view.findViewById(R.id.kehuLayout);
		accountLayout = (RelativeLayout) view.findViewById(R.id.accountLayout);
		dayinLayout= (RelativeLayout) view.findViewById(R.id.dayinLayout);
		tousuLayout= (RelativeLayout) view.findViewById(R.id.tousuLayout);
		securityLayout=(RelativeLayout) view.findViewById(R.id.securityLayout);

		// These three rows are hidden, so they take up no space. A GONE view receives no touches,
		// so their onClick branches cannot be reached from the screen while these calls stay.
		outsideLayout.setVisibility(View.GONE);
		yewukaoqin.setVisibility(View.GONE);
		kehuLayout.setVisibility(View.GONE);
	}

	@Override
	protected void setListener() {
		// Registering on fields that findViewById has not yet assigned would throw a
		// NullPointerException, which is why this hook depends on the lookups having run first.
		back.setOnClickListener(this);
		departLayout.setOnClickListener(this);
		approveLayout.setOnClickListener(this);
		JobLayout.setOnClickListener(this);
		rankLayout.setOnClickListener(this);
		signLayout.setOnClickListener(this);
		staffLayout.setOnClickListener(this);
		securityLayout.setOnClickListener(this);
		holidayLayout.setOnClickListener(this);
		rewardLayout.setOnClickListener(this);
		outsideLayout.setOnClickListener(this);
		accountLayout.setOnClickListener(this);
		zhiNengLayout.setOnClickListener(this);
		yewukaoqin.setOnClickListener(this);
		kehuLayout.setOnClickListener(this);
		dayinLayout.setOnClickListener(this);
		tousuLayout.setOnClickListener(this);
	}

	@Override
	protected void initDate() {

	}

	@Override
	public void onClick(View v) {

		// Each branch tests reference equality against a stored field, so a view that matches no
		// branch does nothing.
		if (v == back) {
			finish();
		} else if (v == rankLayout) {

		} else if (v == tousuLayout){
			// Both extras are sent as strings, not numbers, so the receiving screen must read them
			// with string getters.
			Intent intent = new Intent(this, Activity_Admin_Tousu.class);
			intent.putExtra("type", "1");
			intent.putExtra("src", "0");
			startActivity(intent);
		} else if (v == kehuLayout) {
			// The kehuLayout and yewukaoqin rows open the same Activity_Admin_Fragment screen.
			// Only the "src" extra tells them apart, and it holds the row's field name:
			// "kehuLayout" here, "yewukaoqin" below.
			Intent intent = new Intent(this, Activity_Admin_Fragment.class);
			intent.putExtra("src", "kehuLayout");
			startActivity(intent);
		} else if (v == yewukaoqin) {
			Intent intent = new Intent(this, Activity_Admin_Fragment.class);
			intent.putExtra("src", "yewukaoqin");
			startActivity(intent);
		} else if (v == signLayout) {
			Intent intent = new Intent(this, Activity_Admin_Sign.class);
			startActivity(intent);
		} else if (v == staffLayout) {
			Intent intent = new Intent(this, Activity_Admin_User.class);
			startActivity(intent);
		} else if (v == holidayLayout) {
			Intent intent = new Intent(this, Activity_Holiday.class);
			startActivity(intent);
		} else if (v == rewardLayout) {
			Intent intent = new Intent(this, Activity_Admin_Reward.class);
			startActivity(intent);
		} else if (v == outsideLayout) {
			// Activity_OutsideAddr_Manager has no import, so it resolves to a class in this same
			// package; the same holds for the other unimported targets below.
			Intent intent = new Intent(this, Activity_OutsideAddr_Manager.class);
			startActivity(intent);
		} else if (v == departLayout) {
			Intent intent = new Intent(this, Activity_ZhuZhiJiaGou.class);
			startActivity(intent);
		} else if (v == approveLayout) {
			Intent intent = new Intent(this, Activity_ShenPi_Set.class);
			startActivity(intent);
		} else if (v == accountLayout) {
			Intent intent = new Intent(this, Activity_Setting_CompanyName.class);
			startActivity(intent);
		} else if (v == zhiNengLayout) {
			Intent intent = new Intent(this, Activity_DepartManager_StaffByPost.class);
			startActivity(intent);
		} else if (v==dayinLayout) {
			Intent intent = new Intent(this, Activity_WifiDaYin_Setting.class);
			startActivity(intent);
		} else if(v==securityLayout){
			Intent intent = new Intent(this, Activity_security_MoShi.class);
			startActivity(intent);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every resume, so returning from a child screen refreshes the badge. Exactly
		// "0" hides it. Any other stored string, for example "3", shows the badge with that text,
		// which is read a second time for setText.
		if (Utils.Get_Data_From(this, "user_info", "redcount").equals("0")) {
			redPoint.setVisibility(View.GONE);
		} else {
			redPoint.setVisibility(View.VISIBLE);
			redPoint.setText(Utils.Get_Data_From(this, "user_info", "redcount"));
		}

	}

}
