// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout): a
// FrameLayout around one content view (the list), with a header shown while refreshing and a footer
// shown while loading more. Refresh and load-more start through autoRefresh / autoLoadMore, which
// call the listeners, and end through the finish calls; the state is kept here.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static DefaultRefreshHeaderCreator sHeaderCreator;
    private static DefaultRefreshFooterCreator sFooterCreator;

    private RefreshHeader mHeader;
    private RefreshFooter mFooter;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mRefreshing;
    private boolean mLoading;
    private boolean mNoMoreData;
    private boolean mEnableLoadMore = true;

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The creator every layout made afterwards takes its header from. */
    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    /** The creator every layout made afterwards takes its footer from. */
    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addHeaderAndFooter();
    }

    /**
     * Adds the header on top and the footer at the bottom of the content, both hidden. Without a
     * default creator the classic ones are used.
     */
    private void addHeaderAndFooter() {
        if (mHeader != null) {
            return;
        }
        mHeader = sHeaderCreator != null
                ? sHeaderCreator.createRefreshHeader(getContext(), this)
                : new ClassicsHeader(getContext());
        mFooter = sFooterCreator != null
                ? sFooterCreator.createRefreshFooter(getContext(), this)
                : new ClassicsFooter(getContext());
        View header = mHeader.getView();
        header.setVisibility(GONE);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        View footer = mFooter.getView();
        footer.setVisibility(GONE);
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    @Override
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    @Override
    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        mRefreshListener = listener;
        mLoadMoreListener = listener;
    }

    /**
     * A refresh starts the list over, so it clears the no-more-data mark.
     */
    @Override
    public boolean autoRefresh() {
        if (mRefreshing) {
            return false;
        }
        addHeaderAndFooter();
        mRefreshing = true;
        mNoMoreData = false;
        mHeader.getView().setVisibility(VISIBLE);
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
        return true;
    }

    @Override
    public boolean autoLoadMore() {
        if (!mEnableLoadMore || mNoMoreData || mRefreshing || mLoading) {
            return false;
        }
        addHeaderAndFooter();
        mLoading = true;
        mFooter.getView().setVisibility(VISIBLE);
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        }
        return true;
    }

    @Override
    public void finishRefresh() {
        mRefreshing = false;
        if (mHeader != null) {
            mHeader.getView().setVisibility(GONE);
        }
    }

    @Override
    public void finishLoadMore() {
        mLoading = false;
        if (mFooter != null) {
            mFooter.getView().setVisibility(GONE);
        }
    }

    @Override
    public void finishLoadMoreWithNoMoreData() {
        finishLoadMore();
        mNoMoreData = true;
    }

    @Override
    public void setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
    }

    @Override
    public boolean isRefreshing() {
        return mRefreshing;
    }

    @Override
    public boolean isLoading() {
        return mLoading;
    }
}
