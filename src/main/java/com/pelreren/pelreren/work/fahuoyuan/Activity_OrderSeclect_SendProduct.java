package com.pelreren.pelreren.work.fahuoyuan;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelreren.pelreren.BaseFragmentActivity;
import com.pelreren.pelreren.FragmentTabAdapter;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.work.Fragment_SendPerson;

import java.util.ArrayList;

/**
 * 合并其他单据一起发: picks another order of the same receiver to ship with the current ones.
 * Extras "ishave" (ids already in the shipment), "takeuser", "takephone", "wuliu" and optional
 * "sendids" go as arguments to two tabs: 待发货 (Fragment_SendProduct_dlhByid) and 已发货
 * (Fragment_SendProduct_yfhByid). The tab the user confirms in sets the result ("data", an
 * Entity_Work) and finishes this screen; Activity_Product_SendProduct reads it on request code 3.
 */
public class Activity_OrderSeclect_SendProduct extends BaseFragmentActivity implements View.OnClickListener {
    private ImageView back;
    private TextView text1, text2;
    private Host host;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_chengben_shengchan_hesuan, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) view.findViewById(R.id.img_back);
        text1 = (TextView) view.findViewById(R.id.text1);
        text2 = (TextView) view.findViewById(R.id.text2);
        ((TextView) view.findViewById(R.id.titleName)).setText("选择合并单据");
        text1.setText("待发货");
        text2.setText("已发货");
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        text1.setOnClickListener(this);
        text2.setOnClickListener(this);
    }

    @Override
    protected void initDate() {
        host = new Host();
        Bundle extras = getIntent().getExtras();
        host.setArguments(extras != null ? extras : new Bundle());
        getSupportFragmentManager().beginTransaction().add(R.id.tab_content, host).commit();
        changeBackground(text1, text2);
    }

    private void changeBackground(TextView selected, TextView other) {
        selected.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);
        selected.setTextColor(ContextCompat.getColor(this, R.color.common_blue));
        other.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        other.setTextColor(ContextCompat.getColor(this, R.color.grey_text));
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        } else if (v == text1) {
            changeBackground(text1, text2);
            host.show(0);
        } else if (v == text2) {
            changeBackground(text2, text1);
            host.show(1);
        }
    }

    /**
     * Holds the two tabs. Fragment_SendProduct_dlhByid takes its parent fragment as a
     * Fragment_SendPerson (it calls setDataHttp2 after a first-page load), so the host is one;
     * only its view is replaced by a plain tab container.
     */
    public static class Host extends Fragment_SendPerson {
        private View hostView;
        private FragmentTabAdapter tabAdapter;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            if (hostView == null) {
                hostView = inflater.inflate(R.layout.activity_chengben_list, container, false);
                ArrayList<Fragment> tabs = new ArrayList<>();
                Fragment dlh = new Fragment_SendProduct_dlhByid();
                dlh.setArguments(new Bundle(getArguments()));
                tabs.add(dlh);
                Fragment yfh = new Fragment_SendProduct_yfhByid();
                yfh.setArguments(new Bundle(getArguments()));
                tabs.add(yfh);
                tabAdapter = new FragmentTabAdapter(getChildFragmentManager(), tabs, R.id.tab_content, 0);
            }
            return hostView;
        }

        void show(int tab) {
            if (tabAdapter != null && tabAdapter.getCurrentTab() != tab) {
                tabAdapter.getFragment(tab);
            }
        }
    }
}
