/*
 * Shows a share poster: the image from the intent's imgUrl extra, or a default, is loaded with
 * rounded corners while the view model supplies a URL that is encoded into a QR code and kept for
 * copying. View-model events then drive each action. Copy puts that URL on the clipboard. The two
 * share events capture the shareContent view into one JPEG in the external cache and pass its path
 * to a ShareSDK platform. The download event first asks for storage permissions and then saves
 * with type 3. The QR image and shareUrl are set only when qrUrlLiveData, observed in
 * registerVmEvent, emits.
 */
package com.cyvanix.digital.ui.acitivity

import android.Manifest.permission
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.sina.weibo.SinaWeibo
import cn.sharesdk.wechat.friends.Wechat

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.cyvanix.digital.App.App
import com.cyvanix.digital.BR
import com.cyvanix.digital.Frame.BaseBindingActivity
import com.cyvanix.digital.R
import com.cyvanix.digital.Utils.DavSetPermissionUtil
import com.cyvanix.digital.Utils.LogUtils
import com.cyvanix.digital.Utils.NoDoubleClickUtils
import com.cyvanix.digital.Utils.ToastUtil
import com.cyvanix.digital.databinding.ShareLayoutBinding
import com.cyvanix.digital.ui.View.SharePop
import com.cyvanix.digital.vm.ShareViewModel
import com.funescape.img.utils.Utility
import com.google.zxing.WriterException
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.functions.Consumer

import java.io.Closeable
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

/**
 * 分享海报预览
 */
class SharePreviewActivity : BaseBindingActivity<ShareLayoutBinding, ShareViewModel>() {

    /**
     * Poster address read from the intent in initBindingViews; it is never left empty after that.
     */
    var imgUrl = ""
    /**
     * Title from the "title" extra; the share params get it only when it is not empty.
     */
    var shareTitle = ""
    /**
     * Filled from qrUrlLiveData and used as the text placed on the clipboard.
     */
    var shareUrl = ""

    override fun initVariableId(): Int {
        return BR.shareVm
    }

    override fun setRequestedOrientation(requestedOrientation: Int) {
        super.setRequestedOrientation(requestedOrientation)
    }

    override fun getData(intent: Intent?) {
    }

    override fun getLayoutId(): Int {
        return R.layout.share_layout
    }

