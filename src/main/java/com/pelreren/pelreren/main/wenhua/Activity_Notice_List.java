package com.pelreren.pelreren.main.wenhua;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelreren.pelreren.BaseFragmentActivity;
import com.pelreren.pelreren.R;

/**
 * Screen of the notice centre: a title bar over Fragment_Notice_List. Extra "src" (qingjia,
 * shensu, expense_ldsh, or a push flag) is handed to the fragment to pick the first list.
 * Work fragments opened with src "notice" call getRedPoint() here after marking an item read.
 */
public class Activity_Notice_List extends BaseFragmentActivity implements View.OnClickListener {
    private ImageView back;
    private Fragment_Notice_List fragment;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_admin_fragment, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        findViewById(R.id.img_add).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.titleName)).setText("迅邮");
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
    }

    @Override
    protected void initDate() {
        fragment = new Fragment_Notice_List();
        Bundle bundle = new Bundle();
        bundle.putString("src", getIntent().getStringExtra("src"));
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(R.id.tab_content, fragment).commit();
    }

    /** Refreshes the unread counts shown over the lists. */
    public void getRedPoint() {
        fragment.getRedPoint();
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        }
    }
}
