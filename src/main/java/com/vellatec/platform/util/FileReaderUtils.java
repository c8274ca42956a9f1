/*
 * Static file helpers: reading an asset as UTF-8 text, running a dir command to read a file's
 * creation time, building a local path from a URL's last segment, copying a raw resource into the
 * app's databases folder once, formatting and summing file sizes, and deleting a directory tree.
 * The methods share no state and can be called in any order.
 */
package com.vellatec.platform.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.vellatec.platform.utils.LogUtil;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;

public class FileReaderUtils {
    /**
     * 读取assets文件夹下指定文件名的文件，返回文件的内容；
     *
     * @param c
     * @param filename
     * @return
     * @throws IOException
     */
    public static String getAssetsText(Context c, String filename) throws IOException {
        // Reads the whole asset, 4096 bytes at a time, and decodes it as UTF-8 once at the end so a
        // character split between two reads stays whole; a missing asset makes am.open throw
        // IOException to the caller.
        AssetManager am = c.getResources().getAssets();
        // String concatenation turns a null filename into the asset name "null".
        InputStream is = am.open("" + filename);
        int length;
        // 创建byte数组用于读取文本内容
        byte[] buffer = new byte[4096];

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            while ((length = is.read(buffer)) != -1) {
                bos.write(buffer, 0, length);
            }
        } finally {
            is.close();
        }
        return bos.toString("UTF-8");

    }

    public static String getCreateTime(String path) {
        String date = "";
        Process p;
        try {
            // Runs cmd with dir /tc and reads its standard output; the process is destroyed after
            // the first matching line or the end of output.
            p = Runtime.getRuntime().exec(new String[]{"cmd", "/C", "dir", path, "/tc"});
            InputStream is = p.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String line = "";

            while ((line = br.readLine()) != null) {
                // Only the first output line ending in ".txt" or ".png" is used, and its first 17
                // characters are taken as the date; with no such line, or on IOException, the
                // empty string is returned.
                if (line.endsWith(".txt")) {
                    date = line.substring(0, 17);
                    break;
                } else if (line.endsWith(".png")) {
                    date = line.substring(0, 17);
                    break;
                }
            }
            br.close();
            p.destroy();

        } catch (IOException e) {
            LogUtil.e("FileReaderUtils.class", "获取文件日期异常---------->" + e.toString());
        }
        return date;
    }

    /**
     * 获取文件路径
     */
    public static String getFilePath(String dirPath, String url) {
        // E.g. dirPath "/cache" and url "img/a.png" give "/cache/a.png"; a url without '/' is used
        // whole as the file name.
        String fileName = url.substring(url.lastIndexOf("/") + 1,
                url.length());

        String filePath = dirPath + "/" + fileName;

        return filePath;
    }

    public static void writeDB(Context contex, int raw_source, String db_name) {
        // Targets the app's own databases folder; the mkdir below creates only that last level.
        String path = "/data/data/" + contex.getPackageName() + "/databases";
        try {
            File dir = new File(path);
            if (!dir.exists())
                dir.mkdir();
            File file = new File(path + "/" + db_name);
            // An existing database file is never overwritten, so the resource is copied only on
            // the first successful call.
            if (!file.exists()) {
                InputStream etIs = contex.getResources().openRawResource(raw_source);
                FileOutputStream os = new FileOutputStream(path + "/" + db_name);
                try {
                    byte[] b = new byte[1024];
                    int count = 0;
                    // Copies in 1024-byte chunks until read returns -1; the finally closes both
                    // streams even when a write fails.
                    while ((count = etIs.read(b)) > 0) {
                        os.write(b, 0, count);
                    }
                } finally {
                    os.close();
                    etIs.close();
                }
            }
        } catch (Exception e) {
            // Any failure is logged here and not passed on; the caller gets no signal. A partly
            // copied file is removed so that the next call copies it again.
            new File(path + "/" + db_name).delete();
            LogUtil.e("FileReaderUtils.class", "T Exception------------->" + e.toString());
        }
    }

    /**
     * 格式化文件大小的单位
     *
     * @param fileS
     * @return
     */
    public static String FormetFileSize(long fileS) {// 转换文件大小
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        // Zero and negative sizes give "". The "#.00" pattern always prints two decimals: 512
        // gives "512.00B", 1536 gives "1.50K", 1048576 gives "1.00M".
        if (fileS < 1) {
            fileSizeString = "";
        } else if (fileS < 1024) {
            fileSizeString = df.format((double) fileS) + "B";
        } else if (fileS < 1048576) {
            fileSizeString = df.format((double) fileS / 1024) + "K";
        } else if (fileS < 1073741824) {
            fileSizeString = df.format((double) fileS / 1048576) + "M";
        } else {
            fileSizeString = df.format((double) fileS / 1073741824) + "G";
        }
        return fileSizeString;
    }

    /**
     * 获取文件夹大小
     */
    public static long getFolderSize(File file) throws Exception {
        long size = 0;
        File[] fileList = file.listFiles();
        // Adds file lengths recursively; a plain file or unreadable directory has a null listing
        // and counts as 0.
        for (int i = 0; fileList != null && i < fileList.length; i++) {
            if (fileList[i].isDirectory()) {
                size = size + getFolderSize(fileList[i]);
            } else {
                size = size + fileList[i].length();
            }
        }
        return size;
    }


    /**
     * 删除文件夹下所有文件
     *
     * @param path       文件路径
     * @param deleteSelf true是否删除自身文件夹
     */
    public static void deleteFolderFile(String path, boolean deleteSelf) throws IOException {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.isDirectory()) {
                File files[] = file.listFiles();
                for (int i = 0; files != null && i < files.length; i++) {
                    // Children, including subfolders, are always deleted whatever deleteSelf is;
                    // deleteSelf only decides whether path itself goes.
                    deleteFolderFile(files[i].getAbsolutePath(), true);
                }
            }
            if (deleteSelf) {
                if (!file.isDirectory()) {
                    file.delete();
                } else {
                    // The directory itself is removed only when its listing is null or empty after
                    // the children are cleared.
                    if (file.listFiles() == null || file.listFiles().length == 0) {
                        file.delete();
                    }
                }
            }
        }
    }

}
