/*
 * Callbacks a presenter uses to show loaded rows of strings, a failure message or a bare error
 * state.
 */
package com.pelreren.pelreren.work.xszj.mvpview;

import com.pelreren.pelreren.api.BaseMvpView;

import java.util.List;

public interface PatchTimeView extends BaseMvpView{
    void showSucces(List<List<String>> data);
    void showFalseView(String erro);
    void showErro();
}
