/*
 * Shows the production cost history page as a bare list layout with no padding. The view is
 * inflated on the first call and cached.
 */
package com.pelreren.pelreren.work.chengbenguanli;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelreren.pelreren.R;

/**
 * 生产成本--历史
 */

public class Fragment_ChengBen_lishi extends Fragment {
    private View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Later calls return the cached view instead of inflating it again; no data is bound to it
        // here.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_common_lv_nopadding, container, false);
        }
        return view;
    }
}
