/*
 * Adds load-more paging to a pull-to-refresh list. An internal scroll listener, installed on the
 * parent, waits for the last row to come into view. It then adds a footer and either starts a load
 * through the registered callback or shows an end-of-data message. Callers must report each
 * finished load with onLoadMoreComplete before another can start. Outside scroll listeners are
 * forwarded rather than replacing the internal one.
 */
package com.pelreren.pelreren.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.pelreren.pelreren.R;

public class PullRefreshAndLoadMoreListView extends PullToRefreshListView {

    protected static final String TAG = "LoadMoreListView";
    private Context context;
    private View mFooterView;
    private AbsListView.OnScrollListener mOnScrollListener;
    /**
     * Blocks repeated triggers while a load is pending; it is set on reaching the bottom and
     * cleared only by onLoadMoreComplete or by re-enabling load-more.
     */
    private boolean mIsLoading = false;
    private OnLoadMoreListener mOnLoadMoreListener;
    private Animation hyperspaceJumpAnimation;
    private ImageView loadingImg;
    private TextView loadimgText;
    private int mCurrentScrollState;
    /**
     * When false, reaching the bottom shows the end-of-data footer instead of calling the load
     * listener.
     */
    private boolean isCanLoadMore = true ;
    /**
     * Records whether mFooterView is attached, so it is added at most once until it is removed
     * again.
     */
    private boolean isAddFooter = false ;

    public PullRefreshAndLoadMoreListView(Context context) {
        super(context);
        // Resets isAddFooter before init builds the footer view.
        removeFooter();
        init(context);
    }

    public PullRefreshAndLoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        removeFooter();
        init(context);
    }

    public PullRefreshAndLoadMoreListView(Context context, AttributeSet attrs,
                                          int defStyle) {
        super(context, attrs, defStyle);
        removeFooter();
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Inflated without a parent so it can be attached later as a list footer.
        mFooterView = View.inflate(context, R.layout.refresh_more_footer, null);
        loadimgText = (TextView) mFooterView.findViewById(R.id.load_more_tv);
        loadingImg = (ImageView) mFooterView.findViewById(R.id.load_more_pb);
        hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context,
                R.anim.loading_animation);
        loadingImg.startAnimation(hyperspaceJumpAnimation);
        // Registers on the parent directly, because this class's own setOnScrollListener only
        // stores the caller's listener for forwarding.
        super.setOnScrollListener(superOnScrollListener);
    }

    /**
     * Used when load-more is disabled: stops and hides the spinner, leaving only the footer text.
     */
    private void hideFooterView() {
        loadingImg.clearAnimation();
        loadingImg.setVisibility(View.GONE);
        loadimgText.setText("已经没有更多了");
    }

    private void showFooterView() {
        loadingImg.startAnimation(hyperspaceJumpAnimation);
        loadingImg.setVisibility(View.VISIBLE);
        loadimgText.setText("正在加载");
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        // Stores rather than installs the listener, so the internal listener keeps receiving
        // events and passes them on.
        mOnScrollListener = l;
    }

    private OnScrollListener superOnScrollListener = new OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            mCurrentScrollState = scrollState;
            if (mOnScrollListener != null) {
                mOnScrollListener.onScrollStateChanged(view, scrollState);
            }
            // Drops any footer still attached while the flag is unset, keeping the view and
            // isAddFooter consistent.
            if(!isAddFooter){
                removeFooter();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            if (mOnScrollListener != null) {
                mOnScrollListener.onScroll(view, firstVisibleItem,
                        visibleItemCount, totalItemCount);
            }
            // All rows fit on screen, so there is nothing to page and the footer is removed.
            if (visibleItemCount == totalItemCount) {
                if (getFooterViewsCount() > 0) {
                    removeFooterView(mFooterView);
                    isAddFooter = false ;
                }
            } else {
                // Fires once the last row is visible: with first 15, visible 5 and total 20, the
                // check is 20 >= 20.
                if (!mIsLoading
                        && (firstVisibleItem + visibleItemCount >= totalItemCount)) {
                    mIsLoading = true;
                    if(!isAddFooter){
                        // Added as non-selectable with no data object.
                        addFooterView(mFooterView, null, false);
                        isAddFooter = true ;
                    }
                    if (isCanLoadMore) {
                        showFooterView();
                        if (mOnLoadMoreListener != null) {
                            mOnLoadMoreListener.onLoadMore();
                        }
                    } else {
                        // mIsLoading stays true here, so later scrolls do nothing until
                        // setOnCanLoadMore(true) resets it.
                        hideFooterView();
                    }
                }
            }
        }
    };

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        mOnLoadMoreListener = onLoadMoreListener;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * Must be called after each load finishes; until then, reaching the bottom triggers no further
     * onLoadMore calls.
     */
    public void onLoadMoreComplete() {
        mIsLoading = false;
    }

    public void setOnCanLoadMore(boolean isCan) {
        // Reaching the bottom while load-more was disabled started no load to complete.
        if (isCan && !isCanLoadMore) {
            mIsLoading = false;
        }
        isCanLoadMore = isCan;
    }

    public void removeFooter() {
        isAddFooter = false ;
        if (getFooterViewsCount() > 0) {
            removeFooterView(mFooterView);
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // A new adapter starts without the footer; it is added again when the user next scrolls to
        // the end.
        removeFooter();
    }

}
