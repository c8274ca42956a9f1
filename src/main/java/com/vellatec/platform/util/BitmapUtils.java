/*
 * Writes bitmaps to files and reads them back, either full size or downsampled. Both save entry
 * points share save(), which differs only in the compression format.
 */
package com.vellatec.platform.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片读写工具
 */
public class BitmapUtils {

    /**
     * 保存为 JPEG，返回文件路径，失败返回 ""
     */
    public static String SaveBitmap(Bitmap bitmap, String dir, String name) {
        return save(bitmap, dir, name, Bitmap.CompressFormat.JPEG);
    }

    /**
     * 保存为 PNG（保留透明），返回文件路径，失败返回 ""
     */
    public static String SaveBitmapPng(Bitmap bitmap, String dir, String name) {
        return save(bitmap, dir, name, Bitmap.CompressFormat.PNG);
    }

    /**
     * Creates the folder when it is missing and overwrites any file of that name. Quality 100
     * matters for JPEG and is ignored for PNG. A compress failure or any exception gives "". The
     * finally block closes the stream on every path, including the early return.
     */
    private static String save(Bitmap bitmap, String dir, String name, Bitmap.CompressFormat format) {
        FileOutputStream out = null;
        try {
            File folder = new File(dir);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            File file = new File(folder, name);
            out = new FileOutputStream(file);
            if (!bitmap.compress(format, 100, out)) {
                return "";
            }
            out.flush();
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 读取本地图片，读不到返回 null
     */
    public static Bitmap readBitMap(String path) {
        if (path == null || path.length() == 0 || !new File(path).exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }

    /**
     * 按大约 height x width 的尺寸采样读取图片
     */
    public static Bitmap readCompressBitmap(String path, int height, int width) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        if (height > 0 && width > 0) {
            // The larger ratio wins so that both sides fit. A picture 4000 wide and 3000 high,
            // asked at height 800 and width 600, gives max(3, 6) = 6, and the decoder may round
            // that down to a power of two. An unreadable file leaves outHeight at -1, so the ratio
            // becomes 0 and is lifted to 1.
            sample = Math.max(options.outHeight / height, options.outWidth / width);
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample < 1 ? 1 : sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
