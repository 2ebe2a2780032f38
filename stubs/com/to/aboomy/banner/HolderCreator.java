// Stand-in for the banner library (com.to.aboomy.banner.HolderCreator): builds the view of one page.
package com.to.aboomy.banner;

import android.content.Context;
import android.view.View;

public interface HolderCreator {

    /** index: the page's position in the list given to Banner.setPages; o: the item there. */
    View createView(Context context, int index, Object o);
}
