/*
 * Reads text assets, finds the public Pictures directory and asks the media scanner to index a
 * file. saveToAlbum's branch for Android versions before 10 calls updateGallery after writing its
 * file, so the picture shows up in the gallery.
 */
package com.cyvanix.digital.Utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * 文件工具
 */
public class FileUtils {

    /**
     * 读取 assets 下的文本文件(如 area.json)，读不到时返回已读到的部分
     */
    public static String getJson(Context context, String fileName) {
        StringBuilder sb = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(context.getAssets().open(fileName), StandardCharsets.UTF_8))) {
            String line;
            // readLine strips line breaks and none are added back, so the lines are joined with
            // nothing between them.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * 图片保存目录：系统相册目录 Pictures，不存在时创建
     */
    public static String getSavePath(Context context) {
        // Public external storage; the path is returned whether or not mkdirs succeeds.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * 通知系统扫描文件，让它出现在相册里
     */
    public static void updateGallery(Context context, File file) {
        // A null MIME type array lets the scanner work the type out from the file, and the null
        // callback means completion is not reported.
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
    }
}
