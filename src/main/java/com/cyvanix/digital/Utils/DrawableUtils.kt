/*
 * Builds rounded background drawables with DrawableCreator and sets them on views. Colours are
 * resolved from resources through App.appContext, and sizes are converted from dp with SizeUtils.
 * One helper draws a gradient fill, while three draw a solid fill with a 0.5dp stroke. The two
 * fixed-colour stroke helpers also set the text colour to the stroke's colour resource.
 */
package com.cyvanix.digital.Utils

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.cyvanix.digital.App.App
import com.cyvanix.digital.R
import com.noober.background.drawable.DrawableCreator

class DrawableUtils {
    companion object {

        /**
         * Uses 25dp corners and a gradient running from bg_color_FAE7C5 to bg_color_E9BC7B. It
         * changes only the background, not any text.
         */
        fun solidDrawable(view: View) {

            val drawable = DrawableCreator.Builder()
                    .setCornersRadius(SizeUtils.dp2px(App.appContext,25f).toFloat())
                    .setGradientAngle(360)
                    .setGradientColor(
                            ContextCompat.getColor(App.appContext, R.color.bg_color_FAE7C5),
                            ContextCompat.getColor(App.appContext, R.color.bg_color_E9BC7B)
                    )
                    .build()
            view.setBackground(drawable)
        }



        /**
         * Uses 25dp corners, a 0.5dp stroke and a bg_color_202020 fill. The text colour is set
         * from the same resource as the stroke, so the border and the label match.
         */
        fun strokeDrawable(view: TextView) {

            val drawable = DrawableCreator.Builder()
                    .setCornersRadius(SizeUtils.dp2px(App.appContext,25f).toFloat())
                    .setStrokeWidth(SizeUtils.dp2px(App.appContext,0.5f).toFloat())
                    .setStrokeColor( ContextCompat.getColor(
                            App.appContext,
                            R.color.text_color_F8E3BD
                    ))
                    .setSolidColor( ContextCompat.getColor(
                            App.appContext,
                            R.color.bg_color_202020
                    ))
                    .build()
            view.setBackground(drawable)
            view.setTextColor(App.appContext.getResources().getColor(R.color.text_color_F8E3BD))
        }


        /**
         * strokeColor and solidColor are colour resource IDs, not ARGB values, because they go
         * through ContextCompat.getColor. radius is given in dp and converted with SizeUtils.
         * Unlike the other stroke helpers, it leaves the text colour unchanged.
         */
        fun strokeDrawable(view: TextView,strokeColor:Int,solidColor:Int,radius:Float) {

            val drawable = DrawableCreator.Builder()
                    .setCornersRadius(SizeUtils.dp2px(App.appContext,radius).toFloat())
                    .setStrokeWidth(SizeUtils.dp2px(App.appContext,0.5f).toFloat())
                    .setStrokeColor( ContextCompat.getColor(
                            App.appContext,
                            strokeColor
                    ))
                    .setSolidColor( ContextCompat.getColor(
                            App.appContext,
                            solidColor
                    ))
                    .build()
            view.setBackground(drawable)

        }


        /**
         * Same corners, stroke width and fill as strokeDrawable(view), but both the stroke and the
         * text use text_color_80F8E3BD.
         */
        fun strokeDrawableHalfAlpha(view: TextView) {

            val drawable = DrawableCreator.Builder()
                    .setCornersRadius(SizeUtils.dp2px(App.appContext,25f).toFloat())
                    .setStrokeWidth(SizeUtils.dp2px(App.appContext,0.5f).toFloat())
                    .setStrokeColor( ContextCompat.getColor(
                            App.appContext,
                            R.color.text_color_80F8E3BD
                    ))
                    .setSolidColor( ContextCompat.getColor(
                            App.appContext,
                            R.color.bg_color_202020
                    ))
                    .build()
            view.setBackground(drawable)
            view.setTextColor(App.appContext.getResources().getColor(R.color.text_color_80F8E3BD))
        }

    }
}
