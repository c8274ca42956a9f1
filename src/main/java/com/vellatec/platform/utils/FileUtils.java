/*
 * File path helpers: an existence check, the name part of a path, and turning a file or content
 * URI into a filesystem path.
 */
package com.vellatec.platform.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class FileUtils {

    public static boolean isFileExists(String filePath) {
        return new File(filePath).exists();
    }

    /**
     * The part of the path after its last separator.
     */
    public static String getFileName(String filePath) {
        int index = filePath.lastIndexOf(File.separator);
        // With no separator the whole string is the name. "/a/b.jpg" gives "b.jpg", and a path
        // that ends in a separator gives "".
        return index == -1 ? filePath : filePath.substring(index + 1);
    }

    /**
     * The file path of a file or content URI; null when the content provider gives none.
     */
    public static String getRealFilePath(Context context, Uri uri) {
        String scheme = uri.getScheme();
        String data = null;
        // A URI with no scheme is treated as a bare path, the same as a file URI.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            // Asks the provider for the media DATA column. The cursor is closed whether or not a
            // row is found, and any other scheme leaves the result null.
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return data;
    }
}
