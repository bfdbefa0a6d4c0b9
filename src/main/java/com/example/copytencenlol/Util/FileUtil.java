/*
 * Writes a Bitmap to a JPEG file in app storage and returns the file's absolute path.
 */
package com.example.copytencenlol.Util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件工具
 */
public class FileUtil {

    /**
     * 把图片存成 jpg 文件（应用的外部存储目录，没有时用内部目录）
     *
     * @param context  上下文
     * @param fileName 文件名
     * @param bitmap   图片
     * @return 文件的路径
     */
    public static String saveFile(Context context, String fileName, Bitmap bitmap) {
        // getExternalFilesDir returns null when shared storage is not available, which triggers
        // the fallback to internal storage below.
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        File file = new File(dir, fileName);
        // try-with-resources closes the stream even if compress throws. An existing file with the
        // same name is overwritten.
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 is the highest JPEG quality.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (IOException e) {
            Log.e("FileUtil", "保存图片失败:" + e);
        }
        // The path is returned whether or not writing succeeded; a failure shows only in the log.
        return file.getAbsolutePath();
    }
}
