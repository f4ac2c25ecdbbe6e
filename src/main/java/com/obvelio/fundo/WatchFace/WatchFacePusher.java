/*
 * Pushes a watch face to a device. A face binary, given or fetched by id, is checked and copied to
 * a cache file. Its background and preview images may be re-encoded from caller bitmaps, with the
 * CRC rewritten, before subclass send methods take over; a lone background bitmap goes straight to
 * sending. currentTask admits one push at a time and the shown code changes it on the worker
 * looper, while downloads, validation and re-encoding run on BackgroundExecutor and post back.
 * Each async step re-checks that its task is still current, and terminal notifications delete the
 * cache file.
 */
package com.obvelio.fundo.WatchFace;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.media.ThumbnailUtils;
import android.os.Looper;

import com.obvelio.fundo.DataUtils;
import com.obvelio.fundo.DialDownloader;
import com.obvelio.utils.BackgroundExecutor;
import com.valbelia.bluetooth.ResourceTooLargeException;
import com.valbelia.bluetooth.WeakHandler2;
import com.valbelia.bluetooth.conn.BitmapConverter;
import com.valbelia.bluetooth.conn.ColorMode;
import com.valbelia.bluetooth.utils.ByteUtils;
import com.valbelia.bluetooth.utils.CodecUtils;
import com.valbelia.bluetooth.utils.CrcCalculator;
import com.valbelia.bluetooth.utils.Log;
import com.valbelia.bluetooth.utils.StreamUtils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidObjectException;
import java.io.RandomAccessFile;

/**
 * Subclasses supply task creation, the device transfer, abort and device cleanup, while this base
 * drives everything before the transfer and delivers callbacks. The protected notify methods are
 * the entry points for reporting the transfer's progress and outcome, and they apply the same
 * current-task check as the steps here.
 */
public abstract class WatchFacePusher {
    private static final String TAG = "a";

    private final Context context;
    private final String deviceId;
    private final String deviceMac;

    private final WeakHandler2<WatchFacePusher> mainHandler;
    private final WeakHandler2<WatchFacePusher> workHandler;

    /**
     * The application context is kept rather than the passed one and is used for cache-file paths
     * and the downloader. Callbacks can go to the main looper; the given looper acts as the worker
     * thread on which every pipeline step is sequenced.
     */
    public WatchFacePusher(Context context, String deviceId, String deviceMac, Looper looper) {
        this.context = context.getApplicationContext();
        this.deviceId = deviceId;
        this.deviceMac = deviceMac;
        mainHandler = new WeakHandler2<>(Looper.getMainLooper(), this);
        workHandler = new WeakHandler2<>(looper, this);
    }

    private void postMain(Runnable r) {
        if (r != null) {
            mainHandler.post(r);
        }
    }

    /**
     * Runs r at once only when there is no delay and the caller is already on the main looper;
     * otherwise it is queued, so a zero delay from another thread still posts.
     */
    private void runOnMainDelayed(Runnable r, long delay) {
        if (r == null) {
            return;
        }
        if (delay <= 0 && Looper.myLooper() == mainHandler.getLooper()) {
            r.run();
        } else {
            mainHandler.postDelayed(r, delay);
        }
    }

    private void postMainAsync(Runnable r) {
        if (r != null) {
            mainHandler.post(r);
        }
    }

    private void postMainDelayed(Runnable r, long delay) {
        if (r != null) {
            mainHandler.postDelayed(r, delay);
        }
    }

    private void removeMainCallbacks(Runnable r) {
        if (r != null) {
            mainHandler.removeCallbacks(r);
        }
    }

    /**
     * Runs r inline when already on the worker looper, else queues it; an inline run skips the
     * queue, so it executes ahead of runnables already posted.
     */
    protected void runOnWorker(Runnable r) {
        if (r == null) {
            return;
        }
        if (Looper.myLooper() != workHandler.getLooper()) {
            workHandler.post(r);
        } else {
            r.run();
        }
    }

    /**
     * Same inline-or-post rule as runOnWorker, but inline only when the delay is zero or negative.
     */
    private void runOnWorkerDelayed(Runnable r, long delay) {
        if (r == null) {
            return;
        }
        if (delay <= 0 && Looper.myLooper() == workHandler.getLooper()) {
            r.run();
        } else {
            workHandler.postDelayed(r, delay);
        }
    }

    private void postWorker(Runnable r) {
        if (r != null) {
            workHandler.post(r);
        }
    }

    private void postWorkerDelayed(Runnable r, long delay) {
        if (r != null) {
            workHandler.postDelayed(r, delay);
        }
    }

