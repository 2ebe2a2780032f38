/*
 * Shows the URLs passed in the launching Intent, either as swipeable zoomable images or as a
 * single video or audio stream, depending on a load-type string. getData stores the type and the
 * list, and initBindingViews then reads them to reveal one of three views and set it up, so
 * getData must run first. Video and audio share one path: getGSYVideoPlayer picks the player view
 * by type, getGSYVideoOptionBuilder configures it for the first URL, and a prepare callback sets a
 * flag. The lifecycle overrides pause, resume and release that same player, and release happens
 * only once playback has been prepared.
 */
package com.cyvanix.digital.ui.acitivity

import android.content.Intent
import android.text.TextUtils
import android.view.View

import com.cyvanix.digital.BR
import com.cyvanix.digital.R
import com.cyvanix.digital.Frame.BaseBindingActivity
import com.cyvanix.digital.Utils.ListUtil
import com.cyvanix.digital.databinding.ActivityPhotoBinding
import com.cyvanix.digital.imgload.ImgLoader
import com.cyvanix.digital.vieww.AudioSampleVideo
import com.cyvanix.digital.vieww.CommonViewPagerAdapter
import com.cyvanix.digital.vm.PhotoViewModel
import com.github.chrisbanes.photoview.PhotoView
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

class PhotoActivity : BaseBindingActivity<ActivityPhotoBinding, PhotoViewModel>() {


    private var isPause = false
    /**
     * Set only from the onPrepared callback; onDestroy releases the player only when this is true.
     */
    private var isPlay = false

    private var urls: List<String>? = null
    /**
     * An empty or unknown type matches no branch in initBindingViews, so no media view is set up.
     */
    private var loadType = ""

    companion object {
        const val EXTR_URLS = "extr_urls"
        const val LOAD_TYPE = "loadType"
        const val TYPE_IMG = "img"
        const val TYPE_VIDEO = "video"
        const val TYPE_AUDIO = "audio"
    }

    override fun getData(intent: Intent) {
        intent.getStringExtra(LOAD_TYPE)?.let {
            loadType = it
        }
        // A missing extra leaves urls null, which the video and audio branches check before
        // building a player.
        intent.getSerializableExtra(EXTR_URLS)?.let {
            urls = it as List<String>
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_photo
    }


    override fun initVariableId(): Int {
        return BR.photoVm
    }

    override fun initBindingViews() {
        binding!!.hnv.setHead("") {
            finish()
        }
        // Only the view for the chosen type is made visible, and video and audio skip player setup
        // when ListUtil.isListNull reports the list missing.
        when (loadType) {
            TYPE_IMG -> {
                binding!!.photoViewVp.visibility = View.VISIBLE
                initPhotoVp()
            }
            TYPE_VIDEO -> {
                binding!!.player.visibility = View.VISIBLE
                if (!ListUtil.isListNull(urls)){
                    initVideoBuilderMode()
                }
            }
            TYPE_AUDIO -> {
                binding!!.audioPlayer.visibility = View.VISIBLE

                if (!ListUtil.isListNull(urls)){
                    initVideoBuilderMode()
                }
            }
        }
    }

    private fun initPhotoVp() {
        // The adapter gets one page per URL, and tapping any image closes the screen.
        binding!!.photoViewVp.adapter = object : CommonViewPagerAdapter<String>(
            this,
            R.layout.view_photoview_item,
            urls
        ) {
            override fun convert(view: View, itemData: String?) {
                val photoView = view.findViewById<PhotoView>(R.id.photoview_item_img)

                ImgLoader.Builder(context).run {
                    // itemData!! throws if the list holds a null entry.
                    this.setUrl(itemData!!)
                    this.into(photoView)
                }
                photoView.setOnClickListener {
                    this@PhotoActivity.finish()
                }
            }
        }

    }

    private fun initVideoBuilderMode() {
        initVideo()
        // The builder is applied to the same player that loadType selects, and only onPrepared is
        // overridden, to record that there is something to release later.
        getGSYVideoOptionBuilder().setVideoAllCallBack(object : GSYSampleCallBack() {
            override fun onPrepared(url: String?, vararg objects: Any?) {
                isPlay = true
            }

        }).build(getGSYVideoPlayer())
    }

    private fun initVideo() {
        // The safe calls skip a button that the player returns as null.
        getGSYVideoPlayer().fullscreenButton?.visibility = View.GONE
        getGSYVideoPlayer().backButton?.visibility = View.GONE
    }

    // Video uses the standard player; any other type uses the audio player
    private fun getGSYVideoPlayer(): StandardGSYVideoPlayer {
        return if (TextUtils.equals(loadType, TYPE_VIDEO)) {
            binding?.player!!
        } else {
            binding?.audioPlayer!!
        }
    }

    private fun getGSYVideoOptionBuilder(): GSYVideoOptionBuilder {
        // Only the audio player view gets a cover image, loaded with R.drawable.bg_audio.
        if (getGSYVideoPlayer() is AudioSampleVideo) {
            (getGSYVideoPlayer() as AudioSampleVideo).loadCoverImage("", R.drawable.bg_audio) }
        // Only the first URL is played, and urls!! relies on the callers' check that the list is
        // present.
        return GSYVideoOptionBuilder()
            .setUrl(urls!![0])
            .setCacheWithPlay(true)
            .setIsTouchWiget(true)
            .setRotateViewAuto(false)
            .setLockLand(false)
            .setSeekRatio(1.0f)
    }

    override fun onPause() {
        super.onPause()
        // Image mode has no player, so only video and audio pause here; onResume mirrors this
        // check.
        if (TextUtils.equals(loadType, TYPE_VIDEO) || TextUtils.equals(loadType, TYPE_AUDIO))
        {
            getGSYVideoPlayer().currentPlayer.onVideoPause()
            isPause = true
        }
    }

    override fun onResume() {
        super.onResume()
        if (TextUtils.equals(loadType, TYPE_VIDEO) || TextUtils.equals(loadType, TYPE_AUDIO))
        {
            getGSYVideoPlayer().currentPlayer.onVideoResume()
            isPause = false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Release is skipped when playback was never prepared, for example when no URL was given
        // and the builder was never built.
        if ((TextUtils.equals(loadType, TYPE_VIDEO) || TextUtils.equals(
                loadType,
                TYPE_AUDIO
            )) && isPlay
        ) {
            getGSYVideoPlayer().currentPlayer.release()
        }
    }

    override fun registerVmEvent() {

    }

}
