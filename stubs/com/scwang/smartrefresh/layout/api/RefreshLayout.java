// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.api.RefreshLayout): the
// refresh container as its listeners and header/footer creators see it.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * A pull-to-refresh / load-more container. A refresh or load-more runs from its start
 * (autoRefresh / autoLoadMore, which call the listener) until the matching finish call.
 */
public interface RefreshLayout {

    void setOnRefreshListener(OnRefreshListener listener);

    void setOnLoadMoreListener(OnLoadMoreListener listener);

    /** Sets the listener for both refresh and load-more. */
    void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener);

    /**
     * Starts a refresh and calls the refresh listener. Returns false, and calls nothing, while a
     * refresh is already running.
     */
    boolean autoRefresh();

    /**
     * Starts a load-more and calls the load-more listener. Returns false, and calls nothing, while
     * load-more is disabled, no more data is left, or a refresh or load-more is running.
     */
    boolean autoLoadMore();

    /** Ends the running refresh. */
    void finishRefresh();

    /** Ends the running load-more. */
    void finishLoadMore();

    /** Ends the running load-more and marks that no more data is left (autoLoadMore refuses). */
    void finishLoadMoreWithNoMoreData();

    void setEnableLoadMore(boolean enabled);

    boolean isRefreshing();

    boolean isLoading();
}
