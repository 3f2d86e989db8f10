/*
 * Opens one order list or detail page, chosen by the src extra. For each src value it handles,
 * initData sets the title bar, reads the extras that mode needs and adds one fragment of the
 * matching class with its arguments. FragmentTabAdapter then shows that list in the table
 * container, starting at index 0. The search button forwards to the current fragment's search,
 * cast to the class that src selected. In ordertype mode two text tabs switch fragments through
 * clickType. In the ludan modes a LUDANCHENGGONG event closes the screen.
 */
package com.pelreren.pelreren.work.xsnq;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.ActivityKaidanBinding;
import com.pelreren.pelreren.entity.eadapter.Entity_XiaoShouOrder;
import com.pelreren.pelreren.ui.base.BaseActivity;
import com.pelreren.pelreren.ui.base.event.EventMsg;
import com.pelreren.pelreren.ui.base.event.MsgCode;
import com.pelreren.pelreren.utils.ActivitySkipUtil;
import com.pelreren.pelreren.utils.FragmentTabAdapter;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.work.PatchOrder;
import com.pelreren.pelreren.work.fhgl.PatchFhOrder;
import com.pelreren.pelreren.work.fhgl.PatchIdsOrder;
import com.pelreren.pelreren.work.fhgl.PatchLuOrder;
import com.pelreren.pelreren.work.fhgl.PatchLuXsOrder;

import java.util.ArrayList;
import java.util.HashMap;

/** 
 * 打开特定订单
 */
public class ActivityOrderSeeByType extends BaseActivity<ActivityKaidanBinding> implements View.OnClickListener {

	/**
	 * Created at the end of initData from whatever fragments were added; onClick asks it for the
	 * current fragment and uses it to switch tabs.
	 */
	private FragmentTabAdapter fragmentTabAdapter;
	private ArrayList<Fragment> fragments = new ArrayList<>();

	/**
	 * Order passed under the data extra; only the xcg mode forwards it to its fragment.
	 */
	private Entity_XiaoShouOrder entity_xiaoShouOrder;

	private String src,state = "",address = "",takephone = "",takeuser = "";
	private String area = "",ids = "",noids = "",wnoids = "";
	/**
	 * Index of the tab shown in ordertype mode: 0 for text1, 1 for text2. A tap on the tab already
	 * shown does nothing.
	 */
	private int clickType = 0;




	public ActivityOrderSeeByType() {

	}

	@Override
	public void initView() {

	}

	@Override
	public void initClick() {
		RxView.clicks(vb.title.back,this);
		RxView.clicks(vb.title.imgSearch,this);
		RxView.clicks(vb.title.save,this);
	}


