// Small in-process replacement of the cloud database SDK for this project (not the real SDK).
package cn.bmob.v3.datatype;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.DownloadFileListener;
import cn.bmob.v3.listener.UploadFileListener;

/**
 * A file kept by the server. uploadblock copies the local file into the server's own folder (under
 * java.io.tmpdir); getFileUrl is then a "file://" URL of that copy; download copies it back out.
 * Progress and answers are posted to the main thread.
 */
public class BmobFile implements Serializable {
    private static final File SERVER_DIR = new File(System.getProperty("java.io.tmpdir"), "bmob-server-files");
    private static final String FILE_SCHEME = "file://";

    private File file;
    private String url;

    public BmobFile(File file) {
        this.file = file;
    }

    public String getFileUrl() {
        return url;
    }

    public void uploadblock(final UploadFileListener listener) {
        File target = new File(new File(SERVER_DIR, Long.toHexString(System.nanoTime())), file.getName());
        final BmobException error = copy(file, target, listener, null);
        if (error == null) {
            url = FILE_SCHEME + target.getAbsolutePath();
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.done(error);
            }
        });
    }

    public void download(final File target, final DownloadFileListener listener) {
        final BmobException error = url == null || !url.startsWith(FILE_SCHEME)
                ? new BmobException(9015, "no such file on the server: " + url)
                : copy(new File(url.substring(FILE_SCHEME.length())), target, null, listener);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.done(error == null ? target.getAbsolutePath() : null, error);
            }
        });
    }

    /** Copies the file, posting progress to one of the listeners: percent to up, bytes to down. */
    private static BmobException copy(File from, File to, final UploadFileListener up,
                                      final DownloadFileListener down) {
        Handler main = new Handler(Looper.getMainLooper());
        to.getAbsoluteFile().getParentFile().mkdirs();
        final long total = from.length();
        long start = System.nanoTime();
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buf = new byte[64 * 1024];
            long copied = 0;
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
                copied += n;
                final long done = copied;
                final long speed = done * 1000000000L / Math.max(1, System.nanoTime() - start);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (up != null) {
                            up.onProgress((int) (done * 100 / total));
                        } else {
                            down.onProgress((int) done, speed);
                        }
                    }
                });
            }
            return null;
        } catch (IOException e) {
            return new BmobException(9015, "file transfer failed: " + e.getMessage());
        }
    }
}
