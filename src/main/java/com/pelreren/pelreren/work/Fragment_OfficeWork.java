/*
 * Shows a horizontal strip of order-state titles above a shared content area and puts one child
 * fragment for each title in it. onCreateView runs findById, click and otherInit in that order.
 * otherInit sets the parallel title and state-id arrays only when the arguments carry a non-null
 * "name", and titleInit reads them, so both need that argument. Tapping a title centres it in the
 * strip and passes its index to FragmentTabAdapter. Search keywords and activity results go to
 * whichever child is current. The two badge views saved in titleInit show the counters kept in
 * Entity_RedPoint.
 */
package com.pelreren.pelreren.work;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.DataOrderAll_DataBase;
import com.pelreren.pelreren.FragmentTabAdapter;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.entity.Entity_RedPoint;
import com.pelreren.pelreren.fragment.Fragment_OfficeWork_Fragment;
import com.pelreren.pelreren.utils.CsaoScanActivity;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_OrderUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.LogUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.fahuoyuan.Activity_FaHuoYuan_Sao_Search;
import com.pelreren.pelreren.work.xiaoshouneiqin.Fragment_OfficeWork_DaiCuiShou;
import com.pelreren.pelreren.work.xiaoshouneiqin.Fragment_OfficeWork_ToDataBase;
import com.pelreren.pelreren.work.xiaoshouneiqin.Fragment_OfficeWork_TuiHuo;

import java.util.ArrayList;

public class Fragment_OfficeWork extends Fragment implements View.OnClickListener,HandlerUtils.OnReceiveMessageListener{
    private View view;

