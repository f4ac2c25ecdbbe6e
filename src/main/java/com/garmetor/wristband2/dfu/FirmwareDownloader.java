/*
 * Downloads a firmware file over HTTP into the app's external downloads directory and reports
 * progress and outcome to a DownloadListener on the main thread. download() checks the URL,
 * storage and free space on the calling thread, reuses an earlier completed file with the same
 * name, and otherwise starts a DownloadThread. The thread streams into a .tmp file and renames it
 * when the stream ends. Every progress, success, error or cancel event goes through
 * DownloadHandler, which hands it to whichever listener is set when the message is handled.
 */
package com.garmetor.wristband2.dfu;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StatFs;
import android.text.TextUtils;

import com.garmetor.wristband2.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FirmwareDownloader {

    /**
     * Error codes passed to DownloadListener.onError; 1004 and 1006 come from the worker thread,
     * the rest from download() before any thread starts, and all of them are posted through the
     * handler, so they reach the listener on the main thread rather than synchronously.
     */
    public static final int ERROR_INVALID_URL = 1001;
    public static final int ERROR_NO_STORAGE = 1002;
    public static final int ERROR_MKDIR_FAILED = 1003;
    public static final int ERROR_CONNECTION = 1004;
    public static final int ERROR_NO_SPACE = 1005;
    public static final int ERROR_DOWNLOAD = 1006;

    /**
     * Kept as the application context so the downloader does not hold on to whatever component
     * created it.
     */
    private Context context;

    private DownloadHandler handler;
    /**
     * Only the most recent worker is kept; cancel() acts on it only while it is alive.
     */
    private DownloadThread downloadThread;
    private DownloadListener listener;

    // min 20M space
    private int minFreeSpace = 20;

    public FirmwareDownloader(Context context) {
        this.context = context.getApplicationContext();
        handler = new DownloadHandler(Looper.getMainLooper(), this);
    }

    /**
     * Free space available at path in MiB, computed as block count times block size divided by
     * 1024 twice; 5,120 free blocks of 4,096 bytes give 20,971,520 bytes = 20.0. Returns 0 when
     * StatFs cannot be created, which makes download() report ERROR_NO_SPACE for any positive
     * minimum.
     */
    static double getAvailableSpaceMb(File path) {
        StatFs df = null;
        try {
            df = new StatFs(path.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (df == null) {
            return 0;
        }

        long blockSize = df.getBlockSizeLong();
        long availableBlocks = df.getAvailableBlocksLong();
        return availableBlocks * blockSize / 1024f / 1024f;
    }

    /**
     * Names the file by the MD5 hex of the whole URL plus the extension of its last path segment,
     * so one URL always maps to one file name and different URLs sharing a file name do not
     * collide; a segment fw_v2.bin yields the 32-character digest followed by .bin, a segment with
     * no dot yields the bare digest.
     */
    private String buildFileName(String url) {
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("url can't be empty");
        }

        int spos = url.lastIndexOf("/");
        String fileName = url.substring(spos + 1, url.length());
        int dpos = fileName.lastIndexOf(".");
        String suffix;
        if (dpos != -1) {
            suffix = fileName.substring(dpos, fileName.length());
        } else {
            suffix = "";
        }

        return md5(url) + suffix;
    }

    /**
     * Hex-encodes the MD5 digest of the string's bytes in the platform default charset, giving 32
     * lowercase characters; if MD5 is unavailable the input string itself is returned.
     */
    static String md5(String string) {
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return string;
        }

        StringBuilder hex = new StringBuilder();
        for (byte aHash : hash) {
            // Pads bytes below 0x10 so every byte takes two characters, e.g. 0x0A becomes 0a
            // rather than a.
            if ((aHash & 0xFF) < 0x10)
                hex.append("0");
            hex.append(Integer.toHexString(aHash & 0xFF));
        }
        return hex.toString();
    }

    /**
     * Only flags and interrupts the worker; onCancel arrives later and only if the worker reaches
     * its flag check after writing a chunk, while a run that has already hit end of stream still
     * reports success.
     */
    public void cancel() {
        if (downloadThread != null && downloadThread.isAlive()) {
            downloadThread.cancel();
        }
    }

    public void setMinFreeSpace(int minFreeSpace) {
        this.minFreeSpace = minFreeSpace;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    /**
     * The listener is cleared first so that messages already queued, or posted by the stopping
     * worker, are dropped in handleMessage instead of reaching the old listener.
     */
    public void release() {
        listener = null;
        cancel();
    }

    /**
     * Checks run in order: URL, storage, directory, free space, cached file. Each failure posts
     * one error and returns before any network access.
     */
    public void download(String url) {
        if (TextUtils.isEmpty(url) || (!url.startsWith("http") && !url.startsWith("https"))) {
            handler.sendError(ERROR_INVALID_URL);
            return;
        }

        File[] files = Utils.getExternalFilesDirs(context, Environment.DIRECTORY_DOWNLOADS);
        if (files == null || files.length <= 0 || files[0] == null) {
            handler.sendError(ERROR_NO_STORAGE);
            return;
        }

        // Only the first external files directory is used.
        File dir = files[0];
        if (!dir.exists() && !dir.mkdirs()) {
            handler.sendError(ERROR_MKDIR_FAILED);
            return;
        }

        if (getAvailableSpaceMb(dir) < minFreeSpace) {
            handler.sendError(ERROR_NO_SPACE);
            return;
        }

        File dstFile = new File(dir, buildFileName(url));
        // A file under the final name exists only after a completed download, because the worker
        // writes to .tmp and renames at the end, so finding it counts as immediate success.
        if (dstFile.exists()) {
            handler.sendSuccess(dstFile.getAbsolutePath());
            return;
        }

        // Flags any previous worker before the reference is replaced, since afterwards cancel()
        // can reach only the new thread.
        cancel();
        downloadThread = new DownloadThread(handler, url, dstFile.getAbsolutePath());
        downloadThread.start();
    }

    /**
     * Performs one HTTP download; its only link back to FirmwareDownloader is the handler, through
     * which every result is posted.
     */
    private static class DownloadThread extends Thread {

        private DownloadHandler handler;
        private String url;
        private String filePath;

        private int progress;
        /**
         * volatile so a flag set by cancel() on another thread is seen by the read loop.
         */
        private volatile boolean cancelled;

        private DownloadThread(DownloadHandler handler, String url, String filePath) {
            this.handler = handler;
            this.url = url;
            this.filePath = filePath;
        }

        /**
         * Sets the flag and interrupts the thread; the loop itself exits only at the flag check
         * after a written chunk, at end of stream, or on an IOException.
         */
        private void cancel() {
            cancelled = true;
            interrupt();
        }

        @Override
        public void run() {
            HttpURLConnection conn = null;
            try {
                // A failure to open the connection becomes ERROR_CONNECTION; failures of the
                // request itself surface in getInputStream and become ERROR_DOWNLOAD.
                conn = (HttpURLConnection) new URL(url).openConnection();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (conn == null) {
                handler.sendError(ERROR_CONNECTION);
                return;
            }

            InputStream is = null;
            FileOutputStream os = null;
            try {
                is = conn.getInputStream();
                File file = new File(filePath + ".tmp");
                // getContentLength returns -1 when the server gives no length; the computed
                // percentage is then negative and -1 is posted instead.
                int total = conn.getContentLength();
                os = new FileOutputStream(file);
                byte[] bytes = new byte[1024];
                int count;
                int readTotal = 0;
                boolean isFinished = false;
                for (; ; ) {
                    count = is.read(bytes);
                    readTotal += count;
                    // Percent of the reported length read so far, e.g. total 4096 and readTotal
                    // 1024 give 25; a progress message is posted after every read.
                    progress = (int) ((readTotal / ((float) total)) * 100);
                    if (progress < 0) {
                        handler.sendProgress(-1);
                    } else {
                        handler.sendProgress(progress);
                    }
                    // read returns -1 at end of stream, which ends the loop as a finished
                    // download.
                    if (count > 0) {
                        os.write(bytes, 0, count);
                    } else {
                        isFinished = true;
                        break;
                    }

                    // Checked only after a chunk is written, so a cancel takes effect after the
                    // next read completes.
                    if (cancelled) {
                        break;
                    }
                }

                boolean success;
                // The .tmp file is renamed only after end of stream, so a cancelled run never
                // creates the final file that download() would treat as cached.
                if (!isFinished) {
                    success = false;
                } else {
                    success = file.renameTo(new File(filePath));
                }
                if (success) {
                    handler.sendSuccess(filePath);
                } else {
                    // When there is no success, the cancel flag decides between onCancel and
                    // ERROR_DOWNLOAD.
                    if (cancelled) {
                        handler.sendCancel();
                    } else {
                        handler.sendError(ERROR_DOWNLOAD);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                handler.sendError(ERROR_DOWNLOAD);
            } finally {
                // The connection and both streams are released on success, error and cancel alike.
                if (conn != null) {
                    conn.disconnect();
                }
                try {
                    if (is != null) {
                        is.close();
                    }
                    if (os != null) {
                        os.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Callbacks run on the main looper thread, in the order the worker posted them.
     */
    public static interface DownloadListener {

        void onProgress(int percent);

        void onCancel();

        void onSuccess(String filePath);

        void onError(int error);
    }

    /**
     * No-op implementation to extend when only some callbacks are needed.
     */
    public static class EmptyDownloadListener implements DownloadListener {

        @Override
        public void onProgress(int percent) {

        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onSuccess(String filePath) {

        }

        @Override
        public void onError(int error) {

        }
    }

    /**
     * Bound to the main looper; it packs events into messages, with error codes and progress in
     * arg1 and paths in obj, and replays them on the listener.
     */
    private static class DownloadHandler extends Handler {

        static final int MSG_PROGRESS = 1;
        static final int MSG_SUCCESS = 2;
        static final int MSG_ERROR = 3;
        static final int MSG_CANCEL = 4;

        /**
         * Weak so that queued messages do not keep the downloader reachable; once it has been
         * collected, messages are ignored.
         */
        private WeakReference<FirmwareDownloader> downloaderRef;

        private DownloadHandler(Looper looper, FirmwareDownloader downloader) {
            super(looper);
            this.downloaderRef = new WeakReference<>(downloader);
        }

        private void sendCancel() {
            sendEmptyMessage(MSG_CANCEL);
        }

        private void sendError(int error) {
            Message message = obtainMessage(MSG_ERROR);
            message.arg1 = error;
            message.sendToTarget();
        }

        private void sendSuccess(String path) {
            Message message = obtainMessage(MSG_SUCCESS);
            message.obj = path;
            message.sendToTarget();
        }

        private void sendProgress(int progress) {
            Message message = obtainMessage(MSG_PROGRESS);
            message.arg1 = progress;
            message.sendToTarget();
        }

        @Override
        public void handleMessage(Message msg) {
            // The listener is read when the message is handled, not when it was posted, so a
            // listener set or cleared in between decides who gets the event.
            FirmwareDownloader downloader = downloaderRef.get();
            if (downloader == null || downloader.listener == null) {
                return;
            }

            switch (msg.what) {
                case MSG_CANCEL:
                    downloader.listener.onCancel();
                    break;

                case MSG_ERROR:
                    downloader.listener.onError(msg.arg1);
                    break;

                case MSG_SUCCESS:
                    downloader.listener.onSuccess((String) msg.obj);
                    break;

                case MSG_PROGRESS:
                    downloader.listener.onProgress(msg.arg1);
                    break;
            }
        }
    }


}
