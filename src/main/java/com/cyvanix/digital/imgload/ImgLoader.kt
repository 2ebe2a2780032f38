package com.cyvanix.digital.imgload

import android.content.Context
import android.widget.ImageView
import com.cyvanix.digital.Utils.convert
import com.google.gson.annotations.Expose

object ImgLoader {

    /**
     * Must be assigned before loading; until then intoView does nothing.
     */
    lateinit var mImageEngine: ImgEngine

    /**
     * 加载图片
     */
    fun intoView(context: Context?, view: ImageView, builder: Builder, listener: ImgListener?) {
        // A null context also skips the load silently, with no listener call.
        if (::mImageEngine.isInitialized && context != null) {
            mImageEngine.intoView(context, view, createBuilder(builder), listener)
        }
    }

    private fun createBuilder(builder: Builder): ImgEngineBuilder {
        return convert(builder, ImgEngineBuilder::class.java)
    }


    class Builder() {
        @Expose
        var url: String = ""

        @Expose
        var resourceId: Int = 0

        @Expose
        var isGif = false

        @Expose
        var circle = false

        @Expose
        var errorId: Int = 0

        @Expose
        var radius: Int = 0

        @Expose
        var overSize: Int = 0

        @Expose
        var placeholderId: Int = 0

        @Expose
        var leftTop: Int = 0

        @Expose
        var rightTop: Int = 0

        @Expose
        var leftBottom: Int = 0

        @Expose
        var rightBottom: Int = 0

        var context: Context? = null

        constructor(context: Context) : this() {
            this.context = context
        }

        @JvmOverloads
        fun into(iv: ImageView, listener: ImgListener? = null) {
            intoView(context, iv, this, listener)
        }
    }

}
