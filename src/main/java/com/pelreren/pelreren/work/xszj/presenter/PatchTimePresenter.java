/*
 * Presenter for PatchTimeView; getFenBu receives request parameters and an order DAO and creates a
 * local list for rows of strings, sending nothing to the view.
 */
package com.pelreren.pelreren.work.xszj.presenter;

import com.pelreren.pelreren.api.BasePresenter;
import com.pelreren.pelreren.database.Db_XsOrderDao;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.work.xszj.mvpview.PatchTimeView;

import java.util.ArrayList;
import java.util.List;

public class PatchTimePresenter extends BasePresenter<PatchTimeView> {

    public void getFenBu(RequestParams map, Db_XsOrderDao patchHttpDao){
        List<List<String>> fatherlist = new ArrayList<>();
    }
}
