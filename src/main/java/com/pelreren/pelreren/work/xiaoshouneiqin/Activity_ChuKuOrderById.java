/*
 * Hosts a single fragment, Fragment_CangGuan_CPCkOrder, in R.id.tab_content through a
 * FragmentTabAdapter. initDate reads src, orderid and pos from the intent. fragInit then builds
 * the fragment, passing orderid, pos and stateid "1001" as arguments, before it creates the
 * adapter. The back image, the hardware back key and activity results are all handed to the
 * adapter's current fragment, so the fragment decides when the screen closes.
 */
package com.pelreren.pelreren.work.xiaoshouneiqin;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseFragmentActivity;
import com.pelreren.pelreren.FragmentTabAdapter;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_LogisticsOrder;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Order;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_UserUtils;
import com.pelreren.pelreren.work.Fragment_Search;

import java.util.ArrayList;

public class Activity_ChuKuOrderById extends BaseFragmentActivity implements View.OnClickListener {
    private LinearLayout layout, chengpinLayout, wuLiaoYJLayout, typeLayout;
    private FragmentTabAdapter fragmentAdapter;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private Fragment_Search fragSearch;
    private TextView text2, text3, text4, text5, text51, text52, text53, text54, titlename,
            point2, point3, point4, point5, point51, point52, point53, point54, text21, text22,
            point21, point22;
    private ImageView back, imgSearch, imgSao;
    /**
     * These defaults hold when the intent has no extras; initDate overwrites only src, orderid and
     * pos.
     */
    private String purchaseType = "1", src = "", orderid = "", pos = "", ftype = "4", state2 = "1";
    private String kwStr, state;
    private Entity_Work entity_work = null;
    private RequestParams params;
    private ArrayList<GeenDao_Order> list2;
    private ArrayList<GeenDao_LogisticsOrder> list3;
    private ArrayList<Entity_Work> entity_works = new ArrayList<>();
    private GeenDao_UserUtils geenDao_userUtils = null;

    protected void setConvertView(Bundle savedInstanceState) {
        // Inflates the layout into view; findViewById reads every widget through view.
        view = inflater.inflate(R.layout.activity_yujing_kucun_wuliao, null);
    }

    protected void findViewById() {
        typeLayout = (LinearLayout) view.findViewById(R.id.typeLayout);
        wuLiaoYJLayout = (LinearLayout) view.findViewById(R.id.wuLiaoYJLayout);
        chengpinLayout = (LinearLayout) view.findViewById(R.id.chengpinLayout);
        layout = (LinearLayout) view.findViewById(R.id.layout);
        text2 = ((TextView) view.findViewById(R.id.text2));
        text3 = ((TextView) view.findViewById(R.id.text3));
        text4 = ((TextView) view.findViewById(R.id.text4));
        text5 = ((TextView) view.findViewById(R.id.text5));
        text51 = ((TextView) view.findViewById(R.id.text51));
        text52 = ((TextView) view.findViewById(R.id.text52));
        text53 = ((TextView) view.findViewById(R.id.text53));
        text54 = ((TextView) view.findViewById(R.id.text54));
        titlename = ((TextView) view.findViewById(R.id.titleName));
        back = ((ImageView) view.findViewById(R.id.img_back));
        imgSearch = (ImageView) view.findViewById(R.id.imgSearch);
        imgSao = (ImageView) view.findViewById(R.id.imgSao);
        point2 = (TextView) view.findViewById(R.id.point2);
        point3 = (TextView) view.findViewById(R.id.point3);
        point4 = (TextView) view.findViewById(R.id.point4);
        point5 = (TextView) view.findViewById(R.id.point5);
        point51 = (TextView) view.findViewById(R.id.point51);
        point52 = (TextView) view.findViewById(R.id.point52);
        point53 = (TextView) view.findViewById(R.id.point53);
        point54 = (TextView) view.findViewById(R.id.point54);
        // Hides text4, text5, the search icon and typeLayout, and shows layout. text4 and text5
        // still get click listeners in setListener, but onClick acts only on back.
        text4.setVisibility(View.GONE);
        text5.setVisibility(View.GONE);
        imgSearch.setVisibility(View.GONE);
        layout.setVisibility(View.VISIBLE);
        typeLayout.setVisibility(View.GONE);
    }

    protected void setListener() {
        text2.setOnClickListener(this);
        text3.setOnClickListener(this);
        text4.setOnClickListener(this);
        text5.setOnClickListener(this);
        text51.setOnClickListener(this);
        text52.setOnClickListener(this);
        text53.setOnClickListener(this);
        text54.setOnClickListener(this);
        back.setOnClickListener(this);
        titlename.setText("已选商品");
    }

    protected void initDate() {
        geenDao_userUtils = new GeenDao_UserUtils(this);
        Bundle bundle = getIntent().getExtras();
        // Without extras, src, orderid and pos stay empty strings; with extras, a missing key
        // gives null.
        if (bundle != null) {
            src = bundle.getString("src");
            orderid = bundle.getString("orderid");
            pos = bundle.getString("pos");
        }
        fragInit();
    }

    private void fragInit() {
            // frgecangguan must run first, because it puts the fragment into fragments, which is
            // then handed to the adapter with 0 as the starting index.
            frgecangguan();
        fragmentAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments,
                R.id.tab_content, 0);
    }

    /**
     * 出库单
     */
    private void frgecangguan() {
        Bundle bundle = new Bundle();
        // The fragment receives stateid "1001" plus the order id and pos taken from the intent.
        bundle.putString("stateid", "1001");
        bundle.putString("orderid", orderid);
        bundle.putString("pos", pos);
        Fragment_CangGuan_CPCkOrder fragment = new Fragment_CangGuan_CPCkOrder();
        fragment.setArguments(bundle);
        fragments.add(fragment);
    }



    public void onClick(View view) {
        // The back image does not finish the activity directly. It casts the current fragment to
        // Fragment_CangGuan_CPCkOrder, the only type put into fragments, and calls backActivity.
        if (view == back) {
            ((Fragment_CangGuan_CPCkOrder) fragmentAdapter.getCurrentFragment()).backActivity();
        }
    }

    /**
     * The body is empty, so this overload neither calls super nor saves any state.
     */
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After super, the same result is forwarded to the adapter's current fragment as well.
        fragmentAdapter.getCurrentFragment().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back key press is consumed on ACTION_DOWN by returning true, so the default back
        // handling does not run and the fragment's backActivity decides what happens. Other keys
        // and actions go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
                ((Fragment_CangGuan_CPCkOrder) fragmentAdapter.getCurrentFragment()).backActivity();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onDestroy() {
        super.onDestroy();
    }

}
