// Stand-in for Android-PickerView (com.bigkoo.pickerview.listener.CustomListener): set-up of a
// picker's custom layout (the app's own buttons).
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {

    /** v: the inflated custom layout. */
    void customLayout(View v);
}
