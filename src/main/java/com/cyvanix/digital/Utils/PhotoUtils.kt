/*
 * Starts the camera or the gallery so an H5 page can upload an image, and turns a gallery Uri back
 * into a file path. Both start methods use startActivityForResult with their own request code, so
 * the calling activity tells the two results apart in onActivityResult. The camera writes to the
 * fixed PATH_PHOTO file, so each shot replaces the previous one. getPath handles file Uris,
 * media-provider document Uris and plain content Uris, and returns null for anything else.
 */
package com.cyvanix.digital.Utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import androidx.core.content.FileProvider
import com.cyvanix.digital.App.App
import java.io.File

/**
 * H5 上传图片：拍照 / 相册选图，结果在 Activity.onActivityResult 里按请求码处理。
 */
object PhotoUtils {
    /** 拍照请求码 */
    const val REQUEST_CAMERA = 2

    /** 相册请求码 */
    const val REQUEST_ALBUM = 4

    /** 拍照保存的文件路径(应用的外部图片目录) */
    @JvmField
    val PATH_PHOTO: String =
        File(App.appContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "h5_photo.jpg").absolutePath

    /**
     * 打开系统相机，照片写到 PATH_PHOTO
     */
    fun startCamera(activity: Activity) {
        val file = File(PATH_PHOTO)
        // The app's external pictures directory may not exist yet, and the camera app needs it to
        // write the photo.
        file.parentFile?.mkdirs()
        // The authority packageName + ".provider" must match a FileProvider declared in the
        // manifest with a path that covers this directory, or getUriForFile throws.
        val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 7.0 起不能把 file:// 交给其他应用，用 FileProvider(authority 为 包名.provider)
            FileProvider.getUriForFile(activity, activity.packageName + ".provider", file)
        } else {
            Uri.fromFile(file)
        }
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        // The grants let the camera app write through the FileProvider Uri it is given.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        activity.startActivityForResult(intent, REQUEST_CAMERA)
    }

    /**
     * 打开系统相册选一张图片
     */
    fun startAlbum(activity: Activity) {
        val intent = Intent(Intent.ACTION_PICK)
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
        // The picked image's Uri comes back as the result intent's data under REQUEST_ALBUM, ready
        // for getPath.
        activity.startActivityForResult(intent, REQUEST_ALBUM)
    }

    /**
     * 把相册返回的 Uri 转成文件路径，转不出来时返回 null
     */
    fun getPath(context: Context, uri: Uri): String? {
        if ("file".equals(uri.scheme, true)) {
            return uri.path
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            val docId = DocumentsContract.getDocumentId(uri)
            // 媒体库文档，docId 形如 "image:123"
            if ("com.android.providers.media.documents" == uri.authority) {
                // "image:123" splits into "image" and "123", and 123 is looked up as an _ID in the
                // images table; the type prefix is not checked.
                val split = docId.split(":")
                return getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Images.Media._ID + "=?", arrayOf(split[1]))
            }
            // A document from any other provider yields null.
            return null
        }
        if ("content".equals(uri.scheme, true)) {
            // A plain content Uri, such as one returned by ACTION_PICK on the images table, is
            // queried directly for its data column.
            return getDataColumn(context, uri, null, null)
        }
        return null
    }

    /**
     * 查询 MediaStore 的 _data 列(文件的绝对路径)
     */
    private fun getDataColumn(context: Context, uri: Uri, selection: String?, selectionArgs: Array<String>?): String? {
        val column = MediaStore.MediaColumns.DATA
        // Only the first row is read; a null or empty cursor gives null, and use closes the cursor
        // even when the value is returned from inside it.
        context.contentResolver.query(uri, arrayOf(column), selection, selectionArgs, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(column))
            }
        }
        return null
    }
}
