package com.cyvanix.digital.View;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * 底部弹窗基类。The content sits in the sheet container R.id.design_bottom_sheet (reachable through
 * getDelegate().findViewById), and behavior is that sheet's BottomSheetBehavior, ready as soon as
 * the dialog is constructed, so subclasses can set peek height, hideable and callbacks on it.
 * The theme must be an AppCompat dialog theme.
 */
public class BottomDialog extends BottomSheetDialog {

    protected BottomSheetBehavior<FrameLayout> behavior;

    public BottomDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        // getBehavior() builds the sheet container on first use; setContentView reuses it.
        behavior = getBehavior();
    }
}