	@Override
	public void initData() {
		Bundle bundle = getIntent().getExtras();
		if(bundle != null) {
			// src must be present, because every branch below calls src.equals on it.
			entity_xiaoShouOrder = (Entity_XiaoShouOrder) bundle.getSerializable("data");
			src = bundle.getString("src");

			if(src.equals("xcg")) {
				vb.title.titleName.setText("订单详情");
				addPatchByType(src);
			} else if(src.equals("c1ri") || src.equals("c2ri") || src.equals("c3ri")) {
				vb.title.imgSearch.setVisibility(View.VISIBLE);
				if(src.equals("c1ri")) {
					vb.title.titleName.setText("超1日未发出订单");
				} else if(src.equals("c2ri")) {
					vb.title.titleName.setText("超2日未发出订单");
				}  else if(src.equals("c3ri")) {
					vb.title.titleName.setText("超3日未发出订单");
				}

				// Empty state extras are replaced by an empty string before being passed on.
				state = TextUtil.isEmpty(bundle.getString("state")) ? "" : bundle.getString("state");
				addPatchByTypes();
			} else if(src.equals("ludan")) {
				vb.title.titleName.setText("等待录单");
				// Only this mode shows the save button, labelled 全部; tapping it opens this
				// activity again in allludan mode.
				vb.title.save.setVisibility(View.VISIBLE);
				vb.title.save.setText("全部");
				// Both waiting-entry modes fix state to 3 and use PatchLuOrder, the class onClick
				// casts to for search.
				state = "3";
				ids = TextUtil.isEmpty(bundle.getString("ids")) ? "" : bundle.getString("ids");
				addLuDanPatchByTypes();
			}  else if(src.equals("allludan")) {
				vb.title.titleName.setText("待发货");
				state = "3";
				ids = TextUtil.isEmpty(bundle.getString("ids")) ? "" : bundle.getString("ids");
				addLuDanPatchByTypes();
			} else if(src.equals("ordertype")) {
				vb.title.titleName.setText("选择单据");

				noids = TextUtil.isEmpty(bundle.getString("noids")) ? "" : bundle.getString("noids");
				wnoids = TextUtil.isEmpty(bundle.getString("wnoids")) ? "" : bundle.getString("wnoids");
				address = TextUtil.isEmpty(bundle.getString("address")) ? "" : bundle.getString("address");
				takephone= TextUtil.isEmpty(bundle.getString("takephone")) ? "" : bundle.getString("takephone");
				takeuser = TextUtil.isEmpty(bundle.getString("takeuser")) ? "" : bundle.getString("takeuser");

				// Adds a single PatchLuXsOrder, so the size check on text2 in onClick keeps index
				// 1 from being requested.
				addPatchByTitle(src);

				RxView.clicks(vb.text1,this::onClick);
				RxView.clicks(vb.text2,this::onClick);

				// Marks text1 as selected, matching clickType 0 and the adapter's starting index
				// 0.
				changeBackground(vb.text1);
			} else if(src.equals("fhgl")) {
				vb.title.titleName.setText("订单详情");
				ids = TextUtil.isEmpty(bundle.getString("ids")) ? "" : bundle.getString("ids");
				state = TextUtil.isEmpty(bundle.getString("state")) ? "" : bundle.getString("state");
				// fhgl and xsee both build a PatchIdsOrder from ids and state.
				addPatchByIds();
			} else if(src.equals("lsxs") || src.equals("xsjl")) {
				vb.title.imgSearch.setVisibility(View.VISIBLE);
				// The title is the title extra followed by the history label.
				vb.title.titleName.setText(bundle.getString("title") + " 历史销售");
				ids = TextUtil.isEmpty(bundle.getString("ids")) ? "" : bundle.getString("ids");
				addPatchByXsnq();
			} else if(src.equals("xsee")) {
				vb.title.titleName.setText("订单详情");
				ids = TextUtil.isEmpty(bundle.getString("ids")) ? "" : bundle.getString("ids");
				state = TextUtil.isEmpty(bundle.getString("state")) ? "" : bundle.getString("state");
				addPatchByIds();
			} else if(src.equals("wlbyorderids") || src.equals("wlbyids")) {
				vb.title.titleName.setText("物流单");
				ids = TextUtil.isEmpty(bundle.getString("ids")) ? "" : bundle.getString("ids");
				addPatchByWlids();
			}
		}

		// Built after the branches so it receives the filled list, where index 0 is the fragment
		// added above. If src matched no branch, the list is empty.
		fragmentTabAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments, vb.table.getId(), 0);
	}

	private void addPatchByType(String type) {
		PatchOrder patchOrder = new PatchOrder();
		Bundle bundle = new Bundle();

		// Only xcg reaches this builder, and it passes the order entity instead of ids.
		bundle.putString("src", type);
		bundle.putSerializable("data", entity_xiaoShouOrder);
		patchOrder.setArguments(bundle);
		fragments.add(patchOrder);
	}

	private void addPatchByWlids() {
		PatchFhOrder patchOrder = new PatchFhOrder();
		Bundle bundle = new Bundle();
		bundle.putString("src", src);
		bundle.putString("ids", ids);
		patchOrder.setArguments(bundle);
		fragments.add(patchOrder);
	}

	private void addPatchByTypes() {
		PatchOrder patchOrder = new PatchOrder();
		Bundle bundle = new Bundle();
		bundle.putString("src", src);
		bundle.putString("ids", ids);
		bundle.putString("state", state);
		patchOrder.setArguments(bundle);
		fragments.add(patchOrder);
	}

	private void addLuDanPatchByTypes() {
		PatchLuOrder patchOrder = new PatchLuOrder();
		Bundle bundle = new Bundle();
		bundle.putString("src", src);
		bundle.putString("ids", ids);
		bundle.putSerializable("state", state);
		patchOrder.setArguments(bundle);
		fragments.add(patchOrder);
	}

	private void addPatchByTitle(String type) {
		PatchLuXsOrder patchLuXsOrder = new PatchLuXsOrder();
		Bundle bundle = new Bundle();
		bundle.putString("src", type);
		bundle.putString("noids", noids);
		// state is fixed at 3; address, phone and receiver pass through as read in initData.
		bundle.putString("state", "3");
		bundle.putString("address",address);
		bundle.putString("takephone",takephone);
		bundle.putString("takeuser",takeuser);
		patchLuXsOrder.setArguments(bundle);
		fragments.add(patchLuXsOrder);
	}

	private void addPatchByXsnq() {
		PatchOrder patchOrder = new PatchOrder();
		Bundle bundle = new Bundle();
		bundle.putString("src", src);
		// The same ids value goes under a different key per mode: cids for lsxs, ywyid for xsjl.
		// state is fixed at 1001 for both.
		if(src.equals("lsxs")) {
			bundle.putString("cids",ids);
		}else if(src.equals("xsjl")) {
			bundle.putString("ywyid",ids);
		}

		bundle.putString("state", "1001");
		patchOrder.setArguments(bundle);
		fragments.add(patchOrder);
	}

	private void addPatchByIds() {
		PatchIdsOrder patchIdsOrder = new PatchIdsOrder();
		Bundle bundle = new Bundle();
		bundle.putString("src", src);
		bundle.putString("ids", ids);
		bundle.putString("state", state);
		patchIdsOrder.setArguments(bundle);
		fragments.add(patchIdsOrder);
	}

	@Override
	public void onClick(View v) {
		if(vb.title.back == v) {
			mContext.finish();
		} else if(vb.title.imgSearch == v) {
			// The cast must match the fragment class added in initData: PatchOrder for c1ri, c2ri,
			// c3ri, lsxs and xsjl, and PatchLuOrder for ludan and allludan. Other modes leave the
			// search button without effect.
			if(src.equals("c1ri") || src.equals("c2ri") || src.equals("c3ri") || src.equals("xwqs")
					|| src.equals("xyqs") || src.equals("xyth")  || src.equals("lsxs") || src.equals("xsjl")) {
				((PatchOrder)fragmentTabAdapter.getCurrentFragment()).getSearchHttp();
			}else if(src.equals("ludan") || src.equals("allludan")) {
				((PatchLuOrder)fragmentTabAdapter.getCurrentFragment()).getSearchHttp();
			}
		} else if(vb.title.save == v) {
			// Starts a new instance with only src set to allludan, so that instance receives no
			// ids extra.
			HashMap<String,Object> map = new HashMap<>();
			map.put("src","allludan");
			ActivitySkipUtil.skipAnotherActivity(mContext, ActivityOrderSeeByType.class, map);
		} else if(vb.text1 == v) {
			if(clickType != 0) {
				clickType = 0;
				// Switches the container to fragment 0, then restyles the tabs.
				fragmentTabAdapter.getFragment(0);
				changeBackground(vb.text1);
			}
		} else if(vb.text2 == v) {
			// The size check keeps index 1 from being requested when only one fragment was added.
			if(clickType != 1 && fragments.size() > 1) {
				clickType = 1;
				fragmentTabAdapter.getFragment(1);
				changeBackground(vb.text2);
			}
		}
	}

	/**
	 * Resets both tabs to grey with the unselected background first, then highlights the given
	 * one, so exactly one tab looks selected.
	 */
	public void changeBackground(TextView textView) {
		vb.text1.setBackgroundResource(R.mipmap.viewpaper_title_bj_no_select);
		vb.text1.setTextColor(getResources().getColor(R.color.text_grey));
		vb.text2.setBackgroundResource(R.mipmap.viewpaper_title_bj_no_select);
		vb.text2.setTextColor(getResources().getColor(R.color.text_grey));

		textView.setBackgroundResource(R.mipmap.viewpaper_title_bg_has_select);
		textView.setTextColor(getResources().getColor(R.color.common_blue));
	}
	
	@Override
	public void handleEventMsg(EventMsg event) {
		super.handleEventMsg(event);
		// Only the ludan and allludan modes react; a LUDANCHENGGONG event closes the screen.
		if(src.equals("ludan") || src.equals("allludan")) {
			if(event.code == MsgCode.LUDANCHENGGONG) {
				mContext.finish();
			}
		}
	}

}