    private void removeWorkerCallbacks(Runnable r) {
        if (r != null) {
            workHandler.removeCallbacks(r);
        }
    }

    /**
     * Returns the task at once as its controller; the push itself starts later on the worker
     * looper, so rejection because another push is active arrives through callback.onError, not as
     * an exception. When closeWatchFaceStream is true this class closes watchFaceData once
     * validation has read it, or on rejection.
     */
    public WatchFacePushController pushWatchFace(
            Integer watchFaceId,
            final InputStream watchFaceData, final boolean closeWatchFaceStream,
            final Bitmap background, final Bitmap preview,
            final boolean isPreview,
            final boolean fromCache,
            WatchFacePushCallback callback,
            boolean isMainThread) {
        final TaskImpl task = createTask(isPreview, fromCache, callback, isMainThread);
        postWorker(new Runnable() {
            @Override
            public void run() {
                startPush(task, watchFaceId, watchFaceData, closeWatchFaceStream,
                        background, preview);
            }
        });
        return task;
    }

    /**
     * Runs on the worker looper. A second push while currentTask is set leaves the running task
     * alone: the new task never becomes current, its error is posted on its own chosen thread, and
     * its stream is closed if the caller handed over ownership.
     */
    private void startPush(
            TaskImpl task, Integer watchFaceId,
            InputStream watchFaceData, boolean closeWatchFaceStream,
            Bitmap background, Bitmap preview) {
        if (currentTask != null) {
            final TaskImpl rejected = task;
            final Throwable e = new IllegalStateException("already an other watch face push task, please wait complete or cancel it.");
            if (rejected.callback != null) {
                (rejected.onMainThread ? mainHandler : workHandler).post(new Runnable() {
                    @Override
                    public void run() {
                        rejected.callback.onError(rejected, e);
                    }
                });
            }
            if (watchFaceData != null && closeWatchFaceStream) {
                try {
                    watchFaceData.close();
                } catch (Throwable ignored) {
                }
            }
            return;
        }
        // Claiming currentTask before notifyValidating matters, because the notify methods drop
        // any task that is not current.
        currentTask = task;
        notifyValidating(task);
        dispatchPush(task, watchFaceId, watchFaceData, closeWatchFaceStream, background, preview);
    }

    private void dispatchPush(
            final TaskImpl task, final Integer watchFaceId,
            final InputStream watchFaceData, final boolean closeWatchFaceStream,
            final Bitmap background, final Bitmap preview) {
        if (!isCurrent(task)) {
            return;
        }
        // Local data is used when there is no id to download with, or when a binary is present and
        // no preview is still needed; a preview is only needed alongside a background. Otherwise
        // downloadFace fetches the missing piece and calls back here. Example: id 7, no data,
        // background set, no preview: the first pass downloads the face binary, the second has
        // data and background but no preview so it downloads the preview, and the third has all
        // three and goes to dispatchSource.
        if (watchFaceId == null || (watchFaceData != null && (background == null || preview != null))) {
            dispatchSource(task, watchFaceId, watchFaceData, closeWatchFaceStream, background, preview);
            return;
        }
        downloadFace(task, watchFaceId, watchFaceData, closeWatchFaceStream, background, preview);
    }

