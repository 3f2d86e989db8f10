/*
 * View contract for a month-paged sales screen: it receives the fragment pages with the last
 * selected segment, and a title.
 */
package com.pelreren.pelreren.work.xszj.mvpview;

import androidx.fragment.app.Fragment;

import com.pelreren.pelreren.api.BaseMvpView;

import java.util.ArrayList;

public interface AChanPinXlView extends BaseMvpView {
    void setDataToViewPage(String lastSelPos, ArrayList<Fragment> fragments);
    void setTitle(String title);
}
