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
        final Handler main = new Handler(Looper.getMainLooper());
        File target = new File(new File(SERVER_DIR, Long.toHexString(System.nanoTime())), file.getName());
        BmobException error = null;
        try {
            copy(file, target, new Progress() {
                @Override
                public void on(final long done, final long total, long speed) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onProgress((int) (total == 0 ? 100 : done * 100 / total));
                        }
                    });
                }
            });
            url = FILE_SCHEME + target.getAbsolutePath();
        } catch (IOException e) {
            error = new BmobException(9015, "upload failed: " + e.getMessage());
        }
        final BmobException answer = error;
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.done(answer);
            }
        });
    }

    public void download(final File target, final DownloadFileListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        BmobException error = null;
        try {
            if (url == null || !url.startsWith(FILE_SCHEME)) {
                throw new IOException("no such file on the server: " + url);
            }
            copy(new File(url.substring(FILE_SCHEME.length())), target, new Progress() {
                @Override
                public void on(final long done, long total, final long speed) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onProgress((int) done, speed);
                        }
                    });
                }
            });
        } catch (IOException e) {
            error = new BmobException(9015, "download failed: " + e.getMessage());
        }
        final BmobException answer = error;
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.done(answer == null ? target.getAbsolutePath() : null, answer);
            }
        });
    }

    private interface Progress {
        void on(long done, long total, long speed);
    }

    private static void copy(File from, File to, Progress progress) throws IOException {
        File dir = to.getAbsoluteFile().getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        long total = from.length();
        long start = System.nanoTime();
        InputStream in = new FileInputStream(from);
        try {
            OutputStream out = new FileOutputStream(to);
            try {
                byte[] buf = new byte[64 * 1024];
                long done = 0;
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                    done += n;
                    long nanos = Math.max(1, System.nanoTime() - start);
                    progress.on(done, total, done * 1000000000L / nanos);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
