/*
 * Writes a bitmap into the shared picture gallery and returns where it went. On Android 10 and
 * later it inserts a MediaStore row, streams the compressed image into it and then clears
 * IS_PENDING. Before that, it writes a file under external storage and has FileUtils notify the
 * media scanner.
 */
package com.cyvanix.digital.Utils

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import java.io.File
import java.io.FileOutputStream

/**
 * 保存图片到系统相册。
 * @param fileName 文件名，".png" 结尾存 PNG，否则存 JPEG
 * @param relativePath 相册下的相对目录(如 "Pictures/digital")，null 时为 Pictures
 * @return 保存后的 Uri；bitmap 为 null(view 还没有尺寸)或保存失败时返回 null
 */
fun saveToAlbum(bitmap: Bitmap?, context: Context, fileName: String, relativePath: String?): Uri? {
    if (bitmap == null) return null
    // Case-insensitive, so "A.PNG" is saved as PNG; any other name, even one ending in ".webp", is
    // compressed as JPEG under the name it was given.
    val isPng = fileName.endsWith(".png", true)
    val format = if (isPng) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG
    val dirPath = relativePath ?: Environment.DIRECTORY_PICTURES
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        // 分区存储：通过 MediaStore 写入，写完前标记 IS_PENDING，避免相册读到半个文件
        val resolver = context.contentResolver
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
            put(MediaStore.Images.Media.MIME_TYPE, if (isPng) "image/png" else "image/jpeg")
            put(MediaStore.Images.Media.RELATIVE_PATH, dirPath)
            put(MediaStore.Images.Media.IS_PENDING, 1)
        }
        // insert returns null when the provider refuses the row, and the function then returns
        // null without writing.
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return null
        // Quality 100 affects JPEG only, since PNG is lossless. If openOutputStream returns null
        // nothing is written, but the Uri is still returned.
        resolver.openOutputStream(uri)?.use { bitmap.compress(format, 100, it) }
        // Cleared so the update below changes only IS_PENDING and keeps the name, type and path
        // set at insert.
        values.clear()
        values.put(MediaStore.Images.Media.IS_PENDING, 0)
        resolver.update(uri, values, null, null)
        uri
    } else {
        // 旧版本：直接写到外部存储的相册目录，再通知扫描
        val dir = File(Environment.getExternalStorageDirectory(), dirPath)
        dir.mkdirs()
        val file = File(dir, fileName)
        FileOutputStream(file).use { bitmap.compress(format, 100, it) }
        FileUtils.updateGallery(context, file)
        Uri.fromFile(file)
    }
}