    override fun initBindingViews() {
        // The dialog opened here is closed by onResourceReady or onLoadFailed below.
        showLoadingDialog(false)
        // The QR URL comes back asynchronously through qrUrlLiveData, not as a return value.
        getViewModel().getQrImageUrl()
        // An absent extra gives "", so both empty and "null" fall back to the default poster image.
        imgUrl = intent.getStringExtra("imgUrl") ?: ""
        if (TextUtils.isEmpty(imgUrl) || "null" == imgUrl) imgUrl =
            "https://assets.example/image/share/share.png"
        shareTitle = intent.getStringExtra("title") ?: ""
        // The corner radius is 10dp converted to pixels for this screen.
        val transformation: RequestOptions =
            RequestOptions().transform(RoundedCorners(Utility.dip2px(context, 10f)))
        // CenterCrop runs before RoundedCorners, so the image first fills the view's box and the
        // corners are rounded on the cropped result.
        transformation.transform(CenterCrop(), RoundedCorners(Utility.dip2px(context, 10f)))
        // Loads as a Bitmap into a CustomTarget rather than straight into the view, so the dialog
        // and visibility changes can follow the outcome.
        Glide.with(context).asBitmap().load(imgUrl).apply(transformation)
            .transition(BitmapTransitionOptions.withCrossFade())
            .into(object : CustomTarget<Bitmap?>() {
                // The loading dialog, QR image and root view change here. When the poster cannot
                // load, onLoadFailed still closes the dialog and shows the QR image.
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap?>?,
                ) {
                    binding!!.shareImgMain.setImageBitmap(resource)
                    dismissLoadingDialog()
                    binding!!.shareImgOrcode.visibility = View.VISIBLE
                    binding!!.rootView.visibility = View.VISIBLE
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    dismissLoadingDialog()
                    binding!!.shareImgOrcode.visibility = View.VISIBLE
                }

                override fun onLoadCleared(placeholder: Drawable?) {}
            })
    }

    override fun coverBar(): Boolean {
        // Hides the status bar, keeps a transparent navigation bar tinted with page_bg, and sets
        // dark status text with automatic dark-mode switching. The true result is handed back to
        // the base class.
        ImmersionBar.with(this)
            .transparentNavigationBar()
            .statusBarDarkFont(true)
            .hideBar(BarHide.FLAG_HIDE_STATUS_BAR)
            .autoDarkModeEnable(true)
            .navigationBarColor(com.cyvanix.digital.R.color.page_bg).fullScreen(false).init()
        return true
    }

    override fun registerVmEvent() {
        // Each emitted URL is stored for copying and encoded as a 96dp by 96dp QR bitmap.
        getViewModel().qrUrlLiveData.observe(this) {
            shareUrl = it
            val mBitmap: Bitmap? = try {
                SharePop.Create2DCode2(
                    it,
                    SharePop.dip2px(activity, 96f),
                    SharePop.dip2px(activity, 96f)
                )
            } catch (e: WriterException) {
                e.printStackTrace()
                // On an encoding failure the bitmap is null and the QR view keeps whatever it
                // showed before.
                null
            }
            if (mBitmap != null) {
                Glide.with(activity)
                    .load(mBitmap)
                    .into(binding!!.shareImgOrcode)
            }
        }
        // Saving goes through the permission request first and, unlike the share events, has no
        // double-click guard.
        getViewModel().downEvent.observe(this) {
            saveSharePhoto()
        }
        getViewModel().shareCopyEvent.observe(this) {
            // Events that arrive while isDoubleClick2 reports true are dropped, so a quick repeat
            // tap does not copy or share twice.
            if (!NoDoubleClickUtils.isDoubleClick2()) {
                shareTocopy()
            }
        }
        getViewModel().shareWbEvent.observe(this) {
            if (!NoDoubleClickUtils.isDoubleClick2()) {
                // Type 1 captures the poster and hands its path to the SinaWeibo platform.
                startDownLoad(1)
            }
        }
        getViewModel().shareQqEvent.observe(this) {
            if (!NoDoubleClickUtils.isDoubleClick2()) {

            }
        }
        getViewModel().shareWxEvent.observe(this) {
            if (!NoDoubleClickUtils.isDoubleClick2()) {
                // Type 0 does the same for the Wechat platform.
                startDownLoad(0)
            }
        }

    }

    /**
     * saveSharePhoto picks this overload because a SharePreviewActivity argument matches it more
     * closely than AppCompatActivity. request emits a single true only when every listed
     * permission is granted. In that case the poster is saved with type 3; otherwise a toast
     * appears and the permission settings open.
     */
    fun checkPermissionRequestEachCombined(
        activity: SharePreviewActivity?,
        vararg permiss: String?,
    ) {
        try {
            // activity!! throws for null, and that exception is caught and logged below.
            RxPermissions(activity!!)
                .request(*permiss)
                .subscribe({ granted ->
                    if (granted) {
                        startDownLoad(3)
                    } else {
                        ToastUtil.showCenterShortToast("无读取手机权限，请开启")
                        DavSetPermissionUtil.gotoPermission(context)
                    }
                })
        } catch (e: Exception) {
            LogUtils.info("权限请求异常了===$e")
        }
    }


    private fun saveSharePhoto() {
        try {
            // Read and write storage are requested together, so a denial of either one blocks the
            // save.
            checkPermissionRequestEachCombined(this,
                permission.WRITE_EXTERNAL_STORAGE,
                permission.READ_EXTERNAL_STORAGE
            )
        } catch (e: Exception) {
            LogUtils.info("权限请求异常了===$e")
        }
    }

    /**
     * 微信：图片
     */
    private fun shareTowx2(path: String) {
        // When isClientValid is false, the user gets the not-installed toast and nothing is
        // shared.
        val wechat = ShareSDK.getPlatform(Wechat.NAME)

        if (!wechat.isClientValid) {
            Toast.makeText(
                this,
                resources.getString(R.string.wechat_not_install),
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        val sp = Platform.ShareParams()
        // SHARE_IMAGE with a local path sends the saved poster file itself.
        sp.setShareType(Platform.SHARE_IMAGE)
        if (!TextUtils.isEmpty(shareTitle)) {
            Log.e("wxshare", "ShareTitle:$shareTitle")
            sp.setTitle(shareTitle)
        }
        //设置分享的图片
        sp.setImagePath(path)
        // The listener only logs the outcome; neither success nor failure changes the screen.
        wechat.platformActionListener = object : PlatformActionListener {
            override fun onComplete(platform: Platform?, i: Int, hashMap: HashMap<String, Any>?) {
                Log.e("wxshare===", platform!!.name)
            }

            override fun onError(platform: Platform, i: Int, throwable: Throwable) {
                Log.e("wxshare===",
                    platform.name + "===" + throwable.message + "===" + throwable.message
                )
            }

            override fun onCancel(platform: Platform, i: Int) {
                Log.e("wxshare====",
                    platform.name
                )
            }
        }
        // 执行图文分享
        wechat.share(sp)
    }

    /**
     * 微博：图片
     */
    private fun shareTowb(path: String) {

        // Mirrors shareTowx2 step for step, using the SinaWeibo platform and its own not-installed
        // message.
        val weibo = ShareSDK.getPlatform(SinaWeibo.NAME)

        if (!weibo.isClientValid) {
            Toast.makeText(
                this,
                resources.getString(R.string.sina_not_install),
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        val sp = Platform.ShareParams()
        sp.setShareType(Platform.SHARE_IMAGE)

        if (!TextUtils.isEmpty(shareTitle)) {
            Log.e("shareTowb", "ShareTitle:$shareTitle")
            sp.setTitle(shareTitle)
        }
        //设置分享的图片
        sp.setImagePath(path)
        weibo.platformActionListener = object : PlatformActionListener {
            override fun onComplete(platform: Platform?, i: Int, hashMap: HashMap<String, Any>?) {
                Log.e("shareTowb===", platform!!.name)
            }

            override fun onError(platform: Platform, i: Int, throwable: Throwable) {
                Log.e(
                    "shareTowb===",
                    platform.name + "===" + throwable.message + "===" + throwable.message
                )
            }

            override fun onCancel(platform: Platform, i: Int) {
                Log.e(
                    "shareTowb====",
                    platform.name
                )
            }
        }
        // 执行图文分享
        weibo.share(sp)
    }

    /**
     * shareType:0:微信，1:微博，其他:保存本地
     */
    private fun startDownLoad(shareType: Int) {
        // The shareContent layout is rendered to a bitmap at call time, so an image that is still
        // loading is captured as it currently appears.
        val mBitmap = SharePop.loadBitmapFromView(binding!!.shareContent)
        // With a fixed name, every capture overwrites the same single file in the external cache.
        val fileName = "haishang_meta.jpg"
        val mfile = File(context.externalCacheDir, fileName)
        // If the file already exists, the freshly captured bitmap replaces it before WeChat and
        // Weibo receive it.
        if (mfile.exists()) {
            // Type 3 from the permission grant falls to else and only saves, as does any type
            // other than 0 or 1.
            when (shareType) {
                0 -> shareTowx2(saveImageToGallery(App.appContext, fileName, mBitmap, 100, shareType))
                1 -> shareTowb(saveImageToGallery(App.appContext, fileName, mBitmap, 100, shareType))
                else -> saveImageToGallery(App.appContext,
                    fileName,
                    mBitmap,
                    100,
                    shareType)
            }
        } else {
            // This is the same call as above, but its result is passed on only when it is not
            // null.
            val path: String? = saveImageToGallery(App.appContext,
                fileName,
                mBitmap,
                100,
                shareType)
            if (path != null) {
                when (shareType) {
                    0 -> shareTowx2(path)
                    1 -> shareTowb(path)
                }
            }
        }
    }


    /**
     * 保存图片到相册
     *
     * @param context
     * @param fileName
     * @param bmp
     * @param outQuality
     * @param type
     * @return 图片路径
     */
    fun saveImageToGallery(
        context: Context,
        fileName: String,
        bmp: Bitmap,
        outQuality: Int,
        type: Int,
    ): String {
        var fileName = fileName
        var fos: FileOutputStream? = null
        // A name without the .jpg ending gets it appended, so "poster" becomes "poster.jpg"; the
        // fixed name used here already ends that way and stays unchanged.
        if (!fileName.endsWith(".jpg")) {
            fileName = "$fileName.jpg"
        }
        val f = File(context.externalCacheDir, fileName)
        // Removing the old file first means a failed compress leaves no stale image under this
        // path.
        if (f.exists()) {
            f.delete()
        }
        // mkdirs creates a missing cache directory so the output stream can open.
        if (!f.parentFile.exists()) {
            f.parentFile.mkdirs()
        }
        try {
            fos = FileOutputStream(f)
            // Encodes as JPEG at the given quality; every caller shown passes 100, the highest
            // setting.
            bmp.compress(Bitmap.CompressFormat.JPEG, outQuality, fos)
            fos.flush()
            // Only type 3, the save action, confirms success with a toast. Share types stay silent
            // on success but still get the failure toast.
            if (type == 3) {
                //文件下载
                Toast.makeText(context, "海报下载成功", Toast.LENGTH_SHORT).show()
            }
        } catch (e: java.lang.Exception) {
            Toast.makeText(context, "海报下载失败", Toast.LENGTH_SHORT).show()
            e.printStackTrace()
        } finally {
            // Runs on success and failure alike; a null stream from a failed open is skipped.
            closeSilent(fos)
        }
        // The path is returned even after a write failure, so callers may receive a file that is
        // empty or missing.
        val path: String = f.absolutePath
        try {
            // insertImage copies the cached file into the system image collection under fileName;
            // a missing file only prints its stack trace.
            MediaStore.Images.Media.insertImage(context.contentResolver, path, fileName, null)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
        // The scan broadcast asks the media scanner to index the cached file itself.
        context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
            Uri.fromFile(f)))
        return path
    }


    /**
     * Closes quietly, so a close error inside a finally block cannot replace the outcome of the
     * write.
     */
    fun closeSilent(closeable: Closeable?) {
        if (closeable == null) return
        try {
            closeable.close()
        } catch (e: IOException) {
            // do nothing
        }
    }

    fun checkPermissionRequestEachCombined(
        activity: AppCompatActivity?,
        vararg permiss: String?,
    ) {
        // requestEach emits one Permission per name and the empty consumer ignores each one, so
        // this call only shows the system prompts.
        RxPermissions(activity!!)
            .requestEach(*permiss)
            .subscribe(Consumer<Permission> { permission: Permission? -> })
    }

    private fun shareTocopy() {
        // Copies shareUrl as it stands, which is empty until the view model has emitted a URL.
        copyContentToClipboard(shareUrl, this)
        Toast.makeText(this, "链接已复制到剪贴板", Toast.LENGTH_SHORT).show()
    }

    /**
     * 复制文本到剪切板
     *
     * @param context
     */
    fun copyContentToClipboard(content: String?, context: Context) {
        val cmb =
            context.getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        // The clip label is "shareUrl"; a null content is passed straight to newPlainText.
        cmb.setPrimaryClip(ClipData.newPlainText("shareUrl", content))
    }


    /**
     * 分享一张图片到QQ好友
     *
     * @param context
     */
    fun sharePictureToQQFriend(context: Context, picFile: File?) {
        // Addresses one named component directly instead of letting any app that accepts images
        // respond.
        val intent = Intent()
        val comp = ComponentName("com.tencent.mobileqq",
            "com.tencent.mobileqq.activity.JumpActivity")
        intent.component = comp
        intent.action = Intent.ACTION_SEND
        intent.type = "image/*"
        // The authority is the package name plus ".fileprovider" and must match the provider
        // declared for this app, or getUriForFile throws; picFile!! throws for null.
        val pkg = context.packageName + ".fileprovider"
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, pkg, picFile!!))
        // NEW_TASK lets a context that is not an activity start it.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        //给目标应用一个临时授权
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        context.startActivity(Intent.createChooser(intent, "shareImageToQQFriend"))
    }

}