    private TextView nodata;
    private LinearLayout header_ll;
    private HorizontalScrollView horizontalScrollView;
    private FragmentTabAdapter fragmentAdapter;
    private TextView textTitleOld, textPoint1Old, textPoint2Old;
    /**
     * Parallel to typeidArray2 by index, so title i pairs with id i (for example "销售退货" with
     * "2000"); reordering one array without the other gives titles the wrong child fragment.
     */
    private String[]typeArray2={"待审核","待催收","销售退货","备货中","等待出库","发货中","全部"};
    private String[]typeArray;
    private String[]typeidArray2={"9","3000","2000","0","1","3","1001"};
    private String[]typeidArray;
    private ArrayList<Fragment>fragmentList=new ArrayList<>();
    private XutilsHttpUtil xhu=null;
    private RequestParams params;
    private String readType="1";
    private Boolean ispay=true;
    private String src;
    private String kwStr;
    private Fragment_Search_FileText fragSearch;
    private HandlerUtils.HandlerHolder handlerHolder=null;
    public interface ChangeAllReadtype {
        void changereadtype(String readType);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is inflated only once, so titleInit runs once. A second run would add duplicate
        // titles and push more children into fragmentList.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_officework, container, false);
            findById();
            click();
            otherInit();
        }
        return view;
    }

    public void findById() {
        nodata=(TextView)view.findViewById(R.id.noData);
        header_ll=(LinearLayout)view.findViewById(R.id.header_ll);
        horizontalScrollView=(HorizontalScrollView)view.findViewById(R.id.horizontalScrollView);
    }

    public void click() {
        fragSearch=new Fragment_Search_FileText(view,getContext());
        fragSearch.searchEditSettextHint("请输入订单号、业务员或客户姓名");
        fragSearch.SetOnSearchListener1(new Fragment_Search_FileText.OnSearchListener1() {
            @Override
            public void getKW(String kw) {
                kwStr=kw;
                //当前fragment调用接口
                Fragment fragment =  fragmentAdapter.getCurrentFragment();
                LogUtils.e(fragmentAdapter.getCurrentTab()+"");
                // Tab indexes 1 and 2 are hard-coded to the DaiCuiShou ("3000") and TuiHuo
                // ("2000") positions in typeidArray2. Every other tab is cast to ToDataBase, so
                // changing the array order breaks these casts.
                if(fragmentAdapter.getCurrentTab()==2){
                    ((Fragment_OfficeWork_TuiHuo) fragment).getSearchHttp(kwStr);
                }else if(fragmentAdapter.getCurrentTab()==1){
                    ((Fragment_OfficeWork_DaiCuiShou) fragment).getSearchHttp(kwStr);
                }else{
                    ((Fragment_OfficeWork_ToDataBase) fragment).getdataFromDB(kwStr);
                }
            }
        });
    }

    public void getSaoYiSao() {
        Intent intent = new Intent(getContext(), CsaoScanActivity.class);
        intent.putExtra("src", "xiaoshouneiqin");
        startActivity(intent);
    }

    public void getSearchLayout() {
        Fragment fragment = fragmentAdapter.getCurrentFragment();
        // Uses the same index-to-type mapping as getKW, with an empty keyword for the two
        // network-backed tabs.
        if(fragmentAdapter.getCurrentTab()==2){
            ((Fragment_OfficeWork_TuiHuo) fragment).getSearchHttp("");
        }else if(fragmentAdapter.getCurrentTab()==1){
            ((Fragment_OfficeWork_DaiCuiShou) fragment).getSearchHttp("");
        }else {
            ((Fragment_OfficeWork_ToDataBase) fragment).getSearchHttp();
        }
    }

    public void otherInit() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        Bundle bd = getArguments();
        // typeArray stays null unless the arguments carry "name", and titleInit then reads its
        // length.
        if (bd != null && bd.getString("name") != null) {
            typeArray=typeArray2;
            typeidArray=typeidArray2;
        }

        titleInit();
    }

    public void titleInit() {
        final GeenDao_OrderUtils geenDao_orderUtils = new GeenDao_OrderUtils(getActivity());
        for (int i = 0; i < typeArray.length; i++) {
            final View layout = LayoutInflater.from(getContext()).inflate(R.layout.layout_work_title, null);
            final TextView text = (TextView) layout.findViewById(R.id.titleText);
            final TextView point = (TextView) layout.findViewById(R.id.point);
            text.setText(typeArray[i]);
            //标记tag
            layout.setTag(R.id.text, i);
            header_ll.addView(layout);
            // The first title starts highlighted, matching the start index 0 given to the adapter.
            // Badge view 1 is saved only if that first title is "待审核". Badge view 2 is saved for
            // whichever title is "销售退货".
            if (i == 0) {
                text.setTextColor(getContext().getResources().getColor(R.color.common_blue));
                textTitleOld = text;
                if (typeArray[i].equals("待审核")) {
                    textPoint1Old = point;
                }
            } else {
                text.setTextColor(getContext().getResources().getColor(R.color.grey_text));
                if (typeArray[i].equals("销售退货")) {
                    textPoint2Old = point;
                }
            }
            // Each id in typeidArray2 matches one of the first three branches, so the final branch
            // is used only for ids outside that array. Only the TuiHuo child gets an empty bundle;
            // the others get their id under "state".
            if (typeidArray[i].equals("2000")) {
                Bundle bd = new Bundle();
                Fragment_OfficeWork_TuiHuo frag = new Fragment_OfficeWork_TuiHuo();
                frag.setArguments(bd);
                fragmentList.add(frag);
            } else if (typeidArray[i].equals("3000")) {
                Bundle bd = new Bundle();
                Fragment_OfficeWork_DaiCuiShou frag = new Fragment_OfficeWork_DaiCuiShou();
                bd.putString("state", "3000");
                frag.setArguments(bd);
                fragmentList.add(frag);
            }
            else if (typeidArray[i].equals("9")||typeidArray[i].equals("0")||typeidArray[i].equals("1")||typeidArray[i].equals("3")||typeidArray[i].equals("1001")){
                Bundle bd = new Bundle();
                bd.putString("state", typeidArray[i]);
                Fragment_OfficeWork_ToDataBase frag = new Fragment_OfficeWork_ToDataBase();
                frag.setArguments(bd);
                fragmentList.add(frag);
            }  else {
                Bundle bd = new Bundle();
                bd.putString("state", typeidArray[i]);
                Fragment_OfficeWork_Fragment frag = new Fragment_OfficeWork_Fragment();
                frag.setArguments(bd);
                fragmentList.add(frag);
            }




            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The scroll offset centres the tapped title on screen. For example, with a
                    // screen 1080 px wide, a title 200 px wide and a left edge at 900, the offset
                    // is 900 - (540 - 100) = 460.
                    int scrollHeight = text.getWidth();
                    Resources resources = getResources();
                    DisplayMetrics displayMetrics = resources.getDisplayMetrics();
                    int px = displayMetrics.widthPixels;
                    int tag = (int) layout.getTag(R.id.text);
                    // Titles are added in index order, so the child at the tag index is this
                    // title's own inflated layout.
                    View view = header_ll.getChildAt(tag);
                    int left = view.getLeft();
                    int scrollPos = left - (px / 2 - scrollHeight / 2);
                    horizontalScrollView.smoothScrollTo(scrollPos, 0);
                    // Only the previously highlighted title is greyed, and then this one takes its
                    // place.
                    textTitleOld.setTextColor(getContext().getResources().getColor(R.color.grey_text));
                    text.setTextColor(getContext().getResources().getColor(R.color.common_blue));
                    textTitleOld = text;
                    fragmentAdapter.getFragment(tag);
                }
            });
            //长按显示本地订单数量
            text.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int tag = (int) layout.getTag(R.id.text);
                    // The long press acts only on database-backed tabs. Every such tab shows the
                    // same queryCount() total, because the query takes no state argument.
                    if (typeidArray[tag].equals("9")||typeidArray[tag].equals("0")||typeidArray[tag].equals("1")||typeidArray[tag].equals("3")||typeidArray[tag].equals("1001")){
                        String OrderCount=geenDao_orderUtils.queryCount()+"";
                        Toast.makeText(getContext(),OrderCount,Toast.LENGTH_LONG).show();
                    }
                    return true;
                }
            });
        }

        // The adapter is built after the loop so that it receives the full fragment list. The
        // search listener registered in click() relies on it existing by the time a keyword
        // arrives.
        fragmentAdapter = new FragmentTabAdapter(getChildFragmentManager(), fragmentList, R.id.tab_content, 0);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * The counters are read on the calling thread, and the badge views are updated inside
     * runOnUiThread.
     */
    public void redPointBackInfo() {
        final String num1 = Entity_RedPoint.xsnq_dsh + "";
        final String num2 = Entity_RedPoint.xsnq_xsth + "";
        final String num3 = Entity_RedPoint.xsnq_qh + "";
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                redPointInit(num1, textPoint1Old);
                redPointInit(num2, textPoint2Old);
            }
        });
    }

    /**
     * An empty value hides the badge. A value containing "-" is turned into "0" and hidden, so
     * "-3" displays as "0" but stays GONE. The text is set even when the badge is hidden.
     */
    private void redPointInit(String num, TextView point) {
        if (Utils.isEmpty(num)) {
            point.setVisibility(View.GONE);
        } else {
            if (num.contains("-")) {
                num = "0";
            }
            if (num.equals("0")) {
                point.setVisibility(View.GONE);
            } else {
                point.setVisibility(View.VISIBLE);
            }
            point.setText(num);
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with no data Intent are dropped entirely, so they are not passed on to the child
        // either.
        if (data != null) {
            // A result where both the request code and the result code are 19 is treated as a
            // scan. Its "data" extra becomes "search" and its "sear" extra is copied, before the
            // search screen opens.
            if (requestCode == 19 && resultCode == 19) {
                //扫码结果跳转到搜索界面
                Intent intent = new Intent();
                intent.setClass(getContext(), Activity_FaHuoYuan_Sao_Search.class);
                intent.putExtra("src", "xiaoshouneiqin");
                intent.putExtra("search", data.getSerializableExtra("data"));
                intent.putExtra("sear", data.getStringExtra("sear"));
                startActivity(intent);
            } else {
                // All other results are passed on to the currently shown child fragment.
                Fragment fragment = fragmentAdapter.getCurrentFragment();
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        // ispay is cleared in onDestroy, so messages that arrive late no longer touch the Activity
        // or its resources.
        if (ispay) {
            switch (msg.what) {
                case 200:
                    break;
                case 404:
                    //慢,网络慢的情况
                    DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }
    private DataOrderAll_DataBase dataOrderAll_dataBase=null;
    /**
     * The database helper is fetched lazily on the first call. After that the cached instance is
     * reused, and xiaoshoudanSave runs on every call.
     */
    public void setDataHttp() {
        if (dataOrderAll_dataBase==null){
            dataOrderAll_dataBase=DataOrderAll_DataBase.getInstance(getContext());
            dataOrderAll_dataBase.xiaoshoudanSave();
        }else {
            dataOrderAll_dataBase.xiaoshoudanSave();
        }
    }


    @Override
    public void onDestroy() {

        // The flag is cleared and queued messages are removed before super.onDestroy, so no
        // handler callback runs against a destroyed fragment.
        ispay = false;
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
        if (xhu != null) {
            xhu.httpFinish();
        }
    }


}
