/*
 * Scales a colour's existing alpha by a fraction and keeps its red, green and blue channels.
 */
package com.cyvanix.digital.Utils

import android.graphics.Color

class ColorUtil {
    companion object {
        /**
         * @param color 颜色
         * @param fraction 透明度 0 ~ 1
         */
        @JvmStatic
        fun changeAlpha(color: Int, fraction: Float):Int {
            var alpha = Color.alpha(color)
            // The alpha is multiplied, not replaced, and toInt() truncates. An alpha of 255 with
            // fraction 0.5 gives 127.5, which becomes 127.
            alpha= (alpha * fraction).toInt()
            return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color))
        }
    }
}
