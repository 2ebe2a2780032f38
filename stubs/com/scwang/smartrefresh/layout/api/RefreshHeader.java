// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.api.RefreshHeader): the view
// shown at the top of a SmartRefreshLayout while it refreshes.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {

    /** The view the layout shows while refreshing. */
    View getView();
}
