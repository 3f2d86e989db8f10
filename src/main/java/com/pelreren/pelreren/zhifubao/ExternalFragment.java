/*
 * Fragment that only inflates the pay_external layout, passing false so the fragment manager, not
 * the inflater, attaches the view to the container.
 */
package com.pelreren.pelreren.zhifubao;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelreren.pelreren.R;

public class ExternalFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		return inflater.inflate(R.layout.pay_external, container, false);
	}


}