    /**
     * Fetches one piece on BackgroundExecutor: the face binary (type "dial") when watchFaceData is
     * null, otherwise the preview image ("transPreview"). The download lands in a cache file that
     * is deleted in finally whenever it was created, and a downloaded face binary is handed on as
     * an open stream on that file.
     */
    private void downloadFace(
            final TaskImpl task, final Integer watchFaceId,
            final InputStream watchFaceData, final boolean closeWatchFaceStream,
            final Bitmap background, final Bitmap preview) {
        // download
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Throwable error = null;
                File tmpFile = null;
                InputStream is = null;
                try {
                    Log.i(TAG, "download: "
                            + (watchFaceData == null ? "watch face" : "preview")
                            + " (face id: " + watchFaceId + ")");
                    String type = watchFaceData == null ? "dial" : "transPreview";
                    String url = DialDownloader.getInstance(context).getDialUrl(deviceId, deviceMac, watchFaceId, type);
                    // Mixes the task's string form with the current time to tell such files apart.
                    tmpFile = new File(context.getCacheDir(),
                            "tmp." + String.valueOf(task) + System.currentTimeMillis());
                    CodecUtils.downloadToFile(url, tmpFile);
                    is = new FileInputStream(tmpFile);

                    final InputStream data;
                    final boolean closeStream;
                    final Bitmap previewBitmap;
                    // Face download: the fresh stream becomes the data, this class owns closing
                    // it, and any preview passed in is kept. Preview download: the caller's stream
                    // and close flag pass through unchanged, and the image is decoded now so the
                    // file can be closed.
                    if (watchFaceData == null) {
                        data = is;
                        closeStream = true;
                        previewBitmap = preview;
                    } else {
                        data = watchFaceData;
                        closeStream = closeWatchFaceStream;
                        previewBitmap = BitmapFactory.decodeStream(is);
                        is.close();
                        // A preview that does not decode fails the task here rather than later
                        // during compositing.
                        if (previewBitmap == null) {
                            throw new InvalidObjectException("invalid preview image");
                        }
                    }
                    // Re-enters dispatchPush on the worker looper, which may download again (the
                    // preview) or go on to validation; isCurrent stops a cancelled or failed task
                    // and purges its task temp file.
                    runOnWorker(new Runnable() {
                        @Override
                        public void run() {
                            if (!isCurrent(task)) {
                                return;
                            }
                            dispatchPush(task, watchFaceId, data, closeStream, background, previewBitmap);
                        }
                    });
                    // the downloaded stream is now owned by the dispatched push
                    is = null;
                } catch (Throwable t) {
                    error = t;
                } finally {
                    // After a successful hand-off is is null, so only a failed step's stream is
                    // closed here. Deleting tmpFile while the handed-off stream is still open
                    // depends on an open descriptor staying readable after deletion, as on
                    // Android's Linux filesystems.
                    StreamUtils.closeQuietly((Closeable) is);
                    if (tmpFile != null) {
                        tmpFile.delete();
                    }
                }
                // Errors are routed to the worker looper so notifyError runs where currentTask is
                // managed; a task that is no longer current gets no error report.
                if (error != null) {
                    final Throwable _e = error;
                    runOnWorker(new Runnable() {
                        @Override
                        public void run() {
                            if (!isCurrent(task)) {
                                return;
                            }
                            Log.d(TAG, "download: "
                                    + (watchFaceData == null ? "watch face" : "preview")
                                    + " (face id: " + watchFaceId + "): "
                                    + DataUtils.describeThrowable(_e), _e);
                            notifyError(task, _e);
                        }
                    });
                }
            }
        });
    }

    /**
     * Binary present: validate it and pass the optional bitmaps along. No binary but a background:
     * build a face from the bitmap alone, with watchFaceId possibly null. Neither: the task fails.
     */
    private void dispatchSource(
            TaskImpl task, Integer watchFaceId,
            final InputStream watchFaceData, final boolean closeWatchFaceStream,
            final Bitmap background, final Bitmap preview) {
        if (watchFaceData != null) {
            validateStream(task, watchFaceData, closeWatchFaceStream, background, preview);
            return;
        }
        if (background != null) {
            pushBitmapFace(task, watchFaceId, background);
        } else {
            notifyError(task, new IllegalArgumentException("no watch face or background"));
        }
    }

    /**
     * Runs on BackgroundExecutor, copying the stream into task.tempFile while checking it, then
     * sets task.header and task.features and posts preparePushData to the worker. Every failure
     * goes back through the worker to notifyError, which also deletes the partial copy.
     */
    private void validateStream(
            final TaskImpl task,
            final InputStream is, final boolean closeStream,
            final Bitmap background, final Bitmap preview) {
        // validate the watch face data and copy it to a cache file
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                FileOutputStream os = null;
                try {
                    File tmpDir = context.getCacheDir();
                    task.tempFile = new File(tmpDir,
                            "data." + String.valueOf(task) + System.currentTimeMillis());
                    os = new FileOutputStream(task.tempFile);
                    byte[] buf = new byte[8192];

                    // read header
                    int n = is.read(buf, 0, 64);
                    // The header comes from one read of up to 64 bytes; a first read shorter than
                    // 64 fails validation.
                    if (n < 64) {
                        reportValidation(task,
                                "watch face data too short", new InvalidObjectException("invalid watch face"));
                        return;
                    }
                    // Only two magic values are accepted; preparePushData later compares against
                    // the first of them.
                    int magic = ByteUtils.Codec.readInt32At(buf, 4);
                    if (magic != -469960084 && magic != -469960083) {
                        reportValidation(task,
                                "invalid watch face magic", new InvalidObjectException("invalid watch face"));
                        return;
                    }
                    // Header layout by byte offset: CRC at 0, magic 4, faceSize 8, width and
                    // height at 12 and 14, preview, background and extra offsets at 16, 20 and 24,
                    // extra size 28, then 16-bit item count, version, format and flags at 32 to
                    // 38, face id at 40 and the color mode in the single byte 45. Unsigned 32-bit
                    // values are kept in longs so they stay non-negative.
                    WatchFaceHeader header = new WatchFaceHeader();
                    header.crc = ByteUtils.Codec.readInt32(buf);
                    header.magic = ByteUtils.Codec.readInt32At(buf, 4);
                    header.faceSize = ByteUtils.Codec.readUInt32At(buf, 8);
                    header.width = ByteUtils.Codec.readUInt16At(buf, 12);
                    header.height = ByteUtils.Codec.readUInt16At(buf, 14);
                    header.previewOffset = ByteUtils.Codec.readUInt32At(buf, 16);
                    header.backgroundOffset = ByteUtils.Codec.readUInt32At(buf, 20);
                    header.extraOffset = ByteUtils.Codec.readUInt32At(buf, 24);
                    header.extraSize = ByteUtils.Codec.readUInt32At(buf, 28);
                    header.itemCount = ByteUtils.Codec.readUInt16At(buf, 32);
                    header.version = ByteUtils.Codec.readUInt16At(buf, 34);
                    header.format = ByteUtils.Codec.readUInt16At(buf, 36);
                    header.flags = ByteUtils.Codec.readUInt16At(buf, 38);
                    header.faceId = ByteUtils.Codec.readInt32At(buf, 40);
                    header.colorMode = buf[45] & 0xFF;

                    // read data
                    CrcCalculator crcCal = new CrcCalculator(buf, 4, n - 4);
                    os.write(buf, 0, n);
                    int total = n;
                    int used = n;
                    while (true) {
                        n = is.read(buf);
                        if (n <= 0) {
                            break;
                        }
                        // Copies at most faceSize bytes in all and stops there; whatever the
                        // stream holds after the face becomes the feature block. Example: faceSize
                        // 100 and a 50-byte read after the header give used 36 and total 100, and
                        // the other 14 bytes stay in buf for the features. If total had already
                        // reached faceSize, used is 0 and the whole read counts as features.
                        int remain = (int) Math.min(header.faceSize - total, n);
                        if (remain <= 0) {
                            used = 0;
                            break;
                        }
                        if (total + n > header.faceSize) {
                            used = (int) (header.faceSize - total);
                        } else {
                            used = n;
                        }
                        os.write(buf, 0, used);
                        crcCal.update(buf, 0, used);
                        total += used;
                        if (used != n) {
                            break;
                        }
                    }

                    // check crc
                    if (header.crc != crcCal.getValue()) {
                        reportValidation(task,
                                "watch face crc error", new InvalidObjectException("invalid watch face"));
                        return;
                    }

                    // read features
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // Features are the bytes left in buf after the face plus at most one further
                    // read; nothing is read when the stream ended inside the face. Example: 14
                    // leftover bytes and a next read of 20 give 34 feature bytes.
                    if (n > 0) {
                        if (used != n) {
                            baos.write(buf, used, (n - used));
                        }
                        //noinspection ReassignedVariable
                        n = is.read(buf);
                        if (n > 0) {
                            baos.write(buf, 0, n);
                        }
                    }
                    // More than 200 feature bytes fails; an empty block leaves task.features null,
                    // which preparePushData treats as circle clipping.
                    if (baos.size() > 200) {
                        reportValidation(task,
                                "watch face features too long", new InvalidObjectException("invalid watch face"));
                        return;
                    }
                    task.features = null;
                    if (baos.size() > 0) {
                        task.features = baos.toByteArray();
                    }
                    // Header and features are stored on the task only once the copy and all checks
                    // have passed.
                    task.header = header;
                    runOnWorker(new Runnable() {
                        @Override
                        public void run() {
                            preparePushData(task, background, preview);
                        }
                    });
                } catch (final Throwable e) {
                    runOnWorker(new Runnable() {
                        @Override
                        public void run() {
                            Log.w(TAG, "validating watch face exception: "
                                    + DataUtils.describeThrowable(e), e);
                            notifyError(task, new Exception("validate watch face", e));
                        }
                    });
                } finally {
                    // The cache copy is closed in every case; the input only when the caller
                    // passed ownership.
                    StreamUtils.closeQuietly(os);
                    if (closeStream) {
                        StreamUtils.closeQuietly((Closeable) is);
                    }
                }
            }

            // Validation failures are reported from the worker looper and only for a still-current
            // task; a stale task just has its temp file purged by isCurrent.
            private void reportValidation(final TaskImpl task, final String message, final Throwable e) {
                runOnWorker(new Runnable() {
                    @Override
                    public void run() {
                        if (!isCurrent(task)) {
                            return;
                        }
                        Log.d(TAG, "validating: " + message);
                        notifyError(task, e);
                    }
                });
            }

        });
    }

    /**
     * Bitmap-only path: there is no validation or cache file, and the subclass builds and sends
     * the face from background alone.
     */
    private void pushBitmapFace(TaskImpl task, Integer watchFaceId, Bitmap background) {
        if (!isCurrent(task)) {
            return;
        }
        notifyPreparing(task);
        sendBitmapFace(task, watchFaceId, background);
    }

    /**
     * The result takes the background's size: the background fills it, then the preview, resized
     * to the same size by fitBitmap, is drawn over it, so transparent preview pixels show the
     * background.
     */
    public Bitmap compositeBackground(Bitmap background, Bitmap preview) {
        Bitmap res = Bitmap.createBitmap(background.getWidth(), background.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(res);
        canvas.drawBitmap(background, null, new Rect(0, 0, res.getWidth(), res.getHeight()), null);
        canvas.drawBitmap(fitBitmap(preview, res.getWidth(), res.getHeight()), null, new Rect(0, 0, res.getWidth(), res.getHeight()), null);
        return res;
    }

    /**
     * Returns the same bitmap when the size already matches; otherwise
     * ThumbnailUtils.extractThumbnail scales it to cover width by height and crops the centre,
     * keeping the aspect ratio but possibly losing edges.
     */
    public Bitmap fitBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap.getWidth() != width || bitmap.getHeight() != height) {
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height);
        }
        return bitmap;
    }

    /**
     * Masks to a circle centred in the bitmap with a radius of half the width, leaving pixels
     * outside it transparent; on a non-square bitmap the circle follows the width. Under SRC_IN
     * only the mask's full alpha matters, not its grey colour.
     */
    public Bitmap toCircle(Bitmap bitmap) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(),
                bitmap.getHeight());

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        // draw the circular mask, then keep only the bitmap pixels inside it
        canvas.drawCircle(bitmap.getWidth() / 2.0F, bitmap.getHeight() / 2.0F, bitmap.getWidth() / 2.0F, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * Scales or crops to the item's stored image size first, then encodes in the color mode from
     * header byte 45.
     */
    private byte[] encodeBitmap(Bitmap bitmap, int bitmapWidth, int bitmapHeight, int colorMode) throws Throwable {
        bitmap = fitBitmap(bitmap, bitmapWidth, bitmapHeight);
        ColorMode colorMode2 = ColorMode.fromValue(colorMode);
        BitmapConverter bitmapConverter = new BitmapConverter(bitmap, true, 0);
        return bitmapConverter.encode(colorMode2);
    }

    /**
     * Reads the 64-byte item record at offset in the cache file, then follows its dataOffset to an
     * 8-byte image header giving the stored image's width, height and byte size. A short read at
     * either position throws, and the file is closed in every case.
     */
    private ItemInfo readItemInfo(File tmpFile, long offset) throws IOException {
        FileInputStream is = null;
        try {
            is = new FileInputStream(tmpFile);
            is.getChannel().position(offset);
            byte[] buf = new byte[64];
            int n = is.read(buf);
            if (n < 64) {
                throw new InvalidObjectException("invalid watch face");
            }
            ItemInfo info = new ItemInfo();
            // Item record: type at 0, x and y at 2 and 4, width and height at 6 and 8, flags 10,
            // dataOffset 12, aux offset, size and flags at 16, 20 and 24.
            info.type = ByteUtils.Codec.readUInt16(buf);
            info.x = ByteUtils.Codec.readUInt16At(buf, 2);
            info.y = ByteUtils.Codec.readUInt16At(buf, 4);
            info.width = ByteUtils.Codec.readUInt16At(buf, 6);
            info.height = ByteUtils.Codec.readUInt16At(buf, 8);
            info.flags = ByteUtils.Codec.readUInt16At(buf, 10);
            info.dataOffset = ByteUtils.Codec.readUInt32At(buf, 12);
            info.auxOffset = ByteUtils.Codec.readUInt32At(buf, 16);
            info.auxSize = ByteUtils.Codec.readUInt32At(buf, 20);
            info.auxFlags = ByteUtils.Codec.readUInt16At(buf, 24);

            is.getChannel().position(info.dataOffset);
            n = is.read(buf, 0, 8);
            if (n < 8) {
                throw new InvalidObjectException("invalid watch face");
            }
            info.imageWidth = ByteUtils.Codec.readUInt16(buf);
            info.imageHeight = ByteUtils.Codec.readUInt16At(buf, 2);
            info.imageSize = ByteUtils.Codec.readUInt32At(buf, 4);
            return info;
        } finally {
            StreamUtils.closeQuietly((Closeable) is);
        }
    }

    /**
     * Runs on the worker looper after validation. Without both bitmaps the validated file is sent
     * unchanged. With both, a background thread re-encodes the background item from background and
     * the preview item from preview laid over background, writes them into the cache file,
     * recomputes the CRC, then returns to the worker to send.
     */
    private void preparePushData(final TaskImpl task, final Bitmap background, final Bitmap preview) {
        if (!isCurrent(task)) {
            return;
        }
        Log.i(TAG, "pushFacePreparing: faceId=" + task.header.faceId
                + " magic=" + task.header.magic
                + " faceSize=" + task.header.faceSize
                + ((background != null && preview != null) ? " with background" : ""));
        notifyPreparing(task);
        if (background == null || preview == null) {
            sendWithBackground(task, null, null);
            return;
        }

        // update background and preview
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // feature bit 0 set means the preview is not clipped to a circle
                boolean clipCircle = true;
                // With no feature block the preview is clipped.
                if (task.features != null && task.features.length > 0) {
                    clipCircle = (task.features[0] & 0x01) == 0;
                }
                // prepare data
                ItemInfo backgroundItem;
                byte[] backgroundData;
                try {
                    backgroundItem = readItemInfo(task.tempFile, task.header.backgroundOffset);
                    Log.v(TAG, "backgroundItemInfo: WxH=" + backgroundItem.imageWidth
                            + "x" + backgroundItem.imageHeight
                            + ", size=" + backgroundItem.imageSize);
                    // The encoded bytes are written at dataOffset, over the 8-byte image header
                    // read there, so only length minus 8 must fit imageSize. Example: imageSize
                    // 1000 allows up to 1008 encoded bytes, while 1010 fails with
                    // ResourceTooLargeException. Both magic values use this same limit.
                    backgroundData = encodeBitmap(background, backgroundItem.imageWidth, backgroundItem.imageHeight, task.header.colorMode);
                    if (task.header.magic == -469960084) {
                        if (backgroundData.length - 8 > backgroundItem.imageSize) {
                            reportFailure(task, "background data too large", null, new ResourceTooLargeException("background data too large"));
                            return;
                        }
                    } else {
                        if (backgroundData.length - 8 > backgroundItem.imageSize) {
                            reportFailure(task, "background data too large", null, new ResourceTooLargeException("background data too large"));
                            return;
                        }
                    }
                } catch (final Throwable t) {
                    reportFailure(task, "preparing background exception: " + DataUtils.describeThrowable(t), t, new Exception("prepare background fail", t));
                    return;
                }

                ItemInfo previewItem;
                byte[] previewData;
                try {
                    previewItem = readItemInfo(task.tempFile, task.header.previewOffset);
                    Log.v(TAG, "pushDialWithBackground: previewItemInfo: WxH=" + previewItem.imageWidth
                            + "x" + previewItem.imageHeight
                            + ", size=" + previewItem.imageSize);
                    // prepare background and preview
                    Bitmap _preview = compositeBackground(background, preview);
                    // The preview item shows the composited face, clipped unless feature bit 0 is
                    // set, and it is checked against the same length-minus-8 limit.
                    if (clipCircle) {
                        _preview = toCircle(_preview);
                    }
                    previewData = encodeBitmap(_preview, previewItem.imageWidth, previewItem.imageHeight, task.header.colorMode);
                    if (task.header.magic == -469960084) {
                        if (previewData.length - 8 > previewItem.imageSize) {
                            reportFailure(task, "preview data too large", null, new ResourceTooLargeException("preview data too large"));
                            return;
                        }
                    } else {
                        if (previewData.length - 8 > previewItem.imageSize) {
                            reportFailure(task, "preview data too large", null, new ResourceTooLargeException("preview data too large"));
                            return;
                        }
                    }
                } catch (final Throwable t) {
                    reportFailure(task, "preparing preview exception: " + DataUtils.describeThrowable(t), t, new Exception("prepare preview fail", t));
                    return;
                }

                try {
                    RandomAccessFile raf = null;

                    try {
                        // Mode rwd writes file content synchronously. The overwritten items change
                        // bytes after offset 4, so the CRC is recomputed from offset 4 to the end
                        // of the file, which holds only the face as copied in validateStream and
                        // not the features, and is then stored as 4 bytes at offset 0.
                        raf = new RandomAccessFile(task.tempFile, "rwd");
                        raf.seek(backgroundItem.dataOffset);
                        raf.write(backgroundData);
                        raf.seek(previewItem.dataOffset);
                        raf.write(previewData);

                        raf.seek(4);
                        CrcCalculator crcCal = new CrcCalculator();
                        int n;
                        byte[] buf = new byte[8192];
                        while ((n = raf.read(buf)) > 0) {
                            crcCal.update(buf, 0, n);
                        }
                        // buf is reused here: its first 4 bytes now hold the CRC to write.
                        ByteUtils.Codec.writeUInt32(buf, crcCal.getValue());
                        raf.seek(0);
                        raf.write(buf, 0, 4);
                        raf.close();
                    } finally {
                        StreamUtils.closeQuietly(raf);
                    }
                } catch (final Throwable t) {
                    reportFailure(task, "preparing dial file exception: " + DataUtils.describeThrowable(t), t, new Exception("prepare dial file fail", t));
                    return;
                }

                // The worker step re-checks the task, since it may have been cancelled or failed
                // while the file was rewritten.
                runOnWorker(new Runnable() {
                    @Override
                    public void run() {
                        if (!isCurrent(task)) {
                            return;
                        }
                        sendWithBackground(task, background, preview);
                    }
                });
            }

            // Reports on the worker looper, and a stale task is purged without a report; log only
            // feeds the log line, while e is what the callback receives.
            private void reportFailure(final TaskImpl task, final String message, final Throwable log, final Throwable e) {
                runOnWorker(new Runnable() {
                    @Override
                    public void run() {
                        if (!isCurrent(task)) {
                            return;
                        }
                        if (log != null) {
                            Log.w(TAG, "pushFace: " + message, log);
                        } else {
                            Log.w(TAG, "pushFace: " + message);
                        }
                        notifyError(task, e);
                    }
                });
            }
        });
    }

    /**
     * The returned task serves both as the controller handed to the caller and as the identity
     * compared against currentTask.
     */
    protected abstract TaskImpl createTask(
            boolean isPreview,
            boolean fromCache,
            WatchFacePushCallback callback,
            boolean isMainThread);

    /**
     * Runs on the worker so it is ordered with the pipeline steps. A current task is aborted by
     * the subclass and then gets onCancelled, while a stale one only loses its temp file and gets
     * no callback.
     */
    void cancelTask(final TaskImpl task) {
        Log.d(TAG, "cancel");
        runOnWorker(new Runnable() {
            @Override
            public void run() {
                abortIfCurrent(task);
                notifyCancelled(task);
            }
        });
    }

    private void abortIfCurrent(TaskImpl task) {
        if (!isCurrent(task)) {
            return;
        }
        abortTask(task);
    }

    protected abstract void abortTask(TaskImpl task);

    /**
     * Fails whatever push is active with an IOException, so notifyError runs cleanupDevice and
     * clears currentTask; with no active push nothing happens.
     */
    public void onDisconnected() {
        runOnWorker(new Runnable() {
            @Override
            public void run() {
                if (currentTask != null) {
                    notifyError(currentTask, new IOException("disconnected"));
                }
            }
        });
    }

    /**
     * Sends the validated cache file; background and preview are non-null only when both were
     * written into that file.
     */
    abstract protected void sendWithBackground(TaskImpl task, Bitmap background, Bitmap preview);

    /**
     * Sends a face built from the background bitmap alone; watchFaceId may be null.
     */
    abstract protected void sendBitmapFace(TaskImpl task, Integer watchFaceId, Bitmap background);

    /**
     * The one push in progress, or null. Every async step checks its task against this by
     * identity, so once success, cancel or error clears it, that task's later steps are dropped.
     */
    private TaskImpl currentTask;

    /**
     * Callbacks are posted to the main or worker looper as the task chose, so they never run
     * inline in the notifying code.
     */
    private void notifyValidating(final TaskImpl task) {
        Log.i(TAG, "pushWatchFace: onValidating");
        if (!isCurrent(task)) {
            return;
        }
        if (task.callback != null) {
            (task.onMainThread ? mainHandler : workHandler).post(new Runnable() {
                @Override
                public void run() {
                    task.callback.onValidating(task);
                }
            });
        }
    }

    protected boolean isCurrent(final TaskImpl task) {
        return isCurrentTask(task, true);
    }

    /**
     * With purge true, a task that is not current has its temp file deleted as it is turned away,
     * so a cancelled task's cache copy goes as soon as one of its late steps notices.
     */
    protected boolean isCurrentTask(final TaskImpl task, boolean purge) {
        if (task != currentTask) {
            if (purge) {
                task.deleteTempFile();
            }
            return false;
        }
        return true;
    }

    private void notifyPreparing(final TaskImpl task) {
        Log.i(TAG, "pushWatchFace: onPushPreparing");
        if (!isCurrent(task)) {
            return;
        }
        if (task.callback != null) {
            (task.onMainThread ? mainHandler : workHandler).post(new Runnable() {
                @Override
                public void run() {
                    task.callback.onPreparing(task);
                }
            });
        }
    }

    /**
     * Unlike the terminal notifications, progress leaves the task current and keeps its file.
     */
    protected void notifyProgress(final TaskImpl task, final int progress) {
        if (!isCurrent(task)) {
            return;
        }
        if (task.callback != null) {
            (task.onMainThread ? mainHandler : workHandler).post(new Runnable() {
                @Override
                public void run() {
                    task.callback.onProgress(task, progress);
                }
            });
        }
    }

    /**
     * The temp file is deleted even for a stale task, but only the current task is cleared and
     * gets onSuccess.
     */
    protected void notifySuccess(final TaskImpl task) {
        Log.i(TAG, "pushWatchFace: onSuccess");
        task.deleteTempFile();
        if (!isCurrentTask(task, false)) {
            return;
        }
        currentTask = null;
        if (task.callback != null) {
            (task.onMainThread ? mainHandler : workHandler).post(new Runnable() {
                @Override
                public void run() {
                    task.callback.onSuccess(task);
                }
            });
        }
    }

    protected void notifyCancelled(final TaskImpl task) {
        Log.i(TAG, "pushWatchFace: onPushCancelled");
        task.deleteTempFile();
        if (!isCurrentTask(task, false)) {
            return;
        }
        currentTask = null;
        if (task.callback != null) {
            (task.onMainThread ? mainHandler : workHandler).post(new Runnable() {
                @Override
                public void run() {
                    task.callback.onCancelled(task);
                }
            });
        }
    }

    /**
     * Same pattern as notifySuccess, except that cleanupDevice runs before currentTask is cleared,
     * so the subclass still sees the failing task as current there.
     */
    protected void notifyError(final TaskImpl task, final Throwable e) {
        Log.w(TAG, "pushWatchFace: onPushError: " + DataUtils.describeThrowable(e));
        task.deleteTempFile();
        if (!isCurrentTask(task, false)) {
            return;
        }
        cleanupDevice(task);
        currentTask = null;
        if (task.callback != null) {
            (task.onMainThread ? mainHandler : workHandler).post(new Runnable() {
                @Override
                public void run() {
                    task.callback.onError(task, e);
                }
            });
        }
    }

    /**
     * Called only from notifyError, and only for the current task.
     */
    abstract protected void cleanupDevice(TaskImpl task);

    /**
     * Handle returned to callers, which also carries per-push state: tempFile from validateStream,
     * and header and features once validation has passed.
     */
    public static abstract class TaskImpl implements WatchFacePushController {
        protected final WatchFacePusher owner;
        protected final WatchFacePushCallback callback;
        public final boolean isPreview;
        public final boolean fromCache;
        protected final boolean onMainThread;
        public File tempFile;
        public WatchFaceHeader header;
        public byte[] features;

        protected TaskImpl(WatchFacePusher owner, boolean isPreview, boolean fromCache, WatchFacePushCallback callback, boolean onMainThread) {
            this.owner = owner;
            this.isPreview = isPreview;
            this.fromCache = fromCache;
            this.callback = callback;
            this.onMainThread = onMainThread;
        }

        @Override
        public void cancel() {
            owner.cancelTask(this);
        }

        /**
         * Nulling the field makes repeated calls from several terminal paths harmless.
         */
        protected void deleteTempFile() {
            if (tempFile != null) {
                tempFile.delete();
                tempFile = null;
            }
        }
    }

    /**
     * faceSize counts the whole face including its 64-byte header; the offsets are byte positions
     * in that face and so in the cache copy.
     */
    public static class WatchFaceHeader {
        public long faceSize;
        public int faceId;
        private int crc;
        private int magic;
        private int width;
        private int height;
        private long previewOffset;
        private long backgroundOffset;
        private long extraOffset;
        private long extraSize;
        private int itemCount;
        private int version;
        private int format;
        private int flags;
        private int colorMode;

        protected WatchFaceHeader() {
        }
    }

    /**
     * Fields from the 64-byte item record, plus the image width, height and byte size read from
     * the 8 bytes at dataOffset.
     */
    private static class ItemInfo {
        private int type;
        private int x;
        private int y;
        private int width;
        private int height;
        private int flags;
        private long dataOffset;
        private long auxOffset;
        private long auxSize;
        private int auxFlags;
        private int imageWidth;
        private int imageHeight;
        private long imageSize;
    }
}
