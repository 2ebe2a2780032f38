/*
 * Entry point for image loading. Callers chain a Builder and call into(), which passes it to
 * intoView; intoView converts it into an ImgEngineBuilder and hands that to the configured engine.
 * mImageEngine must be assigned before any load. Until then, and for any Builder created without a
 * context, loads are skipped without any error.
 */
package com.cyvanix.digital.imgload

import android.content.Context
import android.widget.ImageView
import com.cyvanix.digital.Utils.convert
import com.google.gson.annotations.Expose

object ImgLoader {

    /**
     * Shared by every load, so assigning another engine changes all later loads.
     */
    lateinit var mImageEngine: ImgEngine

    /**
     * 加载图片
     */
    fun intoView(context: Context?, view: ImageView, builder: Builder, listener: ImgListener?) {
        // isInitialized guards the lateinit read, which would otherwise throw when no engine has
        // been set.
        if (::mImageEngine.isInitialized && context != null) {
            mImageEngine.intoView(context, view, createBuilder(builder), listener)
        }
    }

    private fun createBuilder(builder: Builder): ImgEngineBuilder {
        return builder.convert(ImgEngineBuilder::class.java)
    }


    class Builder() {
        /**
         * Each renamed JVM setter below avoids a clash with the fluent setter that has the same
         * name and parameter type. Fields without a fluent setter keep their default setter.
         */
        @Expose
        @set:JvmName("assignUrl")
        var url: String = ""

        @Expose
        var resourceId: Int = 0

        @Expose
        var isGif = false

        @Expose
        @set:JvmName("assignCircle")
        var circle = false

        @Expose
        @set:JvmName("assignErrorId")
        var errorId: Int = 0

        @Expose
        @set:JvmName("assignRadius")
        var radius: Int = 0

        @Expose
        var overSize: Int = 0

        @Expose
        @set:JvmName("assignPlaceholderId")
        var placeholderId: Int = 0

        @Expose
        @set:JvmName("assignLeftTop")
        var leftTop: Int = 0

        @Expose
        @set:JvmName("assignRightTop")
        var rightTop: Int = 0

        @Expose
        @set:JvmName("assignLeftBottom")
        var leftBottom: Int = 0

        @Expose
        @set:JvmName("assignRightBottom")
        var rightBottom: Int = 0

        var context: Context? = null

        constructor(context: Context) : this() {
            this.context = context
        }

        // Fluent setters for the callers' chained form; the properties above keep plain assignment.
        fun setUrl(url: String?) = apply { this.url = url ?: "" }
        fun setCircle(circle: Boolean) = apply { this.circle = circle }
        fun setErrorId(errorId: Int) = apply { this.errorId = errorId }
        fun setRadius(radius: Int) = apply { this.radius = radius }
        fun setPlaceholderId(placeholderId: Int) = apply { this.placeholderId = placeholderId }
        fun setLeftTop(leftTop: Int) = apply { this.leftTop = leftTop }
        fun setRightTop(rightTop: Int) = apply { this.rightTop = rightTop }
        fun setLeftBottom(leftBottom: Int) = apply { this.leftBottom = leftBottom }
        fun setRightBottom(rightBottom: Int) = apply { this.rightBottom = rightBottom }

        /**
         * With no listener, GlideEngine also skips the size override.
         */
        @JvmOverloads
        fun into(iv: ImageView, listener: ImgListener? = null) {
            intoView(context, iv, this, listener)
        }
    }

}
