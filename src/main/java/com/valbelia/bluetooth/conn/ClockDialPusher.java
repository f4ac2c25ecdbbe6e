/*
 * Pushes a watch-face dial file, or a background image on its own, to a connected device, one push
 * at a time. startPush posts to the worker looper, where currentController records the active
 * push; every later step, whether on BackgroundExecutor or in a device-command reply, checks it
 * and drops stale work. The dial path may download the data, copies it into a cache file while
 * checking the header magic and CRC, may re-encode the background and preview inside it, then
 * queries the device for status, rooms and free space, deletes dials as needed and streams the
 * file. Results reach the caller's callback through the notify methods.
 */
package com.valbelia.bluetooth.conn;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.media.ThumbnailUtils;
import android.os.Looper;

import com.obvelio.fundo.DeviceCommands;
import com.obvelio.fundo.DialDownloader;
import com.obvelio.fundo.ResponseCallback;
import com.obvelio.fundo.bean.DialInfo;
import com.obvelio.utils.BackgroundExecutor;
import com.valbelia.bluetooth.MainExecutor;
import com.valbelia.bluetooth.ResourceTooLargeException;
import com.valbelia.bluetooth.WeakHandler;
import com.valbelia.bluetooth.bean.BluetoothLeDevice;
import com.valbelia.bluetooth.callback.ClockDialPushCallback;
import com.valbelia.bluetooth.callback.PushFlashDataCallback;
import com.valbelia.bluetooth.pkt.Packet;
import com.valbelia.bluetooth.utils.CodecUtils;
import com.valbelia.bluetooth.utils.CrcCalculator;
import com.valbelia.bluetooth.utils.Log;
import com.valbelia.bluetooth.utils.StreamUtils;
import com.valbelia.bluetooth.utils.Utils;
import com.valbelia.bluetooth.utils.ByteUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidObjectException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.util.List;

/**
 * Every private step assumes it runs on the worker looper, except the bodies handed to
 * BackgroundExecutor, which do the download, file and bitmap work and hand their results back
 * through postWorker. The asynchronous chain is continuation-passing: each device command's reply
 * method calls the next step or a notify method, so the order of steps lives in those reply
 * methods rather than in one loop.
 */
public class ClockDialPusher {
    private static final String TAG = "a";

    private final static boolean ENABLED = true;

    /**
     * Handler for caller callbacks when controller.withFlash is set; postToMainLooper always
     * queues on it, so such a callback runs after the current step has returned.
     */
    private final WeakHandler<ClockDialPusher> mainHandler = new MainExecutor<>(this);
    /**
     * Handler on the looper given to the constructor. Steps that touch currentController run on
     * its thread, and postWorker runs a task inline when already on it, so posting from this
     * thread does not reorder work.
     */
    private final WeakHandler<ClockDialPusher> workerHandler;
    private final LeDeviceConnection connection;

    /**
     * The one push allowed at a time. It is set in startDialPush and cleared only by
     * notifySuccess, notifyCancelled and notifyError; every asynchronous continuation compares its
     * controller with it, so replies for a finished or cancelled push are dropped.
     */
    private ClockDialPushController currentController;

    /**
     * Package-private: the connection supplies the looper for the worker handler, while the main
     * handler is built by MainExecutor around this instance.
     */
    ClockDialPusher(LeDeviceConnection connection, Looper looper) {
        this.connection = connection;
        this.workerHandler = new WeakHandler<>(looper, this);
    }

    /**
     * Returns the controller at once, before any validation; the work itself is posted to the
     * worker thread, so even a busy pusher reports through callback.onError rather than by
     * throwing. dialId is only used for a download, which happens when isDial is null or when a
     * background is given without a preview; closeDial says whether the pusher may close isDial
     * once it has been read.
     */
    ClockDialPushController startPush(Integer dialId, InputStream isDial, boolean closeDial, Bitmap background, Bitmap dialPreview,
                                      boolean enableDial, boolean deleteBackground, ClockDialPushCallback callback, boolean withFlash, String packageName, String md5Sign) throws IllegalStateException {
        // withFlash picks the delivery thread for every callback of this controller: the main
        // handler when true, the worker handler otherwise.
        final ClockDialPushController controller = new ClockDialPushController(this, callback, withFlash);
        postWorker(new Runnable() {
            @Override
            public void run() {
                startDialPush(controller, dialId, isDial, closeDial, enableDial, deleteBackground, background, dialPreview, packageName, md5Sign);
            }
        });
        return controller;
    }

    /**
     * Entry point on the worker thread. A second push while one is active is refused here with its
     * own delivery code, because notifyError would drop the callback: checkController fails for
     * any controller that is not currentController.
     */
    private void startDialPush(final ClockDialPushController controller, final Integer downloadDialId, final InputStream isDial, final boolean closeDialInput, final boolean enableDial, final boolean deleteBackground, final Bitmap background, final Bitmap dialPreview, final String packageName, final String md5Sign) {
        if (currentController != null) {
            final Throwable busy = new IllegalStateException("already an other ClockDialPush task, please wait complete or cancel it.");
            Log.w(TAG, "onError: " + Utils.describeThrowable(busy));
            // Released before the error is delivered, the same order the notify methods use.
            controller.release();
            if (controller.callback != null) {
                Runnable deliver = new Runnable() {
                    @Override
                    public void run() {
                        controller.callback.onError(controller, busy);
                    }
                };
                if (controller.withFlash) {
                    postToMainLooper(deliver);
                } else {
                    postToWorkerNow(deliver);
                }
            }
            // No later step will read this stream, so it is closed here when the caller handed
            // ownership over.
            if (isDial != null && closeDialInput) {
                try {
                    isDial.close();
                } catch (Throwable ignored) {
                }
            }
            return;
        }
        // The controller must become current before notifyValidating, which returns early for any
        // controller that is not current.
        currentController = controller;
        notifyValidating(controller);
        dispatchDialPush(controller, downloadDialId, isDial, closeDialInput, enableDial, deleteBackground, background, dialPreview, packageName, md5Sign);
    }

    /**
     * Chooses between downloading and pushing from what the caller supplied. Example: dialId=5 and
     * isDial=null downloads the whole dial; dialId=5 with isDial and background set but
     * dialPreview null downloads only the preview; dialId=null, or a full set of inputs, goes
     * straight to pushDialByContent. After a whole-dial download this method runs again with the
     * downloaded stream and may then fetch the preview as well.
     */
    private void dispatchDialPush(final ClockDialPushController controller, final Integer downloadDialId, final InputStream isDial, final boolean closeDialInput, final boolean enableDial, final boolean deleteBackground, final Bitmap background, final Bitmap dialPreview, final String packageName, final String md5Sign) {
        if (downloadDialId != null && (isDial == null || (background != null && dialPreview == null))) {
            // 表盘是从服务器下载
            downloadDialThenPush(controller, downloadDialId, isDial, closeDialInput, enableDial, deleteBackground, background, dialPreview, packageName, md5Sign);
        } else {
            pushDialByContent(controller, isDial, closeDialInput, enableDial, deleteBackground, background, dialPreview);
        }
    }

    /**
     * Picks the push form by which inputs are present: dial plus background plus preview
     * re-encodes the images into the dial file, a dial alone is pushed as is, a background alone
     * uses the separate background commands, and nothing at all fails with
     * IllegalArgumentException. A background without a dial is pushed even when dialPreview is
     * set.
     */
    private void pushDialByContent(ClockDialPushController controller, InputStream isDial, boolean closeDial, boolean enableDial, boolean deleteBackground, Bitmap background, Bitmap dialPreview) {
        if (isDial != null && background != null && dialPreview != null) {
            pushDialWithBackground(controller, isDial, closeDial, background, dialPreview, enableDial, deleteBackground);
        } else if (isDial != null) {
            pushDialWithCallback(controller, isDial, closeDial, enableDial, deleteBackground);
        } else if (background != null) {
            pushBackground(controller, background);
        } else {
            notifyError(controller, new IllegalArgumentException("no dial or background"));
        }
    }

