/*
 * Builds cache directory paths, on external storage when DevicesUtil.checkSDCard() is true and
 * under the data directory otherwise, creating each directory before returning it.
 * getCompressImagePath re-encodes large images into the getImageCachePath directory and falls back
 * to the input path. Other helpers test for a cached font file, clear or measure a directory tree
 * recursively and format byte counts.
 */
package com.vellatec.platform.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.vellatec.personalitysignin.oppo.ApplicationLL;
import com.vellatec.platform.utils.LogUtil;

import java.io.File;

/**
 * 缓存管理
 */
public class CacheM {

    private final static String CACHE_NAME = "_psi";

    /**
     * 用于存放图片的cache
     *
     * @param context
     * @return
     */
    public static String getImageCachePath(Context context) {
        String cachePath;
        if (DevicesUtil.checkSDCard()) {
            cachePath = Environment.getExternalStorageDirectory() + "/ImageCachePath" + CACHE_NAME;
        } else {
            cachePath = Environment.getDataDirectory().getPath() + "/ImageCachePath" + CACHE_NAME;
        }
        File cacheFile = new File(cachePath);
        if (!cacheFile.exists()) {
            cacheFile.mkdirs();
        }
        return cachePath;
    }

    /**
     * 用于存放下载Apk的cache
     *
     * @param context
     * @return
     */
    public static String getDownloadApkCachePath(Context context) {
        // Each call gets a fresh subdirectory named by the current milliseconds, so downloads from
        // separate calls land in separate folders.
        String timeCache = "" + System.currentTimeMillis();
        String cachePath;
        if (DevicesUtil.checkSDCard()) {
            cachePath = Environment.getExternalStorageDirectory() + "/AppCachePath" + CACHE_NAME + "/" + timeCache;
        } else {
            cachePath = Environment.getDataDirectory().getPath() + "/AppCachePath" + CACHE_NAME + "/" + timeCache;
        }
        File cacheFile = new File(cachePath);
        if (!cacheFile.exists()) {
            cacheFile.mkdirs();
        }
        LogUtil.e("CacheM.class", "当前DownloadApkCachePath缓存地址------->" + cachePath);
        return cachePath;
    }

    /**
     * 压缩图片
     *
     * @param context
     * @param path
     * @return
     */
    public static String getCompressImagePath(Context context, String path) {
        try {
            File file = new File(path);
            int fileLen = (int) file.length();

            LogUtil.e("CacheM.class", "压缩前File大小------------->" + fileLen);
            // Only files over 200000 bytes are re-encoded: a 250000-byte file is compressed into
            // the image cache, while a 150000-byte file returns its own path unchanged.
            if (fileLen > 200 * 1000) {
                int standardWidth = 800;
                int standardHeight = 480;
                Bitmap bitmap = BitmapUtils.readCompressBitmap(path, standardHeight, standardWidth);
                String filePath = getImageCachePath(context);
                String savedPath = BitmapUtils.SaveBitmap(bitmap, filePath, "mxsj_" + System.currentTimeMillis() + ".jpg");
                File file2 = new File(savedPath);
                int fileLen2 = (int) file2.length();
                LogUtil.e("CacheM.class", "压缩后File大小------------->" + fileLen2);
                return savedPath;
            }
        } catch (Exception e) {
            // Any failure, including in reading or saving the bitmap, falls through to return the
            // original path.
            e.printStackTrace();
        }

        return path;
    }

    /**
     * 字体文件是否已存在
     */
    public static boolean isExistFontStyle(ApplicationLL applicationLL, String fontURL) {
        // Takes the text after the last '/', e.g. "fonts/a.ttf" gives "a.ttf"; with no '/' the
        // whole string is the name.
        String fileName = fontURL.substring(fontURL.lastIndexOf("/") + 1);
        String filePath = applicationLL.IMAGE_PATH + "/" + fileName;
        LogUtil.e("CacheM.class", "fileName" + fileName + "*" + "filePath" + filePath);
        if (new File(filePath).exists()) {
            return true;
        }
        return false;
    }

    /**
     * 递归删除文件夹
     *
     * @param dir 将要删除的文件目录
     */
    public static void delFile(File dir) {
        // A null directory or one whose listing fails (for example a plain file) ends the call
        // without deleting anything.
        if (dir == null || dir.listFiles() == null) {
            return;
        }
        for (File file : dir.listFiles()) {
            // Subdirectories are emptied before their own delete; the dir passed in keeps
            // existing, only its contents go.
            if (file.isDirectory()) {
                delFile(file);
                file.delete();
            } else {
                file.delete();
            }
        }
    }


    /**
     * 传入byte类型的长度，返回带单位的长度
     */
    public static String getSize(long length) {
        String result;
        // Units step by 1024 and need a value strictly above 1: 1536 gives "1.50KB", 1024 gives
        // "1024B", and 1048576 gives "1024.00KB".
        double i = length / (double) (1024 * 1024);
        if (i > 1) {
            result = String.format("%.2f", i) + "MB";
        } else {
            i = length / (double) 1024;
            if (i > 1) {
                result = String.format("%.2f", i) + "KB";
            } else {
                result = length + "B";
            }
        }
        return result;
    }

    public static long getFileSize(File file) {
        long size = 0;
        // listFiles is null for a plain file or unreadable directory, so such input yields 0
        // rather than the file's own length.
        File[] fileList = file.listFiles();
        for (int i = 0; fileList != null && i < fileList.length; i++) {
            if (fileList[i].isDirectory()) {
                size = size + getFileSize(fileList[i]);
            } else {
                size = size + fileList[i].length();
            }
        }
        return size;
    }
}
