// Stand-in for Android-PickerView (com.bigkoo.pickerview.listener.OnOptionsSelectListener): told
// the chosen indexes when the options picker is confirmed.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {

    /** Indexes into the first list, the second list of options1, and the third list of option2. */
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
