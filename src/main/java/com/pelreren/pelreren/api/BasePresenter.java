package com.pelreren.pelreren.api;

/**
 * A presenter holding its view weakly: attached by the screen that injects it, detached when that screen is
 * destroyed; getMvpView().safeExecute(...) reaches the view only while it is attached and alive.
 */
public class BasePresenter<V extends BaseMvpView> implements Presenter<V> {
    private WeakViewReference<V> view = new WeakViewReference<>(null);

    @Override
    public void attachView(V view) {
        this.view = new WeakViewReference<>(view);
    }

    @Override
    public void detachView() {
        view = new WeakViewReference<>(null);
    }

    public WeakViewReference<V> getMvpView() {
        return view;
    }
}
