/*
 * Binds synthesis products to list rows. convert loads the cover image with the bottom corners set
 * to 4, sets the title and subtitle, then calls changeStatus to pick the status text, text colour,
 * icon and background. The status depends first on the remaining total and then on the current
 * time compared with the willSale start time. A new background drawable with two 12 dp corners is
 * built on every bind and assigned to the status container at the end.
 */
package com.cyvanix.digital.ui.acitivity.synthesis.adapter

import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyvanix.digital.App.App
import com.cyvanix.digital.R
import com.cyvanix.digital.Utils.DateUtils
import com.cyvanix.digital.Utils.SizeUtils
import com.cyvanix.digital.imgload.ImgLoader
import com.cyvanix.digital.ui.acitivity.synthesis.bean.SynthesProductBean
import com.noober.background.drawable.DrawableCreator

class SynthesAdapter(private val layoutResId: Int, data: MutableList<SynthesProductBean>) : BaseQuickAdapter<SynthesProductBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, item: SynthesProductBean) {
        ImgLoader.Builder(context).apply {
                url = item.coverImage
                leftBottom = 4
                rightBottom = 4
                placeholderId = R.drawable.img_error
                errorId = R.drawable.img_error
        }.into(holder.getView(R.id.ivGoods))
        holder.setText(R.id.tvGoodsName, item.title)
                .setText(R.id.subTitle,item.subTitle ?:"")
        changeStatus(holder,item)

    }

    /**
     * 修改状态
     */
    private fun changeStatus(holder: BaseViewHolder, item: SynthesProductBean){
        //背景颜色
        val shapeBg = DrawableCreator.Builder().setCornersRadius(0f,SizeUtils.dp2px(App.appContext,12f).toFloat(),0f,SizeUtils.dp2px(App.appContext,12f).toFloat())
      // A total of zero or below means the product has ended. The row gets a grey background,
      // white text and the sold-out icon, and no time check is made.
      if (item.total <=0){
          shapeBg.setSolidColor(ContextCompat.getColor(App.appContext,R.color.bg_color_BDBDBD))
          holder.setText(R.id.tvStatus, "已结束")
                  .setTextColor(R.id.tvStatus, ContextCompat.getColor(context, R.color.text_color_FFFFFF))
                  .setBackgroundResource(R.id.ivStatus, R.drawable.sold_out)
          
      }else{
          shapeBg.setSolidColor(ContextCompat.getColor(App.appContext,R.color.bg_color_000000))
          holder.setTextColor(R.id.tvStatus, ContextCompat.getColor(context, R.color.text_color_ffa9f77b)).setBackgroundResource(R.id.ivStatus, R.drawable.in_the_sale)
          // The time since willSale decides between running and upcoming. If willSale is one hour
          // ahead, the difference is about -3,600,000 ms and the upcoming branch runs. A
          // difference of exactly zero counts as running.
          if ((System.currentTimeMillis() - DateUtils.getTimestamp(item.willSale, "yyyy-MM-dd HH:mm:ss")) >= 0) {
              // 进行中
              holder.setText(R.id.tvStatus, "进行中")
          } else {
              // 即将开始
              val date = DateUtils.getTimestamp(item.willSale)//DateStr转时间戳
              // An upcoming product shows its start time as month.day hour:minute inside the
              // waiting label.
              val time = DateUtils.getStrTime(date, "MM.dd HH:mm")
              holder.setText(R.id.tvStatus, "敬请期待：" + time + "开启")
          }
      }
        // This runs after both branches, so whichever solid colour was chosen is applied to the
        // container.
        holder.getView<LinearLayout>(R.id.llStatus).background = shapeBg.build()
    }

}
