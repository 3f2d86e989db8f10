/*
 * Opens one read-only order screen whose content depends on the "src" extra. initDate copies the
 * extras into fields, and fragmentInit then builds the matching fragment with its arguments and a
 * title. The fragment goes into FragmentTabAdapter with container tab_content and index 0. Since
 * only one branch runs, the list gets at most one fragment, and some src values add none and set
 * no title.
 */
package com.pelreren.pelreren.work;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelreren.pelreren.BaseFragmentActivity;
import com.pelreren.pelreren.FragmentTabAdapter;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Order;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_ShenHe_Order;
import com.pelreren.pelreren.main.user.Fragment_OfficeWork_MyOrderFromDataBase;
import com.pelreren.pelreren.main.wenhua.Fragment_Notice_See;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.work.fragment.Fragment_CangGuan_CPCK_See;
import com.pelreren.pelreren.work.fragment.Fragment_SendUser_ByOrder_See;
import com.pelreren.pelreren.work.xiaoshouneiqin.Fragment_OfficeWork_ToDataBase;

import java.io.Serializable;
import java.util.ArrayList;

public class Activity_SeeOrder_ByData extends BaseFragmentActivity implements
        View.OnClickListener {
    private ImageView back, imgAdd;
    private TextView titleName;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * These defaults only last when there is no bundle; otherwise getString overwrites them and
     * may return null for a missing key.
     */
    private String src, orderid = "", ywyid = "", ywyname = "", startdate = "",
            enddate = "";
    private FragmentTabAdapter fragmentAdapter;
    /**
     * Cast inside fragmentInit to the type each screen expects: GeenDao_ShenHe_Order for
     * "shenheorder" and GeenDao_Order for both warehouse screens.
     */
    private Serializable data = null;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_admin_fragment, null);
    }

    @Override
    protected void findViewById() {
        titleName = (TextView) view.findViewById(R.id.titleName);
        back = (ImageView) view.findViewById(R.id.img_back);
        imgAdd = (ImageView) findViewById(R.id.img_add);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        imgAdd.setOnClickListener(this);
    }

    @Override
    protected void initDate() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            src = bundle.getString("src");
            orderid = bundle.getString("orderid");
            data = bundle.getSerializable("data");
            if (!Utils.isEmpty(src)) {
                // Only the unshipped-orders screen needs the salesman id, name and date range; for
                // other sources these fields keep their values.
                if (src.equals("weifahuoorder")) {
                    ywyid = bundle.getString("ywyid");
                    ywyname = bundle.getString("ywyname");
                    startdate = bundle.getString("startdate");
                    enddate = bundle.getString("enddate");
                }
            }
        }
        // Called even when there are no extras; fragmentInit calls equals on src, so the caller
        // has to supply "src".
        fragmentInit();
    }

    private void fragmentInit() {
        if (src.equals("shenheorder")) {
            titleName.setText("单据");// 审核订单

            Fragment_Notice_See fragment = new Fragment_Notice_See();
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", (GeenDao_ShenHe_Order) data);
            fragment.setArguments(bundle);
            fragments.add(fragment);

        } else if (src.equals("xiaoshouorder")) {
        } else if (src.equals("cangguanorder")) {

            titleName.setText("出库单");
            // Stock-out and stock-in views use the same fragment class; only the title and the
            // "src" argument differ.
            Fragment_CangGuan_CPCK_See fragment = new Fragment_CangGuan_CPCK_See();
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", (GeenDao_Order) data);
            bundle.putString("orderid", orderid);
            bundle.putString("src", "cangguanorder");
            fragment.setArguments(bundle);
            fragments.add(fragment);

        } else if (src.equals("cangguanrukuorder")) {

            titleName.setText("入库单");
            Fragment_CangGuan_CPCK_See see = new Fragment_CangGuan_CPCK_See();
            Bundle b = new Bundle();
            b.putSerializable("data", (GeenDao_Order) data);
            b.putString("orderid", orderid);
            b.putString("src", "cangguanrukuorder");
            see.setArguments(b);
            fragments.add(see);

        } else if (src.equals("fahuoorder")) {

        } else if (src.equals("fahuowuliudan")) {
            titleName.setText("物流单");
            Bundle bundle = new Bundle();
            // This screen gets the Serializable under the key "search" instead of "data", together
            // with fixed "100" values for stateid and isprinted.
            bundle.putSerializable("search", data);
            bundle.putString("orderid", orderid);
            bundle.putString("stateid", "100");
            bundle.putString("isprinted", "100");
            Fragment_SendUser_ByOrder_See fragment = new Fragment_SendUser_ByOrder_See();
            fragment.setArguments(bundle);
            fragments.add(fragment);

        } else if (src.equals("fahuowuliudan")) {
            titleName.setText("物流单");
            Bundle bundle = new Bundle();
            bundle.putSerializable("search", data);
            bundle.putString("orderid", orderid);
            bundle.putString("stateid", "100");
            bundle.putString("isprinted", "100");
            Fragment_SendUser_ByOrder_See fragment = new Fragment_SendUser_ByOrder_See();
            fragment.setArguments(bundle);
            fragments.add(fragment);

        } else if (src.equals("weifahuoorder")) {
            // The title starts with the salesman name, so a missing "ywyname" extra would put
            // "null" at the start.
            titleName.setText(ywyname + "已开单未发货订单");
            Bundle bundle = new Bundle();
            bundle.putString("src", "weifahuoorder");
            bundle.putString("state", "1002");
            bundle.putString("ywyid", ywyid);
            // When the logged-in user is that salesman, the own-orders fragment is used; otherwise
            // the other-salesman fragment is used. Both get the same bundle with state "1002".
            if (UserData.UserId(this).equals(ywyid)) {
                Fragment_OfficeWork_MyOrderFromDataBase base = new Fragment_OfficeWork_MyOrderFromDataBase();
                base.setArguments(bundle);
                fragments.add(base);
            } else {
                Fragment_OfficeWork_ToDataBase base = new Fragment_OfficeWork_ToDataBase();
                base.setArguments(bundle);
                fragments.add(base);
            }
        }
        // The adapter is created after the branch so it receives the filled list; index 0 refers
        // to the single fragment added above.
        fragmentAdapter = new FragmentTabAdapter(getSupportFragmentManager(),
                fragments, R.id.tab_content, 0);
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        } else if (v == imgAdd) {
        }
    }

}
