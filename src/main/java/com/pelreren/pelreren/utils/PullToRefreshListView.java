package com.pelreren.pelreren.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新的 ListView: 在顶部下拉超过 60dp 后松手, 调用 OnRefreshListener.onRefresh(),
 * 直到 onRefreshComplete(). 头部占第 0 行, 所以点击的 position 比数据下标大 1.
 */
public class PullToRefreshListView extends ListView {
    private TextView headerText;
    private OnRefreshListener refreshListener;
    private boolean isCanRefresh = true;
    private boolean isRefreshing;
    private float startY = -1;
    private int pullDistance;

    public interface OnRefreshListener {
        void onRefresh();
    }

    public PullToRefreshListView(Context context) {
        super(context);
        init(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        pullDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
        headerText = new TextView(context);
        headerText.setGravity(Gravity.CENTER);
        headerText.setPadding(0, pullDistance / 4, 0, pullDistance / 4);
        headerText.setVisibility(GONE);
        // 文字隐藏时外层高度为 0
        LinearLayout header = new LinearLayout(context);
        header.addView(headerText, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        addHeaderView(header, null, false);
    }

    public void setIsCanRefresh(boolean isCanRefresh) {
        this.isCanRefresh = isCanRefresh;
    }

    public void setOnRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void onRefreshComplete() {
        isRefreshing = false;
        headerText.setVisibility(GONE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isCanRefresh && !isRefreshing) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    if (startY < 0 && getFirstVisiblePosition() == 0) {
                        startY = ev.getY();
                    }
                    if (startY >= 0) {
                        float dy = ev.getY() - startY;
                        headerText.setVisibility(dy > 0 ? VISIBLE : GONE);
                        headerText.setText(dy > pullDistance ? "松开刷新" : "下拉刷新");
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && startY >= 0
                            && ev.getY() - startY > pullDistance && refreshListener != null) {
                        isRefreshing = true;
                        headerText.setText("正在刷新...");
                        refreshListener.onRefresh();
                    } else {
                        headerText.setVisibility(GONE);
                    }
                    startY = -1;
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }
}
