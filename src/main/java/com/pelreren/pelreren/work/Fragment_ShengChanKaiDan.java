package com.pelreren.pelreren.work;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.FragmentTabAdapter;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_RedPoint;
import com.pelreren.pelreren.fragment.Fragment_SCKD_Planning_Dai;
import com.pelreren.pelreren.fragment.Fragment_SCKD_Planning_Quan;
import com.pelreren.pelreren.fragment.Fragment_SCKD_Planning_Yi;
import com.pelreren.pelreren.fragment.Fragment_SCKD_Planning_ZuoFei;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.caigou.Fragment_CaiGou_YjOrQh;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts six child tabs in a fixed order: indices 0-3 are the planning lists (Dai, Yi, ZuoFei,
 * Quan), and 4 and 5 are two Fragment_CaiGou_YjOrQh with type "1" and "2".
 */
public class Fragment_ShengChanKaiDan extends Fragment implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {
	
	private View view;
	private Fragment_Search_FileText fragSearch;
	private LinearLayout typeLayout,scjhLayout;
	private FragmentTabAdapter fragmentAdapter;
	private String kwStr;
	private RequestParams params;
	private XutilsHttpUtil xhu = null;
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	private TextView typeTitle1,typeTitle3,typeTitle4,point1,point2,point3;
	private String purchaseType = "1";//默认第一项
	private HandlerUtils.HandlerHolder handlerHolder = null;
	private boolean ispay = true;//关闭handler的锁
	private TextView text11,text12,text13,text14,point11;
	private ChangeDialogList changeDialogList;
	private String src;
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate and init only once so that re-creating the view reuses the layout. Running
		// fragmentInit again would append six more fragments to the same list.
		if(view==null){
			view = inflater.inflate(R.layout.fragment_sckd, container, false);
			findById();
			click();
			otherInit();
		}
		return view;
	}
	
	public void findById(){
		typeLayout = (LinearLayout) view.findViewById(R.id.typeLayout);//声明模块选项布局	
		typeTitle1 = (TextView) view.findViewById(R.id.textView1);//第一项
		typeTitle3 = (TextView) view.findViewById(R.id.textView3);//第三项
		typeTitle4 = (TextView) view.findViewById(R.id.textView4);//第四项
		point1 = (TextView) view.findViewById(R.id.point1);//第一项的点
		point2 = (TextView) view.findViewById(R.id.point2);
		point3 = (TextView) view.findViewById(R.id.point3);
		scjhLayout = (LinearLayout) view.findViewById(R.id.scjhLayout);
		text11 = (TextView) view.findViewById(R.id.text11);
		text12 = (TextView) view.findViewById(R.id.text12);
		text13 = (TextView) view.findViewById(R.id.text13);
		text14 = (TextView) view.findViewById(R.id.text14);
		point11 = (TextView) view.findViewById(R.id.point11);

	}
	
	// 按钮监听
	public void click() {
		typeTitle1.setOnClickListener(this);
		typeTitle3.setOnClickListener(this);
		typeTitle4.setOnClickListener(this);
		text11.setOnClickListener(this);
		text12.setOnClickListener(this);
		text13.setOnClickListener(this);
		text14.setOnClickListener(this);

		// 搜索监听
		fragSearch = new Fragment_Search_FileText(view, getContext());
		fragSearch.SetOnSearchListener1(new Fragment_Search_FileText.OnSearchListener1() {
			@Override
			public void getKW(String kw) {
				kwStr = kw;
				// The casts below depend on the add order in fragmentInit; reordering tabs there
				// breaks them with a ClassCastException.
				Fragment fragment = fragmentAdapter.getCurrentFragment();
				if (fragmentAdapter.getCurrentTab() == 0) {
					fragSearch.searchEditSettextHint("请输入产品名称或订单号");
					((Fragment_SCKD_Planning_Dai) fragment).getSearchHttp(kwStr);
				}
				if (fragmentAdapter.getCurrentTab() == 1) {
					fragSearch.searchEditSettextHint("请输入产品名称或订单号");
					((Fragment_SCKD_Planning_Yi) fragment).getSearchHttp(kwStr);
				}
				if (fragmentAdapter.getCurrentTab() == 2) {
					fragSearch.searchEditSettextHint("请输入产品名称或订单号");
					((Fragment_SCKD_Planning_ZuoFei) fragment).getSearchHttp(kwStr);
				}
				if (fragmentAdapter.getCurrentTab() == 3) {
					fragSearch.searchEditSettextHint("请输入产品名称或订单号");
					((Fragment_SCKD_Planning_Quan) fragment).getSearchHttp(kwStr);
				}
				if (fragmentAdapter.getCurrentTab() == 4) {
					fragSearch.searchEditSettextHint("请输入订单号");
					((Fragment_CaiGou_YjOrQh) fragment).getSearchHttp(kwStr);
				}
				if (fragmentAdapter.getCurrentTab() == 5) {
					fragSearch.searchEditSettextHint("请输入订单号");
					((Fragment_CaiGou_YjOrQh) fragment).getSearchHttp(kwStr);
				}
			}
		});
	}
	
	//更改搜索弹出框
	public void getSearchLayout(){
		// The hints here must match the ones set in the search callback for the same tab.
		fragSearch.getSearchLayout();
		if (fragmentAdapter.getCurrentTab() == 0) {
			fragSearch.searchEditSettextHint("请输入产品名称或订单号");
		}
		if (fragmentAdapter.getCurrentTab() == 1) {
			fragSearch.searchEditSettextHint("请输入产品名称或订单号");
		}
		if (fragmentAdapter.getCurrentTab() == 2) {
			fragSearch.searchEditSettextHint("请输入产品名称或订单号");
		}
		if (fragmentAdapter.getCurrentTab() == 3) {
			fragSearch.searchEditSettextHint("请输入产品名称或订单号");
		}
		if (fragmentAdapter.getCurrentTab() == 4) {
			fragSearch.searchEditSettextHint("请输入订单号");
		}
		if (fragmentAdapter.getCurrentTab() == 5) {
			fragSearch.searchEditSettextHint("请输入订单号");
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Refreshes the badges from the stored counts only; no request is made here.
		redPointBackInfo();
	}

	//全部已读
	public void allHasReadHttp(){
		// Only tabs 0-3 handle this; on tabs 4 and 5 the call does nothing.
		Fragment fragment = fragmentAdapter.getCurrentFragment();
		if (fragmentAdapter.getCurrentTab() == 0) {
			((Fragment_SCKD_Planning_Dai) fragment).allHasReadHttp();
		}
		if (fragmentAdapter.getCurrentTab() == 1) {
			((Fragment_SCKD_Planning_Yi) fragment).allHasReadHttp();
		}
		if (fragmentAdapter.getCurrentTab() == 2) {
			((Fragment_SCKD_Planning_ZuoFei) fragment).allHasReadHttp();
		}
		if (fragmentAdapter.getCurrentTab() == 3) {
			((Fragment_SCKD_Planning_Quan) fragment).allHasReadHttp();
		}
	}
	

	public void otherInit() {
		// Must exist before getRedPointHttp, because the request is given this holder for its
		// replies.
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		//判断获取数据的来源
		if (getArguments() != null) {
			// When arguments are passed, the top type row is hidden, so only the default first
			// group is reachable.
			typeLayout.setVisibility(View.GONE);
			src = "notice";
		}
		getRedPointHttp();
		fragmentInit();
	}
	
	public void getRedPointHttp(){
		// The reply comes back through handlerMessage as what 202, or as 404 on a network failure.
		xhu = new XutilsHttpUtil(getContext(), handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
		params.addQueryStringParameter("userid", UserData.UserId(getContext()));
		xhu.xutilsHttp_2("account=YOUR_ACCOUNT&act=Find_ShengChanKaiDanCount&",
				"http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
	}
	
	//请求后台，获取红点数量后返回2走这里
	private void redPointBackInfo2(String back) {
		try {
			JSONObject jsonObject = new JSONObject(back);
			if (jsonObject.getString("state").equals("false")) {
				DialogFactory.showToast(getActivity(), jsonObject.getString("msg"));
			} else {
				// "data" holds its own JSON text, so it is parsed a second time.
				JSONObject jsonObject2 = new JSONObject(jsonObject.getString("data"));
				jsonObject2.getString("qhcp");
				String yjcp = jsonObject2.getString("yjcp");
				// Stored in Entity_RedPoint so that redPointBackInfo can redraw the badges later
				// without a request.
				Entity_RedPoint.sckd_qhcp = Integer.parseInt(jsonObject2.getString("qhcp"));
				Entity_RedPoint.sckd_yjcp = Integer.parseInt(jsonObject2.getString("yjcp"));
				// Only point3 is refreshed here; point2 shows the new qhcp count on the next
				// redPointBackInfo.
				redPointInit(yjcp, point3);
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}
	
	//根据保存的红点数量刷新显示
	public void redPointBackInfo(){
		String scjhd = Entity_RedPoint.sckd_scjhd+"";
		String qh = Entity_RedPoint.sckd_qhcp+"";
		String yj = Entity_RedPoint.sckd_yjcp+"";
		redPointInit(qh,point2);
		redPointInit(yj,point3);
	}
	
	//判断红点数量
	private void redPointInit(String point, TextView pointView) {
		// An empty count hides the badge and leaves its text unchanged.
		if (Utils.isEmpty(point)) {
			pointView.setVisibility(View.GONE);
			return;
		}
		// Any value containing "-" is treated as zero and hidden, e.g. "-3" becomes "0".
		if (point.contains("-")) {
			point = "0";
		}
		if (point.equals("0")) {
			pointView.setVisibility(View.GONE);
		} else {
			pointView.setVisibility(View.VISIBLE);
		}
		// The text is set even when hidden, so the view always holds the last count.
		pointView.setText(point);
	}
	
	//添加fragment
	private void fragmentInit() {
		//产品筹划待
		fragments.add(new Fragment_SCKD_Planning_Dai());								//第一项
		//产品筹划已
		fragments.add(new Fragment_SCKD_Planning_Yi());									//第二项
		//产品筹划作废
		fragments.add(new Fragment_SCKD_Planning_ZuoFei());								//第三项
		//产品筹划全部
		fragments.add(new Fragment_SCKD_Planning_Quan());								//第四项
		Bundle bundle11 = new Bundle();
		bundle11.putString("src", "shengchan");
		bundle11.putString("type", "1");
		Fragment_CaiGou_YjOrQh fragmentA = new Fragment_CaiGou_YjOrQh();
		fragmentA.setArguments(bundle11);
		fragments.add(fragmentA);//第五项
		Bundle bundle12 = new Bundle();
		bundle12.putString("src", "shengchan");
		bundle12.putString("type", "2");
		Fragment_CaiGou_YjOrQh fragmentB = new Fragment_CaiGou_YjOrQh();
		fragmentB.setArguments(bundle12);
		fragments.add(fragmentB);//第六项
		// The list order fixes the tab indices used by onClick, the search callback and
		// allHasReadHttp.
		fragmentAdapter = new FragmentTabAdapter(getChildFragmentManager(), fragments, R.id.tab_content, 0);
	}
	
	public void changeBackground(TextView t1, TextView t2, TextView t3) {
		t1.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);
		t1.setTextColor(this.getResources().getColor(R.color.common_blue));
		t2.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
		t2.setTextColor(this.getResources().getColor(R.color.grey_text));
		t3.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
		t3.setTextColor(this.getResources().getColor(R.color.grey_text));
	}

	@Override
	public void onClick(View clickedView) {
		// Each top-row branch runs only when its group is not already selected; repeated taps do
		// nothing.
		if (clickedView == typeTitle1) {						// 点击第一项
			if (!purchaseType.equals("1")) {
				scjhLayout.setVisibility(View.VISIBLE);
				purchaseType = "1";
				changeBackground(typeTitle1,typeTitle3,typeTitle4);
				text11.setTextColor(getContext().getResources().getColor(R.color.common_blue));
				text12.setTextColor(getContext().getResources().getColor(R.color.grey_text));
				text13.setTextColor(getContext().getResources().getColor(R.color.grey_text));
				text14.setTextColor(getContext().getResources().getColor(R.color.grey_text));
				// Switching back to group 1 always resets the sub-tab to "待处理" (index 0) and its
				// highlight.
				fragmentAdapter.getFragment(0);
				// setChangeDialogList must be called before any top-row click, or changeDialogList
				// is null here.
				changeDialogList.changeList("0");
			}
		} else if (clickedView == typeTitle3) {						// 点击第三项
			if (!purchaseType.equals("3")) {
				purchaseType = "3";
				scjhLayout.setVisibility(View.GONE);
				changeBackground(typeTitle3,typeTitle1,typeTitle4);
				changeDialogList.changeList("0");
				// Groups 3 and 4 have no sub-row, so scjhLayout is hidden, and each maps to a
				// single tab (4 or 5).
				fragmentAdapter.getFragment(4);
			}
		} else if (clickedView == typeTitle4) {						// 点击第四项
			if (!purchaseType.equals("4")) {
				purchaseType = "4";
				scjhLayout.setVisibility(View.GONE);
				changeBackground(typeTitle4,typeTitle1,typeTitle3);
				changeDialogList.changeList("1");
				fragmentAdapter.getFragment(5);
			}
		} else if(clickedView == text11){//待处理
			// The sub-row buttons change only the tab, not purchaseType; they map to tabs 0-3.
			text11.setTextColor(getContext().getResources().getColor(R.color.common_blue));
			text12.setTextColor(getContext().getResources().getColor(R.color.grey_text));
			text13.setTextColor(getContext().getResources().getColor(R.color.grey_text));
			text14.setTextColor(getContext().getResources().getColor(R.color.grey_text));
			fragmentAdapter.getFragment(0);
		}else if(clickedView == text12){//已处理
			text12.setTextColor(getContext().getResources().getColor(R.color.common_blue));
			text11.setTextColor(getContext().getResources().getColor(R.color.grey_text));
			text13.setTextColor(getContext().getResources().getColor(R.color.grey_text));
			text14.setTextColor(getContext().getResources().getColor(R.color.grey_text));
			fragmentAdapter.getFragment(1);
		}else if(clickedView == text13){//作废
			text13.setTextColor(getContext().getResources().getColor(R.color.common_blue));
			text11.setTextColor(getContext().getResources().getColor(R.color.grey_text));
			text12.setTextColor(getContext().getResources().getColor(R.color.grey_text));
			text14.setTextColor(getContext().getResources().getColor(R.color.grey_text));
			fragmentAdapter.getFragment(2);
		}else if(clickedView == text14){//全部
			text14.setTextColor(getContext().getResources().getColor(R.color.common_blue));
			text11.setTextColor(getContext().getResources().getColor(R.color.grey_text));
			text12.setTextColor(getContext().getResources().getColor(R.color.grey_text));
			text13.setTextColor(getContext().getResources().getColor(R.color.grey_text));
			fragmentAdapter.getFragment(3);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are forwarded only to the visible child tab, and only when data is non-null.
		if (data != null) {
			fragmentAdapter.getCurrentFragment().onActivityResult(requestCode, resultCode, data);
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pending messages are dropped, and ispay is cleared so that any message delivered later
		// is ignored.
		if (handlerHolder != null) {
			handlerHolder.removeCallbacksAndMessages(null);
		}
		ispay = false;
		if (xhu != null) {
			xhu.httpFinish();
		}

	}
	
	public void setChangeDialogList(ChangeDialogList changeDialogList) {
		this.changeDialogList = changeDialogList;
	}
	
	/**
	 * Receives "0" from the first and third top-row items and "1" from the fourth.
	 */
	public interface ChangeDialogList{
		public void changeList(String type);
	}

	@Override
	public void handlerMessage(Message msg) {
		// After onDestroy this is false, so late replies do not touch the destroyed views.
		if (ispay) {
			switch (msg.what) {
			case 202:
				redPointBackInfo2(msg.obj.toString());//请求后台，获取红点数量后返回2走这里
				break;
			case 404:
				DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));//网络异常
				break;
			default:
				break;
			}
		}
	}
}
