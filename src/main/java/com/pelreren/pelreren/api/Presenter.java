package com.pelreren.pelreren.api;

/**
 * Contract between a presenter and its view. The type bound limits presenters to views that
 * implement BaseMvpView.
 */
public interface Presenter<V extends BaseMvpView> {

    /**
     * Sets or updates the UI presentationView. It must be called by the android lifecycle handled class
     * such as {@link android.app.Activity Activity} or a {@link android.app.Fragment Fragment}.
     * If attachView is called when a presentationView has been already attached, the presentationView will be replaced.
     * Attach a presentationView before any request to the Presenter.
     * <pre><code>
     * public void onStart() {
     *      presenter.attachView(this);
     * }
     *
     * public void onStop() {
     *     presenter.detachView();
     * }
     * <code></pre>
     *
     * @param view the presentationView to attach to the presenter.
     */
    void attachView(V view);

    /**
     * Must be called when the presentationView is about to be destroyed to avoid
     * memory leaks. For example, from the activity's onDestroy()
     */
    void detachView();
}
