/*
 * Downloads a voice zip on a new thread into the cache directory, unpacks it into
 * files/tts/<name>, and reports each stage on the main thread. The singleton holds a single
 * listener, so it must be set before download; setting another redirects the callbacks of any
 * download still running. The stages arrive in order: progress for each buffer, then either
 * onDownloadFailed, or onReleasing followed by onComplete or onUnzipFailed.
 */
package com.android.zhuishushenqi.tts.download;

import android.os.Handler;
import android.os.Looper;

import com.github.kevinsawicki.http.HttpRequest;
import com.sollalix.zhuishushenqi.model.tts.DownLoadTtsVoiceModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.function.Consumer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;

import lib.base.app.AppContext;

/**
 * Fetches a voice pack (a zip at the voice's URL) from the server and unpacks it into the voice's
 * folder; tells the listener on the main thread how far it is.
 */
public class TtsDownloader {
    private static final TtsDownloader INSTANCE = new TtsDownloader();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Read only inside tell's posted runnable, so a callback goes to whichever listener is set
     * when it is delivered.
     */
    private DownloadListener listener;

    public interface DownloadListener {
        void onProgress(int percent);

        /** The pack is being unpacked. */
        void onReleasing();

        void onDownloadFailed();

        void onUnzipFailed();

        void onComplete();
    }

    public static TtsDownloader getInstance() {
        return INSTANCE;
    }

    public void setDownloadListener(DownloadListener listener) {
        this.listener = listener;
    }

    /** Where a voice's pack is unpacked. */
    public static File getVoiceDir(String name) {
        // For example, a voice named xiaoyan unpacks into <filesDir>/tts/xiaoyan.
        return new File(AppContext.getInstance().getContext().getFilesDir(), "tts/" + name);
    }

    public void download(DownLoadTtsVoiceModel voice) {
        new Thread(() -> {
            // The temporary zip is named after the voice inside the cache directory.
            File zip = new File(AppContext.getInstance().getContext().getCacheDir(), voice.getName() + ".zip");
            try {
                HttpRequest request = HttpRequest.get(voice.getUrl());
                // HttpRequest.ok() is true only for 200; any other code becomes an IOException so
                // it takes the same path as a network error.
                if (!request.ok()) {
                    throw new IOException("HTTP " + request.code());
                }
                long total = request.contentLength();
                long done = 0;
                try (InputStream in = request.stream(); OutputStream out = new FileOutputStream(zip)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        // Math.max covers a missing or short Content-Length (contentLength() gives
                        // -1 when absent). With total -1 and done 8192 the result is 8192*100/8192
                        // = 100; with total 20000 it is 819200/20000 = 40. done is above zero
                        // here, so the divisor is never zero.
                        int percent = (int) (done * 100 / Math.max(total, done));
                        // percent is a fresh local on each pass, so each posted lambda keeps its
                        // own value; one post is made per buffer read.
                        tell(l -> l.onProgress(percent));
                    }
                }
            } catch (IOException | HttpRequest.HttpRequestException e) {
                tell(DownloadListener::onDownloadFailed);
                return;
            }
            // Reached only after the whole body is written and both streams are closed by the
            // try-with-resources.
            tell(DownloadListener::onReleasing);
            try {
                unzip(zip, getVoiceDir(voice.getName()));
                tell(DownloadListener::onComplete);
            } catch (IOException e) {
                tell(DownloadListener::onUnzipFailed);
            } finally {
                // Runs after both unzip outcomes; the download-failure path has already returned
                // above.
                zip.delete();
            }
        }).start();
    }

    /**
     * Writes each entry under dir, joining the entry's name to dir as given. An archive with no
     * entries throws ZipException, which is an IOException, so that case also reaches
     * onUnzipFailed.
     */
    private static void unzip(File zip, File dir) throws IOException {
        int entries = 0;
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            // entries also counts directory entries, because continue still runs the loop's
            // update.
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; entries++) {
                File file = new File(dir, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Parent folders are created for files whose directory entry came later or is not
                // in the archive.
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    // ZipInputStream.read returns data only of the current entry and -1 at its
                    // end.
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        }
        if (entries == 0) {
            throw new ZipException("not a voice pack");
        }
    }

    /**
     * Every callback is posted to the main looper, so listeners can touch views; the null check
     * runs at delivery time, not at post time.
     */
    private void tell(Consumer<DownloadListener> call) {
        handler.post(() -> {
            if (listener != null) {
                call.accept(listener);
            }
        });
    }
}
