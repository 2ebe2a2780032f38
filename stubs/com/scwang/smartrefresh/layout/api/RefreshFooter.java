// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.api.RefreshFooter): the view
// shown at the bottom of a SmartRefreshLayout while it loads more.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshFooter {

    /** The view the layout shows while loading more. */
    View getView();
}
