package com.cyvanix.digital.Utils;

import android.content.Context;

/**
 * 尺寸换算
 */
public class SizeUtils {

    /**
     * dp 转 px，四舍五入。For example, 12dp at density 3.0 gives 36.
     */
    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
