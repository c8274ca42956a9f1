// Small in-process replacement of the cloud database SDK for this project (not the real SDK).
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class DownloadFileListener {
    /** Answers the saved file's path, or an error. */
    public abstract void done(String savePath, BmobException e);

    /** Bytes copied so far and the speed in bytes per second. */
    public void onProgress(Integer value, long networkSpeed) {
    }
}