    /**
     * Downloads on BackgroundExecutor so the blocking download never holds the worker thread,
     * reads the result fully into memory, then returns to the worker thread to continue. The type
     * string asks for the whole dial when no dial stream was given, and only the preview data when
     * the caller already has the dial and needs a preview.
     */
    private void downloadDialThenPush(final ClockDialPushController controller, final Integer downloadDialId, final InputStream isDial, final boolean closeDialInput, final boolean enableDial, final boolean deleteBackground, final Bitmap background, final Bitmap dialPreview, final String packageName, final String md5Sign) {
        // 在工作线程执行 下载表盘 操作
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.i(TAG, "pushDialDownload: download dial " + downloadDialId);
                    // 如果我们提供了 isDial 参数，我们只是想要背景图片 此时只需要下载表盘 preview 部分数据即可
                    // 否则，我们想要向设备推送的是整个表盘数据
                    String uickType = isDial == null ? "dial" : "transPreview";
                    // Blocks this executor thread until the download finishes; packageName and
                    // md5Sign are passed through unchanged, and any exception reaches the catch
                    // below and becomes a push error.
                    final String sourceFile = DialDownloader.getInstance(connection.getAppContext()).download(packageName, md5Sign, downloadDialId, uickType);

                    final ByteArrayOutputStream dialStream = new ByteArrayOutputStream();
                    // Copies the downloaded data into memory and closes the input; both branches
                    // below read from dialStream.
                    CodecUtils.copyTo(sourceFile, dialStream, true /*closeInput*/);
                    final Bitmap previewBitmap;
                    // When a dial stream was already supplied, the downloaded bytes are the
                    // preview image. BitmapFactory.decodeByteArray returns null for bytes it
                    // cannot decode, and pushDialByContent then takes its dial-only branch.
                    if (isDial != null) {
                        byte[] previewBuf = dialStream.toByteArray();
                        previewBitmap = BitmapFactory.decodeByteArray(previewBuf, 0, previewBuf.length);
                    } else {
                        previewBitmap = null;
                    }
                    // 回到主线程处理
                    postWorker(new Runnable() {
                        @Override
                        public void run() {
                            // The push may have been cancelled or may have failed during the
                            // download; isCurrentController then also releases this stale
                            // controller.
                            if (!isCurrentController(controller)) {
                                return;
                            }
                            // Re-dispatch with the downloaded bytes as the dial stream, now owned
                            // by the pusher, so closeStream is true. Example: dialId=5, background
                            // set, preview null: this second dispatch sees a dial but no preview
                            // and downloads the preview next.
                            if (isDial == null) {
                                dispatchDialPush(controller, downloadDialId, new ByteArrayInputStream(dialStream.toByteArray()), true /*closeStream*/, enableDial, deleteBackground, background, dialPreview, packageName, md5Sign);
                            } else {
                                // The caller's own stream and close flag are kept; only the
                                // preview comes from the download.
                                pushDialByContent(controller, isDial, closeDialInput, enableDial, deleteBackground, background, previewBitmap);
                            }
                        }
                    });
                } catch (final Throwable e) {
                    // 回到主线程回调给调用者
                    postWorker(new Runnable() {
                        @Override
                        public void run() {
                            if (!isCurrentController(controller)) {
                                return;
                            }
                            Log.v(TAG, "pushDialDownload: exception: " + Utils.describeThrowable(e), e);
                            notifyError(controller, e);
                        }
                    });
                }
            }
        });
    }

    /**
     * Runs pushDialFile first, then in its callback on the worker thread replaces the background
     * and preview images inside the cached dial file, rewrites the header CRC and continues with
     * pushDialPreparing. Any failure here ends the push before the device is queried for its
     * status.
     */
    private void pushDialWithBackground(final ClockDialPushController controller, InputStream isDial, boolean closeDial, final Bitmap background, final Bitmap dialPreview, final boolean enableDial, final boolean deleteBackground) {
        pushDialFile(controller, isDial, closeDial, new DialParseCallback() {
            @Override
            public void onDialParsed(final ClockDialPushController controller, DialHeader dialHeader, byte[] features) {
                // The device shape comes from the feature bytes after the dial: bit 0 of the first
                // byte set means not round. Example: a first feature byte of 0x03 gives
                // circleWatch=false; with no features the round default stays, so the preview is
                // cropped to a circle.
                boolean circleWatch = true;
                if (features != null && features.length > 0) {
                    int feature = features[0] & 0xFF;
                    if ((feature & 0x01) != 0) circleWatch = false;
                }
                // 准备背景图片
                ItemInfo backgroundItemInfo;
                byte[] backgroundBytes;
                try {
                    // The background slot's record gives its pixel size and the largest image it
                    // may hold; the new background is encoded to exactly that size in the dial's
                    // colour format.
                    backgroundItemInfo = readItemInfo(controller.cacheFile, dialHeader.backgroundOffset);
                    Log.v(TAG, "pushDialWithBackground: backgroundItemInfo: WxH=" + backgroundItemInfo.width + "x" + backgroundItemInfo.height + ", size=" + backgroundItemInfo.maxSize);
                    backgroundBytes = encodeBitmap(background, backgroundItemInfo.width, backgroundItemInfo.height, dialHeader.format);
                    // The encoded array includes the 8-byte image header, which maxSize does not
                    // count. Example: maxSize=100000 and 100010 encoded bytes gives 100002, so the
                    // background is refused as too large.
                    if (backgroundBytes.length - 8/* 8 is sizeof(ImageHeader) */ > backgroundItemInfo.maxSize) {
                        // This callback already runs on the worker thread, so postWorker runs the
                        // error report inline and the return below follows it.
                        postWorker(new Runnable() {
                            @Override
                            public void run() {
                                Log.w(TAG, "pushDialWithBackground: background data too large");
                                notifyError(controller, new ResourceTooLargeException("background data too large"));
                            }
                        });
                        return;
                    }
                } catch (final Throwable e) {
                    postWorker(new Runnable() {
                        @Override
                        public void run() {
                            if (!isCurrentController(controller)) {
                                return;
                            }
                            Log.w(TAG, "pushDialWithBackground: preparing background exception: " + Utils.describeThrowable(e), e);
                            notifyError(controller, new Exception("prepare background fail", e));
                        }
                    });
                    return;
                }
                // 准备预览
                ItemInfo previewItemInfo;
                byte[] previewBytes;
                try {
                    // The same checks for the preview slot. The preview is built from the new
                    // background with dialPreview drawn over it, cropped to a circle on round
                    // devices, then encoded at the slot's size.
                    previewItemInfo = readItemInfo(controller.cacheFile, dialHeader.previewOffset);
                    Log.v(TAG, "pushDialWithBackground: previewItemInfo: WxH=" + previewItemInfo.width + "x" + previewItemInfo.height + ", size=" + previewItemInfo.maxSize);
                    Bitmap dialPreviewFinal = overlayBitmap(background, dialPreview);
                    if (circleWatch) {
                        dialPreviewFinal = cropCircle(dialPreviewFinal);
                    }

                    previewBytes = encodeBitmap(dialPreviewFinal, previewItemInfo.width, previewItemInfo.height, dialHeader.format);
                    // As for the background, the 8 header bytes are left out before comparing with
                    // the slot's maxSize.
                    if (previewBytes.length - 8/* 8 is sizeof(ImageHeader) */ > previewItemInfo.maxSize) {
                        postWorker(new Runnable() {
                            @Override
                            public void run() {
                                Log.w(TAG, "pushDialWithBackground: preview data too large");
                                notifyError(controller, new ResourceTooLargeException("preview data too large"));
                            }
                        });
                        return;
                    }
                } catch (final Throwable e) {
                    postWorker(new Runnable() {
                        @Override
                        public void run() {
                            if (!isCurrentController(controller)) {
                                return;
                            }
                            Log.w(TAG, "pushDialWithBackground: preparing preview exception: " + Utils.describeThrowable(e), e);
                            notifyError(controller, new Exception("prepare preview fail", e));
                        }
                    });
                    return;
                }
                RandomAccessFile rwFile = null;
                try {
                    // Opened in rwd mode, so each write reaches the file's storage before
                    // returning. Each encoded image, header included, is written at the slot's
                    // offset, which is where readItemInfo found the 8-byte image header, so the
                    // new header replaces the old one.
                    rwFile = new RandomAccessFile(controller.cacheFile, "rwd");
                    // 写入背景数据
                    rwFile.seek(backgroundItemInfo.offset);
                    rwFile.write(backgroundBytes);
                    // 写入预览
                    rwFile.seek(previewItemInfo.offset);
                    rwFile.write(previewBytes);
                    // 重新计算CRC后更新到文件头
                    rwFile.seek(4);
                    CrcCalculator crcCalculator = new CrcCalculator();
                    byte[] buffer = new byte[8192];
                    int bytesRead;
                    while ((bytesRead = rwFile.read(buffer)) > 0) {
                        crcCalculator.update(buffer, 0, bytesRead);
                    }
                    // The read buffer is reused to hold the four CRC bytes written at offset 0.
                    ByteUtils.writeUInt32(buffer, crcCalculator.getValue());
                    rwFile.seek(0); // offsetof(DialHeader, crc) == 0
                    rwFile.write(buffer, 0, 4);
                    rwFile.close();
                } catch (final Throwable e) {
                    postWorker(new Runnable() {
                        @Override
                        public void run() {
                            if (!isCurrentController(controller)) {
                                return;
                            }
                            Log.w(TAG, "pushDialWithBackground: preparing dial file exception: " + Utils.describeThrowable(e), e);
                            notifyError(controller, new Exception("prepare dial file fail", e));
                        }
                    });
                    return;
                } finally {
                    StreamUtils.closeQuietly(rwFile);
                }
                // Reached only after both images and the CRC are written; the dial id is the one
                // read from the original header.
                pushDialPreparing(controller, dialHeader.dialId, features, enableDial, deleteBackground);
            }
        });
    }

    /**
     * The result takes the first bitmap's size. The second bitmap is scaled and centre-cropped to
     * that size and drawn on top with default blending, so its transparent pixels let the first
     * show through. Example: a 240x240 background and a 480x480 overlay give a 240x240 result with
     * the overlay shrunk to fit.
     */
    public Bitmap overlayBitmap(Bitmap bitmap, Bitmap bitmap2) {
        int h = bitmap.getHeight();
        int w = bitmap.getWidth();
        Bitmap bitmap_new = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(bitmap_new);
        cv.drawBitmap(bitmap, null, new Rect(0, 0, bitmap_new.getWidth(), bitmap_new.getHeight()), null);
        bitmap2 = scaleBitmap(bitmap2, bitmap_new.getWidth(), bitmap_new.getHeight());
        cv.drawBitmap(bitmap2, null, new Rect(0, 0, bitmap_new.getWidth(), bitmap_new.getHeight()), null);
        return bitmap_new;
    }

    /**
     * Returns the same instance when the size already matches; otherwise
     * ThumbnailUtils.extractThumbnail scales while keeping the aspect ratio and crops the centre.
     * Example: 300x200 to 100x100 scales to 150x100 and cuts 25 pixels from each side.
     */
    public Bitmap scaleBitmap(Bitmap originalBitmap, int width, int height) {
        if (originalBitmap.getWidth() != width || originalBitmap.getHeight() != height) {
            return ThumbnailUtils.extractThumbnail(originalBitmap, width, height);
        } else {
            return originalBitmap;
        }
    }

    /**
     * Keeps only the pixels inside a circle centred on the bitmap, with a radius of half its
     * width. The opaque grey circle acts as a mask: SRC_IN then draws the bitmap only where the
     * mask is and leaves the rest transparent. Example: 240x280 gives radius 120 centred at
     * (120,140), so the top and bottom 20 rows become fully transparent.
     */
    public Bitmap cropCircle(Bitmap bitmap) {
        /* 圆形图片 */
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap
                .getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        paint.setAntiAlias(true);
        // Starts from a fully transparent canvas so that pixels outside the circle stay clear.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawCircle(bitmap.getWidth() / 2f, bitmap.getHeight() / 2f,
                bitmap.getWidth() / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }


    /**
     * Copies the dial stream into a new cache file on BackgroundExecutor while validating it, and
     * stores the file in controller.cacheFile, which every later step reads for its length and
     * content. Bytes past the header's totalSize are kept apart as feature bytes. Results and
     * errors are posted back to the worker thread, and only for the current controller.
     */
    private void pushDialFile(final ClockDialPushController controller, final InputStream isDial, final boolean closeDial, final DialParseCallback callback) {
        final File cacheDir = connection.getAppContext().getCacheDir();
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                FileOutputStream os = null;
                try {
                    // The name joins the controller's string form with the current time, giving
                    // each push its own file in the app cache directory.
                    controller.cacheFile = new File(cacheDir, "flashData" + controller + System.currentTimeMillis());
                    os = new FileOutputStream(controller.cacheFile);
                    byte[] tempBytes = new byte[8192];
                    // The 64-byte header must come from this single read; if the stream returns
                    // fewer bytes here, the dial is rejected as too short.
                    int bytesRead = isDial.read(tempBytes, 0, 64);
                    // 文件头的 magic 校验
                    if (bytesRead < 64 ||
                            ByteUtils.readInt32At(tempBytes, 4 /*offsetof(DialHeader, magic)*/) != -469960084) {
                        // Copied into a final local so the posted task can choose its log message.
                        final int finalBytesRead = bytesRead;
                        postWorker(new Runnable() {
                            @Override
                            public void run() {
                                if (!isCurrentController(controller)) {
                                    return;
                                }
                                Log.v(TAG, finalBytesRead < 64 ? "clock dial data too short" : "invalid clock dial magic");
                                notifyError(controller, new InvalidObjectException("invalid clock dial"));
                            }
                        });
                        return;
                    }
                    // The header fields are parsed at their fixed offsets; 32-bit unsigned fields
                    // go into longs so that no value turns negative.
                    final DialHeader header = new DialHeader();
                    header.crc = ByteUtils.readInt32(tempBytes);
                    header.magic = ByteUtils.readInt32At(tempBytes, 4 /*offsetof(DialHeader, magic)*/);
                    header.totalSize = ByteUtils.readUInt32At(tempBytes, 8 /*offsetof(DialHeader, totalSize)*/);
                    header.reserved1 = ByteUtils.readUInt16At(tempBytes, 12 /*offsetof(DialHeader, reserved1)*/);
                    header.reserved2 = ByteUtils.readUInt16At(tempBytes, 14 /*offsetof(DialHeader, reserved2)*/);
                    header.previewOffset = ByteUtils.readUInt32At(tempBytes, 16 /*offsetof(DialHeader, previewOffset)*/);
                    header.backgroundOffset = ByteUtils.readUInt32At(tempBytes, 20 /*offsetof(DialHeader, backgroundOffset)*/);
                    header.previewSize = ByteUtils.readUInt32At(tempBytes, 24 /*offsetof(DialHeader, previewSize)*/);
                    header.backgroundSize = ByteUtils.readUInt32At(tempBytes, 28 /*offsetof(DialHeader, backgroundSize)*/);
                    header.dialWidth = ByteUtils.readUInt16At(tempBytes, 32 /*offsetof(DialHeader, dialWidth)*/);
                    header.dialHeight = ByteUtils.readUInt16At(tempBytes, 34 /*offsetof(DialHeader, dialHeight)*/);
                    header.previewWidth = ByteUtils.readUInt16At(tempBytes, 36 /*offsetof(DialHeader, previewWidth)*/);
                    header.previewHeight = ByteUtils.readUInt16At(tempBytes, 38 /*offsetof(DialHeader, previewHeight)*/);
                    header.dialId = ByteUtils.readInt32At(tempBytes, 40 /*offsetof(DialHeader, dialId)*/);
                    header.format = tempBytes[45 /*offsetof(DialHeader, format)*/] & 0xFF;


                    // The CRC starts at byte 4, which skips the stored CRC itself, and then takes
                    // in every dial byte written to the cache file.
                    CrcCalculator crcCalculator = new CrcCalculator(tempBytes, 4, bytesRead - 4);
                    // maxRead is how many bytes of the last chunk belong to the dial; the feature
                    // step below uses it to find where the features begin inside tempBytes.
                    int maxRead = bytesRead;
                    os.write(tempBytes, 0, bytesRead);
                    int rc;
                    // Copies until totalSize bytes, header included, are in the file. Example:
                    // totalSize=1000 and a stream of 1030 bytes: after the 64-byte header the next
                    // read returns 966, of which 936 reach totalSize, so maxRead=936,
                    // bytesRead=1000 and the loop stops with 30 bytes left in tempBytes.
                    while ((rc = isDial.read(tempBytes)) > 0) {
                        // No byte of this chunk belongs to the dial, because the count already
                        // reached totalSize; maxRead=0 marks the whole chunk as feature bytes.
                        if ((int) Math.min(header.totalSize - bytesRead, rc) <= 0) {
                            maxRead = 0;
                            break;
                        } else if ((rc + bytesRead) > header.totalSize) {
                            // 把多余数据切掉
                            maxRead = (int) (header.totalSize - bytesRead);
                        } else {
                            maxRead = rc;
                        }
                        os.write(tempBytes, 0, maxRead);
                        crcCalculator.update(tempBytes, 0, maxRead);
                        bytesRead += maxRead;
                        // A partial chunk means totalSize was reached, so any further bytes are
                        // features rather than dial data.
                        if (maxRead != rc) break;
                    }
                    // A stream shorter than totalSize, or with different content, gives a CRC
                    // other than the header's and is reported as an invalid dial.
                    if (header.crc != crcCalculator.getValue()) {
                        postWorker(new Runnable() {
                            @Override
                            public void run() {
                                if (!isCurrentController(controller)) {
                                    return;
                                }
                                Log.v(TAG, "clock dial crc error");
                                notifyError(controller, new InvalidObjectException("invalid clock dial"));
                            }
                        });
                        return;
                    }


                    // Features are the tail of the last chunk after maxRead plus at most one more
                    // read. rc > 0 holds only when the loop broke on a chunk, not when the stream
                    // ended. In the example above, the 30 bytes from offset 936 become the
                    // features.
                    final byte[] features;
                    ByteArrayOutputStream baosFeatures = new ByteArrayOutputStream();
                    if (rc > 0) {
                        if (maxRead != rc) {
                            baosFeatures.write(tempBytes, maxRead, rc - maxRead);
                        }
                        if ((rc = isDial.read(tempBytes)) > 0) {
                            baosFeatures.write(tempBytes, 0, rc);
                        }
                    }
                    // More than 200 feature bytes marks the dial as invalid.
                    if (baosFeatures.size() > 200) {
                        postWorker(new Runnable() {
                            @Override
                            public void run() {
                                if (!isCurrentController(controller)) {
                                    return;
                                }
                                Log.v(TAG, "features too long");
                                notifyError(controller, new InvalidObjectException("invalid clock dial"));
                            }
                        });
                        return;
                    }
                    // An empty tail becomes null; pushDialWithBackground then keeps the round
                    // default and requirePushDial receives null features.
                    if (baosFeatures.size() > 0) {
                        features = baosFeatures.toByteArray();
                    } else {
                        features = null;
                    }
                    // The parse result is handed to the worker thread and dropped if the push was
                    // cancelled meanwhile.
                    if (callback != null) {
                        postWorker(new Runnable() {
                            @Override
                            public void run() {
                                if (!isCurrentController(controller)) {
                                    return;
                                }
                                callback.onDialParsed(controller, header, features);
                            }
                        });
                    }
                } catch (final Throwable e) {
                    // Any read, write or parse failure above ends the push with an error that
                    // wraps the cause.
                    postWorker(new Runnable() {
                        @Override
                        public void run() {
                            if (!isCurrentController(controller)) {
                                return;
                            }
                            Log.w(TAG, "pushDial: validating dial exception: " + Utils.describeThrowable(e), e);
                            notifyError(controller, new Exception("validate dial fail", e));
                        }
                    });
                } finally {
                    // The cache file stream is always closed; the dial stream only when the caller
                    // gave the pusher ownership, whether parsing succeeded or not.
                    if (os != null) {
                        try {
                            os.close();
                        } catch (Exception ignored) {
                        }
                    }
                    if (closeDial) {
                        try {
                            isDial.close();
                        } catch (Throwable ignored) {
                        }
                    }
                }
            }
        });
    }

    /**
     * Reads the 64-byte record at offset, then follows its offset field to the 8-byte image header
     * for width, height and maxSize. Positioning the channel moves the stream's read position, so
     * each read starts at the chosen place. A short read at either place throws
     * InvalidObjectException.
     */
    private ItemInfo readItemInfo(File cacheFile, long offset) throws IOException {
        FileInputStream is = null;
        try {
            is = new FileInputStream(cacheFile);
            FileChannel channel = is.getChannel();
            channel.position(offset);
            byte[] temp = new byte[64];
            int bytesRead = is.read(temp);
            if (bytesRead < 64 /*sizeof(ImageInfo)*/) throw new InvalidObjectException("invalid clock dial");
            ItemInfo itemInfo = new ItemInfo();
            itemInfo.format = ByteUtils.readUInt16(temp);
            itemInfo.type = ByteUtils.readUInt16At(temp, 2 /*offsetof(ImageInfo, type)*/);
            itemInfo.dataType = ByteUtils.readUInt16At(temp, 4 /*offsetof(ImageInfo, dataType)*/);
            itemInfo.paddingX = ByteUtils.readUInt16At(temp, 6 /*offsetof(ImageInfo, paddingX)*/);
            itemInfo.paddingY = ByteUtils.readUInt16At(temp, 8 /*offsetof(ImageInfo, paddingY)*/);
            itemInfo.reserved = ByteUtils.readUInt16At(temp, 10 /*offsetof(ImageInfo, reserved)*/);
            itemInfo.offset = ByteUtils.readUInt32At(temp, 12 /*offsetof(ImageInfo, offset)*/);
            itemInfo.dataOffset = ByteUtils.readUInt32At(temp, 16 /*offsetof(ImageInfo, dataOffset)*/);
            itemInfo.dataSize = ByteUtils.readUInt32At(temp, 20 /*offsetof(ImageInfo, dataSize)*/);
            itemInfo.colorDepth = ByteUtils.readUInt16At(temp, 24 /*offsetof(ImageInfo, colorDepth)*/);
            // The image header lives at the record's offset field; pushDialWithBackground later
            // writes the new image starting at this same position.
            channel.position(itemInfo.offset);
            bytesRead = is.read(temp, 0, 8 /*sizeof(ImageHeader)*/);
            if (bytesRead < 8 /*sizeof(ImageHeader)*/) throw new InvalidObjectException("invalid clock dial");
            itemInfo.width = ByteUtils.readUInt16(temp);
            itemInfo.height = ByteUtils.readUInt16At(temp, 2 /*offsetof(ImageHeader, height)*/);
            itemInfo.maxSize = ByteUtils.readUInt32At(temp, 4 /*offsetof(ImageHeader, maxSize)*/);
            return itemInfo;
        } finally {
            // Closed quietly on both success and failure, so a close error cannot replace the
            // result or the original exception.
            StreamUtils.closeQuietly((Closeable) is);
        }
    }

    /**
     * Scales and centre-crops to the slot size, then encodes in the colour mode named by the
     * dial's format with a header added; callers subtract the 8 header bytes before comparing with
     * the slot's maxSize.
     */
    private byte[] encodeBitmap(Bitmap background, int width, int height, int format) throws Throwable {
        Bitmap scaledBitmap = scaleBitmap(background, width, height);
        ColorMode colorMode = ColorMode.fromValue(format);
        BitmapConverter bitmapConverter = new BitmapConverter(scaledBitmap, true/*addHeader*/, 0);
        return bitmapConverter.encode(colorMode);
    }

    /**
     * Dial-only push: the cached file is sent unchanged, so the header's dial id and the trailing
     * features go straight on to the device queries.
     */
    private void pushDialWithCallback(ClockDialPushController controller, InputStream isDial, boolean closeDial, final boolean enableDial, final boolean deleteBackground) {
        pushDialFile(controller, isDial, closeDial, new DialParseCallback() {
            @Override
            public void onDialParsed(ClockDialPushController controller, final DialHeader dialHeader, final byte[] features) {
                pushDialPreparing(controller, dialHeader.dialId, features, enableDial, deleteBackground);
            }
        });
    }

    /**
     * Reports the preparing stage, then starts the device query chain with no pending error.
     */
    private void pushDialPreparing(final ClockDialPushController controller, int dialId, byte[] features, boolean enableDial, boolean deleteBackground) {
        if (!isCurrentController(controller)) return;
        Log.i(TAG, "pushDial: pushDialPreparing: dialId=" + dialId + " dialSize=" + controller.cacheFile.length());
        notifyPreparing(controller);
        fetchDialStatus(controller, dialId, features, enableDial, deleteBackground, null /*requirePushDialThrowable*/);
    }

    /**
     * First step of the device query chain, and the point the chain restarts from after a dial is
     * deleted or the device refuses for lack of space. requirePushDialThrowable travels unchanged
     * to checkSpace; when set it forces a delete attempt and becomes the error if nothing can be
     * deleted. A reply without parsed data is treated as an unsupported device.
     */
    private void fetchDialStatus(final ClockDialPushController controller, final int dialId, final byte[] features, final boolean enableDial, final boolean deleteBackground, final Throwable requirePushDialThrowable) {
        if (!isCurrentController(controller)) return;
        Log.i(TAG, "pushDial: pushDialPreparingGetStatus: dialId=" + dialId + " dialSize=" + controller.cacheFile.length() + ", requirePushDialThrowable=" + requirePushDialThrowable);
        DeviceCommands.of(this).customClockDialGetStatus().target(connection).highPriority(false).enqueue(new ResponseCallback<DialInfo.DialSupport>() {
            @Override
            public void onRepliesWithData(BluetoothLeDevice device, LeDeviceConnection connection, PacketSendTask task, List<Packet> replies, final DialInfo.DialSupport dialSupport) {
                Log.i(TAG, "pushDial: pushDialPreparingGetStatus: customClockDialGetStatus: " + dialSupport);
                // A reply that did not parse into status data counts as an invalid response.
                if (dialSupport == null) {
                    Log.w(TAG, "pushDial: pushDialPreparingGetStatus: customClockDialGetStatus: device invalid response");
                    notifyError(controller, new Exception("invalid response from device"));
                    return;
                }
                // Devices that do not accept custom dials end the push here.
                if (!dialSupport.supportCustom) {
                    Log.i(TAG, "pushDial: pushDialPreparingGetStatus: customClockDialGetStatus: device response unsupported");
                    notifyError(controller, new UnsupportedOperationException("device response unsupported"));
                    return;
                }
                fetchDialIdList(controller, dialId, features, enableDial, deleteBackground, requirePushDialThrowable, dialSupport);
            }

            @Override
            public void onReplies(BluetoothLeDevice device, LeDeviceConnection connection, PacketSendTask task, List<Packet> replies) {
                Log.w(TAG, "pushDial: pushDialPreparingGetStatus: customClockDialGetStatus: onUnsupported");
                notifyError(controller, new UnsupportedOperationException("this device unsupported"));
            }

            @Override
            public void onError(BluetoothLeDevice device, LeDeviceConnection connection, PacketSendTask task, Throwable t) {
                Log.w(TAG, "pushDial: pushDialPreparingGetStatus: customClockDialGetStatus: onFailure: " + Utils.describeThrowable(t));
                notifyError(controller, t);
            }
        });
    }

    /**
     * Asks for the device's custom and preset dial ids and passes them, together with the status,
     * on to the space check.
     */
    private void fetchDialIdList(final ClockDialPushController controller, final int dialId, final byte[] features, final boolean enableDial, final boolean deleteBackground, final Throwable requirePushDialThrowable, final DialInfo.DialSupport dialSupport) {
        if (!isCurrentController(controller)) return;
        DeviceCommands.of(this).customClockDialGetDialIdList().target(connection).highPriority(false).enqueue(new ResponseCallback<DialInfo.DialPresets>() {
            @Override
            public void onRepliesWithData(BluetoothLeDevice device, LeDeviceConnection connection, PacketSendTask task, List<Packet> replies, final DialInfo.DialPresets dialIdList) {
                Log.i(TAG, "pushDial: pushDialPreparingGetDialIdList: customClockDialGetDialIdList: " + dialIdList);
                if (dialIdList == null) {
                    Log.w(TAG, "pushDial: pushDialPreparingGetDialIdList: customClockDialGetDialIdList: device invalid response");
                    notifyError(controller, new Exception("invalid response from device"));
                    return;
                }
                checkSpaceAndCompat(controller, dialId, features, enableDial, deleteBackground, requirePushDialThrowable, dialSupport, dialIdList);
            }

            @Override
            public void onReplies(BluetoothLeDevice device, LeDeviceConnection connection, PacketSendTask task, List<Packet> replies) {
                Log.w(TAG, "pushDial: pushDialPreparingGetDialIdList: customClockDialGetDialIdList: onUnsupported");
                notifyError(controller, new UnsupportedOperationException("this device unsupported"));
            }

            @Override
            public void onError(BluetoothLeDevice device, LeDeviceConnection connection, PacketSendTask task, Throwable t) {
                Log.w(TAG, "pushDial: pushDialPreparingGetDialIdList: customClockDialGetDialIdList: onFailure: " + Utils.describeThrowable(t));
                notifyError(controller, t);
            }
        });
    }

    /**
     * Requires at least two custom rooms, since chooseRoomAndPush reads customIds[0] and
     * customIds[1], then fetches the compatibility data whose freeSpace checkSpace compares with
     * the cache file's length.
     */
    private void checkSpaceAndCompat(final ClockDialPushController controller, final int dialId, final byte[] features, final boolean enableDial, final boolean deleteBackground, final Throwable requirePushDialThrowable, final DialInfo.DialSupport dialSupport, final DialInfo.DialPresets dialIdList) {
        if (!isCurrentController(controller)) return;
        Log.d(TAG, "pushDial: pushDialPreparingCheckSpaceGetCompatInfo: current dialId=" + dialSupport.currentDialId + " push dialId=" + dialId);
        Log.d(TAG, "pushDial: pushDialPreparingCheckSpaceGetCompatInfo: dialIdList: " + dialIdList);
        if (dialIdList == null || dialIdList.customIds.length < 2) {
            Log.w(TAG, "pushDial: pushDialPreparingCheckSpaceGetCompatInfo: dial room not enough");
            notifyError(controller, new Exception("dial room not enough"));
            return;
        }
        DeviceCommands.of(this).customClockDialGetCompatInfo().target(connection).highPriority(false).enqueue(new ResponseCallback<DialInfo.DialHeader>() {
            @Override
            public void onRepliesWithData(BluetoothLeDevice device, LeDeviceConnection connection, PacketSendTask task, List<Packet> replies, final DialInfo.DialHeader customCompat) {
                Log.i(TAG, "pushDial: pushDialPreparingCheckSpaceGetCompatInfo: customClockDialGetCompatInfo: " + customCompat);
                if (customCompat == null) {
                    Log.w(TAG, "pushDial: pushDialPreparingCheckSpaceGetCompatInfo: customClockDialGetCompatInfo: device invalid response");
                    notifyError(controller, new Exception("invalid response from device"));
                    return;
                }
                checkSpace(controller, dialId, features, enableDial, deleteBackground, requirePushDialThrowable, dialSupport, dialIdList, customCompat);
            }

            @Override
            public void onReplies(BluetoothLeDevice device, LeDeviceConnection connection, PacketSendTask task, List<Packet> replies) {
                Log.w(TAG, "pushDial: pushDialPreparingCheckSpaceGetCompatInfo: customClockDialGetCompatInfo: onUnsupported");
                notifyError(controller, new UnsupportedOperationException("this device unsupported"));
            }

            @Override
            public void onError(BluetoothLeDevice device, LeDeviceConnection connection, PacketSendTask task, Throwable t) {
                Log.w(TAG, "pushDial: pushDialPreparingCheckSpaceGetCompatInfo: customClockDialGetCompatInfo: onFailure: " + Utils.describeThrowable(t));
                notifyError(controller, t);
            }
        });
    }

    /**
     * Pushes directly when freeSpace is at least the cache file's length and no earlier refusal is
     * pending. Otherwise a dial must go: freeSpace=300000 with a 350000-byte file, or any pending
     * requirePushDialThrowable, leads to deleteDialForSpace if some custom id is non-zero. With
     * all custom ids zero there is nothing to free, and the pending error or a storage IOException
     * ends the push.
     */
    private void checkSpace(final ClockDialPushController controller, final int dialId, final byte[] features, final boolean enableDial, final boolean deleteBackground, final Throwable requirePushDialThrowable, final DialInfo.DialSupport dialSupport, final DialInfo.DialPresets dialIdList, DialInfo.DialHeader customCompat) {
        if (customCompat.freeSpace < controller.cacheFile.length() || requirePushDialThrowable != null) {
            if (requirePushDialThrowable != null) {
                Log.i(TAG, "pushDial: pushDialPreparingCheckSpace: requirePushDial not enough storage space");
            } else {
                Log.i(TAG, "pushDial: pushDialPreparingCheckSpace: device free space less than dial");
            }
            // 不够空间，看看是否能删除其中一个
            boolean canDelete = false;
            for (int customId : dialIdList.customIds) {
                if (customId != 0) {
                    canDelete = true;
                    break;
                }
            }
            if (!canDelete) {
                Log.w(TAG, "pushDial: pushDialPreparingCheckSpace: device space too small");
                if (requirePushDialThrowable != null) {
                    notifyError(controller, requirePushDialThrowable);
                } else {
                    notifyError(controller, new IOException("device not enough storage space"));
                }
                return;
            }
            deleteDialForSpace(controller, dialId, features, enableDial, deleteBackground, requirePushDialThrowable, dialSupport, dialIdList);
            return;
        }
        chooseRoomAndPush(controller, dialId, features, enableDial, deleteBackground, dialSupport, dialIdList);
    }

    /**
     * Picks the first non-zero custom id that is not the current dial for deletion; switchToDialId
     * keeps the first non-zero id. Example: customIds {7, 9} with current 7 deletes 9 directly.
     * With {7, 0} and current 7 the only candidate is in use, so the device first switches to
     * presetIds[0] and dial 7 is deleted afterwards.
     */
    private void deleteDialForSpace(final ClockDialPushController controller, final int dialId, final byte[] features, final boolean enableDial, final boolean deleteBackground, final Throwable requirePushDialThrowable, final DialInfo.DialSupport dialSupport, final DialInfo.DialPresets dialIdList) {
        int deleteDialId = 0, switchToDialId = 0;
        for (int customId : dialIdList.customIds) {
            if (customId == 0) {
                // ignore
            } else {
                if (switchToDialId == 0) {
                    switchToDialId = customId;
                }
                if (dialSupport.currentDialId != customId) {
                    deleteDialId = customId;
                    break;
                }
            }
        }
        // switchToDialId stays zero only when every custom id is zero, which leaves nothing to
        // delete.
        if (switchToDialId == 0) {
            Log.w(TAG, "pushDial: pushDialPreparingCheckSpaceDelete: device space too small");
            notifyError(controller, new IOException("device not enough storage space"));
        } else if (deleteDialId == 0) {
            // The dial to delete is the one in use; its id is captured for the delete that follows
            // the switch.
            final int previewCurrentId = switchToDialId;
            // 要删除的dialid是当前正在使用的dialid，先尝试切换到 preset[0]，然后再删除上面缓存的dialid
            DeviceCommands.of(this).customClockDialSwitchTo(dialIdList.presetIds[0]).target(connection).highPriority(false).enqueue(new ResponseCallback<Integer>() {
                @Override
                public void onRepliesWithData(BluetoothLeDevice device, LeDeviceConnection connection, PacketSendTask task, List<Packet> replies, final Integer switchToResult) {
                    Log.i(TAG, "pushDial: pushDialPreparingCheckSpaceDelete: customClockDialSwitchTo preset[0]=" + dialIdList.presetIds[0] + ": " + switchToResult);
                    if (switchToResult == null) {
                        notifyError(controller, new Exception("invalid response from device"));
                    } else {
                        // A failed switch is only logged; the delete is still tried and its own
                        // result decides how the push goes on.
                        if (switchToResult != 1) {
                            // switchTo fail, 不管，尝试直接删除上面缓存的那个
                            Log.w(TAG, "pushDial: pushDialPreparingCheckSpaceDelete: customClockDialSwitchTo preset[0]=" + dialIdList.presetIds[0] + ": fail, try delete force");
                        }
                        deleteDialThenPush(controller, dialId, features, enableDial, deleteBackground, requirePushDialThrowable, previewCurrentId);
                    }
                }

                @Override
                public void onReplies(BluetoothLeDevice device, LeDeviceConnection connection, PacketSendTask task, List<Packet> replies) {
                    Log.w(TAG, "pushDial: pushDialPreparingCheckSpaceDelete: customClockDialSwitchTo preset[0]=" + dialIdList.presetIds[0] + ": onUnsupported");
                    notifyError(controller, new UnsupportedOperationException("this device unsupported"));
                }

                @Override
                public void onError(BluetoothLeDevice device, LeDeviceConnection connection, PacketSendTask task, Throwable t) {
                    Log.w(TAG, "pushDial: pushDialPreparingCheckSpaceDelete: customClockDialSwitchTo preset[0]=" + dialIdList.presetIds[0] + ": onFailure: " + Utils.describeThrowable(t));
                    notifyError(controller, t);
                }
            });
        } else {
            deleteDialThenPush(controller, dialId, features, enableDial, deleteBackground, requirePushDialThrowable, deleteDialId);
        }
    }

    /**
     * Deletes deleteDialId. On result 1 the chain restarts at fetchDialStatus with no pending
     * error, so status, rooms and free space are all read again. Any other result ends the push
     * with the pending error if there is one, else with a storage IOException.
     */
    private void deleteDialThenPush(final ClockDialPushController controller, final int dialId, final byte[] features, final boolean enableDial, final boolean deleteBackground, final Throwable requirePushDialThrowable, final int deleteDialId) {
        DeviceCommands.of(this).customClockDialDeleteDial(deleteDialId).target(connection).highPriority(false).enqueue(new ResponseCallback<Integer>() {
            @Override
            public void onRepliesWithData(BluetoothLeDevice device, LeDeviceConnection connection, PacketSendTask task, List<Packet> replies, final Integer deleteDialResult) {
                Log.i(TAG, "pushDial: pushDialPreparingCheckSpaceDelete: customClockDialDeleteDial(" + deleteDialId + "): " + deleteDialResult);
                if (deleteDialResult == null) {
                    notifyError(controller, new Exception("invalid response from device"));
                } else if (deleteDialResult == 1) {
                    fetchDialStatus(controller, dialId, features, enableDial, deleteBackground, null /*requirePushDialThrowable*/);
                } else {
                    if (requirePushDialThrowable != null) {
                        notifyError(controller, requirePushDialThrowable);
                    } else {
                        notifyError(controller, new IOException("device not enough storage space"));
                    }
                }
            }

            @Override
            public void onReplies(BluetoothLeDevice device, LeDeviceConnection connection, PacketSendTask task, List<Packet> replies) {
                Log.w(TAG, "pushDial: pushDialPreparingCheckSpaceDelete: customClockDialDeleteDial(" + deleteDialId + "): onUnsupported");
                notifyError(controller, new UnsupportedOperationException("this device unsupported"));
            }

            @Override
            public void onError(BluetoothLeDevice device, LeDeviceConnection connection, PacketSendTask task, Throwable t) {
                Log.w(TAG, "pushDial: pushDialPreparingCheckSpaceDelete: customClockDialDeleteDial(" + deleteDialId + "): onFailure: " + Utils.describeThrowable(t));
                notifyError(controller, t);
            }
        });
    }

    /**
     * Chooses room 0 or 1 for the new dial. Room 1 is used when room 0 is occupied and either room
     * 1 is free or room 0 holds the current dial; otherwise room 0. Examples with the pushed id
     * not yet stored: {0,0} pushes to room 0; {5,0} pushes to room 1; {5,8} with current 5 deletes
     * 8 first; {5,8} with current 8 deletes 5 first. The other room's id is passed on as the dial
     * to remove after switching.
     */
    private void chooseRoomAndPush(ClockDialPushController controller, int dialId, byte[] features, boolean enableDial, boolean deleteBackground, DialInfo.DialSupport dialSupport, DialInfo.DialPresets dialIdList) {
        boolean firstRoomUsed = dialIdList.customIds[0] != 0;
        boolean keepFirstRoom = firstRoomUsed && (dialIdList.customIds[1] == 0 || dialIdList.customIds[0] == dialSupport.currentDialId);
        int useRoom = keepFirstRoom ? 1 : 0;
        int usedDialId = dialIdList.customIds[useRoom];
        // useRoom ^ 1 selects the other room: 0 gives 1 and 1 gives 0.
        int maybeCurrentDialId = dialIdList.customIds[useRoom ^ 1];

        // 检查是否已在列表中
        boolean dialAlreadyInList = false;
        // An id the device already stores is changed by markDialIdAndPush so the new copy gets a
        // different id; the room then goes through the same delete-or-push choice.
        for (int customId : dialIdList.customIds) {
            if (customId == dialId) {
                dialAlreadyInList = true;
                break;
            }
        }
        // Example: pushing 5 while customIds is {5,0}: room 1 is free, the file's id becomes
        // 0x80000005, and when enableDial is set, dial 5 in room 0 is deleted after the switch.
        if (dialAlreadyInList) {
            final int chooseRoom = useRoom;
            markDialIdAndPush(controller, dialId, new DialIdCallback() {
                @Override
                public void onDialIdReady(ClockDialPushController controller, int markedDialId) {
                    if (usedDialId != 0) {
                        Log.i(TAG, "pushDial: room(" + chooseRoom + ") already used by " + usedDialId + ", need delete first");
                        deleteDialBeforePush(controller, usedDialId, markedDialId, features, enableDial, deleteBackground);
                    } else {
                        Log.i(TAG, "pushDial: begin push " + markedDialId + "(" + (markedDialId & 0x7FFFFFFF) + ") to room " + chooseRoom);
                        requirePushDial(controller, chooseRoom, markedDialId, features, maybeCurrentDialId, enableDial, deleteBackground);
                    }
                }
            });
            return;
        }
        // When the chosen room is occupied its dial is deleted and the whole chain restarts, so
        // the next pass finds the room free.
        if (usedDialId != 0) {
            Log.i(TAG, "pushDial: room(" + useRoom + ") already used by " + usedDialId + ", need delete first");
            deleteDialBeforePush(controller, usedDialId, dialId, features, enableDial, deleteBackground);
        } else {
            Log.i(TAG, "pushDial: begin push " + dialId + " to room " + useRoom);
            requirePushDial(controller, useRoom, dialId, features, maybeCurrentDialId, enableDial, deleteBackground);
        }
    }

    /**
     * On BackgroundExecutor, toggles the top bit of the dial id, writes it into the cached header
     * at offset 40, recomputes the CRC, then hands the new id to the callback on the worker
     * thread. Example: 0x00000005 becomes 0x80000005, and 0x80000005 becomes 0x00000005, so
     * repeated pushes of one dial alternate between the two ids.
     */
    private void markDialIdAndPush(final ClockDialPushController controller, final int _dialId, final DialIdCallback callback) {
        // 在工作线程执行 修改 dialId 操作
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                int markedDialId = _dialId & 0x7FFFFFFF;
                if (markedDialId == _dialId) {
                    // dialId 最高位为0时，把最高位置为1
                    markedDialId |= 0x80000000;
                }
                final int dialId = markedDialId;
                RandomAccessFile rwFile = null;
                try {
                    rwFile = new RandomAccessFile(controller.cacheFile, "rwd");
                    // 修改dialId到文件头
                    byte[] buffer = new byte[8192];
                    ByteUtils.writeUInt32(buffer, dialId);
                    rwFile.seek(40 /*offsetof(DialHeader, dialId)*/);
                    rwFile.write(buffer, 0, 4 /*sizeof(DialHeader.dialId)*/);
                    // 重新计算CRC后更新到文件头
                    rwFile.seek(4);
                    CrcCalculator crcCalculator = new CrcCalculator();
                    int bytesRead;
                    while ((bytesRead = rwFile.read(buffer)) > 0) {
                        crcCalculator.update(buffer, 0, bytesRead);
                    }
                    ByteUtils.writeUInt32(buffer, crcCalculator.getValue());
                    rwFile.seek(0); // offsetof(DialHeader, crc) == 0
                    rwFile.write(buffer, 0, 4);
                    rwFile.close();
                    if (callback != null) {
                        postWorker(new Runnable() {
                            @Override
                            public void run() {
                                if (!isCurrentController(controller)) {
                                    return;
                                }
                                callback.onDialIdReady(controller, dialId);
                            }
                        });
                    }
                } catch (final Throwable e) {
                    postWorker(new Runnable() {
                        @Override
                        public void run() {
                            if (!isCurrentController(controller)) {
                                return;
                            }
                            Log.w(TAG, "pushDial: preparing dial file exception: " + Utils.describeThrowable(e), e);
                            notifyError(controller, new Exception("prepare dial file fail", e));
                        }
                    });
                } finally {
                    StreamUtils.closeQuietly(rwFile);
                }
            }
        });
    }

    /**
     * Activates the pushed dial. On result 1 progress reaches 100, then the replaced dial and, if
     * asked, the background are deleted. The success flag leaves the success report to one place:
     * when a replaced dial is deleted, its reply reports success and the background delete stays
     * silent. Example: replacedDialId=5 and deleteBackground=true send both deletes, and only
     * deleteDialAfterPush calls notifySuccess.
     */
    private void switchToDial(final ClockDialPushController controller, int dialId, final int replacedDialId, final boolean deleteBackground) {
        if (!isCurrentController(controller)) return;
        DeviceCommands.of(this).customClockDialSwitchTo(dialId).target(connection).highPriority(false).enqueue(new ResponseCallback<Integer>() {
            @Override
            public void onRepliesWithData(BluetoothLeDevice device, LeDeviceConnection connection, PacketSendTask task, List<Packet> replies, final Integer switchToResult) {
                Log.i(TAG, "pushDial: switchToDialDirectly: customClockDialSwitchTo: " + switchToResult);
                if (switchToResult == null) {
                    notifyError(controller, new Exception("invalid response from device"));
                } else {
                    // Result codes as the other dial commands here read them: 1 done, 2 dial
                    // already in use, 3 not enough storage, anything else unknown.
                    switch (switchToResult) {
                        case 1:
                            notifyProgress(controller, 100);
                            boolean success = true;
                            if (replacedDialId != 0) {
                                deleteDialAfterPush(controller, replacedDialId);
                                success = false;
                            }
                            if (deleteBackground) {
                                deleteBackgroundAfterPush(controller, success);
                            } else if (success) {
                                notifySuccess(controller);
                            }
                            break;
                        case 2:
                            notifyError(controller, new Exception("this clock dial already in use"));
                            break;
                        case 3:
                            notifyError(controller, new Exception("device not enough storage space"));
                            break;
                        default:
                            notifyError(controller, new Exception("unknown error"));
                            break;
                    }
                }
            }

            @Override
            public void onReplies(BluetoothLeDevice device, LeDeviceConnection connection, PacketSendTask task, List<Packet> replies) {
                Log.w(TAG, "pushDial: switchToDialDirectly: customClockDialSwitchTo: onUnsupported");
                notifyError(controller, new UnsupportedOperationException("this device unsupported"));
            }

            @Override
            public void onError(BluetoothLeDevice device, LeDeviceConnection connection, PacketSendTask task, Throwable t) {
                Log.w(TAG, "pushDial: switchToDialDirectly: customClockDialSwitchTo: onFailure: " + Utils.describeThrowable(t));
                notifyError(controller, t);
            }
        });
    }

    /**
     * Frees an occupied room before pushing. On result 1 the chain restarts at fetchDialStatus
     * with dialIdMarked, which is the toggled id when the pushed dial was already stored, so the
     * room choice is made again on fresh device data.
     */
    private void deleteDialBeforePush(final ClockDialPushController controller, int dialId, final int dialIdMarked, final byte[] features, final boolean enableDial, final boolean deleteBackground) {
        DeviceCommands.of(this).customClockDialDeleteDial(dialId).target(connection).highPriority(false).enqueue(new ResponseCallback<Integer>() {
            @Override
            public void onRepliesWithData(BluetoothLeDevice device, LeDeviceConnection connection, PacketSendTask task, List<Packet> replies, final Integer deleteDialResult) {
                Log.i(TAG, "pushDial: deleteDialBeforePush: customClockDialDeleteDial: " + deleteDialResult);
                if (deleteDialResult == null) {
                    notifyError(controller, new Exception("invalid response from device"));
                } else {
                    switch (deleteDialResult) {
                        case 1:
                            fetchDialStatus(controller, dialIdMarked, features, enableDial, deleteBackground, null /*requirePushDialThrowable*/);
                            break;
                        case 2:
                            notifyError(controller, new Exception("this clock dial already in use"));
                            break;
                        case 3:
                            notifyError(controller, new Exception("device not enough storage space"));
                            break;
                        default:
                            notifyError(controller, new Exception("unknown error"));
                            break;
                    }
                }
            }

            @Override
            public void onReplies(BluetoothLeDevice device, LeDeviceConnection connection, PacketSendTask task, List<Packet> replies) {
                Log.w(TAG, "pushDial: deleteDialBeforePush: customClockDialDeleteDial: onUnsupported");
                notifyError(controller, new UnsupportedOperationException("this device unsupported"));
            }

            @Override
            public void onError(BluetoothLeDevice device, LeDeviceConnection connection, PacketSendTask task, Throwable t) {
                Log.w(TAG, "pushDial: deleteDialBeforePush: customClockDialDeleteDial: onFailure: " + Utils.describeThrowable(t));
                notifyError(controller, t);
            }
        });
    }

    /**
     * Reserves room saveToRoom for a file of the cache file's length, sending the feature bytes
     * along. Result 1 starts the data transfer; result 3 goes back to fetchDialStatus with a
     * pending error, so checkSpace tries to delete a dial even if the reported freeSpace looked
     * large enough, and reports that error if none can be deleted.
     */
    private void requirePushDial(final ClockDialPushController controller, int saveToRoom, final int dialId, byte[] features, final int dialToDelete, final boolean enableDial, final boolean deleteBackground) {
        if (!isCurrentController(controller)) return;
        DeviceCommands.of(this).customClockDialRequirePushDial(saveToRoom, controller.cacheFile.length(), features).target(connection).highPriority(false).enqueue(new ResponseCallback<Integer>() {
            @Override
            public void onRepliesWithData(BluetoothLeDevice device, LeDeviceConnection connection, PacketSendTask task, List<Packet> replies, final Integer presetResult) {
                Log.i(TAG, "pushDial: requirePushDial: customClockDialRequirePushDial: " + presetResult);
                if (presetResult == null) {
                    notifyError(controller, new Exception("invalid response from device"));
                } else {
                    switch (presetResult) {
                        case 1:
                            // 设置成功，开始推表盘数据
                            pushFlashData(controller, dialId, dialToDelete, enableDial, deleteBackground);
                            break;
                        case 2:
                            notifyError(controller, new Exception("this clock dial already in use"));
                            break;
                        case 3:
                            Log.i(TAG, "pushDial: requirePushDial: customClockDialRequirePushDial: device not enough storage space");
                            fetchDialStatus(controller, dialId, features, enableDial, deleteBackground, new Exception("device not enough storage space"));
                            break;
                        default:
                            notifyError(controller, new Exception("unknown error"));
                            break;
                    }
                }
            }

            @Override
            public void onReplies(BluetoothLeDevice device, LeDeviceConnection connection, PacketSendTask task, List<Packet> replies) {
                Log.w(TAG, "pushDial: requirePushDial: customClockDialRequirePushDial: onUnsupported");
                notifyError(controller, new UnsupportedOperationException("this device unsupported"));
            }

            @Override
            public void onError(BluetoothLeDevice device, LeDeviceConnection connection, PacketSendTask task, Throwable t) {
                Log.w(TAG, "pushDial: requirePushDial: customClockDialRequirePushDial: onFailure: " + Utils.describeThrowable(t));
                notifyError(controller, t);
            }
        });
    }

    /**
     * Removes the dial the new one replaced. The new dial is already on the device and active, so
     * every outcome, failure included, ends in success.
     */
    private void deleteDialAfterPush(final ClockDialPushController controller, int replacedDialId) {
        if (!isCurrentController(controller)) return;
        DeviceCommands.of(this).customClockDialDeleteDial(replacedDialId).target(connection).highPriority(false).enqueue(new ResponseCallback<Integer>() {
            @Override
            public void onRepliesWithData(BluetoothLeDevice device, LeDeviceConnection connection, PacketSendTask task, List<Packet> replies, final Integer deleteDialResult) {
                Log.i(TAG, "pushDial: deleteDialAfterPush: customClockDialDeleteDial: " + deleteDialResult);
                notifySuccess(controller);
            }

            @Override
            public void onReplies(BluetoothLeDevice device, LeDeviceConnection connection, PacketSendTask task, List<Packet> replies) {
                Log.i(TAG, "pushDial: deleteDialAfterPush: customClockDialDeleteDial: onUnsupported");
                notifySuccess(controller);
            }

            @Override
            public void onError(BluetoothLeDevice device, LeDeviceConnection connection, PacketSendTask task, Throwable t) {
                Log.i(TAG, "pushDial: deleteDialAfterPush: customClockDialDeleteDial: onFailure: " + Utils.describeThrowable(t));
                notifySuccess(controller);
            }
        });
    }

    /**
     * Sends the background delete after a successful switch. success is false when
     * deleteDialAfterPush reports success instead, so the push is not reported twice.
     */
    private void deleteBackgroundAfterPush(final ClockDialPushController controller, final boolean success) {
        if (!isCurrentController(controller)) return;
        DeviceCommands.of(this).customClockDialDeleteBackground().target(connection).highPriority(false).enqueue(new ResponseCallback<Integer>() {
            @Override
            public void onRepliesWithData(BluetoothLeDevice device, LeDeviceConnection connection, PacketSendTask task, List<Packet> replies, final Integer deleteBackgroundResult) {
                Log.i(TAG, "pushDial: deleteBackgroundAfterDialPush: customClockDialDeleteBackground: " + deleteBackgroundResult);
                if (success) {
                    notifySuccess(controller);
                }
            }

            @Override
            public void onReplies(BluetoothLeDevice device, LeDeviceConnection connection, PacketSendTask task, List<Packet> replies) {
                Log.i(TAG, "pushDial: deleteBackgroundAfterDialPush: customClockDialDeleteBackground: onUnsupported");
                if (success) {
                    notifySuccess(controller);
                }
            }

            @Override
            public void onError(BluetoothLeDevice device, LeDeviceConnection connection, PacketSendTask task, Throwable t) {
                Log.i(TAG, "pushDial: deleteBackgroundAfterDialPush: customClockDialDeleteBackground: onFailure: " + Utils.describeThrowable(t));
                if (success) {
                    notifySuccess(controller);
                }
            }
        });
    }

    /**
     * Streams the cache file to the device through connection.pushFlashData and keeps the returned
     * controller on the push controller while the transfer runs. dialId 0 marks a background push,
     * which changes the log label, the progress scale and the final step. The file stream is
     * handed over with closeInput set and is closed here only if starting the transfer throws.
     */
    private void pushFlashData(final ClockDialPushController controller, final int dialId, final int replacedDialId, final boolean enableDial, final boolean deleteBackground) {
        if (!isCurrentController(controller)) return;
        final String label = dialId != 0 ? "pushDial" : "pushBackground";
        InputStream is = null;
        try {
            is = new FileInputStream(controller.cacheFile);
            controller.flashDataController = connection.pushFlashData(3, 1, is, true/*closeInput*/,
                    0L, null, null,
                    new PushFlashDataCallback() {
                        // Starts at 0, so a first progress value of 0 is not reported.
                        int lastProgress;

                        @Override
                        public void onPrePush(PushFlashDataController flashController, long totalSize, long finalSize) {
                            Log.v(TAG, label + ": pushFlash: onPrePush: push data size: " + totalSize + " -> " + finalSize);
                        }

                        // 处理进度
                        @Override
                        public void onProgress(PushFlashDataController flashController, int totalBlocks, int sentBlocks, long totalBytes, long sentBytes) {
                            // Dials map progress to 0..99, which leaves 100 for switchToDial;
                            // backgrounds use 0..100. Example: 50 of 200 blocks gives 24 for a
                            // dial and 25 for a background. Only changed values are reported.
                            int progress = dialId != 0 ? sentBlocks * 99 / totalBlocks : (sentBlocks * 100 / totalBlocks);
                            if (progress != lastProgress) {
                                lastProgress = progress;
                                notifyProgress(controller, progress);
                            }
                        }

                        @Override
                        public void onCancelled(PushFlashDataController flashController) {
                            // Cancellation is reported by cancel() through notifyCancelled; here
                            // only the transfer handle is cleared.
                            if (!isCurrentController(controller)) return;
                            Log.v(TAG, label + ": pushFlash: onCancelled");
                            controller.flashDataController = null;
                        }

                        @Override
                        public void onSuccess(PushFlashDataController flashController) {
                            if (!isCurrentController(controller)) return;
                            controller.flashDataController = null;
                            Log.i(TAG, label + ": pushFlash: onSuccess");
                            // A dial is activated only when enableDial is set; otherwise the push
                            // succeeds as soon as the data is on the device. A background has no
                            // activation step.
                            if (dialId != 0) {
                                // 切换到新表盘
                                if (enableDial) {
                                    switchToDial(controller, dialId, replacedDialId, deleteBackground);
                                } else {
                                    notifySuccess(controller);
                                }
                            } else {
                                notifySuccess(controller);
                            }
                        }

                        @Override
                        public void onError(PushFlashDataController flashController, Throwable t) {
                            if (!isCurrentController(controller)) return;
                            controller.flashDataController = null;
                            Log.w(TAG, label + ": pushFlash: onError: " + Utils.describeThrowable(t));
                            notifyError(controller, t);
                        }
                    }, false);
        } catch (Throwable e) {
            Log.w(TAG, label + ": pushFlash: " + e, e);
            // The transfer did not take over the stream, so it is closed here before the error is
            // reported.
            if (is != null) {
                try {
                    is.close();
                } catch (Throwable ignored) {
                }
            }
            notifyError(controller, e);
        }
    }

    /**
     * Background-only path: checks that the device supports changing its background, then asks for
     * the background's required size and colour mode.
     */
    private void pushBackground(final ClockDialPushController controller, final Bitmap background) {
        if (!isCurrentController(controller)) return;
        notifyPreparing(controller);
        DeviceCommands.of(this).customClockDialGetStatus().target(connection).highPriority(false).enqueue(new ResponseCallback<DialInfo.DialSupport>() {
            @Override
            public void onRepliesWithData(BluetoothLeDevice device, LeDeviceConnection connection, PacketSendTask task, List<Packet> replies, final DialInfo.DialSupport dialSupport) {
                Log.i(TAG, "pushBackground: customClockDialGetStatus: " + dialSupport);
                if (dialSupport == null) {
                    Log.w(TAG, "pushBackground: customClockDialGetStatus: device invalid response");
                    notifyError(controller, new Exception("invalid response from device"));
                    return;
                }
                if (!dialSupport.supportChangeBackground) {
                    Log.i(TAG, "pushBackground: customClockDialGetStatus: device response unsupported");
                    notifyError(controller, new UnsupportedOperationException("device response unsupported"));
                    return;
                }
                checkBackgroundCompat(controller, background, dialSupport);
            }

            @Override
            public void onReplies(BluetoothLeDevice device, LeDeviceConnection connection, PacketSendTask task, List<Packet> replies) {
                Log.w(TAG, "pushBackground: customClockDialGetStatus: onUnsupported");
                notifyError(controller, new UnsupportedOperationException("this device unsupported"));
            }

            @Override
            public void onError(BluetoothLeDevice device, LeDeviceConnection connection, PacketSendTask task, Throwable t) {
                Log.w(TAG, "pushBackground: customClockDialGetStatus: onFailure: " + Utils.describeThrowable(t));
                notifyError(controller, t);
            }
        });
    }

    /**
     * The returned image info supplies width, height, colour mode and maxSize for the encoding and
     * the size check.
     */
    private void checkBackgroundCompat(final ClockDialPushController controller, final Bitmap background, final DialInfo.DialSupport dialSupport) {
        if (!isCurrentController(controller)) return;
        DeviceCommands.of(this).customClockDialGetBackgroundCompatInfo().target(connection).highPriority(false).enqueue(new ResponseCallback<DialInfo.ImageInfo>() {
            @Override
            public void onRepliesWithData(BluetoothLeDevice device, LeDeviceConnection connection, PacketSendTask task, List<Packet> replies, final DialInfo.ImageInfo imgInfo) {
                Log.i(TAG, "pushBackground: customClockDialGetBackgroundCompatInfo: " + imgInfo);
                if (imgInfo == null) {
                    Log.w(TAG, "pushBackground: customClockDialGetBackgroundCompatInfo: device invalid response");
                    notifyError(controller, new Exception("invalid response from device"));
                    return;
                }
                prepareBackgroundFile(controller, background, dialSupport, imgInfo);
            }

            @Override
            public void onReplies(BluetoothLeDevice device, LeDeviceConnection connection, PacketSendTask task, List<Packet> replies) {
                Log.w(TAG, "pushBackground: customClockDialGetBackgroundCompatInfo: onUnsupported");
                notifyError(controller, new UnsupportedOperationException("this device unsupported"));
            }

            @Override
            public void onError(BluetoothLeDevice device, LeDeviceConnection connection, PacketSendTask task, Throwable t) {
                Log.w(TAG, "pushBackground: customClockDialGetBackgroundCompatInfo: onFailure: " + Utils.describeThrowable(t));
                notifyError(controller, t);
            }
        });
    }

    /**
     * On BackgroundExecutor, stretches the bitmap to the device's background size, encodes it,
     * fills in the first 20 bytes with header values and a CRC, writes it to a new cache file,
     * then continues on the worker thread with requirePushBackground. Unlike scaleBitmap this
     * drawing does not keep the aspect ratio: a 300x200 image drawn into 240x240 is stretched, not
     * cropped.
     */
    private void prepareBackgroundFile(final ClockDialPushController controller, final Bitmap background, final DialInfo.DialSupport dialSupport, final DialInfo.ImageInfo imgInfo) {
        if (!isCurrentController(controller)) return;
        final File cacheDir = connection.getAppContext().getCacheDir();
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                OutputStream os = null;
                try {
                    Bitmap preparedBackground;
                    // A bitmap already at the device's size is encoded as it is, without a copy.
                    if (background.getWidth() != imgInfo.width || background.getHeight() != imgInfo.height) {
                        preparedBackground = Bitmap.createBitmap(imgInfo.width, imgInfo.height, background.getConfig());
                        Canvas canvas = new Canvas(preparedBackground);
                        canvas.drawBitmap(background, null, new Rect(0, 0, preparedBackground.getWidth(), preparedBackground.getHeight()), null);
                    } else {
                        preparedBackground = background;
                    }
                    ColorMode colorMode = ColorMode.fromValue(imgInfo.colorMode);
                    BitmapConverter bitmapConverter = new BitmapConverter(preparedBackground, true, 20);
                    byte[] backgroundBytes = bitmapConverter.encode(colorMode);
                    // Only a current dial id of 0x10000 or more is recorded; smaller ids are
                    // stored as -1, which is 0xFFFFFFFF unsigned. Example: 0x12345 is kept, while
                    // 3 becomes -1.
                    fillHeader(backgroundBytes, dialSupport.currentDialId >= 0x10000 ? dialSupport.currentDialId : -1);

                    // Named as in pushDialFile; it becomes controller.cacheFile for the rest of
                    // this push.
                    controller.cacheFile = new File(cacheDir, "flashData" + controller + System.currentTimeMillis());
                    os = new FileOutputStream(controller.cacheFile);
                    os.write(backgroundBytes);
                    // requirePushBackground checks that the push is still current before sending
                    // anything.
                    postWorker(new Runnable() {
                        @Override
                        public void run() {
                            requirePushBackground(controller, imgInfo);
                        }
                    });
                } catch (final Throwable e) {
                    postWorker(new Runnable() {
                        @Override
                        public void run() {
                            if (!isCurrentController(controller)) {
                                return;
                            }
                            Log.w(TAG, "pushBackground: preparing background exception: " + Utils.describeThrowable(e), e);
                            notifyError(controller, new Exception("prepare background fail", e));
                        }
                    });
                } finally {
                    if (os != null) {
                        try {
                            os.close();
                        } catch (Throwable ignored) {
                        }
                    }
                }
            }

            // Writes the total length at 4, the constants 20 and 1 at 8 and 10, the origin dial id
            // at 12 and zeros at 16 and 18, then computes the CRC over byte 4 to the end and
            // stores it at 0. The CRC must come last so that it covers all of these fields.
            private void fillHeader(byte[] backgroundBytes, int originDialId) {
                ByteUtils.writeUInt32At(backgroundBytes, 4, backgroundBytes.length);
                ByteUtils.writeUInt16At(backgroundBytes, 8, 20);
                ByteUtils.writeUInt16At(backgroundBytes, 10, 1);
                ByteUtils.writeUInt32At(backgroundBytes, 12, originDialId);
                ByteUtils.writeUInt16At(backgroundBytes, 16, 0);
                ByteUtils.writeUInt16At(backgroundBytes, 18, 0);
                CrcCalculator crcCalculator = new CrcCalculator(backgroundBytes, 4, backgroundBytes.length - 4);
                ByteUtils.writeUInt32At(backgroundBytes, 0/*offsetof(DialHeader, crc)*/, crcCalculator.getValue());
            }
        });
    }

    /**
     * Refuses a file longer than the device's maxSize; here the whole file, header included, is
     * compared, unlike the dial slots, which subtract 8. It then reserves space for the file's
     * length at the given size; result 1 starts the transfer with dialId 0, so the flash callback
     * reports success directly.
     */
    private void requirePushBackground(final ClockDialPushController controller, DialInfo.ImageInfo compatInfo) {
        if (!isCurrentController(controller)) return;
        if (controller.cacheFile.length() > compatInfo.maxSize) {
            Log.w(TAG, "the background length=" + controller.cacheFile.length() + " > compatInfo.maxSize=" + compatInfo.maxSize + ", cannot push");
            notifyError(controller, new UnsupportedOperationException("the background too large"));
            return;
        }
        DeviceCommands.of(this).customClockDialRequirePushBackground(controller.cacheFile.length(), compatInfo.width, compatInfo.height).target(connection).highPriority(false).enqueue(new ResponseCallback<Integer>() {
            @Override
            public void onRepliesWithData(BluetoothLeDevice device, LeDeviceConnection connection, PacketSendTask task, List<Packet> replies, final Integer presetResult) {
                Log.i(TAG, "pushBackground: customClockDialRequirePushBackground: " + presetResult);
                if (presetResult == null) {
                    notifyError(controller, new Exception("invalid response from device"));
                } else {
                    switch (presetResult) {
                        case 1:
                            // 设置成功，开始推背景数据
                            pushFlashData(controller, 0/*dialId*/, 0/*replacedDialId*/, false/*enableDial*/, false/*deleteBackground*/);
                            break;
                        case 2:
                            notifyError(controller, new Exception("this clock dial already in use"));
                            break;
                        case 3:
                            notifyError(controller, new Exception("device not enough storage space"));
                            break;
                        default:
                            notifyError(controller, new Exception("unknown error"));
                            break;
                    }
                }
            }

            @Override
            public void onReplies(BluetoothLeDevice device, LeDeviceConnection connection, PacketSendTask task, List<Packet> replies) {
                Log.w(TAG, "pushBackground: customClockDialRequirePushBackground: onUnsupported");
                notifyError(controller, new UnsupportedOperationException("this device unsupported"));
            }

            @Override
            public void onError(BluetoothLeDevice device, LeDeviceConnection connection, PacketSendTask task, Throwable t) {
                Log.w(TAG, "pushBackground: customClockDialRequirePushBackground: onFailure: " + Utils.describeThrowable(t));
                notifyError(controller, t);
            }
        });
    }

    /**
     * Callable from any thread; the work is posted to the worker thread. The abort is sent before
     * notifyCancelled, because both act only while the controller is current and notifyCancelled
     * clears it. Cancelling a controller that is no longer current only releases it.
     */
    public void cancel(final ClockDialPushController controller) {
        Log.d(TAG, "cancel");
        postWorker(new Runnable() {
            @Override
            public void run() {
                deleteBackground(controller);
                notifyCancelled(controller);
            }
        });
    }

    /**
     * Sends customClockDialAbort without waiting for a reply, and only for the current push;
     * notifyError calls it before clearing currentController.
     */
    private void deleteBackground(ClockDialPushController controller) {
        if (!isCurrentController(controller)) return;
        DeviceCommands.of(this).customClockDialAbort().target(connection).waitResponse(false).highPriority(false).send();
    }


    // 以下函数只能在工作线程调用

    private boolean isCurrentController(ClockDialPushController controller) {
        return checkController(controller, true);
    }

    /**
     * willRelease=false lets the notify methods release the controller themselves first, whether
     * it is current or not.
     */
    private boolean checkController(ClockDialPushController controller, boolean willRelease) {
        if (controller != currentController) {
            if (willRelease) {
                controller.release();
            }
            return false;
        }
        return true;
    }

    //
    // 准备过程中调用
    //
    private void notifyValidating(final ClockDialPushController controller) {
        Log.v(TAG, "onValidating");
        if (!isCurrentController(controller)) return;
        if (controller.callback != null) {
            if (controller.withFlash) {
                postToMainLooper(new Runnable() {
                    @Override
                    public void run() {
                        controller.callback.onValidating(controller);
                    }
                });
            } else {
                postToWorkerNow(new Runnable() {
                    @Override
                    public void run() {
                        controller.callback.onValidating(controller);
                    }
                });
            }
        }
    }

    /**
     * Reports that the dial file is ready and the device queries are starting.
     */
    private void notifyPreparing(final ClockDialPushController controller) {
        Log.v(TAG, "onPushPreparing");
        if (!isCurrentController(controller)) return;
        if (controller.callback != null) {
            if (controller.withFlash) {
                postToMainLooper(new Runnable() {
                    @Override
                    public void run() {
                        controller.callback.onPreparing(controller);
                    }
                });
            } else {
                postToWorkerNow(new Runnable() {
                    @Override
                    public void run() {
                        controller.callback.onPreparing(controller);
                    }
                });
            }
        }
    }

    /**
     * Values come from pushFlashData, 0..99 for dials and 0..100 for backgrounds, with the final
     * 100 for a dial sent by switchToDial.
     */
    private void notifyProgress(final ClockDialPushController controller, final int progress) {
        if (!isCurrentController(controller)) return;
        if (controller.callback != null) {
            if (controller.withFlash) {
                postToMainLooper(new Runnable() {
                    @Override
                    public void run() {
                        controller.callback.onProgress(controller, progress);
                    }
                });
            } else {
                postToWorkerNow(new Runnable() {
                    @Override
                    public void run() {
                        controller.callback.onProgress(controller, progress);
                    }
                });
            }
        }
    }

    //
    // 一次推表盘完成
    //
    private void notifySuccess(final ClockDialPushController controller) {
        Log.v(TAG, "onSuccess");
        controller.release();
        if (!checkController(controller, false)) return;
        currentController = null;
        if (controller.callback != null) {
            if (controller.withFlash) {
                postToMainLooper(new Runnable() {
                    @Override
                    public void run() {
                        controller.callback.onSuccess(controller);
                    }
                });
            } else {
                postToWorkerNow(new Runnable() {
                    @Override
                    public void run() {
                        controller.callback.onSuccess(controller);
                    }
                });
            }
        }
    }

    /**
     * Same pattern as notifySuccess; cancel() has already sent the abort.
     */
    private void notifyCancelled(ClockDialPushController controller) {
        Log.v(TAG, "onPushCancelled");
        controller.release();
        if (!checkController(controller, false)) return;
        currentController = null;
        if (controller.callback != null) {
            if (controller.withFlash) {
                postToMainLooper(new Runnable() {
                    @Override
                    public void run() {
                        controller.callback.onCancelled(controller);
                    }
                });
            } else {
                postToWorkerNow(new Runnable() {
                    @Override
                    public void run() {
                        controller.callback.onCancelled(controller);
                    }
                });
            }
        }
    }

    /**
     * Besides releasing and clearing, sends the abort command before currentController is cleared,
     * since deleteBackground acts only for the current controller.
     */
    private void notifyError(final ClockDialPushController controller, final Throwable t) {
        Log.w(TAG, "onError: " + Utils.describeThrowable(t));
        controller.release();
        if (!checkController(controller, false)) return;
        deleteBackground(controller);
        currentController = null;
        if (controller.callback != null) {
            if (controller.withFlash) {
                postToMainLooper(new Runnable() {
                    @Override
                    public void run() {
                        controller.callback.onError(controller, t);
                    }
                });
            } else {
                postToWorkerNow(new Runnable() {
                    @Override
                    public void run() {
                        controller.callback.onError(controller, t);
                    }
                });
            }
        }
    }

    /**
     * post 回调到主线程
     * enqueued to the message queue to be executed after all pending messages have been processed.
     */
    private void postToMain(Runnable run) {
        // Always queues on the main handler, even when already on its thread.
        if (run != null) mainHandler.post(run);
    }

    /**
     * post 回调到主线程
     * it will be executed after the specified amount of time elapses, delay == 0 to execute first.
     */
    private void postToMainDelayed(Runnable run, long delayMillis) {
        if (run != null) {
            // Runs inline only with no delay and when already on the main handler's looper;
            // otherwise queues with the delay.
            if (delayMillis <= 0 && Looper.myLooper() == mainHandler.getLooper()) {
                // already in Main Thread
                run.run();
                return;
            }
            mainHandler.postDelayed(run, delayMillis);
        }
    }

    private void postToMainLooper(Runnable run) {
        // Queued, never inline; every callback for a controller with withFlash set goes through
        // here.
        if (run != null) mainHandler.post(run);
    }

    private void postToMainLooperDelayed(Runnable run, long delayMillis) {
        if (run != null) {
            mainHandler.postDelayed(run, delayMillis);
        }
    }

    private void removeMainCallbacks(Runnable run) {
        if (run != null) {
            mainHandler.removeCallbacks(run);
        }
    }

    /**
     * post 回调到worker线程
     * it will be executed after the specified amount of time elapses, delay == 0 to execute first.
     */
    private void runOrPostToWorker(Runnable run, long delayMillis) {
        if (run != null) {
            // Inline only when the delay is zero or less and the caller is already on the worker
            // looper.
            if (delayMillis <= 0 && Looper.myLooper() == workerHandler.getLooper()) {
                // already in Worker Thread
                run.run();
                return;
            }
            workerHandler.postDelayed(run, delayMillis);
        }
    }

    private void postWorker(Runnable run) {
        if (run != null) {
            // Runs inline when already on the worker looper, so a report posted from a
            // worker-thread step happens before that step continues; from a BackgroundExecutor
            // thread it queues the task.
            if (Looper.myLooper() != workerHandler.getLooper()) {
                workerHandler.post(run);
            } else {
                run.run();
            }
        }
    }

    private void postToWorkerDelayed(Runnable run, long delayMillis) {
        if (run != null) {
            workerHandler.postDelayed(run, delayMillis);
        }
    }

    private void postToWorkerNow(Runnable run) {
        // Always queues, even from the worker thread; used for callback delivery so the callback
        // runs after the current step.
        if (run != null) workerHandler.post(run);
    }

    private void removeWorkerCallbacks(Runnable run) {
        if (run != null) workerHandler.removeCallbacks(run);
    }

    /**
     * Called on the worker thread after pushDialFile has written and validated the cache file, and
     * only for the current controller; features is null when no bytes follow the dial.
     */
    private interface DialParseCallback {
        void onDialParsed(ClockDialPushController controller, DialHeader dialHeader, byte[] features);
    }


    /**
     * Receives the toggled id after it has been written into the cached header.
     */
    private interface DialIdCallback {
        void onDialIdReady(ClockDialPushController controller, int markedDialId);
    }

    /**
     * Fields of the 64-byte dial header at the offsets read in pushDialFile; 32-bit unsigned
     * values are held in longs.
     */
    private static class DialHeader {
        private int crc;
        private int magic;
        private long totalSize;
        private int reserved1;
        private int reserved2;
        private long previewOffset;
        private long backgroundOffset;
        private long previewSize;
        private long backgroundSize;
        private int dialWidth;
        private int dialHeight;
        private int previewWidth;
        private int previewHeight;
        private int dialId;
        private int format;
    }

    /**
     * One image slot: the fields down to colorDepth come from its 64-byte record, and width,
     * height and maxSize from the 8-byte image header found at offset. maxSize does not count that
     * header.
     */
    private static class ItemInfo {
        private int format;
        private int type;
        private int dataType;
        private int paddingX;
        private int paddingY;
        private int reserved;
        private long offset;
        private long dataOffset;
        private long dataSize;
        private int colorDepth;

        private int width;
        private int height;
        private long maxSize;
    }
}
