/*
 * Receives the loaded drawable, or null when GlideEngine's load failed.
 */
package com.cyvanix.digital.imgload

import android.graphics.drawable.Drawable

interface ImgListener {
    fun loadFinish(drawable: Drawable?)
}
